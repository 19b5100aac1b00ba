package com.solmelix.uitl;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages on screen. The screens call it under many names; all of them end in one of the two
 * show methods (text or string resource). Any duration other than Toast.LENGTH_LONG shows briefly.
 */
public class ToastUtil {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void showText(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showMessage(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showTextToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showRes(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResText(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showResToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }
}
