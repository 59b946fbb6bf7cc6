/*
 * Keeps one app-wide timestamp of the last tap, shared by every caller.
 */
package com.cyderia.esales.client.pub.utils;

/**
 * Guards against double taps.
 */
public class FastClickUtil {

	private static final long INTERVAL = 500;

	private static long lastClickTime;

	/** true when called again within 500 ms of the previous call. */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < INTERVAL;
		// The timestamp is updated even for a fast tap, so taps every 400 ms keep reporting fast
		// after the first.
		lastClickTime = now;
		return fast;
	}
}
