// Stand-in for the BeeCloud payment SDK (billing service, not rebuilt): takes the app's credentials.
package cn.beecloud;

public class BeeCloud {
    public static void setAppIdAndSecret(String appId, String appSecret) {
    }
}
