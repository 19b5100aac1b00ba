/*
 * Collects the device model, brand, app version code and package name into a DeviceInfo, turns it
 * into a JSON string with fastjson and logs the result. Callers go through the lazily created
 * shared instance, and the getters can also be called on their own.
 */
package com.solmelix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solmelix.uitl.PrefsHelper;

/**
 * 设备帮助类
 */
public class DeviceUtil {

    public static DeviceUtil instance ;

    public static DeviceUtil getInstance(){
        if(instance == null){
            instance = new DeviceUtil();
        }
        return instance;
    }

    /**
     * Each field comes from the getters below, and the JSON keys come from the DeviceInfo field
     * names.
     */
    public String getDeviceInfoJson(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        String op = prefs.getString("openid");
        if(TextUtils.isEmpty(op)){
        }
        DeviceInfo ainfo = new DeviceInfo();
        ainfo.model = getModel();
        ainfo.brand = getBrand();
        ainfo.versionCode = getVersionCode(context);
        ainfo.packageName = context.getPackageName();

        String heard = com.alibaba.fastjson.JSON.toJSONString(ainfo);
        Log.i("aa","heard="+heard);
        return heard;
    }

    /**
     * fastjson writes out these public fields, so renaming one changes its JSON key.
     */
    class DeviceInfo {
        public String model;
        public String brand;
        public String versionCode;
        public String packageName;
    }



    /**
     * 获取版本号(内部识别号)
     *
     * @return 当前应用的版本号
     */
    public String getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays empty if the package lookup fails; otherwise a versionCode of 12 becomes "12".
        String code = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = "" + info.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public String getBrand() {
        return Build.BRAND;
    }


}
