/*
 * A CompoundButton with only the code and layout-XML constructors, so its checked state and
 * toggling are CompoundButton's own.
 */
package com.nortevo.friend.view.switchbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Two-state button; SetCheckedRunnable sets its state later.
 */
public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
