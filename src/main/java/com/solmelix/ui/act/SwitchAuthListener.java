/*
 * Completes a QQ login: when the SDK reports completion, it saves the returned token on the shared
 * Tencent instance, then asks the activity for the QQ user profile.
 */
package com.solmelix.ui.act;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONObject;

class SwitchAuthListener extends LoginActivity.BaseQqListener {
    final LoginActivity activity;

    SwitchAuthListener(LoginActivity th) {
        th.super();
        activity= th;
    }

    @Override
    protected void handleResponse(JSONObject jSONObject)
    {
        Log.d("SDKQQAgentPref", (new StringBuilder("AuthorSwitch_SDK:")).append(SystemClock.elapsedRealtime()).toString());

         LoginActivity.saveQqToken(jSONObject);
        activity.fetchQqUserInfo();
    }
}
