/*
 * Wraps a local SQLite database. The constructor opens the file at AppConstants.databasePath
 * through MessageDbHelper and creates the Messages, guids, Thistory, groupchats_, chats_ and
 * driftbottl_chats_list tables if they don't exist. Writes go through insertRow, updateById,
 * updateByUrl, deleteRows and the clear methods, each of which gets a writable handle from
 * dbHelper. Reads take two steps: rawQuery3 returns a live cursor, and the caller passes it to one
 * of the cursorTo* converters. Each converter copies every row into ContentValues, closes the
 * cursor and then runs closeAll, which also closes the helper and drops it.
 */
package com.solmelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solmelix.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class LocalDatabase {

    /**
     * Holds the handle most recently opened by any method. Each method overwrites it before use,
     * and closeAll closes it.
     */
    private SQLiteDatabase database;
    /**
     * Holds the object most recently built by getInstance.
     */
    private static LocalDatabase instance = null;
    /**
     * Source of every database handle. closeAll sets it to null, so after any cursorTo* or
     * deleteRows call, methods on this object that read dbHelper need a fresh object from
     * getInstance.
     */
    private MessageDbHelper dbHelper;
    /**
     * Holds the cursor last returned by rawQuery3, so that closeAll can close it.
     */
    private Cursor cursor;

    private LocalDatabase(Context cont) {
        if (dbHelper == null) {
            // Schema version 6 and the database path from AppConstants are passed to
            // MessageDbHelper.
            dbHelper = new MessageDbHelper(cont, AppConstants.databasePath, null, 6);
        }
        // Opens a writable handle only to run the create statements; createTables closes it when
        // done.
        SQLiteDatabase localSQLiteDatabase = dbHelper.getWritableDatabase();
        createTables(localSQLiteDatabase);
    }

    private void createTables(SQLiteDatabase paramSQLiteDatabase) {
        // A [time] column with datetime('now','localtime') as default gets the local time as
        // 'YYYY-MM-DD HH:MM:SS' text when an insert leaves it out.
        String sql = "create table IF NOT EXISTS Messages ("
                + "[id] " + "  text," + "[type] " + "  text,"
                + "[title] " + "  text,"
                + "[message] " + "  text," + "[imagepath] " + "  text," + "[url]  " + " text,[time] "
                + "  datetime default (datetime('now', 'localtime'))" + ")";

        paramSQLiteDatabase.execSQL(sql);

        sql = "create table IF NOT EXISTS guids ("
                + "[id] " + "  text," + "[type] " + "  text,"
                + "[title] " + "  text,"
                 + "[imagepath] " + "  text,[url] "
                + "  text," + "[mark] " + "  text,"+ "[activity] " + "  text,[time] "
                + "  datetime default (datetime('now', 'localtime'))" + ")";

        paramSQLiteDatabase.execSQL(sql);

        // Thistory's id is an autoincrementing integer, so inserts leave it out and SQLite assigns
        // 1, 2, 3 and so on.
        sql = "create table IF NOT EXISTS Thistory ("
                + "[id] " + "  integer PRIMARY KEY autoincrement," + "[type] " + "  text,"
                + "[title] " + "  text,"
                + "[message] " + "  text,"
                 + "[url]  " + " text,"
                + "[mark] " + "  text," + "[time] "
                + "  datetime default (datetime('now', 'localtime'))" + ")";

        paramSQLiteDatabase.execSQL(sql);

        //聊天记录列表
        sql = "create table IF NOT EXISTS groupchats_ ([id] " + "  integer PRIMARY KEY autoincrement,[groupid] " + "  text,[username] " + "  text,[sendmsg] " + "  text,[sendname] " + "  text,[message] "
                + "  text,[nickname] " + "  text,[nick] " + "  text,[mark] " + "  text,[type] " + "  text,[sendmark] " + "  text,[time] " + "  datetime default (datetime('now', 'localtime'))" + ")";

        paramSQLiteDatabase.execSQL(sql);

        sql = "create table IF NOT EXISTS chats_ ([id] " + "  integer PRIMARY KEY autoincrement,[groupid] " + "  text,[username] " + "  text,[sendmsg] " + "  text,[sendname] " + "  text,[message] "
                + "  text,[nickname] " + "  text,[nick] " + "  text,[mark] " + "  text,[type] " + "  text,[sendmark] " + "  text,[time] " + "  datetime default (datetime('now', 'localtime'))" + ")";

        paramSQLiteDatabase.execSQL(sql);

        // This time column is plain text with no default, so it stays null unless the caller
        // supplies it.
        sql = "create table IF NOT EXISTS driftbottl_chats_list (" +
                "[id] " + "  integer PRIMARY KEY autoincrement," +
                "[groupid] " + "  text," +
                "[message] " + "  text," +
                "[type] " + "  text," +
                "[time] " + "  text" + ")";
        paramSQLiteDatabase.execSQL(sql);

        sql = "create table IF NOT EXISTS Messages ("
                + "[_id] " + "  integer PRIMARY KEY autoincrement," + "[id] " + "  text," + "[type] " + "  text," + "[title] " + "  text," + "[message] " + "  text," + "[time] " + "  text,[url]  " + " text,[imagepath] " + "  text )";

        paramSQLiteDatabase.execSQL(sql);

        // Closes the handle opened in the constructor; later methods reopen through dbHelper.
        paramSQLiteDatabase.close();
    }

    /**
     * Builds a new LocalDatabase on every call, which reruns the constructor and the create
     * statements. It stores the new object in instance and returns it.
     */
    public static LocalDatabase getInstance(Context paramContext) {
        instance = new LocalDatabase(paramContext);
        return instance;
    }

    /**
     * 插入一条记录
     */
    public synchronized long insertRow(ContentValues paramMap, String tablename) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed. The handle is
        // closed before returning.
        this.database = this.dbHelper.getWritableDatabase();
        long l = this.database.insert(tablename, null, paramMap);
        this.database.close();
        return l;
    }

    /**
     * 根据Id修改
     */
    public synchronized int updateById(ContentValues paramMap, String tablename, String CN_NUMBER) {
        int i = 0;
        this.database = this.dbHelper.getWritableDatabase();
        String[] strings = {CN_NUMBER};

        // Matches rows whose id column equals CN_NUMBER, bound as a string argument. Returns the
        // number of rows changed, so 0 means no match.
        i = this.database.update(tablename, paramMap, "id=?", strings);
        this.database.close();
        return i;
    }

    /**
     * 用来查找数据
     */
    public synchronized Cursor rawQuery3(String _sql, String[] _values) {
        // If the query throws, the stored cursor is cleared and the exception is passed on.
        try {
            // The database handle stays open here. The stored cursor belongs to the caller, who
            // passes it to a cursorTo* converter to read and close it. _values fill the ?
            // placeholders in order.
            this.database = this.dbHelper.getReadableDatabase();
            this.cursor = this.database.rawQuery(_sql, _values);
        } catch (RuntimeException e) {
            this.cursor = null;
            throw e;
        }
        return this.cursor;
    }

    public synchronized List<ContentValues> cursorToMessages(Cursor paramCursor) {
        ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>();
        // Expects the column set of Thistory: id, type, title, message, time, url and mark. id,
        // type and mark are read as ints and the rest as strings.
        int CN_NUMBER = paramCursor.getColumnIndex("id");
        int CN_TYPE = paramCursor.getColumnIndex("type");
        int CN_GETGOOGS_ADDRESS = paramCursor.getColumnIndex("title");

        int CN_GETGOOGSPEOPLE_NAME = paramCursor.getColumnIndex("message");
        int CN_GETGOOGSPEOPLE_HONE = paramCursor.getColumnIndex("time");
        int CN_GETGOOGSPEOPLE_ADDRESS = paramCursor.getColumnIndex("url");
        int CN_MARK = paramCursor.getColumnIndex("mark");

        // moveToNext starts from the cursor's current position, so a fresh cursor yields every row
        // and an empty one yields an empty list.
        while (paramCursor.moveToNext()) {
            ContentValues localHashMap = new ContentValues();
            localHashMap.put("id", paramCursor.getInt(CN_NUMBER));
            localHashMap.put("type", paramCursor.getInt(CN_TYPE));
            localHashMap.put("title", paramCursor.getString(CN_GETGOOGS_ADDRESS));

            localHashMap.put("message", paramCursor.getString(CN_GETGOOGSPEOPLE_NAME));
            localHashMap.put("time", paramCursor.getString(CN_GETGOOGSPEOPLE_HONE));
            localHashMap.put("url", paramCursor.getString(CN_GETGOOGSPEOPLE_ADDRESS));
            localHashMap.put("mark", paramCursor.getInt(CN_MARK));
            arrayList.add(localHashMap);
        }
        // Closes the cursor, then closeAll closes the handle and the helper.
        paramCursor.close();
        closeAll();
        return arrayList;
    }

    public synchronized List<ContentValues> cursorToMessagesText(Cursor paramCursor) {
        ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>();
        // Same flow as cursorToMessages, but for the Messages columns. It reads imagepath instead
        // of mark, and type is read as a string.
        int Db_table_key_1 = paramCursor.getColumnIndex("id");
        int Db_table_key_2 = paramCursor.getColumnIndex("type");
        int Db_table_key_3 = paramCursor.getColumnIndex("title");

        int Db_table_key_4 = paramCursor.getColumnIndex("message");
        int Db_table_key_5 = paramCursor.getColumnIndex("time");
        int Db_table_key_6 = paramCursor.getColumnIndex("url");
        int Db_table_key_7 = paramCursor.getColumnIndex("imagepath");

        while (paramCursor.moveToNext()) {
            ContentValues localHashMap = new ContentValues();
            localHashMap.put("id", paramCursor.getInt(Db_table_key_1));
            localHashMap.put("type", paramCursor.getString(Db_table_key_2));
            localHashMap.put("title", paramCursor.getString(Db_table_key_3));
            localHashMap.put("message", paramCursor.getString(Db_table_key_4));
            localHashMap.put("time", paramCursor.getString(Db_table_key_5));
            localHashMap.put("url", paramCursor.getString(Db_table_key_6));
            localHashMap.put("imagepath", paramCursor.getString(Db_table_key_7));

            arrayList.add(localHashMap);
        }
        paramCursor.close();
        closeAll();
        return arrayList;
    }

    public synchronized void deleteRows(String tableName, String key, String id) {
        this.database = this.dbHelper.getWritableDatabase();
        String[] strings = {id};
        // key is concatenated into the WHERE clause and id is bound. For example,
        // deleteRows("chats_", "groupid", "7") deletes every chats_ row whose groupid is "7" and
        // prints that count.
        int i = this.database.delete(tableName, key + "=?", strings);
        System.out.println(i);
        closeAll();
    }

    /**
     * Closes the database, then the helper, and sets the helper and the cursor to null so they are
     * not closed again. database is closed but keeps its reference.
     */
    private void closeAll() {
        if (this.database != null)
            this.database.close();
        if (this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }
    }

    public synchronized List<ContentValues> cursorToGuids(Cursor paramCursor) {
        ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>();
        // Matches the guids columns: id and type are read as ints, and all the rest, including
        // mark, as strings.
        int CN_NUMBER = paramCursor.getColumnIndex("id");
        int CN_TYPE = paramCursor.getColumnIndex("type");
        int CN_GETGOOGS_ADDRESS = paramCursor.getColumnIndex("title");
        int CN_GETGOOGSPEOPLE_NAME = paramCursor.getColumnIndex("mark");
        int CN_GETGOOGSPEOPLE_HONE = paramCursor.getColumnIndex("time");
        int CN_GETGOOGSPEOPLE_ADDRESS = paramCursor.getColumnIndex("url");
        int CN_GETOA_imagepath = paramCursor.getColumnIndex("imagepath");
        int CN_GETOA_activity = paramCursor.getColumnIndex("activity");
        while (paramCursor.moveToNext()) {
            ContentValues localHashMap = new ContentValues();
            localHashMap.put("id", paramCursor.getInt(CN_NUMBER));
            localHashMap.put("type", paramCursor.getInt(CN_TYPE));
            localHashMap.put("title", paramCursor.getString(CN_GETGOOGS_ADDRESS));
            localHashMap.put("mark", paramCursor.getString(CN_GETGOOGSPEOPLE_NAME));
            localHashMap.put("time", paramCursor.getString(CN_GETGOOGSPEOPLE_HONE));
            localHashMap.put("url", paramCursor.getString(CN_GETGOOGSPEOPLE_ADDRESS));
            localHashMap.put("imagepath", paramCursor.getString(CN_GETOA_imagepath));
            localHashMap.put("activity", paramCursor.getString(CN_GETOA_activity));
            arrayList.add(localHashMap);
        }
        paramCursor.close();
        closeAll();
        return arrayList;
    }

    public void clearGuids() {
        // Removes every guids row but keeps the table.
        String sql = "DELETE FROM guids;";
        this.database = this.dbHelper.getWritableDatabase();
        this.database.execSQL(sql);
        this.database.close();
    }

    public synchronized int updateByUrl(String table, ContentValues paramMap, String CN_URL) {
        int i = 0;
        this.database = this.dbHelper.getWritableDatabase();
        String[] strings = {CN_URL};

        // Like updateById, but matches on url, so every row with that url changes. Returns the
        // number of rows changed.
        i = this.database.update(table, paramMap, "url=?", strings);
        this.database.close();
        return i;
    }

    public void clearTable(String tablename) {
        // tablename is placed into the SQL unquoted, so it must be an exact table name such as
        // chats_.
        String sql = "DELETE FROM " + tablename + ";";
        this.database = this.dbHelper.getWritableDatabase();
        this.database.execSQL(sql);
        this.database.close();
    }

    public synchronized long insertWithoutClose(ContentValues paramMap, String tablename) {
        // Unlike insertRow, this leaves the writable handle open, so repeated calls reuse it.
        // Returns the row id, or -1 on failure.
        return this.dbHelper.getWritableDatabase().insert(tablename, null, paramMap);
    }

}
