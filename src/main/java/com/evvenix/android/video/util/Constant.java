/*
 * Holds shared constants: two status codes, string keys, two message codes, table and field name
 * strings, and external-storage paths. Every field is static, and the storage paths are worked out
 * once when the class is first loaded.
 */
package com.evvenix.android.video.util;

import android.os.Environment;

public class Constant {
	/**
	 * SUCEEDE and MSGWATH1 both equal 1, so the two cannot be told apart by value alone.
	 */
	final public static int SUCEEDE=1; 
	final public static int Error=0; 
	public final static String VALUE="data";
	public final static String TIMEVALUE="TimeValue";
	public final static String INTNETVALUE="intnetvalue";
	public final static String INTNETVALUE_KEY="intnetvalue_key";
	public final static String INTENTVALUE="IntentValue";
	public final static String LOADMARK="LOADMARK";
	
	/**
	 * Read once at class load; the non-final field can be reassigned later.
	 */
	public static String SDCARDPATH=Environment.getExternalStorageDirectory().getPath();
	public static String SQL_PATH="/data/data/com.evvenix.bgmr/databases/bgmr";
	
	/**
	 * Stays null until some code assigns it.
	 */
	public static  String SDCARDPATHEXS ;
	public static final int MSGWATH1=1;
	public static final int MSGWATH2=2;
	public static final String SQLTABLE_NAME= "Messages";
	public static final String SQLTABLE_NAME_C= "newmuentable_s";
	public static final String SQLTABLE_HISTORYNAME= "Thistory";
	public static final String SQLTABLE_GUIDNAME= "guids";
	public static final String OA_id="id";
	public static final String OA_name="name";
	public static final String OA_Message="message";
	public static final String OA_time="time";
	public static final String OA_mark="mark";
	public static final String OA_title="title";
	public static final String OA_url="url";
	public static final String OA_siteName="siteName";
	public static final String OA_imagepath="imagepath";
	public static final String OA_activity="activity";
	public static final String OA_type="type";
	public static final String OA_withpic="withpic";
	
	
	/**
	 * This relative path has no leading slash and no storage root.
	 */
	public static final String SDFIREDIR=".gov/file";
	/**
	 * Built from SDCARDPATH only at class load, so if the storage path is "/storage/emulated/0",
	 * this is "/storage/emulated/0/.gov/", and reassigning SDCARDPATH later leaves it unchanged.
	 */
	public static String DIR_PATH=SDCARDPATH+"/.gov/";

	
}
