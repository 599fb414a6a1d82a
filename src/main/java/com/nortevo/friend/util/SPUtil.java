/*
 * Reads and writes int settings. Each getInstance call builds a new wrapper over the same named
 * preferences file.
 */
package com.nortevo.friend.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file of the given context.
 */
public class SPUtil {

	private final SharedPreferences mPreferences;

	private SPUtil(Context context) {
		mPreferences = context.getSharedPreferences("friend_settings", Context.MODE_PRIVATE);
	}

	public static SPUtil getInstance(Context context) {
		return new SPUtil(context);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void saveInt(String key, int value) {
		// commit stores the value before returning, unlike apply, so a later getInt sees it.
		mPreferences.edit().putInt(key, value).commit();
	}
}
