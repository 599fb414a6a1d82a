/*
 * A ListView with no behaviour of its own. Its three constructors pass their arguments to ListView
 * unchanged, so it can be built from code, from layout XML, or with a default style.
 */
package com.nortevo.friend.view.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List base of BounceExpandableListView.
 */
public class ActionSlideExpandableListView extends ListView {

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
