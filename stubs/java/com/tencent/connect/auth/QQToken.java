// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): the signed-in session that UserInfo reads.
package com.tencent.connect.auth;

public class QQToken {
    private final String openId;
    private final String accessToken;

    public QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }
}
