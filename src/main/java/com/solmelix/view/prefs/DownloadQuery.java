package com.solmelix.view.prefs;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads the progress and status of one DownloadManager download, for UpdateDialog.
 */
public class DownloadQuery {
    private final DownloadManager downloadManager;

    public DownloadQuery(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /** {bytes downloaded, total bytes, status}; {-1, -1, 0} for a download the manager does not know. */
    public int[] getBytesAndStatus(long downloadId) {
        int[] result = {-1, -1, 0};
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return result;
        }
        try {
            if (cursor.moveToFirst()) {
                result[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public int getStatus(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }
}
