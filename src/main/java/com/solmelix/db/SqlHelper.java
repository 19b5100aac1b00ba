/*
 * Keeps the app's local SQLite tables for messages, guids, history, group chats, chats and the
 * drift-bottle list in one database file at Constant.SQL_PATH, opened with version 6. The
 * constructor creates every table with CREATE TABLE IF NOT EXISTS, and getinitstanc builds a new
 * helper on each call. Most write methods get a writable database, run one insert, update or
 * delete on a fixed table or column, and close it. Reads go through rawQuery, and then one of the
 * Prise* methods maps rows to ContentValues by fixed column names. Those methods close the cursor
 * and call closedb, which also closes the helper and sets it to null.
 */
package com.solmelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.baidu.push.MessageBean;
import com.solmelix.util.Constant;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SqlHelper {
	
	/**
	 * Set only in the constructor and set to null by closedb.
	 */
	private ZNdbHelper openHelper;
	private SQLiteDatabase database;
	/**
	 * Last cursor from rawQuery; closedb closes it.
	 */
	private Cursor cursor;
	
	/**
	 * 构造方法
	 * @param context
	 */
	private SqlHelper(Context context) {
		// In a new instance the field is still null, so this branch always runs.
		if (openHelper == null) {
			openHelper = new ZNdbHelper(context,Constant.SQL_PATH, null, 6);
		}
		// Table creation runs every time an instance is built, and CreatTable closes the database
		// it is given.
		CreatTable(openHelper.getWritableDatabase());
	}
	/**
	 * 创建表
	 * @param SQL
	 */
	private void CreatTable(SQLiteDatabase SQL) {
		// When an insert omits the time column, its default datetime('now', 'localtime') stores
		// the local time as text such as "YYYY-MM-DD HH:MM:SS".
		String sql;
		sql = "create table IF NOT EXISTS Messages ("
				+ "[id]   text,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[message]  text,"
				+ "[imagepath]  text,"
				+ "[url]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		// The id column in Messages and guids is plain text with no key, so several rows may share
		// an id.
		sql = "create table IF NOT EXISTS guids ("
				+ "[id] text,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[imagepath]  text,"
				+ "[url]  text,"
				+ "[mark]  text,"
				+ "[activity]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		
		// Thistory uses an autoincrement integer id, so SQLite assigns it on insert.
		sql = "create table IF NOT EXISTS Thistory ("
				+ "[id]   integer PRIMARY KEY autoincrement,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[message]  text,"
				+ "[url]  text,"
				+ "[mark]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		// groupchats_ and chats_ have identical columns, so ChatPriseCusorr and PriseGroupCusorr
		// can read rows from either table.
		sql = "create table IF NOT EXISTS groupchats_ ("
				+ "[id]   integer PRIMARY KEY autoincrement,"
				+ "[groupid]  text,"
				+ "[username]  text,"
				+ "[sendmsg]  text,"
				+ "[sendname]  text,"
				+ "[message]  text,"
				+ "[nickname]  text,"
				+ "[nick]  text,"
				+ "[mark]  text,"
				+ "[type]  text,"
				+ "[sendmark]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		
		SQL.execSQL(sql);
		
		sql = "create table IF NOT EXISTS chats_ ("
				+ "[id]   integer PRIMARY KEY autoincrement,"
				+ "[groupid]  text,"
				+ "[username]  text,"
				+ "[sendmsg]  text,"
				+ "[sendname]  text,"
				+ "[message]  text,"
				+ "[nickname]  text,"
				+ "[nick]  text,"
				+ "[mark]  text,"
				+ "[type]  text,"
				+ "[sendmark]  text,"
				+ "[time]   datetime default (datetime('now', 'localtime')))";
		SQL.execSQL(sql);
		
		// The time column here is plain text with no default, so callers must supply it.
		sql = "create table IF NOT EXISTS driftbottl_chats_list ("
				+ "[id]   integer PRIMARY KEY autoincrement,"
				+ "[groupid]  text,"
				+ "[message]  text,"
				+ "[type]  text,"
				+ "[time]  text)";
		SQL.execSQL(sql);
		
		
		sql = "create table IF NOT EXISTS Messages ("
				+ "[_id]   integer PRIMARY KEY autoincrement,"
				+ "[id]  text,"
				+ "[type]  text,"
				+ "[title]  text,"
				+ "[message]  text,"
				+ "[time]  text,"
				+ "[url]  text,"
				+ "[imagepath]  text )";
				SQL.execSQL(sql);

		SQL.close();
	}
	
	private static SqlHelper databasehelper = null;
	
	
	/**
	 * 初始化方法
	 * @param context
	 */
	public static SqlHelper getinitstanc(Context context){
		databasehelper = new SqlHelper(context);
		return  databasehelper;
	}
	
	
	/**
	 *插入消息
	 * @param msgbean
	 * @return
	 */
	public synchronized long batchInsert(MessageBean msgbean){
		
		// Copies seven bean fields into the Messages columns of the same names; an explicit time
		// value takes the place of the column default.
		ContentValues values = new ContentValues();
		values.put("id",msgbean.getId());
		values.put("type",msgbean.getType());
		values.put("title",msgbean.getTitle());
		values.put("message", msgbean.getMessage());
		values.put("url",msgbean.getUrl());
		values.put("imagepath", msgbean.getImagepath());
		values.put("time", msgbean.getTime());
		
		database = openHelper.getWritableDatabase();
		long result = database.insert("Messages", null, values);
		database.close();
		return result;
	}
	
	/**
	 * 
	 * 通用插入方法
	 * @param values
	 * @param tableString
	 * @return
	 */
	public synchronized long baseInsert(ContentValues values,String tableString){
		database = openHelper.getWritableDatabase();
		long result = database.insert( tableString, null, values);
		database.close();
		return result;
	}
/**
 * 
 * 通用更新方法
 * @param map
 * @param tablename
 * @param Keyvalue
 * @return
 */
	public synchronized int baseUpdate(ContentValues map,String tablename,String Keyvalue){
		database = openHelper.getWritableDatabase();
		// Matches on the column named id in whatever table is given, and returns the number of
		// rows changed.
		String whereClause = "id" + "=?";
		String[] whereArgs = {Keyvalue};
		Integer result = database.update( tablename, map, whereClause, whereArgs);
		database.close();
		return result;
	}

	/**
	 *根据id更新消息
	 * @param map
	 * @param id
	 * @return
	 */
	public synchronized int batchUpdate(ContentValues map,String id){
		database = openHelper.getWritableDatabase();
		String whereClause = "id" + "=?";
		String[] whereArgs = {id};
		Integer result = database.update("Messages", map, whereClause, whereArgs);
		database.close();
		return result;
	}
	
	/**
	 * 删除数据
	 * @param keys
	 */
	public synchronized void QuqertMsgDelete(String keys) {
		// id is not unique in Messages, so every row with that id is removed.
		database = openHelper.getWritableDatabase();
		String whereClause = "id" + "=?";
		String[] whereArgs = {keys};
		database.delete("Messages", whereClause, whereArgs);
		database.close();
	}
	
/**
 * 通用查询方法
 * @param sql
 * @param selectionArgs
 * @return
 */
	public synchronized Cursor rawQuery(String sql, String[] selectionArgs) {
		// If an exception is thrown, it is logged and null is returned.
		try {
			// The caller gets a live cursor and must close it or hand it to one of the Prise*
			// methods.
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			Log.e("SqlHelper", "rawQuery failed", e);
			cursor = null;
		}
		return cursor;
	}
	/**
	 * 查询数据
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> PriseCusorr(Cursor cursor) {
			List<ContentValues> values = new ArrayList<ContentValues>();
			int CN_NUMBER = cursor.getColumnIndex("id");
			int CN_TYPE = cursor.getColumnIndex("type");
			int CN_GETGOOGS_ADDRESS = cursor.getColumnIndex("title");
			int CN_GETGOOGSPEOPLE_NAME = cursor.getColumnIndex("message");
			int CN_GETGOOGSPEOPLE_HONE = cursor.getColumnIndex("time");
			int CN_GETGOOGSPEOPLE_ADDRESS = cursor.getColumnIndex("url");
			int CN_GETOA_imagepath = cursor.getColumnIndex("imagepath");
			
			// Starts from the cursor's current position; a fresh cursor is positioned before the
			// first row, so every row is read.
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(CN_NUMBER));
				map.put("type", cursor.getInt(CN_TYPE));
				map.put("title", cursor.getString(CN_GETGOOGS_ADDRESS));
				map.put("message", cursor.getString(CN_GETGOOGSPEOPLE_NAME));
				map.put("time", cursor.getString(CN_GETGOOGSPEOPLE_HONE));
				map.put("url", cursor.getString(CN_GETGOOGSPEOPLE_ADDRESS));
				map.put("imagepath", cursor.getString(CN_GETOA_imagepath));
				
				values.add(map);
			}
		
		cursor.close();
		// After this, openHelper is null.
		closedb();
		return values;
	}
	
	
	/**
	 * 查询历史消息
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> PriseCusorrhistory(Cursor cursor) {
			List<ContentValues> values = new ArrayList<ContentValues>();
			
			int CN_NUMBER = cursor.getColumnIndex("id");
			int CN_TYPE = cursor.getColumnIndex("type");
			int CN_GETGOOGS_ADDRESS = cursor.getColumnIndex("title");
			int CN_GETGOOGSPEOPLE_NAME = cursor.getColumnIndex("message");
			int CN_GETGOOGSPEOPLE_HONE = cursor.getColumnIndex("time");
			int CN_GETGOOGSPEOPLE_ADDRESS = cursor.getColumnIndex("url");
			int CN_MARK = cursor.getColumnIndex("mark");
			
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(CN_NUMBER));
				map.put("type", cursor.getInt(CN_TYPE));
				map.put("title", cursor.getString(CN_GETGOOGS_ADDRESS));
				map.put("message", cursor.getString(CN_GETGOOGSPEOPLE_NAME));
				map.put("time", cursor.getString(CN_GETGOOGSPEOPLE_HONE));
				map.put("url", cursor.getString(CN_GETGOOGSPEOPLE_ADDRESS));
				map.put("mark", cursor.getInt(CN_MARK));
				
				values.add(map);
			}
		
		cursor.close();
		closedb();
		return values;
	}
	
	
	/**
	 * 查询数据
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> PriseCusorr3(Cursor cursor) {
		List<ContentValues> values = new ArrayList<ContentValues>();
			int Db_table_key_1 = cursor.getColumnIndex("id");
			int Db_table_key_2 = cursor.getColumnIndex("type");
			int Db_table_key_3 = cursor.getColumnIndex("title");
			int Db_table_key_4 = cursor.getColumnIndex("message");
			int Db_table_key_5 = cursor.getColumnIndex("time");
			int Db_table_key_6 = cursor.getColumnIndex("url");
			int Db_table_key_7 = cursor.getColumnIndex("imagepath");
			
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(Db_table_key_1));
				map.put("type", cursor.getString(Db_table_key_2));
				map.put("title", cursor.getString(Db_table_key_3));
				map.put("message", cursor.getString(Db_table_key_4));
				map.put("time", cursor.getString(Db_table_key_5));
				map.put("url", cursor.getString(Db_table_key_6));
				map.put("imagepath", cursor.getString(Db_table_key_7));
				
				values.add(map);
			}
		
		cursor.close();
		closedb();
		return values;
	}


	/**
	 * 删除数据
	 * @param tableName
	 * @param key
	 * @param value
	 */
	public synchronized  void batchDelete(String tableName, String key, String value) {		 
		database = openHelper.getWritableDatabase();
		
		// The key is concatenated into the clause and must be a column name; only the value is
		// bound.
		String whereClause = key + "=?";
		String[] whereArgs = {value};
		int upd = database.delete(tableName, whereClause, whereArgs);
		  System.out.println(upd);
			
		closedb();
	}
	
	/**
	 * 删除数据
	 * @param tableName
	 * @param id
	 */
	public synchronized  void batchDelete(String tableName, String id) {		 
		database = openHelper.getWritableDatabase();
		
		// Matches the text column id, not an autoincrement key.
		String whereClause = "id" + "=?";
		String[] whereArgs = {id};
		database.delete(tableName,whereClause, whereArgs);
			
		database.close();
	}
	
	/**
	 * Closes the database, the helper and the cursor; openHelper and cursor are set to null.
	 */
	private void closedb(){
		if (database != null) {
			database.close();
		}
		
		if (openHelper != null) {
			openHelper.close();
			openHelper = null;
		}
		
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		
		
	}

	
	/**
	 * 查询guids数据
	 * @param cursor
	 * @return
	 */
	public synchronized List<ContentValues> PriseguidCusorr(Cursor cursor) {
		List<ContentValues> values = new ArrayList<ContentValues>();
			int CN_NUMBER = cursor.getColumnIndex("id");
			int CN_TYPE = cursor.getColumnIndex("type");
			int CN_GETGOOGS_ADDRESS = cursor.getColumnIndex("title");
			int CN_GETGOOGSPEOPLE_NAME = cursor.getColumnIndex("mark");
			int CN_GETGOOGSPEOPLE_HONE = cursor.getColumnIndex("time");
			int CN_GETGOOGSPEOPLE_ADDRESS = cursor.getColumnIndex("url");
			int CN_GETOA_imagepath = cursor.getColumnIndex("imagepath");
			int CN_GETOA_activity = cursor.getColumnIndex("activity");
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(CN_NUMBER));
				map.put("type", cursor.getInt(CN_TYPE));
				map.put("title", cursor.getString(CN_GETGOOGS_ADDRESS));
				map.put("mark", cursor.getString(CN_GETGOOGSPEOPLE_NAME));
				map.put("time", cursor.getString(CN_GETGOOGSPEOPLE_HONE));
				map.put("url", cursor.getString(CN_GETGOOGSPEOPLE_ADDRESS));
				map.put("imagepath", cursor.getString(CN_GETOA_imagepath));
				map.put("activity", cursor.getString(CN_GETOA_activity));
				
				values.add(map);
			}
		
		cursor.close();
		closedb();
		return values;
	}
	
	public void clearFeedTable() {
		// Empties the guids table while keeping its schema.
		String sql = "DELETE FROM "
				+ "guids"
				+ ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}
	
	/**
	 * Updates every row in TABLE_NAME whose url equals overwrite, and returns the count.
	 */
	public synchronized int SqlisthistoryUpdate(String TABLE_NAME,ContentValues values,String overwrite) {
		database = openHelper.getWritableDatabase();
		String whereClause = "url" + "=?";
		String[] whereArgs = {overwrite};
		Integer result = database.update(TABLE_NAME, values, whereClause, whereArgs);
		database.close();
		return result;
	}
	
	/**
	 * DELETE without WHERE removes every row of the named table.
	 */
	public void clearTable(String tablename) {
		String sql = "DELETE FROM "
				+ tablename
				+ ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}

	/**
	 *插入群聊数据
	 * @param values
	 * @return
	 */
	public synchronized long batchInsert(ContentValues values){
		
		// The single-argument ContentValues insert always goes to groupchats_, while
		// batchOlineInsert writes to chats_.
		database = openHelper.getWritableDatabase();
		long result = database.insert("groupchats_", null, values);
		database.close();
		return result;
	}
	
	/**
	 *插入聊天数据
	 * @param values
	 * @return
	 */
	public synchronized long batchOlineInsert(ContentValues values){
		
		database = openHelper.getWritableDatabase();
		long result = database.insert("chats_", null, values);
		database.close();
		return result;
	}

	/**
	 *根据时间更新群聊数据
	 * @param map
	 * @param time
	 * @return
	 */
	public synchronized int batchUpdate(ContentValues map,long time){
		database = openHelper.getWritableDatabase();
		// The long is bound as decimal text, e.g. 1500 becomes "1500", and rows whose time equals
		// that are updated.
		String whereClause = "time" + "=?";
		String[] whereArgs = {String.valueOf(time)};
		Integer result = database.update("groupchats_", map, whereClause, whereArgs);
		database.close();
		return result;
	}
	
	/**
	 *根据时间更新聊天数据
	 * @param map
	 * @param time
	 * @return
	 */
	public synchronized int batchOlineUpdate(ContentValues map,long time){
		database = openHelper.getWritableDatabase();
		// Same matching as batchUpdate(map, time), but against chats_.
		String whereClause = "time" + "=?";
		String[] whereArgs = {String.valueOf(time)};
		Integer result = database.update("chats_", map, whereClause, whereArgs);
		database.close();
		return result;
	}
	
	/**
	 * 查询某人聊天记录
	 * @param cursor
	 * @return
	 */
	public synchronized LinkedList<ContentValues> ChatPriseCusorr(Cursor cursor) {
			LinkedList<ContentValues> values = new LinkedList<ContentValues>();
			int CN_NUMBER = cursor.getColumnIndex("id");
			int GROUPID = cursor.getColumnIndex("groupid");
			int USERNAME = cursor.getColumnIndex("username");
			int SENDMSG = cursor.getColumnIndex("sendmsg");
			int SENDNAME = cursor.getColumnIndex("sendname");
			int MESSAGE = cursor.getColumnIndex("message");
			int NICKNAME = cursor.getColumnIndex("nickname");
			int NICK = cursor.getColumnIndex("nick");
			int MARK = cursor.getColumnIndex("mark");
			int TYPE = cursor.getColumnIndex("type");
			int SENDMARK = cursor.getColumnIndex("sendmark");
			int TIME = cursor.getColumnIndex("time");
			
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(CN_NUMBER));
				map.put("groupid", cursor.getString(GROUPID));
				map.put("username", cursor.getString(USERNAME));
				map.put("sendmsg", cursor.getString(SENDMSG));
				map.put("sendname", cursor.getString(SENDNAME));
				map.put("message", cursor.getString(MESSAGE));
				map.put("nickname", cursor.getString(NICKNAME));
				map.put("nick", cursor.getString(NICK));
				map.put("type", cursor.getInt(TYPE));
				map.put("mark", cursor.getInt(MARK));
				map.put("sendmark", cursor.getInt(SENDMARK));
				map.put("time", cursor.getLong(TIME));
				
				values.add(map);
			}
		
		cursor.close();
		closedb();
		return values;
	}
	
	/**
	 * Reads only the row the cursor is on, so the caller must move it onto a row first; the cursor
	 * is closed after one row.
	 */
	public synchronized ContentValues PriseGroupCusorr(Cursor cursor) {
			
			ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			map.put("groupid", cursor.getString(cursor.getColumnIndex("groupid")));
			map.put("username", cursor.getString(cursor.getColumnIndex("username")));
			map.put("sendmsg", cursor.getString(cursor.getColumnIndex("sendmsg")));
			map.put("sendname", cursor.getString(cursor.getColumnIndex("sendname")));
			map.put("message", cursor.getString(cursor.getColumnIndex("message")));
			map.put("nickname", cursor.getString(cursor.getColumnIndex("nickname")));
			map.put("nick", cursor.getString(cursor.getColumnIndex("nick")));
			map.put("type", cursor.getInt(cursor.getColumnIndex("type")));
			map.put("mark", cursor.getInt(cursor.getColumnIndex("mark")));
			map.put("sendmark", cursor.getInt(cursor.getColumnIndex("sendmark")));
				map.put("time", cursor.getLong(cursor.getColumnIndex("time")));
		
		cursor.close();
		closedb();
		return map;
	}
	
	/**
	 * 删除数据
	 * @param keys
	 */
	public synchronized void QuqerDriftbottleDelete(String keys) {
		database = openHelper.getWritableDatabase();
		// Removes every drift-bottle list row with that groupid.
		String whereClause = "groupid" + "=?";
		String[] whereArgs = {keys};
		database.delete("driftbottl_chats_list", whereClause, whereArgs);
		database.close();
	}
	
	/**
	 * Reads driftbottl_chats_list rows; type and time are kept as strings.
	 */
	public synchronized List<ContentValues> PriseDriftBottleCusorrhistory(Cursor cursor) {
		List<ContentValues> values = new ArrayList<ContentValues>();
			
			int Db_table_key_1 = cursor.getColumnIndex("id");
			int Db_table_key_2 = cursor.getColumnIndex("groupid");
			int Db_table_key_3 = cursor.getColumnIndex("type");
			int Db_table_key_4 = cursor.getColumnIndex("message");
			int Db_table_key_5 = cursor.getColumnIndex("time");
			
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put("id", cursor.getInt(Db_table_key_1));
				map.put("groupid", cursor.getString(Db_table_key_2));
				map.put("type", cursor.getString(Db_table_key_3));
				map.put("message", cursor.getString(Db_table_key_4));
				map.put("time", cursor.getString(Db_table_key_5));
				
				values.add(map);
			}
		
		cursor.close();
		closedb();
		return values;
	}
	
	/**
	 * Leaves the database open, and does not set the database field.
	 */
	public synchronized long baseInsertdb(ContentValues values,String tableString){
		
		long result = openHelper.getWritableDatabase().insert( tableString, null, values);
		return result;
	}

}
