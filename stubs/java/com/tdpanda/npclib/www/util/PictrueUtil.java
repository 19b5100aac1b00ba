// Stand-in for the npclib library (com.tdpanda.npclib, not served): saving a picture. saveSignImageBox copies
// a picture file into the app's pictures folder under the given name; insertImage adds a picture file to the
// device's image collection (MediaStore), as the gallery needs from Android 10 on.
package com.tdpanda.npclib.www.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictrueUtil {

    /** Returns the path of the copy, or the source path when it could not be copied. */
    public String saveSignImageBox(Context context, String srcPath, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        File target = new File(dir, fileName);
        try {
            copy(new FileInputStream(srcPath), new FileOutputStream(target));
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
    }

    public static void insertImage(Context context, File file) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                copy(new FileInputStream(file), context.getContentResolver().openOutputStream(uri));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            if (out != null) out.close();
        }
    }
}
