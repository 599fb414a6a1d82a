/*
 * Checks MySeekBar's drawn progress label and its seek lock. drawnText draws the bar onto a 200×40
 * bitmap and reads the last text recorded by Robolectric's legacy canvas shadow, so the label must
 * be the final text the bar draws.
 */
package com.nortevo.friend.view.seekbar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.nortevo.friend.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

public class MySeekBarTest extends AppTest {

    private static String drawnText(MySeekBar bar) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1).text.toString();
    }

    /**
     * Max 120 and progress 37 on a 200×40 bar. With no format set, the label is 37 / 120 × 100 =
     * 30.83…, which is drawn as 30.8%.
     */
    private static MySeekBar bar() {
        MySeekBar bar = new MySeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(120);
        bar.setProgress(37);
        bar.layout(0, 0, 200, 40);
        return bar;
    }

    @Test
    public void drawsItsProgressAsAPercentOrInTheGivenFormat() {
        MySeekBar bar = bar();
        assertEquals("30.8%", drawnText(bar));
        // A custom format replaces the percent text; here it yields 37/120.
        bar.setProgressNumberFormat(new MySeekBar.ProgressNubmerFormat() {
            public String format(int progress, int max) {
                return progress + "/" + max;
            }

            public String getFormatString(int progress, int max) {
                return format(progress, max);
            }
        });
        assertEquals("37/120", drawnText(bar));
    }

    @Test
    public void aLockedBarIgnoresTouches() {
        MySeekBar bar = bar();
        long now = SystemClock.uptimeMillis();
        bar.setCanSeek(false);
        // x = 190 lies near the right end of the 200 px bar, so an allowed seek would move the
        // progress up from 37.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 190, 20, 0));
        assertEquals(37, bar.getProgress());
        bar.setCanSeek(true);
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 190, 20, 0));
        // Only the direction of the change is checked, not the exact value the touch maps to.
        assertEquals(true, bar.getProgress() > 37);
    }
}
