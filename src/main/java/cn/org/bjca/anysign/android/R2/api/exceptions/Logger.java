/*
 * Writes diagnostic messages under the AnySignLogger tag to the Android log and, when asked, to
 * files on external storage whose paths come from CrashHandler. Plain level methods hand the
 * message straight to Log, while the file variants go through writeLog, which prefixes a caller
 * location taken from the current thread's stack. The stack helpers render frames as
 * "at:Class.method(File:line)" lines, and logThrowable applies that format to a throwable and its
 * direct cause before appending to the last-crash file.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

import android.os.Debug;
import android.util.Log;

import java.util.Date;

import cn.org.bjca.anysign.android.R2.api.util.MemoryInfo;

public final class Logger {

	private static final boolean DEBUG_ENABLED = true;
	private static String TAG = "AnySignLogger";

	/**
	 * Reads the line number of the frame at index 2 of the current thread's stack, or 0 when that
	 * frame is null.
	 */
	private static int getCallerLineNumber() {
		StackTraceElement elems[] = Thread.currentThread().getStackTrace();
		if (elems.length >= 2 && elems[2] != null)
			return elems[2].getLineNumber();
		else
			return 0;
	}

	public static final void logError(Exception ex, String message) {
		// Uses the top frame of the exception's trace, so ex must have a non-empty stack trace.
		StackTraceElement ste = ex.getStackTrace()[0];
		Log.e(TAG, new StringBuilder(ste.getClassName()).append(".")
				.append(ste.getMethodName()).append("():")
				.append(ste.getLineNumber()).append(" :").append(message)
				.toString());
	}

	public static final void error(String message) {
		Log.e(TAG, message);
	}

	/**
	 * With toFile the message is also appended to the log file.
	 */
	public static final void error(String message, boolean toFile) {
		// The message always goes to the log; the file copy is appended.
		Log.e(TAG, message);
		if (toFile) {
			writeLog(message, true);
		}
	}

	public static final void logToFile(String message, boolean append) {
		writeLog(message, true);
	}

	public static final void logThrowable(Throwable e, boolean isTarget) {
		String message = "";
		message = message + e.getMessage();
		StackTraceElement trace[] = e.getStackTrace();
		Throwable cause = e.getCause();
		// Frames of e are listed first, then those of its direct cause; deeper causes are not
		// walked.
		for (StackTraceElement ste : trace) {
			message = message + "at:" + ste.getClassName() + "." + ste.getMethodName()
					+ "(" + ste.getFileName() + ":" + ste.getLineNumber() + ")"
					+ "\n";
		}
		message = message + "Caused by:";
		if (cause != null) {
			message = message + e.getCause().getMessage() + "\n";
			StackTraceElement causeTrace[] = cause.getStackTrace();
			for (StackTraceElement ste1 : causeTrace) {
				message = message + "at:" + ste1.getClassName() + "."
						+ ste1.getMethodName() + "(" + ste1.getFileName() + ":"
						+ ste1.getLineNumber() + ")" + "\n";
			}
		} else {
			message = message + "null pointer exception";
		}
		Log.e(TAG, message);
		// Appends to the last-crash file rather than the general log file.
		FileUtils.writeString(message, CrashHandler.LAST_CRASH_PATH, true);
	}

	private static String getCallerLocation() {
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		// Needs at least three frames; for the frame at index 2 it returns text such as
		// "com.x.Foo:42".
		if (elements != null && elements.length >= 3)
			return String.format("%s:%d", new Object[] {
					elements[2].getClassName(),
					Integer.valueOf(elements[2].getLineNumber()) });
		else
			return null;
	}

	public static final void warn(String message) {
		Log.w(TAG, message);
	}

	public static final void warn(String message, boolean toFile) {
		Log.w(TAG, message);
		if (toFile) {
			writeLog(message, true);
		}
	}

	public static final void writeLog(String message, boolean append) {
		Date date = new Date();
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		String callerLocation;
		if (elements != null && elements.length >= 3)
			callerLocation = String.format("%s:%d", new Object[] {
					elements[2].getClassName(),
					Integer.valueOf(elements[2].getLineNumber()) });
		else
			callerLocation = null;
		// Right-aligns the location to 30 characters after a colon, so "a.B:12" becomes a colon,
		// 24 spaces and "a.B:12".
		if (callerLocation != null)
			callerLocation = String.format(":%30s", new Object[] { callerLocation });
		String logmsg = (new StringBuilder()).append(date.toGMTString()).append(callerLocation).toString();
		// The string built above is never null, so the text written is the padded location, a
		// tab-colon-tab separator and the message; a null location is written as the word null.
		if (logmsg == null)
			logmsg = "";
		else
			logmsg = (new StringBuilder(String.valueOf(callerLocation))).append("\t:\t").append(message).toString();
		FileUtils.writeString(logmsg, CrashHandler.LOG_PATH, append);
	}

	private static void logMemoryUsage() {
		// Shifting right by 10 divides bytes by 1024, so 3,145,728 bytes is reported as 3072 KB.
		Log.i(TAG, String.format("Memory usage java : vm heap size: %d KB, allocated: %d KB, limit: %d KB", 
				new Object[] { 
				Long.valueOf(MemoryInfo.getTotalMemory() >> 10),
				Long.valueOf(MemoryInfo.getUsedMemory() >> 10),
				Long.valueOf(MemoryInfo.getMaxMemory() >> 10) }));
		Log.i(TAG, 
				String.format("Memory usage native : native heap allocated: %d KB, free: %d KB", 
						new Object[] { 
						Long.valueOf(Debug.getNativeHeapAllocatedSize() >> 10),
						Long.valueOf(Debug.getNativeHeapFreeSize() >> 10) }));
	}

	public static final void warnWithStack(String message) {
		message = message + "\n";
		StackTraceElement trace[] = Thread.currentThread().getStackTrace();
		// Null frames are skipped; every other frame of the current stack, including the logger's
		// own frames, is appended.
		for (StackTraceElement ste : trace)
			if (ste != null)
				message = message + "at:" + ste.getClassName() + "."
						+ ste.getMethodName() + "(" + ste.getFileName()
						+ ":" + ste.getLineNumber() + ")" + "\n";
		Log.w(TAG, message);
	}

	private static void debug(String message) {
		Log.d(TAG, message);
	}

	private static void verbose(String message) {
		Log.v(TAG, message);
	}

	private static void info(String message) {
		Log.i(TAG, message);
	}

	private static void debugAlt(String message) {
		// DEBUG_ENABLED is a constant true, so this always logs at debug level.
		if (!DEBUG_ENABLED) {
			return;
		} else {
			Log.d(TAG, message);
			return;
		}
	}

	private static void verboseAlt(String message) {
		if (!DEBUG_ENABLED) {
			return;
		} else {
			Log.v(TAG, message);
			return;
		}
	}

	private static void warning(String message) {
		Log.w(TAG, message);
	}

	private static void infoAlt(String message) {
		Log.i(TAG, message);
	}

	/**
	 * Renders the stack the same way as warnWithStack but returns the text instead of logging it.
	 */
	private static final String buildStackMessage(String message) {
		message = message + "\n";
		StackTraceElement trace[] = Thread.currentThread().getStackTrace();
		for (StackTraceElement ste : trace)
			if (ste != null)
				message = message + "at:" + ste.getClassName() + "."
						+ ste.getMethodName() + "(" + ste.getFileName()
						+ ":" + ste.getLineNumber() + ")" + "\n";

		String retVal = message;
		return retVal;
	}
}
