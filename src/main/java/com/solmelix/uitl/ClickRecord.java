package com.solmelix.uitl;

import android.content.Context;

/** Remembers in the settings that an action (prefix) was done for an item (id), e.g. a like. */
public class ClickRecord {

    public static boolean isRecorded(Context context, String prefix, String id) {
        return PrefsHelper.getInstance(context).getBoolean(prefix + id);
    }

    public static void record(Context context, String prefix, String id) {
        PrefsHelper.getInstance(context).putBoolean(prefix + id, true);
    }
}
