package com.solmelix.uitl;

import android.content.Context;

/** The settings store under an older set of names: the same file and keys as PrefsHelper. */
public class Sharedpreference {

    private final PrefsHelper prefs;

    private Sharedpreference(Context context) {
        prefs = PrefsHelper.getInstance(context);
    }

    public static Sharedpreference getinitstance(Context context) {
        return new Sharedpreference(context);
    }

    public int getint(String key) {
        return prefs.getInt(key);
    }

    public String getstring(String key) {
        return prefs.getString(key);
    }
}
