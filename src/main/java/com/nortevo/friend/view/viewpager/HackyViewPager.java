/*
 * A ViewPager that catches IllegalArgumentException thrown while intercepting touch events.
 */
package com.nortevo.friend.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 防止ViewPager的异常 
 */
public class HackyViewPager extends ViewPager {
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean arg = false;
		try {
			arg = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return arg;
	}
}
