package com.solmelix.uitl;

import android.content.res.Resources;

/** dp to pixels on the device's screen, for code that has no Context at hand. */
public class DpUtil {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
