/*
 * Builds the JSON description of the device and app that is sent with each HTTP request. init
 * lazily creates one shared instance. gethead reads the stored openid, fills an Appinfo with the
 * device model and brand, the app version code, the package name and a fixed os value, then turns
 * it into a string with fastjson. The helper methods supply the individual device and app values.
 */
package com.solmelix.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.Sharedpreference;

import java.io.Serializable;

public class UrlHead implements Serializable {
    /**
     * Its public fields become the JSON keys uid, model, os, version, packageName and brand.
     */
    class Appinfo implements Serializable {
        public String uid;
        public String model;
        public String os;
        public String version;
        public String packageName;
        public String brand;
    }

    public static UrlHead urlHead;


    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static UrlHead init() {
        if (urlHead == null) {
            urlHead = new UrlHead();
        }
        return urlHead;
    }


    /**
     * 每次http的时候传的详细信息
     *
     * @param context
     * @return
     */
    public String gethead(Context context) {
        String openId = Sharedpreference.getinitstance(context).getstring("openid");
        // A missing or empty openid becomes "-1", so the header always carries a uid.
        if (TextUtils.isEmpty(openId)) {
            openId = "-1";
        }
        Appinfo ainfo = new Appinfo();
        ainfo.uid = openId;
        ainfo.model = getSystemModel();
        // The os value is always the fixed string "2".
        ainfo.os = "2";
        ainfo.brand = getDeviceBrand();
        ainfo.version = getVersionCode(context);
        ainfo.packageName = context.getPackageName();
        String heard = JSON.toJSONString(ainfo);

        // Writes the whole header string to the log under the tag "aa".
        Log.i("aa", "heard=" + heard);
        return heard;
    }

    /**
     * Returns the version code as a decimal string, so 12 becomes "12"; if the package lookup
     * fails, it returns an empty string.
     */
    public String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getSystemModel() {
        // Reads the device model straight from Build.MODEL.
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public String getDeviceBrand() {
        // Reads the device maker straight from Build.BRAND.
        return Build.BRAND;
    }

}
