/*
 * Content provider that sends every request, whatever its URI, to the subject table in the
 * database held by HistoryDbManager. Each call gets the singleton's helper through getContext and
 * opens a readable or writable handle on demand, so onCreate has no setup to do.
 */
package com.solmelix.db.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MyContentProvider extends ContentProvider {

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = HistoryDbManager.getInstance(getContext()).helper.getWritableDatabase();
		int retCount = database.delete("db_table_name_subject",
				selection, selectionArgs);
		return retCount; 
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = HistoryDbManager.getInstance(getContext()).helper.getWritableDatabase();

		// An empty string is the null-column hack; insert returns -1 on error, and any id not
		// above 0 is raised as SQLException.
		long retId = database.insert("db_table_name_subject", "", values);
		if (retId <= 0) {
			throw new SQLException("Failed to insert row into" + uri);
		}

		// The caller gets back the same URI it passed in, without the new row id appended.
		return uri;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		database = HistoryDbManager.getInstance(getContext()).helper.getReadableDatabase();

		Log.i("aa",projection+"");
		Log.i("aa",selection+"");
		Log.i("aa",selectionArgs+"");

		// There is no grouping or having clause; selection, arguments and sortOrder pass to SQLite
		// unchanged.
		Cursor cursor =database.query("db_table_name_subject", projection,
				selection, selectionArgs, null,
				null, sortOrder);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = HistoryDbManager.getInstance(getContext()).helper.getWritableDatabase();

		int count = database.update("db_table_name_subject",
				values, selection, selectionArgs);
		
		return count;
	}

}
