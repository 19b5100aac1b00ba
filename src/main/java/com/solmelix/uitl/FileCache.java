package com.solmelix.uitl;

import android.content.Context;

/** The background tasks' name for the text cache: the same files as CacheUtil. */
public class FileCache {

    public static void saveFile(Context context, String content, String key) {
        CacheUtil.saveCache(context, content, key);
    }
}
