/*
 * Checks the rules the app applies to DownloadsTable rows: how the started, paused and completed
 * flags turn into a status text, and how ArrayListHandler finds, counts, updates and removes saved
 * rows. Rows are written with save() and then read back only through the handler.
 */
package com.teldevex.videodownloaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;
import com.teldevex.videodownloaderfacebook.Utils.ArrayListHandler;

import org.junit.Test;

public class RulesTest extends AppTestBase {
    private static DownloadsTable row(boolean started, boolean paused, boolean completed) {
        DownloadsTable row = new DownloadsTable();
        row.setStarted(started);
        row.setPaused(paused);
        row.setCompleted(completed);
        return row;
    }

    @Test
    public void customStatusPutsCompletedOverPausedOverDownloading() {
        // Completed wins even while paused is set, and paused wins over plain started; a row with
        // no flag set gets Invalid Status.
        assertEquals("Completed", row(true, true, true).getCustomStatus());
        assertEquals("Paused", row(true, true, false).getCustomStatus());
        assertEquals("Downloading", row(true, false, false).getCustomStatus());
        assertEquals("Invalid Status", row(false, false, false).getCustomStatus());
    }

    private static void store(int id, String name, String path) {
        DownloadsTable row = new DownloadsTable();
        row.setDownloadId(id);
        row.setName(name);
        row.setPath(path);
        row.save();
    }

    @Test
    public void storedRowQueriesMatchIdAndPath() {
        // The three rows share ids and names so each query must tell them apart: get needs id and
        // path together, while the name count spans ids.
        store(7, "a.mp4", "/d/a.mp4");
        store(7, "b.mp4", "/d/b.mp4");
        store(8, "a.mp4", "/e/a.mp4");
        ArrayListHandler handler = new ArrayListHandler();

        assertEquals("b.mp4", handler.get(7, "/d/b.mp4").getName());
        // Id 7 with id 8's path gives null, so a matching path alone is not enough.
        assertNull(handler.get(7, "/e/a.mp4"));
        assertEquals(2, handler.checkCountByName("a.mp4"));

        // updateThumbnail returns how many rows it changed: one when id and path match, zero at
        // the last call, where id 8 is paired with an id 7 path.
        assertEquals(1, handler.updateThumbnail(7, "/d/a.mp4", "/t/a.jpg"));
        assertEquals("/t/a.jpg", handler.get(7, "/d/a.mp4").getThumbnail());
        assertNull(handler.get(7, "/d/b.mp4").getThumbnail());
        assertNull(handler.get(8, "/e/a.mp4").getThumbnail());
        assertEquals(0, handler.updateThumbnail(8, "/d/a.mp4", "/t/x.jpg"));

        // Removing id 7 drops both of its rows and leaves the id 8 row untouched.
        handler.remove(7);
        assertNull(handler.get(7, "/d/a.mp4"));
        assertNull(handler.get(7, "/d/b.mp4"));
        assertEquals("a.mp4", handler.get(8, "/e/a.mp4").getName());
    }
}
