/*
 * Shows a pushed message as a system notification that opens MessageActivity with the message
 * attached, and clears those notifications. Each constructor call stores the system
 * NotificationManager in a static field that both methods use. Every notification uses id 0, so a
 * new one replaces the one still showing.
 */
package com.baidu.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solmelix.imageku.R;
import com.solmelix.ui.MessageActivity;
import com.solmelix.uitl.Sharedpreference;

public class NotifiManagerClass
{
	// 通知管理器
	private static NotificationManager updateNotificationManager;
	private Context context;
	/**
	 * The manager comes from the given context, so a context must be available before either
	 * method is called.
	 */
	public NotifiManagerClass(Context context)
	{
		this.context=context;
		// 获得系统通知
		updateNotificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	// 取消通知
	public void CloseNotification()
	{
		// The null check only matters if no instance has ever been built.
		if (updateNotificationManager != null)
		{
			updateNotificationManager.cancel(0);
			updateNotificationManager.cancelAll();
		}
	}
	
	public void createPushNotification(MessageBean msg)
	{
		// 创建一个新的通知
		Notification nf = new Notification();
		Intent intent = new Intent();
		// The activity reads the message back from the "intnetvalue" extra.
		intent.putExtra("intnetvalue", msg);
		intent.setClass(this.context, MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_UPDATE_CURRENT with request code 0 makes the pending intent carry the latest
		// message's extras rather than an older one's.
		nf.contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 设置图标
		nf.icon = R.mipmap.ic_luncher;
		// A stored "soundtag" of 0 turns on the default sound; any other value leaves the
		// notification silent.
		int tag=Sharedpreference.getinitstance(context).getint("soundtag");
		if(0==tag)
		{
		nf.defaults=Notification.DEFAULT_SOUND;	
		}
		// The notification is removed once the user taps it.
		nf.flags=Notification.FLAG_AUTO_CANCEL;
		// 发出消息
		updateNotificationManager.notify(0, nf);
	}
	
	
	
}
