/*
 * Tests the lookup run by the home page's download button. A found video offers Watch, which
 * starts the player with the HD link. A page without video offers a browser fallback once, then
 * goes to the browser directly. Blank or non-link text must start no lookup, and
 * SmartFacebookExtractor is also called directly to check how it unescapes links and the title.
 * Lookups target the test server through url(...) and finish later, so each check waits with
 * waitFor.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.teldevex.videodownloaderfacebook.Utils.SmartFacebookExtractor;
import com.teldevex.videodownloaderfacebook.Utils.SmartFacebookObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class LookupTest extends AppTestBase {
    /**
     * Types the text into the URL field and presses download, the same path a user takes.
     */
    private static void download(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_fragment_home_url)).setText(text);
        activity.findViewById(R.id.btn_fragment_home_download).performClick();
    }

    @Test
    public void watchPlaysTheHdVideo() {
        MainActivity activity = launch();
        download(activity, url("/watch?v=abc"));
        waitFor(() -> dialogWith("Watch") != null);
        clickInDialog("Watch");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVideoPlayer2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(url("/video/abc_hd.mp4"), started.getStringExtra("videofilename"));

        // The player is built from the started intent to check that it passes videofilename to its
        // VideoView and starts playback.
        NewVideoPlayer2Activity player = Robolectric.buildActivity(NewVideoPlayer2Activity.class, started).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_activity_video_player));
        assertEquals(url("/video/abc_hd.mp4"), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Watching is expected to set the static SHOW_AD flag.
        assertTrue(MainActivity.SHOW_AD);
        // A player built without the intent's extra is expected to finish at once.
        assertTrue(Robolectric.buildActivity(NewVideoPlayer2Activity.class).create().get().isFinishing());
    }

    @Test
    public void notFoundShowsSheetOnceThenGoesStraightToBrowser() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        WebView webView = activity.findViewById(R.id.wv_fragment_facebook);
        download(activity, url("/novideo"));
        waitFor(() -> dialogWith("Video Not Found") != null);
        // The sheet's button must move the pager to page 1 and load the same link in the WebView
        // there, closing the sheet.
        clickInDialog("Download Video With One Click");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(url("/novideo"), shadowOf(webView).getLastLoadedUrl());
        assertNull(dialogWith("Video Not Found"));

        // The second not-found lookup must skip the sheet and move to page 1 on its own, which
        // happens only after the lookup, hence waitFor.
        pager.setCurrentItem(0);
        idle();
        download(activity, url("/novideo?again"));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(url("/novideo?again"), shadowOf(webView).getLastLoadedUrl());
        assertNull(dialogWith("Video Not Found"));
    }

    @Test
    public void blankOrNonUrlTextDoesNothing() {
        MainActivity activity = launch();
        // Counts the dialogs shown so far; none of the three texts may add one.
        int shown = ShadowDialog.getShownDialogs().size();
        for (String text : new String[] {"", "   ", "facebook video"}) {
            download(activity, text);
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        }
        // A lookup of any of those texts would have failed before this one succeeds.
        download(activity, url("/watch?v=abc"));
        waitFor(() -> dialogWith("Watch") != null);
        assertNull(dialogWith("Video Not Found"));
        // The Hawk key IS_BROWSER_FIRST_TIME must read false after these lookups.
        assertFalse(Hawk.get("IS_BROWSER_FIRST_TIME", false));
    }

    private static Object extract(String link) {
        // A one-slot array lets the anonymous subclass's callbacks hand back either the found
        // object or the exception. The constructor alone sets the extraction going, and a callback
        // fills the slot later.
        final Object[] result = new Object[1];
        new SmartFacebookExtractor(link) {
            protected void onExtractionComplete(SmartFacebookObject found) {
                result[0] = found;
            }

            protected void onExtractionFail(Exception ex) {
                result[0] = ex;
            }
        };
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void extractorUndoesEscapesAndFailsWithoutVideo() {
        // The stand-in writes the links as JSON strings (\/ and \u0025), the audio link inside an
        // escaped manifest as &amp;, and the title with &amp;.
        SmartFacebookObject found = (SmartFacebookObject) extract(url("/watch?v=abc"));
        // The SD link keeps %2C encoded, while &amp; becomes & in both the audio link and the
        // title.
        assertEquals(url("/video/abc_sd.mp4?_nc=1%2C2"), found.getSdVideoUrl());
        assertEquals(url("/video/abc_hd.mp4"), found.getHdVideoUrl());
        assertEquals(url("/video/abc_audio.mp4?a=1&b=2"), found.getAudioVideoUrl());
        assertEquals("Clip abc & friends", found.getTitle());
        // A page without video must make the extractor call onExtractionFail rather than return an
        // object.
        assertTrue(extract(url("/novideo")) instanceof Exception);
    }
}
