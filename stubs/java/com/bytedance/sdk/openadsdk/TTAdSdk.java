// Stand-in for the Bytedance ad SDK (ad service, not rebuilt): every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
