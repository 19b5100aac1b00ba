// Stand-in for the npclib library (com.tdpanda.npclib, not served): short toasts of a text or a string resource.
package com.tdpanda.npclib.www.util;

import android.content.Context;
import android.widget.Toast;

public class ToastShowUtil {
    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
