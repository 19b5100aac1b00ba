/*
 * Lazily created shared instance whose checkAdView reads the "adview_tag" boolean from PrefsHelper
 * for the given activity and returns early when that flag is false.
 */
package com.solmelix.util;

import android.app.Activity;

import com.solmelix.uitl.PrefsHelper;

/**
 * 广告帮助类
 */
public class AdViewHelper {

    public static AdViewHelper instance;

    public static AdViewHelper getInstance(){
        if(instance == null){
            instance = new AdViewHelper();
        }
        return instance;
    }

    public void checkAdView(Activity activity){

        PrefsHelper sp = PrefsHelper.getInstance(activity);
        if (!sp.getBoolean("adview_tag")) {
            return;
        }

    }


}
