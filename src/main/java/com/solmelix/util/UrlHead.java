/*
 * Builds a JSON string that describes the app and device. gethead fills an Appinfo with the stored
 * openid, model, brand, a fixed os value of 2, the version code and the package name, then
 * serializes it with fastjson. One shared UrlHead comes from init.
 */
package com.solmelix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.Sharedpreference;

public class UrlHead {


    public static UrlHead urlHead;
    public static final String urlHeadKey = "urlHeadKey";

    public static UrlHead init() {
        if (urlHead == null) {
            urlHead = new UrlHead();
        }
        return urlHead;
    }

    class Appinfo {
        public String uid;
        public String model;
        public String os;       //安卓
        public String brand;
        public String packageName;
        public String version;
    }

    public String gethead(Context context) {
        String uid = Sharedpreference.getinitstance(context).getstring(Constant.OpenId);
        // A missing or empty openid is sent as -1.
        if (TextUtils.isEmpty(uid)) uid = "-1";

        Appinfo bean = new Appinfo();
        bean.uid = uid;
        //硬件
        bean.model = getSystemModel();
        bean.os = "2";
        bean.brand = getDeviceBrand();
        bean.version = getVersionCode(context);
        bean.packageName = context.getPackageName();
        // fastjson writes the public fields of Appinfo, so renaming a field changes its JSON key.
        String str = JSON.toJSONString(bean);
        Log.i("aa", "heard=" + str);
        return str;
    }

    // 获取版本号
    public String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The version code becomes a decimal string; if the package lookup fails, it stays
            // empty.
            versionCode = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取手机型号
     */
    public String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

}
