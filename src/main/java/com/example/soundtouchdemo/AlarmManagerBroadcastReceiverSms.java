/*
 * Broadcast receiver that posts a notification carried inside the received intent. The sender puts
 * the Notification under the NOTIFICATION extra and its id under NOTIFICATION_ID. A missing id
 * defaults to 0, and posting with an id already in use replaces the earlier notification.
 */
package com.example.soundtouchdemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerBroadcastReceiverSms extends BroadcastReceiver {

	public static final String NOTIFICATION_ID = "notification-id";
	public static final String NOTIFICATION = "notification";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = intent.getParcelableExtra(NOTIFICATION);
		manager.notify(intent.getIntExtra(NOTIFICATION_ID, 0), notification);
	}
}
