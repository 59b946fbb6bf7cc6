package com.baidu.mobstat.log;

/**
 * Stand-in for the statistics SDK's log file: holds the name of the file DebugLog logs to.
 */
public final class LogFile {
	private static String fileName;

	private LogFile() {
	}

	public static void setFileName(String name) {
		fileName = name;
	}
}
