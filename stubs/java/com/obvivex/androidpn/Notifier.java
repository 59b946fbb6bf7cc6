/*
 * Stand-in for the XMPP push client library (androidpn): posts a real Android notification with
 * the given title and message.
 */
package com.obvivex.androidpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Random;

public class Notifier {

	private static final String CHANNEL_ID = "androidpn";

	private final Context context;
	private final NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Only title and message are shown; the other values would come from the push packet. */
	public void notify(String notificationId, String apiKey, String title, String message, String uri,
			String extra) {
		// Unlike androidpn's Notifier, this posts every time, with no check of the notification
		// setting and no click intent.
		notificationManager.createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
		int icon = context.getSharedPreferences(ServiceManager.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
				.getInt(ServiceManager.NOTIFICATION_ICON, android.R.drawable.stat_notify_chat);
		Notification notification = new Notification.Builder(context, CHANNEL_ID).setSmallIcon(icon)
				.setContentTitle(title).setContentText(message).setAutoCancel(true).build();
		notificationManager.notify(new Random().nextInt(), notification);
	}
}
