/*
 * A shared map keeps each class name's or page's start time; its pause or end removes it and logs
 * elapsed milliseconds.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu mobile statistics SDK (an analytics service that cannot be had here):
 * page and activity times are measured and written to the log instead of being sent.
 */
public final class StatService {
	private static final String TAG = "StatService";
	private static final Map<String, Long> started = new HashMap<String, Long>();

	private StatService() {
	}

	public static synchronized void onResume(Context context) {
		started.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(Context context) {
		end(context.getClass().getName());
	}

	public static synchronized void onResume(android.app.Fragment fragment) {
		started.put(fragment.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(android.app.Fragment fragment) {
		end(fragment.getClass().getName());
	}

	public static synchronized void onPageStart(Context context, String page) {
		started.put(page, SystemClock.elapsedRealtime());
	}

	public static synchronized void onPageEnd(Context context, String page) {
		end(page);
	}

	private static void end(String page) {
		Long start = started.remove(page);
		if (start != null) {
			Log.d(TAG, page + " " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
