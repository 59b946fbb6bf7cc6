/*
 * Stand-in for the XMPP push client library (androidpn): starts NotificationService, which here
 * connects to nothing because no push server can be had.
 */
package com.obvivex.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ServiceManager {

	static final String SHARED_PREFERENCE_NAME = "client_preferences";
	static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";

	private final Context context;

	/**
	 * androidpn's constructor loads the API key and XMPP host and port into these preferences;
	 * this stub stores only the package name.
	 */
	public ServiceManager(Context context) {
		this.context = context;
		NotificationService.packageName = context.getPackageName();
	}

	/** Icon of the notifications that Notifier posts. */
	public void setNotificationIcon(int iconId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFERENCE_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putInt(NOTIFICATION_ICON, iconId);
		editor.commit();
	}

	public void startService() {
		context.startService(new Intent(context, NotificationService.class));
	}
}
