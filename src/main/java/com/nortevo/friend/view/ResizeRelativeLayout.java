/*
 * RelativeLayout that passes each size change, with the new and old width and height, to an
 * optional listener after the superclass has handled it.
 */
package com.nortevo.friend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {
	
	public ResizeRelativeLayout(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 
	
	public ResizeRelativeLayout(Context context) { 
		super(context); 
	}
	
	public void setOnResizeListener(OnResizeListener l) { 
		mListener = l; 
	} 
	
	private OnResizeListener mListener; 
	
	public interface OnResizeListener { 
		void OnResize(int w, int h, int oldw, int oldh); 
	} 
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, a size change is handled only by RelativeLayout.
		if(mListener != null) { 
			mListener.OnResize(w, h, oldw, oldh); 
		} 
	}
}
