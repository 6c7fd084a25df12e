/*
 * Carries the id and file path of a newly stored download; ShowDownloadingNotificationService
 * reacts to each one by restarting its once-a-second notification ticks.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class NewDownloadItemInserted {
    private int downloadId;
    private String downloadPath;

    public NewDownloadItemInserted(int downloadId, String downloadPath) {
        this.downloadId = downloadId;
        this.downloadPath = downloadPath;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
