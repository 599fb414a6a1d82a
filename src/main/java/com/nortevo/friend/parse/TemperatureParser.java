/*
 * Turns a hex string from a reading into a temperature. Each variant parses four hex digits at a
 * different offset (4–8, 8–12 or 12–16) as an unsigned value, adds the correction, divides by ten,
 * and converts to Fahrenheit when unit is 2. The one-argument overloads take the correction and
 * unit from MyApplication.
 */
package com.nortevo.friend.parse;

import android.text.TextUtils;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.util.ToolUtil;

/**
 * 温度 解析
 */
 public final class TemperatureParser {
	 
	 public static double parseTempFromHex8(String hex,int correct,int unit){
		double data = 0;
		try {
			if (!TextUtils.isEmpty(hex)) {
				// For example, a string whose characters 8–11 are "01F4" gives 500, and with
				// correction 0 that yields 50.0. A string that is too short or has non-hex digits
				// leaves data at 0.
				int ma = Integer.parseInt(hex.substring(8, 12), 16);
				data = (correct + ma) / 10.0;
			}
		} catch (Exception e) {

		}
		// The conversion also applies to the 0 left by an empty or unparsable string.
		if(unit==2){
			data = ToolUtil.toFahrenheit(data);
		}
		return data;
	}
	public static double parseTempFromHex8(String hex){
		// Uses the correction and unit currently stored in MyApplication.
		return parseTempFromHex8(hex,MyApplication.getCorrectionValue(),MyApplication.getTempUnit());
	}
	
	 public static double parseTempFromHex4(String hex,int correct,int unit){
		double data = 0;
		try {
			if (!TextUtils.isEmpty(hex)) {
				// Reads characters 4–7, the field before the one used by parseTempFromHex8.
				int ma = Integer.parseInt(hex.substring(4, 8), 16);
				data = (correct + ma) / 10.0;
			}
		} catch (Exception e) {

		}
		if(unit==2){
			data = ToolUtil.toFahrenheit(data);
		}
		return data;
	}
	
	/**
	 * Uses the correction and unit stored in MyApplication, as parseTempFromHex8 does.
	 */
	public static double parseTempFromHex4(String hex){
		return parseTempFromHex4(hex,MyApplication.getCorrectionValue(),MyApplication.getTempUnit());
	}
	
	public static double parseTempFromHex12(String hex,int correct,int unit){
		double data = 0;
		try {
			if (!TextUtils.isEmpty(hex)) {
				// Reads characters 12–15, so the string needs at least 16 characters; a shorter
				// one falls back to 0.
				int ma = Integer.parseInt(hex.substring(12, 16), 16);
				data = (correct + ma) / 10.0;
			}
		} catch (Exception e) {

		}
		if(unit==2){
			data = ToolUtil.toFahrenheit(data);
		}
		return data;
	}
	/**
	 * Uses the correction and unit stored in MyApplication.
	 */
	public static double parseTempFromHex12(String hex){
		return parseTempFromHex12(hex,MyApplication.getCorrectionValue(),MyApplication.getTempUnit());
	}
	
	
	
	
}
