/*
 * Shows a radio button's image centred in the view instead of at its usual button position. The
 * constructor reads the drawable from android:button and replaces the real button with a
 * transparent one. onDraw then fits the image inside the view and centres it.
 */
package com.nortevo.friend.view.segmentradio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.nortevo.friend.R;

public class CenteredRadioImageButton extends RadioButton {
	Drawable image;

	public CenteredRadioImageButton(Context context, AttributeSet attribSet) {
		super(context, attribSet);

		TypedArray a = context.obtainStyledAttributes(attribSet,R.styleable.CompoundButton, 0, 0);
		image = a.getDrawable(R.styleable.CompoundButton_android_button);

		// Hide the original image
		super.setButtonDrawable(android.R.color.transparent);

		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (image != null) {
			// Copying the view's state makes a selector drawable show its checked or pressed
			// version.
			image.setState(getDrawableState());

			final int vw = getWidth();
			final int vh = getHeight();
			final int iw = image.getIntrinsicWidth();
			final int ih = image.getIntrinsicHeight();

			// Large images are shrunk to fit but small ones are never enlarged. For example, an
			// 80x80 image in a 100x50 view gets scale 0.625 and is drawn at 50x50.
			final float scale = (iw > vw || ih > vh) ? Math.min((float) vw / iw, (float) vh / ih) : 1;
			// Adding 0.5 rounds the offset to the nearest pixel. For the example above, left =
			// (100-50)*0.5+0.5 = 25.5, which becomes 25.
			final int left = (int) ((vw - iw * scale) * 0.5f + 0.5f);
			final int top = (int) ((vh - ih * scale) * 0.5f + 0.5f);

			image.setBounds(left, top, (int) (left + iw * scale), (int) (top + ih * scale));
			image.draw(canvas);
		}
	}
}
