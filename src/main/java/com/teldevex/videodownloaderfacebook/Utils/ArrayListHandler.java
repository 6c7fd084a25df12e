package com.teldevex.videodownloaderfacebook.Utils;

import com.teldevex.videodownloaderfacebook.Models.DownloadsTable;

import java.util.List;

import org.litepal.LitePal;

/**
 * Queries on the stored downloads table.
 */
public class ArrayListHandler {

    /**
     * Returns the row with both this download id and path, or null when there is none.
     */
    public DownloadsTable get(int downloadId, String path) {
        return LitePal.where("downloadId = ? and path = ?", String.valueOf(downloadId), path).findFirst(DownloadsTable.class);
    }

    public void remove(int downloadId) {
        LitePal.deleteAll(DownloadsTable.class, "downloadId = ?", String.valueOf(downloadId));
    }

    /**
     * Stores the thumbnail path on the rows with this download id and path. Returns how many rows
     * were changed.
     */
    public int updateThumbnail(int downloadId, String path, String thumbnailPath) {
        List<DownloadsTable> downloadsTables = LitePal.where("downloadId = ? and path = ?", String.valueOf(downloadId), path).find(DownloadsTable.class);
        int updated = 0;
        for (DownloadsTable downloadsTable : downloadsTables) {
            downloadsTable.setThumbnail(thumbnailPath);
            if (downloadsTable.save()) {
                updated++;
            }
        }
        return updated;
    }

    public int checkCountByName(String name) {
        return LitePal.where("name = ?", name).count(DownloadsTable.class);
    }
}
