package com.baidu.mobstat.log;

import android.util.Log;

/**
 * Stand-in for the statistics SDK's log settings: DebugLog writes messages of this android.util.Log
 * level and above.
 */
public final class LogConfig {
	public static int minLevel = Log.WARN;

	private LogConfig() {
	}
}
