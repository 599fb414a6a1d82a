/*
 * Reports on each measure pass whether a soft keyboard appears to be shown. It compares the height
 * the parent offers with the screen height minus the status bar top. The check runs only when the
 * context is an Activity, and the listener, if one is set, is called before the normal
 * RelativeLayout measure.
 */
package com.nortevo.friend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nortevo.friend.util.ToolUtil;

/**
 * Relative layout that detects virtual keyboard presence.
 */
public class DetectsSoftKeyboardRelativeLayout extends RelativeLayout {
	
    public DetectsSoftKeyboardRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    public DetectsSoftKeyboardRelativeLayout(final Context context) {
        super(context);
    }
    
    public DetectsSoftKeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    public interface Listener {
        public void onSoftKeyboardShown(final boolean isShowing);
    }

    private Listener listener;

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        
        if (getContext() instanceof Activity) {
            
        	final int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final Activity activity = (Activity) getContext();
            final Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            final int statusBarHeight = rect.top;
            final int screenHeight = ToolUtil.getScreenHeight(getContext());
            // Example: screen 1920, top 60 and proposed 1000 give 860, which is above the
            // 128-pixel threshold, so the keyboard counts as shown; a full-height proposal gives
            // 0, which counts as hidden.
            final int diff = (screenHeight - statusBarHeight) - proposedheight;
            if (listener != null) {
                listener.onSoftKeyboardShown(diff > 128);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
