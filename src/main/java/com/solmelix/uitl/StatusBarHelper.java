package com.solmelix.uitl;

import android.app.Activity;
import android.os.Build;

/** Colours the status bar of an activity. Two sets of names for the same two calls. */
public class StatusBarHelper {

    private final Activity activity;
    private boolean enabled;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the status bar to the colour resource, once tinting is enabled (Android 5.0 and later). */
    public void setTintResource(int colorRes) {
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        setTintEnabled(enabled);
    }

    public void setStatusBarTintResource(int colorRes) {
        setTintResource(colorRes);
    }
}
