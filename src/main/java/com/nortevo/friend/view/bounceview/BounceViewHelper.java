/*
 * Adds rubber-band overscroll to a view. The host forwards dispatchTouchEvent, onTouchEvent and
 * onOverScrolled. Touch events record the previous point and the last move delta, which
 * onOverScrolled uses to push the view further while a finger is down. On release or cancel, a
 * Scroller with an overshoot curve eases the offset back to zero, and an optional listener then
 * learns whether the view was pulled up or down. Only the axis given to the constructor is
 * handled.
 */
package com.nortevo.friend.view.bounceview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

/**
 * 边界反弹助手类（可作用于所有View）
 */
public class BounceViewHelper {

	/**
	 * Each overscroll step moves by delta / bounceOffset, so a 30-pixel finger move shifts the
	 * view by 5 pixels.
	 */
	public static final int bounceOffset = 6;// 必须大于1 反弹偏移量：越大越不容易反弹

	private int mMaxOverscrollDistance = 400;
	/**
	 * False between ACTION_DOWN and ACTION_UP or CANCEL; it chooses between dragging the view and
	 * starting the return.
	 */
	private boolean isTouchUp = true;
	private float preY,preX;
	private int delY,delX;

	public static int HORIZONTAL = 0;
	public static int VERTICAL = 1;
	private int orientation = VERTICAL;
	private PullFinishListener mPullFinishListener;
	private Context mContext;
	private View mView;
	private Flinger flinger;

	public BounceViewHelper(Context context, View view, int orientation) {
		mContext = context;
		mView = view;
		this.orientation = orientation;
		flinger = new Flinger(mContext, orientation);
	}

	public void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// While a return is running, further overscroll callbacks are ignored.
		if (!flinger.isFlinging()) {
			if (orientation == VERTICAL
					&& Math.abs(mView.getScrollY()) < mMaxOverscrollDistance) {
				if (!isTouchUp) {
					// The push follows the drag: a positive delY, with the finger moving up,
					// raises scrollY further.
					mView.scrollBy(0, delY/bounceOffset);
				}
				if (isTouchUp) {
					flinger.stopFling();
					flinger.startFling(mView, mView.getScrollY());
				}
			}else if(orientation == HORIZONTAL
					&& Math.abs(mView.getScrollX()) < mMaxOverscrollDistance){
				if (!isTouchUp) {
					mView.scrollBy(delX/bounceOffset, 0);
				}
				if (isTouchUp) {
					flinger.stopFling();
					flinger.startFling(mView, mView.getScrollX());
				}
			}
		}
	}

	public void onTouchEvent(MotionEvent event) {
		float nowY = event.getY();
		float nowX = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			delY = 0;
			delX = 0;
			isTouchUp = false;
			preY = nowY;
			preX = nowX;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up; it measures the change since the previous event,
			// not since ACTION_DOWN.
			delY = (int) (preY - nowY);
			preY = nowY;
			delX = (int) (preX - nowX);
			preX = nowX;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			delY = 0;
			delX = 0;
			isTouchUp = true;
			// Any running return is aborted so the new one starts from the current offset; an
			// offset of zero needs no return.
			flinger.stopFling();
			if (orientation == VERTICAL
					&& mView.getScrollY() != 0) {
				flinger.startFling(mView, mView.getScrollY());
			}else if (orientation == HORIZONTAL
					&& mView.getScrollX() != 0) {
				flinger.startFling(mView, mView.getScrollX());
			}
			break;
		}
	}

	public void dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// The start point is also recorded here, because onTouchEvent may not receive ACTION_DOWN
		// when a child consumes it.
		case MotionEvent.ACTION_DOWN:
			isTouchUp = false;
			preY = event.getY();
			preX = event.getX();
			break;
		}
	}

	public interface PullFinishListener {
		public void pullUp();

		public void pullDown();
	}

	public void setOnPullFinishListener(PullFinishListener l) {
		mPullFinishListener = l;
	}

	/**
	 * Eases the scroll offset back to zero. The scroller runs from the offset to twice the offset
	 * over 500 ms, and each frame scrolls the view by the negative of that frame's step. The
	 * overshoot curve swings the view a little past zero before it settles.
	 */
	private class Flinger implements Runnable {
		private final Scroller scroller;
		private int lastScroll = 0;
		private View view;
		private int orientation;
		private boolean scrollingUp = false;

		public Flinger(Context context, int orientation) {
			this.orientation = orientation;
			scroller = new Scroller(context, new OvershootInterpolator(0.75f));
		}

		/**
		 * Start scrolling the view back from the given offset.
		 * 
		 * @param initialVelocity
		 *            Current scroll offset. Positive means pulled up, negative pulled down.
		 */
		public void startFling(View view, int initialVelocity) {
			if (initialVelocity != 0) {
				this.view = view;
				if(orientation == VERTICAL)
					scroller.startScroll(0, initialVelocity, 0, initialVelocity, 500);
				else
					scroller.startScroll(initialVelocity, 0, initialVelocity, 0, 500);
				// Starting lastScroll at the scroller's start value makes the first frame's delta
				// only that frame's progress.
				lastScroll = initialVelocity;
				// Decides whether the finish callback is pullUp or pullDown: a positive start
				// offset means pullUp.
				if (initialVelocity < 0) {
					scrollingUp = false;
				} else {
					scrollingUp = true;
				}
				// A run still posted from an aborted return is dropped, so one chain drives it.
				this.view.removeCallbacks(this);
				this.view.post(this);
			}
		}

		@Override
		public void run() {
			// The run after the scroller's last frame ends here, as does a run posted before an
			// abort; both snap the view to 0,0 on both axes and report the direction.
			if (scroller.isFinished()) {
				view.scrollTo(0, 0);
				if (mPullFinishListener != null) {
					if (scrollingUp)
						mPullFinishListener.pullUp();
					else
						mPullFinishListener.pullDown();
				}
				return;
			}
			// True on every frame including the last, which also marks the scroller finished, so
			// the next run takes the branch above.
			final boolean more = scroller.computeScrollOffset();
			if(orientation == VERTICAL){
				int nowy = scroller.getCurrY();
				// Example: from offset 100 the scroller runs 100 to 200; a frame at 130 gives
				// delta -30, which moves the view to 70, and the total of -100 brings it to 0.
				int delta = lastScroll - nowy;
				if (delta != 0) {
					view.scrollBy(0, delta);
					lastScroll = nowy;
				}
			}else{
				int nowx = scroller.getCurrX();
				int delta = lastScroll - nowx;
				if (delta != 0) {
					view.scrollBy(delta, 0);
					lastScroll = nowx;
				}
			}
			// Keep on drawing until the animation has finished.
			if (more) {
				view.post(this);
			} else {
				view.scrollTo(0, 0);
			}
		}

		/**
		 * Is the scroller currently scrolling?
		 * 
		 * @return True if so, false otherwise.
		 */
		boolean isFlinging() {
			return !scroller.isFinished();
		}

		/** Force the scroller to finish. */
		void stopFling() {
			// abortAnimation jumps the scroller to its end without moving the view, so a later
			// return starts from wherever the view is.
			if(!scroller.isFinished())
				scroller.abortAnimation();
		}

	}
}
