/*
 * Opens one SQLite database through BasedbHelper at the fixed path, creates the subject and
 * type-subject tables if they are missing, and offers insert, update, delete, raw-query and
 * cursor-to-row helpers on it. A static SqlHelper instance and a static SQLiteDatabase are shared.
 * getSqlinstance returns the shared database and creates the helper on first use, while each
 * writing or querying instance method sets the static database to whatever handle openHelper
 * returns at that moment. Queries come back as Cursors from rawQuery. PriseCusorr1 (subject
 * columns) or PriseCusorr2 (type-subject columns) turn them into lists of ContentValues and close
 * the cursor.
 */
package com.solmelix.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

	/**
	 * Holds the cursor from the most recent rawQuery call. It is shared by every call on this
	 * instance, and rawQuery is synchronized.
	 */
	private Cursor cursor;
	public BasedbHelper openHelper;
	/**
	 * Static handle shared across the app. getSqlinstance replaces it, and so do baseUpdate,
	 * batchDelete, clearTable, deletedb and rawQuery.
	 */
	public static SQLiteDatabase database;
	/**
	 * getinitstanc replaces this on every call, so it always points at the most recently built
	 * helper.
	 */
	private static SqlHelper databasehelper = null;

	private SqlHelper(Context context) {

		if (openHelper == null) {
			// Builds the open helper on the absolute path from Db_Constant with schema version 6.
			openHelper = new BasedbHelper(context, Db_Constant.APP_SQLPATH, null, 6);
		}
		// This runs on every construction, and that is harmless because both CREATE statements use
		// IF NOT EXISTS.
		CreatTable(openHelper.getWritableDatabase());

	}

	private void CreatTable(SQLiteDatabase SQL) {
		// Square brackets quote each column name. Every column except _id is text, and
		// typesubjectid (key 12) comes before version (key 11) in the table's column order.
		String sql = "create table IF NOT EXISTS " + Db_Constant.Db_table_Name_1 + " (" + "["+Db_Constant.Db_table_key_1 + "]   integer PRIMARY KEY autoincrement,["
				+ Db_Constant.Db_table_key_2 + "]  text," + "[" + Db_Constant.Db_table_key_3 + "]  text," + "["
				+ Db_Constant.Db_table_key_4 + "]  text," + "[" + Db_Constant.Db_table_key_5 + "]  text," + "["
				+ Db_Constant.Db_table_key_6 + "]  text," + "[" + Db_Constant.Db_table_key_7 + "]  text," + "["
				+ Db_Constant.Db_table_key_8 + "]  text," + "[" + Db_Constant.Db_table_key_9 + "]  text," + "["
				+ Db_Constant.Db_table_key_10 + "]  text," + "[" + Db_Constant.Db_table_key_12 + "]  text," + "[" + Db_Constant.Db_table_key_11 + "]  text" + " )";
		SQL.execSQL(sql);

		// The type-subject table takes its "_id" primary key from Db_table_key_1.
		sql = "create table IF NOT EXISTS " + Db_Constant.Db_table_Name_2 + " (" + "["+Db_Constant.Db_table_key_1 + "]   integer PRIMARY KEY autoincrement,["
				+ Db_Constant.Db_table_2_key_2 + "]  text," + "[" + Db_Constant.Db_table_2_key_3 + "]  text," + "["
				+ Db_Constant.Db_table_2_key_4 + "]  text," + "[" + Db_Constant.Db_table_2_key_5 + "]  text," + "["
				+ Db_Constant.Db_table_2_key_6 + "]  text," + "[" + Db_Constant.Db_table_2_key_7 + "]  text" + " )";
		SQL.execSQL(sql);

		// Closes the writable handle opened in the constructor. Later calls to getWritableDatabase
		// or getReadableDatabase on openHelper open it again.
		SQL.close();

	}

	/**
	 * Builds a fresh SqlHelper on every call and stores it in the static field, so the earlier
	 * instance and its openHelper are replaced rather than reused.
	 */
	public static SqlHelper getinitstanc(Context context) {
		return databasehelper = new SqlHelper(context);

	}

	public static SQLiteDatabase getSqlinstance(Context context) {
		// On the first call the helper is fetched or created, and its readable database becomes
		// the shared handle.
		if (database == null) {
			obtainHelper(context);
			database = databasehelper.openHelper.getReadableDatabase();
		} else {
			if (database.isOpen()) {
				// An open handle that is read-only is closed and the helper rebuilt, so a new
				// handle is fetched. Every other case, whether open and writable or closed, takes
				// a new handle from the current helper.
				if (database.isReadOnly()) {
					database.close();
					databasehelper = null;
					SQLiteDatabase database1 = SqlHelper.getinitstanc(context).openHelper.getReadableDatabase();
					database = database1;
				} else {
					SQLiteDatabase database1 = obtainHelper(context).openHelper.getReadableDatabase();
					database = database1;
				}
			} else {
				SQLiteDatabase database1 = obtainHelper(context).openHelper.getReadableDatabase();
				database = database1;
			}
		}
		return database;
	}

	/**
	 * Creates a helper through getinitstanc only when none is stored yet. Otherwise it returns the
	 * stored one.
	 */
	private static SqlHelper obtainHelper(Context context) {
		if (databasehelper == null) {
			return SqlHelper.getinitstanc(context);
		}
		return databasehelper;
	}


	public void closedb() {
	}

	/**
	 * Inserts with a null nullColumnHack and returns the new row id, or -1 if the insert fails.
	 */
	public synchronized long baseInsertdb(ContentValues values, String tablename) {
		long ret = openHelper.getWritableDatabase().insert(tablename, null, values);
		return ret;
	}

	/**
	 * Takes the same steps as baseInsertdb.
	 */
	public synchronized long JbaseInsertdb(ContentValues values, String tablename) {
		long ret = openHelper.getWritableDatabase().insert(tablename, null, values);
		return ret;
	}

	/**
	 * Updates the rows where tablekey equals CN_NUMBER and returns how many rows changed. The
	 * value is bound through "?", but tablekey is joined into the SQL text, so it must be a plain
	 * column name. The log line reads real_html, which prints "null" when that key is absent from
	 * values.
	 */
	public synchronized int baseUpdate(ContentValues values, String tablename, String tablekey, String CN_NUMBER) {
		database = SqlHelper.database = openHelper.getWritableDatabase();
		String whereArgs[] = { CN_NUMBER };
		Log.i("aa",tablename+"=========="+tablekey+"==========="+CN_NUMBER+"========="+values.getAsString(Db_Constant.Db_table_key_8));
		Integer i = database.update(tablename, values, tablekey + "=?", whereArgs);
		Log.i("aa",i+"==========");
		return i;
	}

	/**
	 * Looks up each column index once, then copies keys 1 to 11 of every row into a ContentValues,
	 * with _id as an int and the rest as strings. The cursor must still be before its first row,
	 * an empty cursor gives an empty list, and the cursor is closed before returning, so the
	 * caller must not use it again.
	 */
	public synchronized List<ContentValues> PriseCusorr1(Cursor rawQuery) {
		List<ContentValues> userdates = new ArrayList<ContentValues>();
		int ID_points = rawQuery.getColumnIndex(Db_Constant.Db_table_key_1);
		int ID_pointss = rawQuery.getColumnIndex(Db_Constant.Db_table_key_2);
		int ID_pointsss = rawQuery.getColumnIndex(Db_Constant.Db_table_key_3);
		int ID_points4 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_4);
		int ID_points5 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_5);
		int ID_points6 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_6);
		int ID_points7 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_7);
		int ID_points8 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_8);
		int ID_points9 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_9);
		int ID_points10 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_10);
		int ID_points11 = rawQuery.getColumnIndex(Db_Constant.Db_table_key_11);

		while (rawQuery.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put(Db_Constant.Db_table_key_1,rawQuery.getInt(ID_points));
			map.put(Db_Constant.Db_table_key_2,rawQuery.getString(ID_pointss));
			map.put(Db_Constant.Db_table_key_3,rawQuery.getString(ID_pointsss));
			map.put(Db_Constant.Db_table_key_4,rawQuery.getString(ID_points4));
			map.put(Db_Constant.Db_table_key_5,rawQuery.getString(ID_points5));
			map.put(Db_Constant.Db_table_key_6,rawQuery.getString(ID_points6));
			map.put(Db_Constant.Db_table_key_7,rawQuery.getString(ID_points7));
			map.put(Db_Constant.Db_table_key_8,rawQuery.getString(ID_points8));
			map.put(Db_Constant.Db_table_key_9,rawQuery.getString(ID_points9));
			map.put(Db_Constant.Db_table_key_10,rawQuery.getString(ID_points10));
			map.put(Db_Constant.Db_table_key_11,rawQuery.getString(ID_points11));
			userdates.add(map);
		}
		rawQuery.close();
		closedb();
		return userdates;
	}

	/**
	 * Reads id, type, stard_id and end_id with getInt even though they are stored as text. SQLite
	 * converts them, so "12" becomes 12 and text that is not numeric becomes 0. The cursor is
	 * closed before returning.
	 */
	public synchronized List<ContentValues> PriseCusorr2(Cursor rawQuery) {
		List<ContentValues> userdates = new ArrayList<ContentValues>();
		int ID_points = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_1);
		int ID_pointss = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_2);
		int ID_pointsss = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_3);
		int ID_points4 = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_4);
		int ID_points5 = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_5);
		int ID_points6 = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_6);
		int ID_points7 = rawQuery.getColumnIndex(Db_Constant.Db_table_2_key_7);


		while (rawQuery.moveToNext()) {
			ContentValues map = new ContentValues();
			map.put(Db_Constant.Db_table_2_key_1,rawQuery.getInt(ID_points));
			map.put(Db_Constant.Db_table_2_key_2,rawQuery.getInt(ID_pointss));
			map.put(Db_Constant.Db_table_2_key_3,rawQuery.getInt(ID_pointsss));
			map.put(Db_Constant.Db_table_2_key_4,rawQuery.getString(ID_points4));
			map.put(Db_Constant.Db_table_2_key_5,rawQuery.getString(ID_points5));
			map.put(Db_Constant.Db_table_2_key_6,rawQuery.getInt(ID_points6));
			map.put(Db_Constant.Db_table_2_key_7,rawQuery.getInt(ID_points7));
			userdates.add(map);
		}
		rawQuery.close();
		closedb();
		return userdates;
	}


	/**
	 * Deletes every row whose tableKey equals tablevalue, which can be more than one row, and
	 * prints the count.
	 */
	public synchronized void batchDelete(String tableName, String tableKey, String tablevalue) {
		database = SqlHelper.database = openHelper.getWritableDatabase();
		String column = tablevalue;
		int delete = database.delete(tableName, tableKey + "=?", new String[] { column });
		System.out.println(delete);
		closedb();
	}

	public void clearTable(String tableName) {
		// The table name is joined into the SQL text. A DELETE with no WHERE removes all rows but
		// keeps the table.
		String sql = "DELETE FROM " + tableName + ";";
		database = SqlHelper.database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		closedb();
	}

	public void deletedb(String dbname) {
		// SQLite has no DROP DATABASE: a database is its file, here one beside this helper's own
		database = SqlHelper.database = openHelper.getWritableDatabase();
		// deleteDatabase also removes the target's journal files.
		SQLiteDatabase.deleteDatabase(new File(new File(database.getPath()).getParentFile(), dbname));
		closedb();
	}

	/**
	 * The catch rethrows the same exception unchanged. The returned cursor stays open until the
	 * caller closes it, for example by passing it to PriseCusorr1 or PriseCusorr2.
	 */
	public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		try {
			database = SqlHelper.database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (RuntimeException e) {
			throw e;
		}
		return cursor;
	}
}
