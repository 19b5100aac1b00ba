package com.solmelix.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one "loading" progress dialog of the older list screens. */
public class ProgressBarUtil {

    private static final ProgressBarUtil instance = new ProgressBarUtil();
    private ProgressDialog dialog;

    public static ProgressBarUtil getinitstance() {
        return instance;
    }

    /** Shows a progress dialog with the title and message, replacing one still showing. */
    public void DisplayProgessBar(Activity activity, String title, String message, boolean cancelable) {
        CloseProgessBar();
        dialog = ProgressDialog.show(activity, title, message, true, cancelable);
    }

    public void Dpbar(Activity activity) {
        DisplayProgessBar(activity, "", "加载中...", true);
    }

    public void CloseProgessBar() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void Cdpbar() {
        CloseProgessBar();
    }
}
