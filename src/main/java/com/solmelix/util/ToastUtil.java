/*
 * Forwards both toast forms, text or string resource, to uitl.ToastUtil.show, so both packages
 * show toasts the same way.
 */
package com.solmelix.util;

import android.content.Context;

/** The older screens' name for uitl.ToastUtil. */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        com.solmelix.uitl.ToastUtil.show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        com.solmelix.uitl.ToastUtil.show(context, resId, duration);
    }
}
