/*
 * Creates and uses one SQLite table described by a DbContent. The constructor opens a database
 * file named by mDbName under the app's databases directory. It then creates table mTabelName with
 * an autoincrement _id column plus one text column for each TableKey. Each getinitstanc call
 * builds a new helper and stores it in a static field. Most write methods get a writable database,
 * run one statement and close it. rawQuery returns a live Cursor, and mQuerySql turns that cursor
 * into ContentValues rows, then closes the cursor, the database and the helper through closedb.
 */
package com.solmelix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {
	
	/**
	 * Built only in the constructor, and only when dbContent is non-null; closedb closes it and
	 * sets it to null.
	 */
	private ZNdbHelper openHelper;
	private SQLiteDatabase database;
	/**
	 * Holds the last cursor returned by rawQuery so that closedb can close it.
	 */
	private Cursor cursor;

	/**
	 * 构造方法
	 * @param context
	 * @param dbContent 
	 */
	private SqlHelper(Context context,DbContent dbContent) {
		// The database path is built from the package name, e.g. package com.example and mDbName
		// "a.db" give "/data/data/com.example/databases/a.db", opened with version 1.
		try {
			if (openHelper == null) {
				if (dbContent != null) {
					Log.i(this.getClass().getName(),"sqlpath==" + "/data/data/" + context.getPackageName() + "/databases/" + dbContent.mDbName);
					openHelper = new ZNdbHelper(context,"/data/data/" + context.getPackageName() + "/databases/" + dbContent.mDbName, null, 1);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(this.getClass().getName(), "DbContent==null==========");
		}
		
		// Table creation has its own try block. If the first block failed, openHelper stays null,
		// and the resulting NullPointerException here is caught and logged.
		try {
			if (dbContent != null) {
				CreatTable(openHelper.getWritableDatabase(),dbContent);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(this.getClass().getName(), "DbContent==null==========");
		}
	}
	
	/**
	 * Name of the autoincrement primary key column; mQuerySql and the id-based delete and update
	 * match on it.
	 */
	public static final String Key_id = "_id";

	/**
	 * 创建表
	 * @param SQL
	 * @param dbContent 
	 */
	private void CreatTable(SQLiteDatabase SQL, DbContent dbContent) {
 
		// With no keys, no table is created at all, not even one holding only _id.
		if (dbContent.tableKeys == null) {
			Log.i(this.getClass().getName(), "DbContent==null==========");
			return;
		}
		// Each key appends its column to this string, e.g. key "name" with keyValue "0" adds
		// ",[name]  text default ( 0 )". keyValue is spliced in unquoted, so it must be a valid
		// SQL expression.
		String keystr = "[" + Key_id + "]  integer PRIMARY KEY autoincrement ";
		try {
			for (TableKey key : dbContent.tableKeys) {
				
				if (!TextUtils.isEmpty(keystr)) {
					
				}
				// tableKeys was checked non-null above, so this conditional always adds a comma
				// after the _id column.
				keystr = keystr  
						+ (dbContent.tableKeys == null ? "" : "," )
						+"[" + key.key + "]  text default ( " + key.keyValue + " )";
			}  
			
			String sql = "create table IF NOT EXISTS " + dbContent.mTabelName + " ( " + keystr + " ) ";
			Log.i(this.getClass().getName(), "sql==" + sql);
			SQL.execSQL(sql);
			// Closes the database the constructor got from openHelper.
			SQL.close();
		} catch (SQLException e) {
			e.printStackTrace();
			Log.i(this.getClass().getName(), "DbContent==null==========");
		}
	
	}

	private static SqlHelper databasehelper = null;
	
	
	/**
	 * 初始化方法
	 * @param context
	 * @param dbContent 
	 */
	public static SqlHelper getinitstanc(Context context,DbContent dbContent){
		// No instance is reused: each call builds a new helper and reruns CREATE TABLE IF NOT
		// EXISTS.
		databasehelper = new SqlHelper(context,dbContent);
		return  databasehelper;
		
	}
	
	
	/**
	 *插入数据
	 * @param mContentbean
	 * @return
	 */
	public synchronized long batchInsert(DbContent mContentbean){
		// -1 is also what SQLiteDatabase.insert returns when the insert fails, so callers see one
		// failure value for both cases.
		if (mContentbean == null) {
			return -1;
		}
		
		ContentValues values = new ContentValues();
		
		// Here keyValue is the value stored in the row, whereas CreatTable used it as the column
		// default; _id is left out so SQLite assigns it.
		for (TableKey mk : mContentbean.tableKeys) {
			values.put(mk.key,mk.keyValue);
		}
		
		database = openHelper.getWritableDatabase();
		long result = database.insert(mContentbean.mTabelName, null, values);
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
	 * Unlike baseInsert, this neither sets the database field nor closes the database it opens.
	 */
	public synchronized long baseInsertdb(ContentValues values,String tableString){
		
		long result = openHelper.getWritableDatabase().insert( tableString, null, values);
		return result;
	}
	
/**
 * 
 * 通用更新方法
 * @param map
 * @param tablename
 * @param tablekey
 * @param Keyvalue
 * @return
 */
	public synchronized int baseUpdate(ContentValues map,String tablename,String tablekey,String Keyvalue){
		database = openHelper.getWritableDatabase();
		// Only the value is bound as an argument; tablekey is concatenated, so it must be a column
		// name.
		String whereClause = tablekey + "=?";
		String[] whereArgs = {Keyvalue};
		Integer result = database.update( tablename, map, whereClause, whereArgs);
		Log.i(this.getClass().getName(), "result==null==========" + result);
		database.close();
		return result;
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
			database = openHelper.getReadableDatabase();
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
			cursor = null;
		}
		return cursor;
	}


	/**
	 * Reading starts from the cursor's current position, so a fresh cursor yields every row. The
	 * cursor must include _id and every key column, and all key values are read as strings.
	 */
	public synchronized  List<ContentValues> mQuerySql(Cursor cursor, DbContent mContent) {
	
			List<ContentValues> values = new ArrayList<ContentValues>();
			
			List<TableKey> mKeys = new ArrayList<TableKey>();
			
			int id = cursor.getColumnIndex(Key_id);
			
			// Column indexes are looked up once, and each one is kept in a new TableKey's mCount
			// field for the row loop.
			for (TableKey key : mContent.tableKeys) {
				TableKey valuekey = new TableKey();
				int mKey = cursor.getColumnIndex(key.key);
				valuekey.key = key.key;
				valuekey.mCount = mKey;
				mKeys.add(valuekey);
			}	
			
			while (cursor.moveToNext()) {
				ContentValues map = new ContentValues();
				map.put(Key_id, cursor.getInt(id));
				for (TableKey mValue : mKeys) {
					map.put(mValue.key,cursor.getString(mValue.mCount));
				}
				
				values.add(map);
			}	
			
		// closedb also closes openHelper and sets it to null.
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
		
		String whereClause = key + "=?";
		String[] whereArgs = {value};
		// upd is the number of rows deleted.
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
		
		String whereClause = Key_id + "=?";
		String[] whereArgs = {id};
		database.delete(tableName,whereClause, whereArgs);
			
		database.close();
	}
	
	/**
	 * Releases the database, the helper and the cursor in turn, and sets openHelper and cursor to
	 * null.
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
	 *清空表数据
	 * @param mtablename
	 */
	public void clearFeedTable(String mtablename) {
		// DELETE without WHERE removes every row but keeps the table; deleteTable below runs the
		// same statement.
		String sql = "DELETE FROM "
				+ mtablename
				+ ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}
	public void deleteTable(String table) {
		String sql = "DELETE FROM "
				+ table
				+ ";";
		database = openHelper.getWritableDatabase();
		database.execSQL(sql);
		database.close();
	}

	/**
	 *插入数据
	 * @param values
	 * @param tbaleName
	 * @return
	 */
	public synchronized long batchInsert(ContentValues values,String tbaleName){
		
		database = openHelper.getWritableDatabase();
		long result = database.insert(tbaleName, null, values);
		database.close();
		return result;
	}
	

	/**
	 *根据id更新数据
	 * @param map
	 * @param table
	 * @param id
	 * @return
	 */
	public synchronized int batchUpdate(ContentValues map,String table,String id){
		database = openHelper.getWritableDatabase();
		String whereClause = Key_id + "=?";
		// id is already a String here; String.valueOf turns a null into the text "null".
		String[] whereArgs = {String.valueOf(id)};
		Integer result = database.update(table, map, whereClause, whereArgs);
		database.close();
		return result;
	}

}
