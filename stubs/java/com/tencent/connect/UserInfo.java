// Stand-in for the Tencent QQ SDK (sign-in service, not rebuilt): the profile of the signed-in local account
// (see Tencent), answered on the main thread: its nickname, its gender and its avatar URL, a
// picture on a placeholder host. Without a valid session it answers onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError("not signed in", "the session is not valid"));
                }
            });
            return;
        }
        String id = token.getOpenId();
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("nickname", "QQ用户" + id.substring(id.length() - 4));
            profile.put("gender", "男");
            profile.put("figureurl_qq_2", "http://avatar.qq.example/" + id + "/100.png");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
