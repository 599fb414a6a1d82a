/*
 * Adds only the package-visible mainView field to FrameLayout. Neither constructor sets that
 * field, so it stays null until code in the package assigns it.
 */
package com.nortevo.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame whose main content view InitMainViewRunnable looks up.
 */
public class SlideRightOutView extends FrameLayout {

	View mainView;

	public SlideRightOutView(Context context) {
		super(context);
	}

	public SlideRightOutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
