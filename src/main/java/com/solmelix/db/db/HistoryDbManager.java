/*
 * Gives the process one access point to a local SQLite database of subject records and subject
 * categories. getInstance builds one manager per application context, and its constructor creates
 * both tables if they are absent. Callers write through insert2, update and delete, and read
 * through rawQuery2. cursorToList turns that Cursor into ContentValues rows and also closes it.
 * Most public methods are synchronized on the instance, and update, delete and rawQuery2 each
 * reassign the static database field.
 */
package com.solmelix.db.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmelix.db.MessageDbHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 数据库管理类
 *
 */
public class HistoryDbManager {
	private static HistoryDbManager instance = null;
	public static SQLiteDatabase database;
	public MessageDbHelper helper;
	private Cursor cursor;
	private Context context;

	private HistoryDbManager(Context context) {
		this.context = context;
		if (helper == null)
			helper = new MessageDbHelper(context,"/data/data/com.solmelix.imageku/databases/history_db",null,6);

		// The tables use IF NOT EXISTS, so running this for every new instance keeps existing
		// rows.
		this.createTables(helper.getWritableDatabase());
	}

	private void createTables(SQLiteDatabase database) {
		String Table_sql = "create table IF NOT EXISTS db_table_name_subject ("
				+ "[_id]   integer PRIMARY KEY autoincrement,"
				+ "[id]  text,"
				+ "[type]  text,"
				+ "[image]  text,"
				+ "[Name]  text,"
				+ "[option]  text,"
				+ "[tags]  text,"
				+ "[real_html]  text,"
				+ "[c_Name]  text,"
				+ "[mark]  text,"
				+ "[typesubjectid]  text,"
				+ "[version]  text )";
		database.execSQL(Table_sql);

		String Table_sql_SubjectNav = "create table IF NOT EXISTS db_table_name_typesubject ("
				+ "[_id]   integer PRIMARY KEY autoincrement,"
				+ "[id]  text,"
				+ "[type]  text,"
				+ "[Name]  text,"
				+ "[image_url]  text,"
				+ "[stard_id]  text,"
				+ "[end_id]  text )";
		database.execSQL(Table_sql_SubjectNav);

		// This closes the handle opened in the constructor; each later method asks the helper for
		// a database again instead of keeping this one.
		database.close();
	}

	public static synchronized HistoryDbManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A different application context replaces the cached instance; passing any Activity still
		// resolves to the app context, so all of them share one manager.
		if (instance == null || instance.context != app)
			instance = new HistoryDbManager(app);
		return instance;
	}

	public synchronized long insert2(ContentValues infos, String tablename) {
		// Returns the new row id, or -1 when SQLite reports an insert error.
		long tag = helper.getWritableDatabase().insert(
				tablename, null, infos);
		return tag;
	}
	public synchronized int update(ContentValues infos, String tablename, String tablekey, String CN_NUMBER) {
		database = helper.getWritableDatabase();

		String[] tags={CN_NUMBER};
		Log.i("aa",tablename+"=========="+tablekey+"==========="+CN_NUMBER+"========="+infos.getAsString("real_html"));
		Integer tag = database.update(tablename,
				infos, tablekey+"=?", tags);
		Log.i("aa",tag+"==========");
		return tag;
	}
	/**
	 * The cursor must contain every column read below, because getColumnIndex gives -1 for a
	 * missing name. The cursor is closed here, so the caller must not use it afterward.
	 */
	public synchronized List<ContentValues> cursorToList(Cursor cursor) {
		List<ContentValues> infos = new ArrayList<ContentValues>();
		int Db_table_key_1_index = cursor
				.getColumnIndex("_id");
		int Db_table_key_2_index = cursor
				.getColumnIndex("id");
		int Db_table_key_3_index = cursor
				.getColumnIndex("type");
		int Db_table_key_4_index = cursor
				.getColumnIndex("image");
		int Db_table_key_5_index = cursor
				.getColumnIndex("Name");
		int Db_table_key_6_index = cursor
				.getColumnIndex("option");
		int Db_table_key_7_index = cursor
				.getColumnIndex("tags");
		int Db_table_key_8_index = cursor
				.getColumnIndex("real_html");
		int Db_table_key_9_index = cursor
				.getColumnIndex("c_Name");
		int Db_table_key_10_index = cursor
				.getColumnIndex("mark");
		int Db_table_key_11_index = cursor
				.getColumnIndex("version");
		// Each row becomes one ContentValues keyed by column name; _id is read as an int, the rest
		// as strings, and typesubjectid is not copied.
		while (cursor.moveToNext()) {
			ContentValues info = new ContentValues();
			info.put("_id", cursor
					.getInt(Db_table_key_1_index));
			info.put("id", cursor
					.getString(Db_table_key_2_index));
			info.put("type", cursor
					.getString(Db_table_key_3_index));
			info.put("image", cursor
					.getString(Db_table_key_4_index));
			info.put("Name", cursor
					.getString(Db_table_key_5_index));
			info.put("option", cursor
					.getString(Db_table_key_6_index));
			info.put("tags", cursor
					.getString(Db_table_key_7_index));
			info.put("real_html", cursor
					.getString(Db_table_key_8_index));
			info.put("c_Name", cursor
					.getString(Db_table_key_9_index));
			info.put("mark", cursor
					.getString(Db_table_key_10_index));
			info.put("version", cursor
					.getString(Db_table_key_11_index));
			infos.add(info);

		}

		cursor.close();
		refresh();
		return infos;
	}

	public synchronized void delete(String tableName, String columnName, String CN_NUMBER) {
		database = helper.getWritableDatabase();
		String[] tags={CN_NUMBER};
		int i = database.delete(tableName, columnName+"=?", tags);
		System.out.println(i);
		refresh();
	}

	public void refresh() {
	}
	
	/**
	 * Returns null instead of throwing when the query fails. On success the caller owns the Cursor
	 * and must close it or pass it to cursorToList.
	 */
	public synchronized Cursor rawQuery2(String sql,String[] selectionArgs) {
		try {
			database = helper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			Log.e("HistoryDbManager", "rawQuery2 failed: " + sql, e);
			cursor = null;
		}
		return cursor;
	}
}
