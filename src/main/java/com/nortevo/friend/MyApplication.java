/*
 * Keeps process-wide static state: the created instance, the foreground activity (set and cleared
 * by the base activities' onResume and onPause), and a released flag that gates once-per-start
 * database cleanup. getContext prefers the foreground activity's application context, then the
 * main tab activity's, then the stored instance. Temperature unit and correction value are kept in
 * preferences.
 */
package com.nortevo.friend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.database.DataBaseHelper;
import com.nortevo.friend.util.SPUtil;

public class MyApplication extends Application {

	private static MyApplication instance;
	public static boolean isReleased = true;
	public static Activity currentActivity;

	public static final Context getContext() {
		if (hasActiveActivity())
			return currentActivity.getApplicationContext();
		else if (MainTabActivity2.isMainTabActivityAvaliable())
			return MainTabActivity2.mainTabActivity.getApplicationContext();
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (instance == null) {
			instance = this;
		}
	}

	public static final boolean hasActiveActivity() {
		return currentActivity != null && !currentActivity.isFinishing();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}


	/**
	 * Does work only while isReleased is true, so the call made from every activity's onCreate
	 * cleans the database once until onAppExit sets the flag back.
	 */
	public void onAppStart(MyApplication application) {
		if (isReleased) {
			isReleased = false;
			instance = application;
			currentActivity = null;
			DataBaseHelper.cleanOnAppStart(instance);
		}
	}

	public void onAppExit() {
		isReleased = true;
		DataBaseHelper.releaseOnExit();
	}


	public static int getTempUnit() {
		return SPUtil.getInstance(getContext()).getInt("TEMP_UNIT", 1);
	}

	public static void setTempUnit(int u) {
		if (u == 1 || u == 2) {
			SPUtil.getInstance(getContext()).saveInt("TEMP_UNIT", u);
		} else {
			SPUtil.getInstance(getContext()).saveInt("TEMP_UNIT", 1);
		}
	}

	public static int getCorrectionValue() {
		return SPUtil.getInstance(getContext()).getInt("CORRECTION_VAL", 0);
	}

	/**
	 * Clamped to -30..30, so 45 is saved as 30 and -50 as -30.
	 */
	public static void setCorrectionValue(int value) {
		if (value >= 30)
			value = 30;
		else if (value < -30)
			value = -30;
		SPUtil.getInstance(getContext()).saveInt("CORRECTION_VAL", value);
	}
}
