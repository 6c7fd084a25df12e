package com.teldevex.videodownloaderfacebook.Utils;

/**
 * The links SmartFacebookExtractor found on a video page. A URL that was not found is null; the
 * title is never null (empty when the page has none).
 */
public class SmartFacebookObject {
    private String sdVideoUrl;
    private String hdVideoUrl;
    private String audioVideoUrl;
    private String title = "";

    public String getSdVideoUrl() {
        return sdVideoUrl;
    }

    public void setSdVideoUrl(String sdVideoUrl) {
        this.sdVideoUrl = sdVideoUrl;
    }

    public String getHdVideoUrl() {
        return hdVideoUrl;
    }

    public void setHdVideoUrl(String hdVideoUrl) {
        this.hdVideoUrl = hdVideoUrl;
    }

    public String getAudioVideoUrl() {
        return audioVideoUrl;
    }

    public void setAudioVideoUrl(String audioVideoUrl) {
        this.audioVideoUrl = audioVideoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }
}
