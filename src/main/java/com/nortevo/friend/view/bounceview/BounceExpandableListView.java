/*
 * ActionSlideExpandableListView subclass whose constructors each call an initialization hook with
 * an empty body, so it behaves like its parent.
 */
package com.nortevo.friend.view.bounceview;

import android.content.Context;
import android.util.AttributeSet;

import com.nortevo.friend.view.expandablelistview.ActionSlideExpandableListView;

public class BounceExpandableListView extends ActionSlideExpandableListView {

	public BounceExpandableListView(Context context) {
		super(context);
		initBounceListView(context);
	}

	public BounceExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBounceListView(context);
	}

	public BounceExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initBounceListView(context);
	}
	
	/**
	 * Empty, so no helper or gesture detector is attached here, unlike BounceListView.
	 */
	private void initBounceListView(Context context){
	}
}
