/*
 * Holds a SwitchButton and a checked state so that setChecked can be called later, when run
 * executes.
 */
package com.nortevo.friend.view.switchbtn;

class SetCheckedRunnable implements Runnable {
	final SwitchButton button;
	private final boolean checked;

	SetCheckedRunnable(SwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run() {
		button.setChecked(checked);
	}
}
