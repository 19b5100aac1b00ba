/*
 * Holds one FinalBitmap loader, created on the first getBitmap call with that call's context and
 * set up with a load-failure image; later calls reuse it and ignore their context.
 */
package com.solmelix.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import net.tsz.afinal.FinalBitmap;

/**
 * FinalBitmap统一管理
 */
public class BitmapHelper {

    private static FinalBitmap bitmap;

    static {
        new ColorDrawable(android.R.color.transparent);
    }

    public static FinalBitmap getBitmap(Context context) {
        if(bitmap==null) {
            bitmap = FinalBitmap.create(context);
            bitmap.configLoadfailImage(R.drawable.left_msg_bg);
        }
        return bitmap;
    }
}
