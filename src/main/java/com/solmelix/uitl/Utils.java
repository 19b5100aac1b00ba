package com.solmelix.uitl;

/** Another name for DpUtil.dpToPx. */
public class Utils {

    public static int dp2Px(int dp) {
        return DpUtil.dpToPx(dp);
    }
}
