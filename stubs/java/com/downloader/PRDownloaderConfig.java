// Stand-in for PRDownloader's PRDownloaderConfig (com.mindorks.android:prdownloader), only what the app calls.
package com.downloader;

public class PRDownloaderConfig {
    boolean databaseEnabled;
    int readTimeout;
    int connectTimeout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            config.databaseEnabled = databaseEnabled;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Returns one shared instance; the library's build() makes a new config per call.
         */
        public PRDownloaderConfig build() {
            return config;
        }
    }
}
