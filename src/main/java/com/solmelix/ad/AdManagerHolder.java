/*
 * Sets up the TTAdSdk advertising SDK once per process and hands out its TTAdManager.
 * init(context) must run before getAdManager, which throws a RuntimeException otherwise.
 */
package com.solmelix.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.umeng.umzid.R;

public class AdManagerHolder {

    /**
     * Set only after TTAdSdk.init returns, so a failed init leaves it false. Later init calls then
     * do nothing, and getAdManager is allowed.
     */
    private static boolean sInit;

    public static TTAdManager getAdManager() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static  void doInit(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * Builds the SDK configuration. The app name is read from the app_name string resource of the
     * given context.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_APP_ID")
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4,3)
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
    }
}
