/*
 * Thin wrappers over android.util.Log. Each level method turns the tag and the message into text
 * and forwards them, so callers may pass a Class, any object or null.
 */
package com.cyderia.esales.client.pub.utils;

import android.util.Log;

/**
 * 日志工具: the tag may be a Class (its simple name is used) or any object's text.
 */
public class LogUtils {

	/**
	 * String.valueOf turns a null tag into the text "null" instead of throwing.
	 */
	private static String tag(Object tag) {
		if (tag instanceof Class) {
			return ((Class<?>) tag).getSimpleName();
		}
		return String.valueOf(tag);
	}

	public static void logDebug(Object tag, Object msg) {
		Log.d(tag(tag), String.valueOf(msg));
	}

	public static void logError(Object tag, Object msg) {
		Log.e(tag(tag), String.valueOf(msg));
	}

	public static void logInfo(Object tag, Object msg) {
		Log.i(tag(tag), String.valueOf(msg));
	}

	public static void logVerbose(Object tag, Object msg) {
		Log.v(tag(tag), String.valueOf(msg));
	}
}
