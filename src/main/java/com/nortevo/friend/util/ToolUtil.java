/*
 * Small static helpers for pixel sizes, progress dialogs, time text, rounding, Fahrenheit
 * conversion and screen height. TempRecord.toString uses getTimeString and formalScale to build
 * its row text.
 */
package com.nortevo.friend.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolUtil {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * theme 0 uses the context's default dialog theme.
	 */
	public static ProgressDialog createProgressDialog(Context context, int theme, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = theme == 0 ? new ProgressDialog(context) : new ProgressDialog(context, theme);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public static String getTimeString(long time) {
		// A new SimpleDateFormat is built on every call, because the class is not thread-safe and
		// sharing one instance would not be either.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Rounds half up to the given number of decimals, e.g. 36.45 to 36.5 and -0.15 to -0.2.
	 */
	public static double formalScale(double value, int scale) {
		// BigDecimal.valueOf goes through the double's shortest decimal string, so 36.45 is seen
		// as 36.45 and not as the slightly smaller binary value.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	public static double toFahrenheit(double celsius) {
		// For example, 37 becomes 37 * 9 / 5 + 32 = 98.6.
		return celsius * 9 / 5 + 32;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
