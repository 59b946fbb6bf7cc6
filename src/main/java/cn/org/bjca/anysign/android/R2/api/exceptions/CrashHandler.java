/*
 * Handles uncaught exceptions by turning the throwable and its direct cause into a text trace,
 * logging it under the AnySignLogger tag and writing it to a log file on external storage.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

import android.os.Environment;
import android.util.Log;

import cn.org.bjca.anysign.android.R2.api.listener.CrashListener;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private CrashListener listener;
	public static final String LAST_CRASH_PATH;
	public static final String LOG_PATH;

	static {
		// Both paths sit in an AnySign folder under the external storage root and are resolved
		// once, at class load.
		LAST_CRASH_PATH = Environment.getExternalStorageDirectory() + "/AnySign/lastCrash.txt";
		LOG_PATH = Environment.getExternalStorageDirectory() + "/AnySign/log.txt";
	}

	private CrashListener getListener() {
		return listener;
	}

	private void setListener(CrashListener listener) {
		this.listener = listener;
	}

	public final void uncaughtException(Thread t, Throwable e) {
		String msg = "";
		msg = msg + e.getMessage();
		// Each frame becomes "at:Class.method(File:line)" followed by a newline.
		for (StackTraceElement ste : e.getStackTrace()) {
			msg = msg + "at:" + ste.getClassName() + "." + ste.getMethodName()
					+ "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")"
					+ "\n";
		}

		msg = msg + "Caused by:";
		if (e.getCause() != null) {
			msg = msg + e.getCause().getMessage() + "\n";
			for (StackTraceElement ste1 : e.getCause().getStackTrace()) {
				msg = msg + "at:" + ste1.getClassName() + "."
						+ ste1.getMethodName() + "(" + ste1.getFileName() + ":"
						+ ste1.getLineNumber() + ")" + "\n";
			}
		} else {
			// When there is no cause, this fixed text follows the "Caused by:" marker instead of a
			// second trace.
			msg = msg + "null pointer exception";
		}
		Log.e("AnySignLogger", msg);
		FileUtils.writeBytes(msg.getBytes(), LOG_PATH);
		if (listener != null) {
			CrashListener current = listener;
		}
	}
}
