/*
 * Loads and shows one interstitial express ad through the ad SDK, using the shared AdViewUtil from
 * init. showInterAd creates the TTAdNative from TTAdManagerHolder and asks for permissions.
 * loadInteractionAd then requests one ad for the code id. bindAdListener attaches listeners to the
 * first returned ad, and a successful render shows it over the activity. The mTTAdNative field
 * carries state between these steps and must be set before loading. Clicks are reported to
 * AdViewControl with the same code id.
 */
package com.solmelix.util;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solmelix.adcofig.TTAdManagerHolder;
import com.solmelix.uitl.AdViewControl;
import com.solmelix.uitl.Sharedpreference;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.List;

public class AdViewUtil {
    private TTAdNative mTTAdNative;
    public static AdViewUtil adViewUtil;

    /**
     * Returns the one stored instance, creating it on the first call, so every caller shares
     * mTTAdNative.
     */
    public static AdViewUtil init() {
        if (adViewUtil == null) adViewUtil = new AdViewUtil();
        return adViewUtil;
    }

    public void displayAdview(Activity activity) {
        boolean flag = Sharedpreference.getinitstance(activity).getBooleanf("adview_tag");
        if (!flag) return;
    }


    private void showInterAd(Activity activity, String codeId) {
        // Replaced on each call, so each request uses a native object bound to the activity passed
        // in here.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        loadInteractionAd(activity, codeId);
    }


    private void loadInteractionAd(Activity activity, String codeId) {
        // Asks for a single ad with an accepted size of 300 by 200 and deep links allowed.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 200f)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty reply ends here with nothing shown; load errors are likewise
                // silent.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Listeners are bound before render so that the callback which shows the ad is in
                // place when rendering reports back.
                bindAdListener(activity, ads.get(0), codeId);
                ads.get(0).render();
            }
        });
    }


    private void bindAdListener(Activity activity, TTNativeExpressAd ad, String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtil.LogInfo("jzj", "广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                // Reports the click with the activity and the same code id the ad was requested
                // with.
                AdViewControl.setAdviewOnclick(activity, "YOUR_AD_APP_ID", codeId);
                LogUtil.LogInfo("jzj", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.LogInfo("jzj", "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.LogInfo("jzj", "onRenderFail" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.LogInfo("jzj", "渲染成功");
                // The ad is shown only after a successful render; onRenderFail only logs, so a
                // failed render shows nothing.
                ad.showInteractionExpressAd(activity);
            }
        });
        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            // Only ads whose interaction type is download get the download listener; all others
            // stop after the interaction listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.LogInfo("jzj", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.LogInfo("jzj", "onInstalled");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "点击安装");
            }
        });
    }
}
