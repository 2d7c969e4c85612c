// Stand-in for PRDownloader's OnPauseListener (com.mindorks.android:prdownloader).
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
