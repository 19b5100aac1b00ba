// Stand-in for the Bytedance ad SDK (ad service, not rebuilt): its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    public static final int VERTICAL = 1;

    /** Where a full-screen video ad is shown from. */
    public enum RitScenes { GAME_GIFT_BONUS }
}
