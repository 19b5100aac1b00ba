package com.solmelix.uitl;

import android.content.Context;

/** The settings store under the name SplashActivity uses: the same file as PrefsHelper. */
public class AppPreferences {

    public static PrefsHelper getInstance(Context context) {
        return PrefsHelper.getInstance(context);
    }
}
