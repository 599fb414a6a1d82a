/*
 * Checks that BounceListView and BounceViewHelper spring an over-scrolled view back to scroll 0
 * once the touch ends. It also checks that the helper tells its listener which way the pull went.
 * Animation frames are posted to the main looper, so settle() drives them by advancing the shadow
 * clock and running one queued task per step.
 */
package com.nortevo.friend.view.bounceview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nortevo.friend.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class BounceTest extends AppTest {

    /**
     * Builds a single-pointer event at (10, 10), stamped with the current shadow uptime; only the
     * action varies.
     */
    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /** Runs the posted animation frames, 16 ms apart. */
    public static void settle() {
        // 60 steps of 16 ms, 960 ms in all, each running at most one queued task.
        for (int frame = 0; frame < 60; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void anOverscrollSpringsBackToZeroAndReportsItsDirection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        BounceListView list = new BounceListView(activity);
        View plain = new View(activity);
        root.addView(list, 100, 100);
        root.addView(plain, 100, 100);
        activity.setContentView(root);

        // DOWN goes through dispatchTouchEvent and UP straight to onTouchEvent. The scrollTo
        // between them leaves the list 60 px past its top, as a drag would.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        list.scrollTo(0, 60);
        list.onTouchEvent(event(MotionEvent.ACTION_UP));
        settle();
        assertEquals(0, list.getScrollY());

        final List<String> pulls = new ArrayList<String>();
        BounceViewHelper helper = new BounceViewHelper(activity, plain, BounceViewHelper.VERTICAL);
        helper.setOnPullFinishListener(new BounceViewHelper.PullFinishListener() {
            public void pullUp() {
                pulls.add("up");
            }

            public void pullDown() {
                pulls.add("down");
            }
        });
        // A positive offset of 120 must end in pullUp, and the negative −80 below it in pullDown.
        plain.scrollTo(0, 120);
        helper.onTouchEvent(event(MotionEvent.ACTION_UP));
        settle();
        plain.scrollTo(0, -80);
        helper.onTouchEvent(event(MotionEvent.ACTION_UP));
        settle();
        assertEquals(0, plain.getScrollY());
        assertEquals("[up, down]", pulls.toString());

        // A touch during the return restarts it; the view still springs back once.
        plain.scrollTo(0, 120);
        helper.onTouchEvent(event(MotionEvent.ACTION_UP));
        // Only five frames, 80 ms, run before the next touch, so the spring-back is still under
        // way when DOWN arrives.
        for (int frame = 0; frame < 5; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        helper.onTouchEvent(event(MotionEvent.ACTION_DOWN));
        helper.onTouchEvent(event(MotionEvent.ACTION_UP));
        settle();
        // Two settle calls give the restarted return time to finish. The listener gets only one
        // more up, not one for the interrupted run as well.
        settle();
        assertEquals(0, plain.getScrollY());
        assertEquals("[up, down, up]", pulls.toString());
    }
}
