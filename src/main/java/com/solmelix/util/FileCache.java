package com.solmelix.util;

import android.os.Environment;

import com.solmelix.uitl.CacheUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Cache of downloaded list pages for the older screens, which have no Context at hand: one text file
 * per page URL in .zuowen/txt on the external storage (the folder HandleFile keeps text in).
 */
public class FileCache {

    private static File file(String url) {
        try {
            return new File(Environment.getExternalStorageDirectory(), ".zuowen/txt/" + URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean fileexist(String url) {
        return file(url).exists();
    }

    /** The file's text, or null when it can't be read. */
    public static String readFileByLines(String url) {
        try {
            return CacheUtil.readStream(new FileInputStream(file(url)));
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveBusinesinfoFile(String text, String url) {
        File file = file(url);
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
