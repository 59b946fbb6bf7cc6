/*
 * Stand-in for the XMPP push client library (androidpn): the background service that would hold
 * the push connection. No push server can be had, so it connects to nothing.
 */
package com.obvivex.androidpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {

	/** Package of the app, set by ServiceManager; the intent must name its component. */
	static String packageName;

	public static Intent getIntent() {
		return new Intent().setClassName(packageName, NotificationService.class.getName());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
