/*
 * Names the on-device database file and the table and column names for three tables: a subject
 * table, a type-subject table and a message table. SqlHelper builds its create statements and
 * cursor readers from these names, so renaming a constant changes the schema it creates and the
 * keys it reads back.
 */
package com.solmelix.db.db;

public class Db_Constant {
	public static final String APP_SQLNAME = "history_db";
	/**
	 * The database name is joined to a fixed data directory, which gives the absolute path
	 * "/data/data/com.solmelix.imageku/databases/history_db". SqlHelper passes this full path as
	 * the database name to BasedbHelper.
	 */
	public static final String APP_SQLPATH = "/data/data/com.solmelix.imageku/databases/" + APP_SQLNAME;
	public static final String Db_table_Name_1 = "db_table_name_subject";
	/**
	 * "_id" is the integer autoincrement primary key in both CREATE statements. SqlHelper also
	 * uses this constant, not Db_table_2_key_1, for the second table's key, and the two hold the
	 * same string.
	 */
	public static final String Db_table_key_1 = "_id";
	public static final String Db_table_key_2 = "id";
	public static final String Db_table_key_3 = "type";
	public static final String Db_table_key_4 = "image";
	public static final String Db_table_key_5 = "Name";
	public static final String Db_table_key_6 = "option";
	public static final String Db_table_key_7 = "tags";
	public static final String Db_table_key_8 = "real_html";
	public static final String Db_table_key_9 = "c_Name";
	public static final String Db_table_key_10 = "mark";
	public static final String Db_table_key_11 = "version";
	public static final String Db_table_key_12 = "typesubjectid";


	public static final String Db_table_Name_2 = "db_table_name_typesubject";
	public static final String Db_table_2_key_1 = "_id";
	public static final String Db_table_2_key_2 = "id";
	public static final String Db_table_2_key_3 = "type";
	public static final String Db_table_2_key_4 = "Name";
	public static final String Db_table_2_key_5 = "image_url";
	/**
	 * SqlHelper creates stard_id and end_id as text columns, but PriseCusorr2 reads them back with
	 * getInt.
	 */
	public static final String Db_table_2_key_6 = "stard_id";
	public static final String Db_table_2_key_7 = "end_id";


	//我的消息表
	public static final String SQLTABLE_NAME = "Messages";
	public static final String OA_id = "id";
	public static final String OA_title = "title";
	public static final String OA_time = "time";
	public static final String OA_Message = "message";
	public static final String OA_mark = "mark";
	public static final String OA_activity = "activity";
	public static final String OA_url = "url";
	public static final String OA_album = "album";
	public static final String OA_artist = "artist";
	public static final String OA_type = "type";
	public static final String OA_imagepath = "imagepath";

}
