// Stand-in for the Umeng push agent (not served). register() answers with a device token made on this device;
// the agent keeps the registered message handler, and deliver() hands it a pass-through message, as the push
// service would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /** What the push service does when a pass-through message arrives. */
    public void deliver(String custom) {
        if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, new UMessage(custom));
        }
    }
}
