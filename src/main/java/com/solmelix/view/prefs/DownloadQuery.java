/*
 * Looks up one download by id through DownloadManager and copies three of its columns into an int
 * array; getStatus runs that same query and keeps only the status.
 */
package com.solmelix.view.prefs;

import android.app.DownloadManager;
import android.database.Cursor;

/** Reads a DownloadManager download's progress and status. */
public class DownloadQuery {
    private final DownloadManager manager;

    public DownloadQuery(DownloadManager manager) {
        this.manager = manager;
    }

    /** {bytes so far, total bytes, status}; {-1, -1, 0} when there is no such download. */
    public int[] getBytesAndStatus(long downloadId) {
        // These defaults stay when no row matches; 0 is none of DownloadManager's STATUS_ values,
        // so a missing download can be told apart.
        int[] result = {-1, -1, 0};
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        // The cursor is closed even when a column is missing and getColumnIndexOrThrow throws.
        try {
            if (c != null && c.moveToFirst()) {
                result[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) c.close();
        }
        return result;
    }

    public int getStatus(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }
}
