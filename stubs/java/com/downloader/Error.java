// Stand-in for PRDownloader's Error (com.mindorks.android:prdownloader); the app only receives it.
package com.downloader;

public class Error {
}
