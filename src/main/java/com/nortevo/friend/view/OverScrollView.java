package com.nortevo.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView holding the state that FlingRunnable and ResetScrollRunnable work on: its content
 * child and the scroller of a fling.
 */
public class OverScrollView extends ScrollView {

	View child;
	Scroller mScroller;

	public OverScrollView(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		child = getChildAt(0);
	}
}
