/*
 * Checks MainActivity's navigation drawer and back-button handling under Robolectric.
 * launchAndOpenDrawer drains the launch's started activities and clicks the toolbar's ImageButton.
 * It then steps the drawer's slide by hand until the drawer reports open. The tests tap drawer
 * rows and read the next started intent, or press back repeatedly. Back is expected to undo state
 * in order: an open drawer first, then the Downloads delete mode, then an exit dialog.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DrawerAndBackTest extends AppTestBase {
    private MainActivity launchAndOpenDrawer() {
        MainActivity activity = launch();
        // Draining the queue here means later getNextStartedActivity calls return only what the
        // drawer items start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission request of the launch
        }
        ViewGroup toolbar = activity.findViewById(R.id.toolbar_default);
        // The toolbar's children are scanned by type rather than looked up by id; any ImageButton
        // among them is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) { // the drawer button
                toolbar.getChildAt(i).performClick();
            }
        }
        waitFor(() -> drawerOpen(activity));
        return activity;
    }

    /** Moves the drawer's slide on as a drawn frame would (Robolectric draws none); true once it is fully open. */
    private static boolean drawerOpen(MainActivity activity) {
        activity.drawer.getDrawerLayout().computeScroll();
        return activity.drawer.isDrawerOpen();
    }

    private static View drawerRow(MainActivity activity, String name) {
        RecyclerView list = activity.drawer.getRecyclerView();
        View item = findText(list, name);
        // findText can return a nested view; climbing to the RecyclerView's direct child gives the
        // row that handles the click.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        return item;
    }

    private static Intent tapDrawerItem(MainActivity activity, String name) {
        drawerRow(activity, name).performClick();
        // idle lets the click's work run before the started intent is read; the result is null if
        // nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void toolbarOpensDrawerAndItsItemsStartTheirScreens() {
        MainActivity activity = launchAndOpenDrawer();
        assertEquals(HowActivity.class.getName(), tapDrawerItem(activity, "How to download").getComponent().getClassName());
        Intent rate = tapDrawerItem(activity, "Rate the app");
        // Rate must open the market link from resources as a VIEW intent, and Share must wrap a
        // text/plain SEND intent in a chooser.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.market_link), rate.getDataString());
        Intent share = tapDrawerItem(activity, "Share this app");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals(SettingsActivity.class.getName(), tapDrawerItem(activity, "Settings").getComponent().getClassName());
        // The Feedback row must show its icon.
        assertEquals(View.VISIBLE, drawerRow(activity, "Feedback").findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_icon).getVisibility());
        assertEquals(FeedbackActivity.class.getName(), tapDrawerItem(activity, "Feedback").getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenLeavesDeleteModeThenAsksBeforeExit() {
        MainActivity activity = launchAndOpenDrawer();
        // The first back only closes the drawer, so no exit dialog may appear.
        activity.onBackPressed();
        waitFor(() -> !drawerOpen(activity));
        assertNull(dialogWith("Are you sure to exit this app?"));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // With the Downloads page shown, the delete item sets the static SHOW_DELETE_MENU; back
        // must then clear it instead of asking about exit.
        shadow.clickMenuItem(R.id.action_delete);
        assertTrue(MainActivity.SHOW_DELETE_MENU);
        activity.onBackPressed();
        idle();
        assertFalse(MainActivity.SHOW_DELETE_MENU);
        assertNull(dialogWith("Are you sure to exit this app?"));

        activity.onBackPressed();
        idle();
        // No dismisses the dialog and keeps the activity running, so a further back asks again.
        clickInDialog("No");
        assertNull(dialogWith("Are you sure to exit this app?"));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        // As wide as the screen, so the message and the buttons' words show whole.
        assertEquals(activity.getWindow().getDecorView().getWidth(), dialogWith("Are you sure to exit this app?").getWindow().getDecorView().getWidth());
        // Yes finishes the activity.
        clickInDialog("Yes");
        assertTrue(activity.isFinishing());
    }
}
