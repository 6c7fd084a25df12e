// Stand-in for the PRDownloader library: download callback, called on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
