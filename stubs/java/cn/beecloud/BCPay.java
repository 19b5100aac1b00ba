// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt). Every payment answers unpaid: a "FAIL"
// result through the callback, on a background thread as the SDK answers. WeChat pay counts as supported only
// when the WeChat app (com.tencent.mm) is installed.
package cn.beecloud;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
    private static Context appContext;

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }

    private BCPay() {
    }

    /** Returns an error text, or null when set up. */
    public static String initWechatPay(Context context, String wechatAppId) {
        appContext = context.getApplicationContext();
        return null;
    }

    public static synchronized BCPay getInstance(Context context) {
        appContext = context.getApplicationContext();
        return new BCPay();
    }

    public static boolean isWXAppInstalledAndSupported() {
        if (appContext == null) {
            return false;
        }
        try {
            appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWXPaySupported() {
        return isWXAppInstalledAndSupported();
    }

    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        answer(params.billNum, callback);
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
                                   Map<String, String> optional, BCCallback callback) {
        answer(billNum, callback);
    }

    private static void answer(final String billNum, final BCCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult("FAIL", 1, "FAIL", "billing is not available: not paid", billNum));
            }
        }, "beecloud-pay");
        thread.setDaemon(true);
        thread.start();
    }
}
