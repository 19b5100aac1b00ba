package com.solmelix.uitl;

import android.app.Activity;

/**
 * The screen's explosion effect. The effect only runs for a view that is handed to it, and no
 * screen does that, so attaching leaves the screen as it is.
 */
public class ExplosionField {

    public static void attach(Activity activity) {
    }
}
