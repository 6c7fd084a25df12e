/*
 * Event whose show flag is always true, as nothing changes it.
 */
package com.teldevex.videodownloaderfacebook.Events;

public class ToggleUrlDownloadHelpImage {
    private boolean show = true;

    public boolean isShow() {
        return show;
    }
}
