/*
 * Keeps text in files under the app's cache folder, named by the MD5 hex of a key, so any string,
 * such as a URL, maps to a fixed-length file name. Every read, write, exists and delete goes
 * through cacheFile, so all alias methods touch the same file for the same key. The streams are
 * opened here and always closed by readStream or writeStream. saveBitmap writes a PNG into the
 * same folder, and its ".png" suffix keeps it apart from the extension-less hashed names.
 */
package com.solmelix.uitl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Text cache of downloaded pages and JSON, one file per key (mostly the URL it came from) in the
 * app's cache folder. The screens use several names for the same four operations.
 */
public class CacheUtil {

    private static File cacheFile(Context context, String key) {
        try {
            // The key is hashed as UTF-8 bytes, so the same URL always gives the same file; a null
            // key fails here with a NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x
            // pads with zeros, because BigInteger drops leading zeros. A digest starting with byte
            // 0x00 would otherwise give only 30 hex digits and a different file name.
            return new File(context.getCacheDir(), String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this path turns a checked
            // exception into an unchecked one rather than handling a real case.
            throw new IllegalStateException(e);
        }
    }

    public static boolean hasCache(Context context, String key) {
        return cacheFile(context, key).exists();
    }

    /** Returns the cached text, or null when there is none. */
    public static String readCache(Context context, String key) {
        try {
            // A missing cache file raises FileNotFoundException, which is an IOException, so "no
            // cache" and "unreadable cache" both return null.
            return readStream(new FileInputStream(cacheFile(context, key)));
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveCache(Context context, String content, String key) {
        try {
            // FileOutputStream truncates an existing file, so saving under a key replaces the
            // earlier text; a null content throws NullPointerException before the file is opened.
            writeStream(new FileOutputStream(cacheFile(context, key)), content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void removeCache(Context context, String key) {
        // The boolean from delete is ignored, so removing a key with no file does nothing.
        cacheFile(context, key).delete();
    }

    public static boolean exists(Context context, String key) {
        return hasCache(context, key);
    }

    public static String getCache(Context context, String key) {
        return readCache(context, key);
    }

    public static String read(Context context, String key) {
        return readCache(context, key);
    }

    public static String getCachedContent(Context context, String key) {
        return readCache(context, key);
    }

    public static void writeCache(Context context, String content, String key) {
        saveCache(context, content, key);
    }

    public static void save(Context context, String content, String key) {
        saveCache(context, content, key);
    }

    public static void write(Context context, String content, String key) {
        saveCache(context, content, key);
    }

    public static void deleteCache(Context context, String key) {
        removeCache(context, key);
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1, so streams of any length are read whole
            // before decoding.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding after all bytes are in keeps a multi-byte UTF-8 character that spans two
            // chunks intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static String streamToString(InputStream in) throws IOException {
        return readStream(in);
    }

    private static void writeStream(OutputStream out, byte[] data) throws IOException {
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /** Saves the bitmap as name.png in the cache folder and returns the file's path. */
    public String saveBitmap(Activity activity, String name, Bitmap bitmap) throws IOException {
        // The same name overwrites the earlier PNG.
        File file = new File(activity.getCacheDir(), name + ".png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes; the image is
        // compressed into memory first and then written in one call.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        writeStream(new FileOutputStream(file), out.toByteArray());
        return file.getAbsolutePath();
    }
}
