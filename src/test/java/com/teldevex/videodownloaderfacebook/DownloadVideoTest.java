package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;

import org.junit.Test;
import org.litepal.LitePal;

import java.io.File;
import java.util.List;

public class DownloadVideoTest extends AppTestBase {
    @Test
    public void hdChoiceDownloadsFileRecordsAndCompletesIt() {
        MainActivity activity = launch();
        EditText field = activity.findViewById(R.id.et_fragment_home_url);
        field.setText(url("/watch?v=abc"));
        ((Button) activity.findViewById(R.id.btn_fragment_home_download)).performClick();
        waitFor(() -> dialogWith("HD Video Download") != null);
        assertNotNull(dialogWith("SD Video Download - 1.00 MB"));
        assertNotNull(dialogWith("HD Video Download - 2.00 MB"));
        assertNotNull(dialogWith("MP3 Audio Download - 512.00 KB"));

        clickInDialog("HD Video Download");
        waitFor(() -> {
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
    }
}
