// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt). Login signs in this device's local account,
// with no password check: its openid is made on the first login and kept in the app's preferences, so the same
// device gets the same account; the listener gets {openid, access_token, expires_in} at once on the main thread,
// and the session stays valid until logout or expiry. UserInfo answers that account's profile. There is no QQ
// app here, so shareToQQ / shareToQzone answer onError ("QQ is not installed") on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String PREFS = "qq_local_account";
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private String openId;
    private String accessToken;
    private long expiresAt;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("openid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", id).apply();
        }
        setOpenId(id);
        setAccessToken(UUID.randomUUID().toString().replace("-", ""), String.valueOf(EXPIRES_IN));
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", accessToken);
            answer.put("expires_in", String.valueOf(EXPIRES_IN));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAt = 0;
    }

    public QQToken getQQToken() {
        return new QQToken(isSessionValid() ? openId : null, isSessionValid() ? accessToken : null);
    }

    public String getOpenId() {
        return openId;
    }

    /** Login answers at once and starts no screen, so no screen result is ever its own. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noQq(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        noQq(listener);
    }

    private static void noQq(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError("QQ is not installed", "no QQ app on this device to share through"));
            }
        });
    }
}
