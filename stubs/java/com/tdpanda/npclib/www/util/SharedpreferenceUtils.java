// Stand-in for the npclib library (com.tdpanda.npclib, not served): its settings helper, on the app's one
// preferences file (the default one), which the app's PrefsHelper reads too.
package com.tdpanda.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedpreferenceUtils {
    private final SharedPreferences prefs;

    private SharedpreferenceUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static SharedpreferenceUtils getInitstance(Context context) {
        return new SharedpreferenceUtils(context);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
