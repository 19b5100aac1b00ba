/*
 * Turns a bitmap into PNG bytes in memory, optionally recycling the bitmap; the two alias methods
 * call compress.
 */
package com.solmelix.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A bitmap as PNG bytes (the thumbnail of a WeChat share). */
public class BitmapUtil {

    public static byte[] compress(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens after compression, since the bytes are already in the buffer; callers
        // passing true must not draw the bitmap again.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, recycle);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, recycle);
    }
}
