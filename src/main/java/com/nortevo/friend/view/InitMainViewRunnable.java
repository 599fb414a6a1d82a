/*
 * When run, looks up the main_content child of the SlideRightOutView and stores it in that view's
 * mainView field.
 */
package com.nortevo.friend.view;

import com.nortevo.friend.R;

class InitMainViewRunnable implements Runnable {

	final SlideRightOutView slideRightOutView;

	InitMainViewRunnable(SlideRightOutView view) {
		slideRightOutView = view;
	}

	@Override
	public void run() {
		slideRightOutView.mainView = slideRightOutView
				.findViewById(R.id.main_content);
	}
}
