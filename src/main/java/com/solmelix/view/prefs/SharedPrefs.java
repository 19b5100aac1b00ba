/*
 * Static helpers that store and read long values in one private SharedPreferences file named by
 * prefsName; saveLong commits synchronously and returns whether the write succeeded.
 */
package com.solmelix.view.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	public static String prefsName = "DemoAndroidCommon"; 

	public static boolean saveLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong(Context context, String key) {
		// A key that was never saved returns -1.
		return getLongWithDefault(context, key, -1);
	}
	
	public static long getLongWithDefault(Context context, String key, long defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getLong(key, defaultValue);
	}
}
