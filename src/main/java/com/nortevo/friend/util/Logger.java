package com.nortevo.friend.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

	private static final String TAG = "friend";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		log(tag, msg, false);
	}

	/**
	 * error true logs at error level, otherwise at debug level.
	 */
	public static void log(String tag, String msg, boolean error) {
		if (error) {
			Log.e(tag, String.valueOf(msg));
		} else {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void throwRuntimeException(String msg) {
		throw new RuntimeException(msg);
	}
}
