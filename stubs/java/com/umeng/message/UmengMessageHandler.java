// Stand-in for Umeng push (not served): the app overrides dealWithCustomMessage to take pass-through messages.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
