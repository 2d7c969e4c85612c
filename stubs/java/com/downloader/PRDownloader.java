// Stand-in for PRDownloader's entry class (com.mindorks.android:prdownloader), only what the app calls.
package com.downloader;

import android.content.Context;

public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
