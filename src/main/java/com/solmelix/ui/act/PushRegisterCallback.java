/*
 * Receives the push SDK registration result for LoginActivity. On success it stores the device
 * token in the activity's pushToken for uploadPushId to send later; a failure is only logged.
 */
package com.solmelix.ui.act;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

class PushRegisterCallback implements IUmengRegisterCallback {

    final LoginActivity activity;

    PushRegisterCallback(LoginActivity th) {
        activity = th;
    }

    @Override
    public void onSuccess(String deviceToken) {
        Log.i("TAG", "注册成功：deviceToken：-------->  " + deviceToken);
        activity.pushToken=deviceToken;
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.e("TAG", "注册失败：-------->  s:" + s + ",s1:" + s1);
    }


}
