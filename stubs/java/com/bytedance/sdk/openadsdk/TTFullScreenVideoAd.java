// Stand-in for the Bytedance ad SDK (ad service, not rebuilt): a loaded full-screen video ad (never handed out:
// every load answers "no ad").
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String scenePlace);

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);
}
