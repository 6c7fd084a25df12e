/*
 * Carries a newly copied link, posted by ClipboardMonitorService when the clipboard changes.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class PasteCopiedLink {
    private String url;

    public PasteCopiedLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
