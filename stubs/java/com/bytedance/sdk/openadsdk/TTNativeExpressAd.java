// Stand-in for the Bytedance ad SDK (ad service, not rebuilt): a loaded express (interstitial) ad (never handed
// out: every load answers "no ad").
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void render();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);
}
