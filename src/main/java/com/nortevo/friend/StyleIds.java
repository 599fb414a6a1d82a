package com.nortevo.friend;

/**
 * Attribute arrays for obtainStyledAttributes, kept in ascending id order as it requires.
 */
public final class StyleIds {

	public static final class CompoundButtonStyle {
		/** Index 0 is android:checked, index 1 android:button. */
		public static final int[] CompoundButton = { android.R.attr.checked, android.R.attr.button };
	}
}
