/*
 * Wraps the app's default SharedPreferences in typed getters with fixed defaults and in setters
 * that each commit one key with apply. Each getInstance call builds a new wrapper, but all of them
 * open the same default file, so values written through one are seen by all.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings store. AppPreferences, Sharedpreference and the npclib SharedpreferenceUtils read and
 * write the same keys, so all of them use this one preferences file.
 */
public class PrefsHelper {

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        // The application context is used so the helper never holds on to the activity that
        // created it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * A new wrapper each time is cheap, because Android caches the SharedPreferences object behind
     * the default name.
     */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public String getString(String key) {
        // Missing keys read as "", 0, 0L or false, so callers can't tell an unset key from one
        // stored with that value.
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
