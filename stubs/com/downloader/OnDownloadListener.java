// Stand-in for the PRDownloader library: end-of-download callbacks, called on the main thread.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
