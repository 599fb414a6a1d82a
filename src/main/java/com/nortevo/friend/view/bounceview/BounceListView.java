/*
 * ListView that hands its touch and overscroll callbacks to a BounceViewHelper, which drags the
 * list past its edges and springs it back. A gesture detector limits interception to scroll steps
 * that are at least as vertical as they are horizontal.
 */
package com.nortevo.friend.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class BounceListView extends ListView {

	private GestureDetector mGestureDetector;
	private BounceViewHelper bounceViewHelper;

	public BounceListView(Context context) {
		super(context);
		initBounceListView(context);
	}

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBounceListView(context);
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBounceListView(context);
	}
	
	private void initBounceListView(Context context){
		// VERTICAL makes the helper track Y deltas and scrollY.
		bounceViewHelper = new BounceViewHelper(context, this, BounceViewHelper.VERTICAL);
		mGestureDetector = new GestureDetector(getContext(),
				new ScrollDirectionDetector());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = super.onInterceptTouchEvent(ev);
		boolean result = mGestureDetector.onTouchEvent(ev);
		// Intercepts only when ListView would intercept and the detector has just reported a
		// mostly vertical scroll step.
		return flag && result;
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// Overrides ListView's overscroll handling entirely, so the helper alone moves the view.
		bounceViewHelper.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper sees each event first, to update its move deltas and to start the spring-back
		// on release.
		bounceViewHelper.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		bounceViewHelper.dispatchTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	class ScrollDirectionDetector extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// True when the vertical distance is at least the horizontal one, so a diagonal step
			// of 5,5 counts as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
		
	}
}
