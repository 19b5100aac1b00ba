// Stand-in for the npclib library (com.tdpanda.npclib, not served): logging switched on by openLog.
package com.tdpanda.npclib.www.util;

import android.util.Log;

public class LogUtil {
    private static boolean enabled;

    public static void openLog(boolean open) {
        enabled = open;
    }

    public static void LogDebug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void LogInfo(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void LogError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
