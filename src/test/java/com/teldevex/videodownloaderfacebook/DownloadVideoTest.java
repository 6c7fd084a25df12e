/*
 * Covers the full download from the home page. The test types a local server link and presses
 * download, then waits for the dialog with the three sized choices. It picks HD and follows the
 * progress notification and the LitePal row to completion. Finally it checks the 2 MB file in the
 * download folder, the removed notification and the name on the downloads list.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.Services.ShowDownloadingNotificationService;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import fbserver.FakeFacebookServer;

public class DownloadVideoTest extends AppTestBase {
    @Test
    public void hdChoiceDownloadsFileRecordsAndCompletesIt() {
        MainActivity activity = launch();
        // Created by hand, so that the progress notification the test waits for can appear.
        Robolectric.buildService(ShowDownloadingNotificationService.class).create();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        // Slows the server's chunks enough for waitFor to catch the notification before the
        // download ends; tearDownApp sets the delay back to 0.
        FakeFacebookServer.setChunkDelayMillis(5);
        EditText field = activity.findViewById(R.id.et_fragment_home_url);
        field.setText(url("/watch?v=abc"));
        ((Button) activity.findViewById(R.id.btn_fragment_home_download)).performClick();
        // Polled, because extraction runs on a background thread and posts its result later.
        waitFor(() -> dialogWith("HD Video Download") != null);
        // The sizes use 1024-based units: the HD link's "2.00 MB" matches the 2048 * 1024-byte
        // file checked below.
        assertNotNull(dialogWith("SD Video Download - 1.00 MB"));
        assertNotNull(dialogWith("HD Video Download - 2.00 MB"));
        assertNotNull(dialogWith("MP3 Audio Download - 512.00 KB"));

        clickInDialog("HD Video Download");
        waitFor(() -> progressNotification(notifications) != null);
        assertEquals("Downloading 1 file(s)", progressNotification(notifications).extras.getString(Notification.EXTRA_TITLE));
        waitFor(() -> {
            // In LIKE, '_' matches any single character, so this matches any URL ending in
            // "hd.mp4" with at least one character before it.
            DownloadsTable row = LitePal.where("url like ?", "%_hd.mp4").findFirst(DownloadsTable.class);
            return row != null && row.isCompleted();
        });
        List<DownloadsTable> rows = LitePal.findAll(DownloadsTable.class);
        assertEquals(1, rows.size());
        DownloadsTable row = rows.get(0);
        File file = new File(row.getPath());
        assertEquals(downloadFolder, file.getParentFile());
        assertEquals(2048 * 1024, file.length());
        assertEquals("video", row.getType());
        assertTrue(row.getThumbnail() != null);
        // The notification must be removed once nothing is downloading.
        waitFor(() -> progressNotification(notifications) == null);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView list = activity.findViewById(R.id.rv_downloads);
        // Polled, because the list lays out its rows only after the page switch and the looper
        // run.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_custom_row_download_item_name);
        assertEquals(file.getName(), name.getText().toString());
    }

    /** The progress notification that ShowDownloadingNotificationService keeps, or null. */
    private static Notification progressNotification(ShadowNotificationManager notifications) {
        for (Notification notification : notifications.getAllNotifications()) {
            // The "" default keeps a notification with no title from throwing on startsWith.
            if (notification.extras.getString(Notification.EXTRA_TITLE, "").startsWith("Downloading")) {
                return notification;
            }
        }
        return null;
    }
}
