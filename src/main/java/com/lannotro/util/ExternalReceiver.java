package com.lannotro.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannotro.dls3.PushNotifications;

// Receives the alarms that PushNotifications sets, and posts their notification
public class ExternalReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		PushNotifications.SendNotification(context, intent.getStringExtra("default"), intent.getIntExtra("id", 0));
	}
}
