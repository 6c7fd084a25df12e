/*
 * Checks the in-app browser page. A posted LoadFacebookUrlEvent must load its link in the WebView.
 * Resource loads fed straight to the WebViewClient must raise a "Video Found" dialog, and only
 * once per link. Download saves the local server's 1 MB file, and Watch opens the player on the
 * remote link.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.teldevex.videodownloaderfacebook.Events.LoadFacebookUrlEvent;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;

import java.io.File;

public class BrowserPageTest extends AppTestBase {
    /** Clicks the button with exactly this text in the newest showing "Video Found" dialog. */
    private static void clickVideoFound(String text) {
        Dialog dialog = dialogWith("Video Found");
        clickButton(dialog.getWindow().getDecorView(), text);
        idle();
    }

    /**
     * Searches depth first and matches the whole text exactly, unlike findText's prefix match. A
     * false result from performClick lets the search go on to later buttons.
     */
    private static boolean clickButton(View root, String text) {
        if (root instanceof Button && ((Button) root).getText().toString().equals(text)) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickButton(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loadsSentLinkAndOffersPlayedVideoOnce() {
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        WebView webView = activity.findViewById(R.id.wv_fragment_facebook);
        EventBus.getDefault().post(new LoadFacebookUrlEvent(url("/watch?v=abc")));
        idle();
        assertEquals(url("/watch?v=abc"), shadowOf(webView).getLastLoadedUrl());
        // Closes the tip dialog; the next line checks that its text is gone.
        clickInDialog("Done");
        assertNull(dialogWith("Open the video on the Browser page"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Called by hand, as the WebView would for each resource a page loads, so no real page has
        // to play a video.
        client.onLoadResource(webView, url("/video/x_sd.mp4"));
        idle();
        clickVideoFound("Download");
        waitFor(() -> {
            DownloadsTable row = LitePal.where("url = ?", url("/video/x_sd.mp4")).findFirst(DownloadsTable.class);
            return row != null && row.isCompleted();
        });
        File file = new File(LitePal.findAll(DownloadsTable.class).get(0).getPath());
        // The saved name is fixed; it does not come from the link.
        assertEquals(new File(downloadFolder, "speedy_facebook_video.mp4"), file);
        assertEquals(1024 * 1024, file.length());

        // The same link a second time must raise no dialog.
        client.onLoadResource(webView, url("/video/x_sd.mp4"));
        idle();
        assertNull(dialogWith("Video Found"));

        client.onLoadResource(webView, url("/video/y_hd.mp4"));
        idle();
        clickVideoFound("Watch");
        // Watch hands the remote link itself to the player, not a saved file.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVideoPlayer2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(url("/video/y_hd.mp4"), started.getStringExtra("videofilename"));
    }
}
