package com.solmelix.uitl;

/** The background tasks' name for DensityUtil.isEmpty. */
public class XUtil {

    public static boolean isEmpty(String text) {
        return DensityUtil.isEmpty(text);
    }
}
