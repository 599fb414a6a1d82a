/*
 * When run, scrolls the OverScrollView to its child's top padding, which hides that padding area.
 */
package com.nortevo.friend.view;

class ResetScrollRunnable implements Runnable {

	final OverScrollView overScrollView;

	ResetScrollRunnable(OverScrollView view) {
		overScrollView = view;
	}

	@Override
	public void run() {
		overScrollView.scrollTo(0, overScrollView.child.getPaddingTop());
	}
}
