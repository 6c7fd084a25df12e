/*
 * Exercises the home page's link entry. The paste button and each resume read the clipboard, a
 * shared text intent fills the field, and a link copied while ClipboardMonitorService runs starts
 * a lookup. It also checks the Facebook button and menu item with and without an installed
 * Facebook app, and pins which strings UrlValidator accepts. Two tests keep an ActivityController
 * so they can pause and resume the activity, and tear it down in finally so a failed assertion
 * does not leave it alive.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.teldevex.videodownloaderfacebook.Services.ClipboardMonitorService;
import com.teldevex.videodownloaderfacebook.Utils.UrlValidator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomePageTest extends AppTestBase {
    private static void copy(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("copied", text));
    }

    @Test
    public void pasteButtonAndEachResumePutACopiedLinkInTheField() {
        // Built by hand rather than with launch so the test holds the controller and can drive
        // pause and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        try {
            MainActivity activity = controller.get();
            // Two seconds of looper time let the start-up's posted work run before the field is
            // used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            EditText field = activity.findViewById(R.id.et_fragment_home_url);
            View paste = activity.findViewById(R.id.btn_fragment_home_paste_link);
            copy(activity, "https://www.facebook.com/watch?v=1");
            paste.performClick();
            assertEquals("https://www.facebook.com/watch?v=1", field.getText().toString());
            // The paste button ignores text that is not a link and leaves the previous link in
            // place.
            copy(activity, "just some words");
            paste.performClick();
            assertEquals("https://www.facebook.com/watch?v=1", field.getText().toString());
            activity.findViewById(R.id.imgv_fragment_home_clear).performClick();
            assertEquals("", field.getText().toString());

            // A link copied while paused is picked up on resume without pressing paste; waitFor
            // allows it to arrive later than the resume call.
            copy(activity, "https://www.facebook.com/watch?v=2");
            controller.pause().resume();
            waitFor(() -> field.getText().toString().equals("https://www.facebook.com/watch?v=2"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void openFacebookLaunchesTheAppOrAsksToInstallIt() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Drained so the later getNextStartedActivity returns the Facebook start, not the
        // launch's.
        while (shadow.getNextStartedActivity() != null) {
            // the permission request of the launch
        }
        View open = activity.findViewById(R.id.btn_fragment_home_open_facebook);
        // With no Facebook app, both the button and the toolbar menu item toast the install hint,
        // two toasts in all.
        open.performClick();
        shadow.clickMenuItem(R.id.action_facebook);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please install Facebook first!", ShadowToast.getTextOfLatestToast());

        // Registers an activity with a MAIN/LAUNCHER filter under the Facebook package so a launch
        // intent for it resolves. Both entry points then start it, and the toast count stays at 2.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
        packages.addActivityIfNotPresent(facebook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(facebook, launcher);
        open.performClick();
        assertEquals(facebook, shadow.getNextStartedActivity().getComponent());
        shadow.clickMenuItem(R.id.action_facebook);
        assertEquals(facebook, shadow.getNextStartedActivity().getComponent());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void sharedLinkFillsTheField() {
        // The shared EXTRA_TEXT arrives through the launch intent and is expected in the URL
        // field.
        MainActivity activity = launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://www.facebook.com/watch?v=7"));
        EditText field = activity.findViewById(R.id.et_fragment_home_url);
        assertEquals("https://www.facebook.com/watch?v=7", field.getText().toString());
        // Shared text that is not a link is expected to leave the static EXTERNAL_SHARED_TEXT
        // empty.
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "just some words"));
        assertEquals("", MainActivity.EXTERNAL_SHARED_TEXT);
    }

    @Test
    public void linkCopiedAnywhereIsLookedUp() {
        MainActivity activity = launch();
        // The service is only created, not started. A copy through its context must still set
        // COPIED_TEXT and the URL field and open Getting Links at once, then Video Found when the
        // lookup ends.
        ServiceController<ClipboardMonitorService> service = Robolectric.buildService(ClipboardMonitorService.class).create();
        try {
            String link = url("/watch?v=abc");
            copy(service.get(), link);
            assertEquals(link, MainActivity.COPIED_TEXT);
            assertEquals(link, ((EditText) activity.findViewById(R.id.et_fragment_home_url)).getText().toString());
            assertNotNull(dialogWith("Getting Links..."));
            waitFor(() -> dialogWith("Video Found") != null);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void urlValidatorTakesHttpLinksOnly() {
        assertTrue(UrlValidator.checkIfUrl("https://www.facebook.com/watch?v=1"));
        assertTrue(UrlValidator.checkIfUrl("http://localhost:8321/watch?v=1"));
        assertTrue(UrlValidator.checkIfUrl("  https://fb.watch/abc \n"));
        assertFalse(UrlValidator.checkIfUrl("www.facebook.com/watch?v=1"));
        assertFalse(UrlValidator.checkIfUrl("ftp://example.com/file"));
        assertFalse(UrlValidator.checkIfUrl("look at https://fb.watch/abc"));
        assertFalse(UrlValidator.checkIfUrl("https://"));
        assertFalse(UrlValidator.checkIfUrl(""));
        assertFalse(UrlValidator.checkIfUrl("null"));
        assertFalse(UrlValidator.checkIfUrl(null));
    }
}
