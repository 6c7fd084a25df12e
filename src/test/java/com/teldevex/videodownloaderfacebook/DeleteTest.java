/*
 * Drives deletion on the downloads page, at pager item 2. Rows are seeded straight into LitePal,
 * each with a real 1000-byte file. One test uses the long-press context menu for Open, Share and
 * Delete. Another uses toolbar delete mode, whose checkboxes, "N Selected" title and select-all
 * skip rows still downloading. A third checks that a row that starts downloading loses its
 * checkbox. Positions count from the row stored last, so the first row stored sits at the bottom.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teldevex.videodownloaderfacebook.Adapters.DownloadsAdapter;
import com.teldevex.videodownloaderfacebook.Events.ShowDeleteOptionMenu;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class DeleteTest extends AppTestBase {
    /** A stored download with its file in the download folder; not completed means started ("Downloading"). */
    private String store(int id, String name, boolean completed) throws Exception {
        File file = new File(downloadFolder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        DownloadsTable row = new DownloadsTable();
        row.setDownloadId(id);
        row.setName(name);
        row.setPath(file.getAbsolutePath());
        row.setUrl(url("/video/" + name));
        row.setType("video");
        row.setCompleted(completed);
        // Completed and started are always opposite here, so an incomplete row counts as
        // downloading.
        row.setStarted(!completed);
        row.setCurrentBytes(1000);
        row.setTotalBytes(1000);
        row.save();
        return file.getAbsolutePath();
    }

    private RecyclerView downloadsPage(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        // The list is read after idle so that the page switch has been laid out.
        return activity.findViewById(R.id.rv_downloads);
    }

    private View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, so callers must
        // idle first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Long-presses the row and picks the context menu entry with this title. */
    private void contextChoice(RecyclerView list, int position, String title) {
        row(list, position, R.id.ll_custom_row_download_item_one_third).performLongClick();
        idle();
        // The long press is expected to show an AlertDialog list as the newest dialog; its items
        // are matched by their exact text.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                // The position doubles as the item id.
                menu.performItemClick(menu.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    @Test
    public void longPressOpensSharesAndDeletesRow() throws Exception {
        store(1, "older.mp4", true);
        String newer = store(2, "newer.mp4", true);
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        // Drains every activity the launch started, so later getNextStartedActivity calls see only
        // what the menu choices open.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }

        // Position 0 is newer.mp4 (id 2), stored last; the asserts below show Open records its id,
        // path and position.
        contextChoice(list, 0, "Open");
        assertEquals(2, DownloadsAdapter.SELECTED_ID);
        assertEquals(newer, DownloadsAdapter.SELECTED_PATH);
        assertEquals(0, DownloadsAdapter.SELECTED_POSITION);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVideoPlayer2Activity.class.getName(), player.getComponent().getClassName());
        assertEquals(newer, player.getStringExtra("videofilename"));

        contextChoice(list, 0, "Share");
        assertSharesVideo(shadowOf(activity).getNextStartedActivity(), newer);

        // Position 1 is older.mp4 (id 1), so after Yes only newer.mp4 stays, in both the database
        // and the adapter.
        contextChoice(list, 1, "Delete");
        assertEquals(1, DownloadsAdapter.SELECTED_ID);
        clickInDialog("Yes");
        assertNull(dialogWith("Are you sure to delete?"));
        assertEquals(1, LitePal.findAll(DownloadsTable.class).size());
        assertEquals(newer, LitePal.findAll(DownloadsTable.class).get(0).getPath());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private void choose(MainActivity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar_default)).getMenu().findItem(id);
        assertTrue(item.isVisible());
        activity.onOptionsItemSelected(item);
        idle();
    }

    private CheckBox box(RecyclerView list, int position) {
        return (CheckBox) row(list, position, R.id.cb_custom_row_download_select);
    }

    @Test
    public void deleteModeSelectsCountsAndDeletesRows() throws Exception {
        store(1, "a.mp4", true);
        // This row is not completed, so delete mode must never select it.
        store(2, "running.mp4", false);
        store(3, "c.mp4", true);
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);

        choose(activity, R.id.action_delete);
        assertEquals("0 Selected", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, box(list, 0).getVisibility());
        // With nothing selected, the delete action shows a toast instead of the confirm dialog.
        choose(activity, R.id.action_delete_multiple);
        assertEquals("Please select items to delete first!", ShadowToast.getTextOfLatestToast());
        assertNull(dialogWith("Are you sure to delete?"));

        // Positions run from the last stored row: 0 is c.mp4, 1 is running.mp4 and 2 is a.mp4.
        box(list, 0).performClick();
        idle();
        assertEquals("1 Selected", activity.getSupportActionBar().getTitle().toString());
        // Select all picks 2 of the 3 rows: c.mp4 and a.mp4, skipping running.mp4.
        choose(activity, R.id.action_select_all);
        assertEquals("2 Selected", activity.getSupportActionBar().getTitle().toString());
        assertTrue(box(list, 0).isChecked());
        assertFalse(box(list, 1).isChecked());
        assertTrue(box(list, 2).isChecked());

        // Unchecking a.mp4 leaves only c.mp4 selected.
        box(list, 2).performClick();
        idle();
        assertEquals("1 Selected", activity.getSupportActionBar().getTitle().toString());

        choose(activity, R.id.action_delete_multiple);
        assertNotNull(dialogWith("Are you sure to delete?"));
        clickInDialog("Delete");
        // c.mp4 is gone; findAll returns a.mp4 then running.mp4 in storage order, so running.mp4
        // is at index 1.
        assertEquals(2, LitePal.findAll(DownloadsTable.class).size());
        assertEquals("running.mp4", LitePal.findAll(DownloadsTable.class).get(1).getName());
        assertEquals(2, list.getAdapter().getItemCount());
        // The count starts again from 0 after a delete.
        assertEquals("0 Selected", activity.getSupportActionBar().getTitle().toString());
        choose(activity, R.id.action_delete_multiple);
        assertNull(dialogWith("Are you sure to delete?"));
        // Only a.mp4 can be selected now, since running.mp4 is skipped.
        choose(activity, R.id.action_select_all);
        assertEquals("1 Selected", activity.getSupportActionBar().getTitle().toString());

        // Leaving delete mode turns the flag off and gives the title back to the app name.
        choose(activity, R.id.action_back);
        assertFalse(MainActivity.SHOW_DELETE_MENU);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        choose(activity, R.id.action_delete);
        assertEquals("0 Selected", activity.getSupportActionBar().getTitle().toString());
        // Position 1 is now a.mp4, which select all had checked; entering delete mode again starts
        // with nothing checked.
        assertFalse(box(list, 1).isChecked());
        // Back also leaves delete mode.
        activity.onBackPressed();
        idle();
        assertFalse(MainActivity.SHOW_DELETE_MENU);
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
        // The event toggles delete mode as the toolbar action does.
        EventBus.getDefault().post(new ShowDeleteOptionMenu());
        idle();
        // The flag was off, so the event turns it on.
        assertTrue(MainActivity.SHOW_DELETE_MENU);
    }

    /** A row that starts downloading while delete mode is on loses its checkbox. */
    @Test
    public void deleteModeHidesTheCheckboxOfARowThatStartsDownloading() throws Exception {
        // The row is stored as started, then switched to paused and not started, so it gets a
        // checkbox in delete mode.
        store(1, "paused.mp4", false);
        DownloadsTable row = LitePal.findAll(DownloadsTable.class).get(0);
        row.setStarted(false);
        row.setPaused(true);
        row.save();
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        choose(activity, R.id.action_delete);
        assertEquals(View.VISIBLE, box(list, 0).getVisibility());

        row.setStarted(true);
        row.setPaused(false);
        row.save();
        // Rebinds the rows, so the visible row is bound again after its state has changed.
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, box(list, 0).getVisibility());
    }
}
