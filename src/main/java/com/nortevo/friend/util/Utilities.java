package com.nortevo.friend.util;

public class Utilities {

	/**
	 * True for null, empty or only white space.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotBlank(String s) {
		return !isBlank(s);
	}
}
