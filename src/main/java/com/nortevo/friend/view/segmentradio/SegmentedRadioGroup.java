/*
 * Gives each child of a RadioGroup a background based on its position once the layout has been
 * inflated. The first child gets a left segment, the last gets a right segment and the ones
 * between get middle segments. A group with a single child gets a standalone segment.
 */
package com.nortevo.friend.view.segmentradio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.nortevo.friend.R;

/**
 * 分段式RadioGroup
 */
public class SegmentedRadioGroup extends RadioGroup {
	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children only exist after inflation has finished, so backgrounds are set here. Buttons
		// added later are not styled.
		super.onFinishInflate();
		// set the segment backgrounds for all the buttons
		changeButtonsImages();
	}

	private void changeButtonsImages() {
		int count = super.getChildCount();
		// With no children, neither branch runs and nothing is changed.
		if (count > 1) {
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_white_left);
			for (int i = 1; i < count - 1; i++) {
				super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_white_middle);
			}
			super.getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_white_right);
		} else if (count == 1) {
			super.getChildAt(0).setBackgroundResource(R.drawable.segment_white);
		}
	}
}
