/*
 * Drives the Downloads page of MainActivity through Robolectric. It checks how stored
 * DownloadsTable rows appear, refresh, pause, resume, fail, play and share. Each test saves rows
 * with LitePal, or starts a real download against FakeFacebookServer through MrPRDownloader. It
 * then switches the ViewPager to its third page and reads row views through the RecyclerView's
 * view holders. Pause and resume go through the row's own button, so the toast, the stored flags
 * and PRDownloader's status are checked together. The helpers expect the page to be laid out:
 * shown returns null for an unbound position, and text and progress then throw on that null.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.MrPRDownloader;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

import fbserver.FakeFacebookServer;

public class DownloadsListTest extends AppTestBase {
    /**
     * Builds an unsaved row whose file sits in downloadFolder and whose url is /video/<name> on
     * the test server; callers adjust flags and call save themselves.
     */
    private DownloadsTable row(String name, int downloadId, long current, long total) {
        DownloadsTable row = new DownloadsTable();
        row.setDownloadId(downloadId);
        row.setName(name);
        row.setPath(new File(downloadFolder, name).getPath());
        row.setUrl(url("/video/" + name));
        row.setType("video");
        row.setCurrentBytes(current);
        row.setTotalBytes(total);
        return row;
    }

    /**
     * Index 2 is the third pager page, the Downloads list; idle lets its fragment and adapter bind
     * before the RecyclerView is looked up.
     */
    private static RecyclerView downloadsPage(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        return activity.findViewById(R.id.rv_downloads);
    }

    /**
     * Null when no holder is bound at that adapter position, for example before the adapter has
     * laid out; the waitFor lambdas test for null before reading text.
     */
    private static View shown(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int progress(View row) {
        return ((ProgressBar) row.findViewById(R.id.pb_custom_row_download_item_progress_bar)).getProgress();
    }

    @Test
    public void listShowsRowsNewestFirstAndRefreshesWhileDownloading() {
        // With no saved rows, the Downloads page must show the global no-data layout.
        MainActivity empty = launch();
        downloadsPage(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_global_no_data_found).getVisibility());

        // Rows are saved as untyped, old, new and expected on screen in reverse, so the last saved
        // row comes first; the untyped row also checks that a null type with a thumbnail path
        // still lists by name.
        DownloadsTable untyped = row("untyped.mp4", 3, 1024, 1024);
        untyped.setType(null);
        untyped.setThumbnail(new File(downloadFolder, "untyped.jpg").getPath());
        untyped.setCompleted(true);
        untyped.save();
        DownloadsTable done = row("old.mp4", 1, 2097152, 2097152);
        done.setCompleted(true);
        done.save();
        // 262144 of 1048576 bytes is a quarter, so the row should read 256.00 KB of 1.00 MB with
        // progress 25.
        DownloadsTable running = row("new.mp4", 2, 262144, 1048576);
        running.setStarted(true);
        running.save();
        // Launched after the saves so this activity's list reads all three rows, and the no-data
        // layout must now be gone.
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_global_no_data_found).getVisibility());
        View first = shown(list, 0);
        assertEquals("new.mp4", text(first, R.id.tv_custom_row_download_item_name));
        assertEquals("Downloading", text(first, R.id.tv_custom_row_download_item_status));
        assertEquals("256.00 KB", text(first, R.id.tv_custom_row_download_item_total_downloaded));
        assertEquals("1.00 MB", text(first, R.id.tv_custom_row_download_item_total_size));
        assertEquals(25, progress(first));
        View second = shown(list, 1);
        assertEquals("old.mp4", text(second, R.id.tv_custom_row_download_item_name));
        // A completed row shows its total size in the status slot and hides its progress bar.
        assertEquals("2.00 MB", text(second, R.id.tv_custom_row_download_item_status));
        assertEquals(View.GONE, second.findViewById(R.id.pb_custom_row_download_item_progress_bar).getVisibility());
        assertEquals("untyped.mp4", text(shown(list, 2), R.id.tv_custom_row_download_item_name));

        // Only the stored row changes; after about 1.1 seconds of main-looper time the list is
        // expected to reread it, going from 256 KB to 512 KB and from 25 to 50 percent.
        running.setCurrentBytes(524288);
        running.save();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("512.00 KB", text(shown(list, 0), R.id.tv_custom_row_download_item_total_downloaded));
        assertEquals(50, progress(shown(list, 0)));

        // showView switches the page's global overlays by key; each key is checked against the
        // layout it makes visible.
        new MrHelper(activity).showView("progressbar", list.getRootView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_global_progressbar).getVisibility());
        new MrHelper(activity).showView("no_connection", list.getRootView());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_global_no_connection).getVisibility());
    }

    /** Downloads the stand-in's file of this name, slowed down, and pauses it from its row. */
    private DownloadsTable startAndPause(MainActivity activity, RecyclerView list, String name) {
        // A 50 ms chunk delay keeps the transfer running long enough for the row to show
        // Downloading and for the pause to land before the file completes.
        FakeFacebookServer.setChunkDelayMillis(50);
        DownloadsTable row = row(name, 0, 0, 0);
        row.save();
        new MrPRDownloader(activity).download(row);
        // The new row is at position 0 because the list shows the newest row first.
        waitFor(() -> shown(list, 0) != null && text(shown(list, 0), R.id.tv_custom_row_download_item_status).equals("Downloading"));
        shown(list, 0).findViewById(R.id.imgv_custom_row_download_pause_resume).performClick();
        assertEquals("Download Paused", ShadowToast.getTextOfLatestToast());
        // The toast appears on the click, but PRDownloader reaches PAUSED later, so the helper
        // waits for that status before returning.
        waitFor(() -> PRDownloader.getStatus(row.getDownloadId()) == Status.PAUSED);
        return row;
    }

    @Test
    public void pauseAndResumeFromTheRowContinueTheSameFile() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        DownloadsTable row = startAndPause(activity, list, "clip_sd.mp4");
        String where = "path = ?";
        // The pause must be stored in the database, not only held by the downloader.
        assertTrue(LitePal.where(where, row.getPath()).findFirst(DownloadsTable.class).isPaused());
        File file = new File(row.getPath());
        // Part, but not all, of the 1 MB file must be on disk at the pause.
        assertTrue(file.length() > 0 && file.length() < 1024 * 1024);
        // A mark in the kept part survives only if the resumed download continues this file.
        try (RandomAccessFile partial = new RandomAccessFile(file, "rw")) {
            // RandomAccessFile opens at offset 0, so this overwrites the first kept byte; a
            // download that restarted from scratch would replace it.
            partial.write(200);
        }

        // With no delay the remainder arrives quickly; the same button now resumes instead of
        // pausing.
        FakeFacebookServer.setChunkDelayMillis(0);
        shown(list, 0).findViewById(R.id.imgv_custom_row_download_pause_resume).performClick();
        assertEquals("Download Resumed", ShadowToast.getTextOfLatestToast());
        waitFor(() -> LitePal.where(where, row.getPath()).findFirst(DownloadsTable.class).isCompleted());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // The finished file must be exactly 1048576 bytes, with the marked first byte kept and the
        // last byte equal to its offset modulo 251, as the assertion expects of the served
        // content.
        assertEquals(1024 * 1024, bytes.length);
        assertEquals((byte) 200, bytes[0]);
        assertEquals((byte) (1048575 % 251), bytes[1048575]);
        // Both downloaders' notification loops end: nothing posts once the completion shows.
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1) != null && "Download completed".equals(
                String.valueOf(shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
        manager.cancel(1);
        // A real sleep, so any notification loop still running has time to post id 1 again after
        // the cancel.
        Thread.sleep(2500);
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void failedResumeShowsFailedRowAndNotification() {
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        DownloadsTable row = startAndPause(activity, list, "lost_sd.mp4");

        // Stopping the server after the pause makes the resume fail. The row should then show
        // Failed, its started flag should be cleared in the database, and notification 1 should
        // read Download failed.
        server.stop();
        shown(list, 0).findViewById(R.id.imgv_custom_row_download_pause_resume).performClick();
        waitFor(() -> text(shown(list, 0), R.id.tv_custom_row_download_item_status).equals("Failed"));
        assertFalse(LitePal.where("path = ?", row.getPath()).findFirst(DownloadsTable.class).isStarted());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> "Download failed".equals(
                String.valueOf(shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test
    public void tapPlaysCompletedRowAndShareSendsIt() throws Exception {
        File video = new File(downloadFolder, "done.mp4");
        // A real 1024-byte file is written so that the path handed to the player and share intents
        // names an existing file.
        Files.write(video.toPath(), new byte[1024]);
        DownloadsTable done = row("done.mp4", 1, 1024, 1024);
        done.setCompleted(true);
        done.save();
        MainActivity activity = launch();
        RecyclerView list = downloadsPage(activity);
        // Tapping the first third of a completed row starts NewVideoPlayer2Activity with the file
        // path under videofilename.
        shown(list, 0).findViewById(R.id.ll_custom_row_download_item_one_third).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewVideoPlayer2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), started.getStringExtra("videofilename"));

        shown(list, 0).findViewById(R.id.imgv_custom_row_download_share).performClick();
        assertSharesVideo(shadowOf(activity).getNextStartedActivity(), video.getPath());
    }
}
