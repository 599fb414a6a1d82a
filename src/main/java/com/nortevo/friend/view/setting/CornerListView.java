/*
 * A ListView that uses rounded backgrounds and measures itself tall enough to show all of its
 * rows.
 */
package com.nortevo.friend.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nortevo.friend.R;

/**
 * 带有圆角的listview
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor sets the background and selector, so the Context-only constructor
		// leaves the default look.
		setBackgroundResource(R.drawable.user_space_item_bg);
		setSelector(R.drawable.user_space_item_selector);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure tall enough to show every row
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
