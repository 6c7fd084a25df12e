/*
 * Carries one URL for FacebookFragment, which loads it in its WebView.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class LoadFacebookUrlEvent {
    private String url;

    public LoadFacebookUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
