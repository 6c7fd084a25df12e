/*
 * LitePal-stored record of one download: file name, folder path, source URL, kind and thumbnail,
 * plus state flags and byte counts that are updated as the download runs. getCustomStatus turns
 * the flags into the label that ShowDownloadingNotificationService filters on.
 */
package com.teldevex.videodownloaderfacebook.Models;

import org.litepal.LitePalSupport;

/**
 * One stored download. type is "video" or "audio".
 */
public class DownloadsTable extends LitePalSupport {
    /**
     * ArrayListHandler.get and updateThumbnail match on downloadId together with path, while
     * remove deletes every row that has this id.
     */
    private int downloadId;
    private String name;
    private String path;
    private String url;
    private String type;
    private String thumbnail;
    /**
     * The four flags are separate booleans, so nothing here stops several of them from being true
     * at once; getCustomStatus settles the mix.
     */
    private boolean started;
    private boolean paused;
    private boolean cancelled;
    private boolean completed;
    /**
     * Both counts stay 0 until they are set; ShowDownloadingNotificationService sums them over the
     * rows in progress and treats a total of 0 as unknown.
     */
    private long currentBytes;
    private long totalBytes;
    /**
     * Only grows, by one per increaseCounter call; this class has no setter or reset for it.
     */
    private int counter;

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getCounter() {
        return counter;
    }

    public void increaseCounter() {
        counter++;
    }

    /**
     * Completed wins over paused, and paused over started.
     */
    public String getCustomStatus() {
        // Example: completed and paused both true gives Completed; all four flags false, or only
        // cancelled true, gives Invalid Status, because cancelled is never checked.
        if (completed) {
            return "Completed";
        } else if (paused) {
            return "Paused";
        } else if (started) {
            return "Downloading";
        }
        return "Invalid Status";
    }
}
