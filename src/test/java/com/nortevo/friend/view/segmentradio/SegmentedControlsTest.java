/*
 * Checks how SegmentedRadioGroup picks a background for each segment and where
 * CenteredRadioImageButton places its image. The groups are built in code, so onFinishInflate is
 * called by hand to apply the backgrounds. The drawable's shadow then reports which resource each
 * background came from.
 */
package com.nortevo.friend.view.segmentradio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.RadioButton;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SegmentedControlsTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the resource id that the child's background drawable was created from.
     */
    private int segmentOf(SegmentedRadioGroup group, int child) {
        return shadowOf(group.getChildAt(child).getBackground()).getCreatedFromResId();
    }

    @Test
    public void segmentsGetLeftMiddleRightOrSingleBackgrounds() {
        SegmentedRadioGroup three = new SegmentedRadioGroup(context);
        for (int i = 0; i < 3; i++) {
            three.addView(new RadioButton(context));
        }
        // With three children, the ends get the left and right shapes and the inner child gets the
        // middle one.
        three.onFinishInflate();
        assertEquals(R.drawable.segment_radio_white_left, segmentOf(three, 0));
        assertEquals(R.drawable.segment_radio_white_middle, segmentOf(three, 1));
        assertEquals(R.drawable.segment_radio_white_right, segmentOf(three, 2));

        SegmentedRadioGroup one = new SegmentedRadioGroup(context);
        one.addView(new RadioButton(context));
        one.onFinishInflate();
        // A lone child gets segment_white rather than a left or right shape.
        assertEquals(R.drawable.segment_white, segmentOf(one, 0));
    }

    private Rect drawnBounds(int width, int height) {
        // The button drawable comes from an attribute set, as XML would supply it. Its bounds are
        // read only after draw.
        CenteredRadioImageButton button = new CenteredRadioImageButton(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.button, "@drawable/body_dashboard_c").build());
        button.layout(0, 0, width, height);
        button.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return button.image.getBounds();
    }

    @Test
    public void theButtonImageIsCentredAndOnlyScaledDown() {
        // In a 48×48 button the image fills it exactly.
        assertEquals(new Rect(0, 0, 48, 48), drawnBounds(48, 48));
        // In 200×100 the image keeps 96×96, not growing to the 100 px height, and is centred: (200
        // − 96) / 2 = 52 and (100 − 96) / 2 = 2.
        assertEquals(new Rect(52, 2, 148, 98), drawnBounds(200, 100));
    }
}
