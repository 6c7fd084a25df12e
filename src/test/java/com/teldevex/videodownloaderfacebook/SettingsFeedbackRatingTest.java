/*
 * Drives three screens through Robolectric: the settings screen, which stores the download folder
 * in Hawk under SETTINGS_DOWNLOAD_PATH; the feedback form, which posts to a local fake server; and
 * the rating dialog shown by MyRatingBar. The settings test then downloads the SD video from the
 * fake server to prove that later downloads land in the new folder. Background work is awaited
 * with the inherited waitFor and idle helpers, and dialogs are found by their title text with
 * dialogWith.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.orhanobut.hawk.Hawk;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.Utils.AppHistory;
import com.teldevex.videodownloaderfacebook.Utils.MyRatingBar;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fbserver.FakeFacebookServer;

public class SettingsFeedbackRatingTest extends AppTestBase {
    @Test
    public void settingsChangesDownloadFolderForNewDownloads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        EditText path = settings.findViewById(R.id.et_activity_settings_download_path);
        Button save = settings.findViewById(R.id.btn_activity_settings_save);
        // The field opens showing the folder already stored.
        assertEquals(downloadFolder.getAbsolutePath(), path.getText().toString());

        // Two spaces count as empty: saving shows a toast and leaves the stored path as it was.
        path.setText("  ");
        save.performClick();
        assertEquals("Please enter a download folder first!", ShadowToast.getTextOfLatestToast());
        assertEquals(downloadFolder.getAbsolutePath(), Hawk.get("SETTINGS_DOWNLOAD_PATH"));

        // The folder does not exist yet; saving must create it, as the next assert checks.
        File newFolder = new File(tmp.getRoot(), "videos/new");
        path.setText(newFolder.getAbsolutePath());
        save.performClick();
        assertTrue(newFolder.isDirectory());
        assertEquals(newFolder.getAbsolutePath(), Hawk.get("SETTINGS_DOWNLOAD_PATH"));

        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.et_fragment_home_url)).setText(url("/watch?v=set"));
        ((Button) activity.findViewById(R.id.btn_fragment_home_download)).performClick();
        waitFor(() -> dialogWith("SD Video Download") != null);
        clickInDialog("SD Video Download");
        // The download runs off the main thread, so the test polls until the row whose url
        // contains _sd.mp4 is marked completed.
        waitFor(() -> {
            DownloadsTable row = LitePal.where("url like ?", "%_sd.mp4%").findFirst(DownloadsTable.class);
            return row != null && row.isCompleted();
        });
        // Taking the first row relies on this download being the only row stored.
        File file = new File(LitePal.findAll(DownloadsTable.class).get(0).getPath());
        assertEquals(newFolder, file.getParentFile());
        // The fake server's SD file is 1024 * 1024 = 1,048,576 bytes, so a shorter file means the
        // download was cut off.
        assertEquals(1024 * 1024, file.length());
    }

    @Test
    public void feedbackPostsMessageAndEmail() throws Exception {
        // The server listens on the fixed port 8321, and the test passes only if the submit lands
        // there.
        FakeFacebookServer feedbackServer = FakeFacebookServer.start(8321);
        try {
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
            EditText message = feedback.findViewById(R.id.et_activity_feedback_message);
            EditText email = feedback.findViewById(R.id.et_activity_feedback_email);
            message.setText("Great app");
            email.setText("me@example.com");
            feedback.findViewById(R.id.btn_activity_feedback_submit).performClick();
            waitFor(() -> !feedbackServer.feedback().isEmpty());
            // The body is form-encoded in the order message then email: the space becomes + and @
            // becomes %40.
            assertEquals("message=Great+app&email=me%40example.com", feedbackServer.feedback().get(0));
            // On success the message field is cleared.
            assertEquals("", message.getText().toString());

            // Not sent (no server): the user is told and the text comes back.
            feedbackServer.stop();
            message.setText("Again");
            email.setText("me@example.com");
            feedback.findViewById(R.id.btn_activity_feedback_submit).performClick();
            waitFor(() -> message.getText().toString().equals("Again"));
            // The email is kept on failure as well as the message.
            assertEquals("me@example.com", email.getText().toString());
            assertEquals("Feedback not sent! Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the server even when an assertion fails.
            feedbackServer.stop();
        }
    }

    /**
     * Depth-first search of the view tree that returns the first RatingBar found, or null when
     * there is none.
     */
    private static RatingBar ratingBar(View root) {
        if (root instanceof RatingBar) {
            return (RatingBar) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RatingBar found = ratingBar(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Forces the rating dialog, sets the stars and presses Submit. */
    private static void rate(MainActivity activity, int stars) {
        MyRatingBar.show(activity, true);
        AlertDialog dialog = (AlertDialog) dialogWith("Rate this app");
        // The stars are set on the bar found inside the dialog's decor view.
        ratingBar(dialog.getWindow().getDecorView()).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the caller asserts.
        idle();
    }

    @Test
    public void ratingShowsAfterTwoDownloadsAndFiveStarsOpensStoreAndStopsAsking() {
        MainActivity activity = launch();
        // The count of shown dialogs is taken first, so a later equal count proves show added
        // none.
        int shown = ShadowDialog.getShownDialogs().size();
        // Each getConnectedCount(true) call adds one; after the first, a non-forced show adds no
        // dialog, and after the second it shows Rate this app.
        AppHistory.getConnectedCount(true);
        MyRatingBar.show(activity, false);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        AppHistory.getConnectedCount(true);
        MyRatingBar.show(activity, false);
        assertNotNull(dialogWith("Rate this app"));
        ((AlertDialog) dialogWith("Rate this app")).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // Three stars only thank the user; the flag stays true, with true also the default when
        // the key is missing, so the app may ask again.
        rate(activity, 3);
        assertEquals("Review Submitted!", ShadowToast.getTextOfLatestToast());
        assertTrue(Hawk.get("AH_CAN_SHOW_RATING_BAR", true));

        // Drains the started activities so the next read at the 5-star step returns only the one
        // opened by that rating.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        // Five stars open the store link with ACTION_VIEW and set the flag to false, after which a
        // non-forced show adds no dialog even though the count is already two.
        rate(activity, 5);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(activity.getString(R.string.market_link), market.getDataString());
        assertFalse(Hawk.get("AH_CAN_SHOW_RATING_BAR", true));
        shown = ShadowDialog.getShownDialogs().size();
        MyRatingBar.show(activity, false);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
