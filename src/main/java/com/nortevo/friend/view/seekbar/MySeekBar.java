/*
 * Draws a progress label on top of a SeekBar and lets callers turn touch input off. Each draw runs
 * updateText, which builds the label and works out where to draw it. The label comes from a
 * ProgressNubmerFormat if one is set, otherwise it is a one-decimal percentage. initTextPaint
 * fills in default paddings, creates the paint the first time, and sizes the text. setThumb stores
 * the thumb's size, which is later used to compute where the label goes.
 */
package com.nortevo.friend.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.nortevo.friend.R;
import com.nortevo.friend.util.ToolUtil;

import java.text.DecimalFormat;

public class MySeekBar extends SeekBar {

	private String mText;
	/**
	 * Text baseline position, recomputed by updateText on every draw.
	 */
	private float mTextStartX;
	private float mTextStartY;
	/**
	 * Only the left and top paddings affect where the label is placed.
	 */
	private float mTextPaddingLeft;
	private float mTextPaddingTop;
	private float mTextPaddingRight;
	private float mTextPaddingBottom;
	private float mThumbWidth;
	private float mThumbHeight;
	private ProgressNubmerFormat mNubmerFormat;
	private TextPaint mTextPaint;
	/**
	 * When false, touches are consumed but ignored, so the user cannot drag the bar.
	 */
	private boolean isCanSeek=true;

	public MySeekBar(Context context) {
		super(context);
	}
	
	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isCanSeek() {
		return isCanSeek;
	}

	public void setCanSeek(boolean isCanSeek) {
		this.isCanSeek = isCanSeek;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims the event, so neither SeekBar nor the parent views see it.
		if(!isCanSeek){
			return true;
		}else{
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
		if (thumb != null) {
			// The thumb width is subtracted from the track width, and half the thumb height sets
			// the baseline, in updateText.
			mThumbWidth = thumb.getIntrinsicWidth();
			mThumbHeight = thumb.getIntrinsicHeight();
		}
	}

	public void setProgressNumberFormat(ProgressNubmerFormat format) {
		mNubmerFormat = format;
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// The bar is drawn first so the label appears on top of it.
		super.onDraw(canvas);
		updateText();
		canvas.save();
		
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO){
			canvas.drawText(mText, mTextStartX, mTextStartY, mTextPaint);
		}else{
			// On releases older than FROYO, the label is moved 20dp further left.
			canvas.drawText(mText, mTextStartX-ToolUtil.dp2px(getContext(), 20.0F), mTextStartY, mTextPaint);
		}
		canvas.restore();
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	private void initTextPaint() {

		// When all four paddings are zero, defaults are used, so setting every padding to zero has
		// no effect.
		if (mTextPaddingLeft == 0 && mTextPaddingTop == 0 && mTextPaddingRight == 0 && mTextPaddingBottom == 0) {
			mTextPaddingLeft = ToolUtil.dp2px( getContext(), 10.0F);
			mTextPaddingTop = ToolUtil.dp2px( getContext(), 2.0F);
			mTextPaddingRight = ToolUtil.dp2px( getContext(), 3.0F);
			mTextPaddingBottom = ToolUtil.dp2px( getContext(), 2.0F);
		}
		if (mTextPaint == null) {
			mTextPaint = new TextPaint();
			mTextPaint.setColor(getResources().getColor(R.color.tab_text_color));
			mTextPaint.setAntiAlias(true);
		}
		// Labels longer than five characters use smaller text, so "18.5%" is drawn at 10dp and
		// "100.0%" at 7dp.
		if(mText.length()>5){
			mTextPaint.setTextSize(ToolUtil.dp2px( getContext(),7.0F));
		}else{
			mTextPaint.setTextSize(ToolUtil.dp2px( getContext(),10.0F));
		}
	}

	public void setTextPadding(float left, float top, float right, float bottom) {
		mTextPaddingLeft = left;
		mTextPaddingTop = top;
		mTextPaddingRight = right;
		mTextPaddingBottom = bottom;
	}

	private void updateText() {
		int progress = getProgress();
		int max = getMax();
		if (mNubmerFormat != null)
			mText = mNubmerFormat.format(progress,max);
		else
			mText = new DecimalFormat("0.0").format((float) (progress*100) / max) + "%";
		initTextPaint();
		// Usable track length is the width minus padding, plus the thumb offset on both sides,
		// minus the thumb width.
		float SeekBarWith = getWidth() - getPaddingLeft() - getPaddingRight() + getThumbOffset() * 2-mThumbWidth;
		// A max of zero is treated as no progress, which avoids dividing by zero.
		float offset=getMax()!=0?getProgress()*1.0f/ getMax():0;
		float mLength=SeekBarWith*offset;
		// For example, a 300px track at progress 50 of 100 puts the label at 150px plus the left
		// padding.
		mTextStartX = mLength+mTextPaddingLeft;
		mTextStartY = mThumbHeight / 2 + mTextPaddingTop;
	}

	public static interface ProgressNubmerFormat {
		public String format(int progress, int max);

		public String getFormatString(int progress, int max);
	}

}
