/*
 * Keeps one app-wide progress dialog: showLoading dismisses any dialog still open before creating
 * and showing a new one, and dimiss closes the dialog and clears the field.
 */
package com.solmelix.util;

import android.content.Context;

import com.solmelix.voiceclassic.dialog.CustomProgressDialog;

public class DialogUtil {
    private static CustomProgressDialog mDialog;

    public static void showLoading(Context context) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new CustomProgressDialog(context, "加载中...");
        mDialog.show();
    }

    public static void dimiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
