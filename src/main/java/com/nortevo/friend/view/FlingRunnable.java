/*
 * Steps the OverScrollView's scroller, moves the view to its current Y, and reposts itself each
 * frame until the scroller finishes.
 */
package com.nortevo.friend.view;

class FlingRunnable implements Runnable {

	final OverScrollView overScrollView;

	FlingRunnable(OverScrollView view) {
		overScrollView = view;
	}

	public void run() {
		overScrollView.mScroller.computeScrollOffset();
		overScrollView.scrollTo(0, overScrollView.mScroller.getCurrY());
		// Continue the fling until it has finished
		if (!overScrollView.mScroller.isFinished()) {
			overScrollView.post(this);
		}
	}

}
