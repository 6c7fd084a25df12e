/*
 * Pins the exact strings produced by helper utilities: MrHelper's size formatting and unique-name
 * choice, FileManager's download paths, and MrPRDownloader's filename extraction from URLs. Each
 * check runs inside the Robolectric application and compares whole strings, so any format change
 * fails here.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.Utils.FileManager;
import com.teldevex.videodownloaderfacebook.Utils.MrHelper;
import com.teldevex.videodownloaderfacebook.Utils.MrPRDownloader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class HelpersTest extends AppTestBase {
    @Test
    public void fileSizeStringsSwitchUnitsAbove1023() {
        // 1536 / 1024 = 1.5, printed with two decimals; the unit changes only when the value
        // reaches 1024 of the lower unit, so 1023 * 1024 stays in KB.
        assertEquals("1.50 KB", MrHelper.getFileSizeString(1536));
        assertEquals("1023.00 KB", MrHelper.getFileSizeString(1023 * 1024));
        assertEquals("1.00 MB", MrHelper.getFileSizeString(1024 * 1024));
        assertEquals("1023.00 MB", MrHelper.getFileSizeString(1023 * 1024 * 1024));
        assertEquals("1.00 GB", MrHelper.getFileSizeString(1024 * 1024 * 1024));
        // The Downloads rows show an unknown size (-1) as blank by this text.
        assertEquals("-0.00 KB", MrHelper.getFileSizeString(-1));
    }

    @Test
    public void uniqueNameSkipsExistingFilesAndStoredRows() throws Exception {
        MrHelper helper = new MrHelper(RuntimeEnvironment.getApplication());
        String folder = downloadFolder.getPath();
        assertEquals("clip.mp4", helper.getUniqueName(folder, "clip", "mp4"));
        assertTrue(new File(downloadFolder, "clip.mp4").createNewFile());
        // Once clip.mp4 exists the next name takes the _(0) suffix. A saved row named clip_(0).mp4
        // blocks that name even without a file, so the next suffix is _(1).
        assertEquals("clip_(0).mp4", helper.getUniqueName(folder, "clip", "mp4"));
        DownloadsTable row = new DownloadsTable();
        row.setName("clip_(0).mp4");
        row.save();
        assertEquals("clip_(1).mp4", helper.getUniqueName(folder, "clip", "mp4"));
    }

    @Test
    public void downloadFilesGoUnderTheDownloadFolderWithoutOverwriting() {
        FileManager files = new FileManager(RuntimeEnvironment.getApplication());
        String folder = downloadFolder.getAbsolutePath() + File.separator + "Downloads";
        assertEquals(folder, files.getDownloadDirectory());
        // The second request for the same name gets clip1.mp4, so the first call must leave
        // something the second sees; this numbering has no parentheses, unlike getUniqueName.
        assertEquals(folder + File.separator + "clip.mp4", files.createDownloadFile("clip.mp4"));
        assertEquals(folder + File.separator + "clip1.mp4", files.createDownloadFile("clip.mp4"));
    }

    @Test
    public void filenamesFromUrlsUseTheLastPathSegment() {
        // Query strings are dropped from the last path segment; text that is not a URL yields a
        // numeric name with the type's extension.
        assertEquals("clip.mp4", MrPRDownloader.getVideoFilenameFromURL("https://video.example/v/t42/clip.mp4?_nc=1&b=2"));
        assertEquals("pic.png", MrPRDownloader.getImageFilenameFromURL("http://img.example/a/b/pic.png?s=64"));
        assertTrue(MrPRDownloader.getVideoFilenameFromURL("no url").matches("\\d+\\.mp4"));
        assertTrue(MrPRDownloader.getImageFilenameFromURL("no url").matches("\\d+\\.png"));
    }
}
