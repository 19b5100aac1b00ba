package com.solmelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens a database file (OAinfo, history_db); LocalDatabase and HistoryDbManager create its tables. The callers
 * give the file's full path in this package's databases folder; it is opened there through the context, which
 * knows that folder.
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    public MessageDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, new File(name).getName(), factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
