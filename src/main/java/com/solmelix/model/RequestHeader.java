/*
 * Builds a JSON description of the device for requests. gethead reads the stored openid, collects
 * the model, brand, app version code and package name into a DeviceInfo, and serializes it with
 * fastjson. One shared instance is kept in urlHead and returned by init.
 */
package com.solmelix.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solmelix.uitl.PrefsHelper;

import java.io.Serializable;

public class RequestHeader implements Serializable {
    public static RequestHeader urlHead;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static RequestHeader init() {
        if (urlHead == null) {
            urlHead = new RequestHeader();
        }
        return urlHead;
    }

    public String gethead(Context context) {
        String openid = PrefsHelper.getInstance(context).getString("openid");
        // A missing or empty openid becomes "-1", so uid is never empty.
        if (TextUtils.isEmpty(openid)) {
            openid = "-1";
        }

        DeviceInfo ainfo = new DeviceInfo();
        ainfo.uid = openid;
        ainfo.model = getSystemModel();
        ainfo.os = "2";
        ainfo.brand = getDeviceBrand();
        ainfo.version = getVersionCode(context);//版本号
        ainfo.packageName = context.getPackageName();

        // Produces one JSON object with the keys uid, model, os, brand, version and packageName,
        // which is also logged under the tag aa.
        String heard = JSON.toJSONString(ainfo);
        Log.i("aa", "heard=" + heard);
        return heard;
    }


    public String getVersionCode(Context ctx) {
        PackageManager manager = ctx.getPackageManager();
        PackageInfo info = null;
        String versionCode = "";
        try {
            info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取手机型号
    public String getSystemModel() {
        return android.os.Build.MODEL;
    }

    //获取手机厂商
    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    class DeviceInfo implements Serializable {
        public String uid;
        public String model;
        public String version;
        public String packageName;
        public String brand;
        public String os;
    }


}
