/*
 * Plain holder for one row as the downloads list shows it, with status and sizes kept as display
 * strings rather than numbers.
 */
package com.teldevex.videodownloaderfacebook.POJO;

/**
 * One row of the downloads list. delete marks the row as selected in delete mode.
 */
public class DownloadPOJO {
    private int id;
    private String path;
    private String url;
    private String thumbnail;
    private String status;
    private String name;
    private String totalDownloaded;
    private String totalSize;
    private boolean delete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * thumbnail, totalDownloaded and totalSize have setters but no getters in this class.
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotalDownloaded(String totalDownloaded) {
        this.totalDownloaded = totalDownloaded;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
