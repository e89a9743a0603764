/*
 * Turns a fired alarm into a status-bar notification. It makes sure the notification channel
 * exists and builds a notification with the intent's content extra as its text. It posts the
 * notification under the intent's id, and a tap opens the main activity.
 */
package com.netease.cwar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that LCActivity.addNotification scheduled: its "id" and "content"
 * extras, the app name as title; a tap opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "push";

	@Override
	public void onReceive(Context context, Intent intent) {
		String appName = context.getString(R.string.app_name);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting needs the channel on Android 8 and later. Creating it again with the same id
		// does not add a second channel.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));

		Intent open = new Intent(context, AppActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.push)
				.setContentTitle(appName)
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		// A missing id extra gives 0. A repeated id replaces the notification already shown.
		manager.notify(intent.getIntExtra("id", 0), notification);
	}
}
