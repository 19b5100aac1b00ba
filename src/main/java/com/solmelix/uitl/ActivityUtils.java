/*
 * Two static helpers an activity calls: one sets a window flag on the activity, the other reads
 * the app's own version name from the package manager.
 */
package com.solmelix.uitl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.WindowManager;

public class ActivityUtils {

    /** Turns on hardware acceleration for the activity's window (web video needs it). */
    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * Looks up the app's own package with flags 0, so only the basic package info is filled in; a
     * NameNotFoundException is passed on to the caller.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
