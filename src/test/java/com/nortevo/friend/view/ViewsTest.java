/*
 * Tests the app's custom views by measuring, laying out and running them by hand on a plain
 * activity, without inflating any layout. It checks that the expanding containers ignore the
 * height limit they are given, and that the resize and soft-keyboard layouts report to their
 * listeners. It also checks that the scroll and slide runnables act on the views they were built
 * with.
 */
package com.nortevo.friend.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;
import com.nortevo.friend.util.ToolUtil;
import com.nortevo.friend.view.bounceview.BounceTest;
import com.nortevo.friend.view.setting.CornerListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ViewsTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Measures at exactly 200 px wide and at most limit high. A view that honours AT_MOST reports
     * no more than limit, so any result above it shows the view asks for its full content height.
     */
    private static int heightWithin(View view, int limit) {
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }

    /**
     * Every row is a bare 40 px View. The layout id 0 passed to ArrayAdapter is never inflated
     * because getView is overridden.
     */
    private ArrayAdapter<String> rows(int count) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            items.add("row " + i);
        }
        return new ArrayAdapter<String>(activity, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(activity);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return row;
            }
        };
    }

    @Test
    public void expandingViewsTakeTheirWholeContentHeight() {
        MyLinearLayout linear = new MyLinearLayout(activity);
        linear.addView(new View(activity), new LinearLayout.LayoutParams(100, 300));
        // The child is 300 px tall against a limit of 100, and the whole 300 is reported.
        assertEquals(300, heightWithin(linear, 100));

        CornerListView list = new CornerListView(activity);
        list.setDividerHeight(0);
        list.setAdapter(rows(5));
        // Five 40 px rows with no divider: 5 × 40 = 200, above the limit of 100.
        assertEquals(200, heightWithin(list, 100));

        MyGridView grid = new MyGridView(activity);
        grid.setNumColumns(1);
        grid.setAdapter(rows(6));
        // One column puts the six rows one under another: 6 × 40 = 240.
        assertEquals(240, heightWithin(grid, 100));
    }

    @Test
    public void layoutsReportResizesAndTheSoftKeyboard() {
        final List<String> reports = new ArrayList<String>();
        ResizeRelativeLayout resize = new ResizeRelativeLayout(activity);
        resize.setOnResizeListener((w, h, oldw, oldh) -> reports.add(w + "x" + h + " from " + oldw + "x" + oldh));
        // The first layout reports a change from 0x0, and each later size change reports the
        // previous size.
        resize.layout(0, 0, 100, 50);
        resize.layout(0, 0, 100, 80);
        assertEquals("[100x50 from 0x0, 100x80 from 100x50]", reports.toString());

        reports.clear();
        DetectsSoftKeyboardRelativeLayout keyboard = new DetectsSoftKeyboardRelativeLayout(activity);
        keyboard.setListener(shown -> reports.add(String.valueOf(shown)));
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // free is the screen height less the window's top inset. Measuring to free − 128 reports
        // false and free − 129 reports true, so only a shortfall of more than 128 px counts as the
        // keyboard being shown.
        int free = ToolUtil.getScreenHeight(activity) - frame.top;
        for (int shortBy : new int[] {128, 129}) {
            keyboard.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(free - shortBy, MeasureSpec.EXACTLY));
        }
        assertEquals("[false, true]", reports.toString());
    }

    @Test
    public void theRunnablesActOnTheirViews() {
        OverScrollView scroll = new OverScrollView(activity);
        View content = new View(activity);
        // The 40 px top padding is where ResetScrollRunnable is expected to leave the scroll.
        content.setPadding(0, 40, 0, 0);
        content.setMinimumHeight(1000);
        scroll.addView(content, new ViewGroup.LayoutParams(100, 1000));
        // Called by hand because the view is built in code rather than inflated from XML.
        scroll.onFinishInflate();
        activity.setContentView(scroll);
        scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 300);
        new ResetScrollRunnable(scroll).run();
        assertEquals(40, scroll.getScrollY());
        // The scroll starts at 40 and moves 100 over 200 ms. settle() runs 960 ms of frames, so
        // the posted FlingRunnable ends at 40 + 100 = 140.
        scroll.mScroller.startScroll(0, 40, 0, 100, 200);
        scroll.post(new FlingRunnable(scroll));
        BounceTest.settle();
        assertEquals(140, scroll.getScrollY());

        SlideRightOutView slide = new SlideRightOutView(activity);
        View main = new View(activity);
        // InitMainViewRunnable is expected to find the child by this id and keep it as mainView.
        main.setId(R.id.main_content);
        slide.addView(main);
        new InitMainViewRunnable(slide).run();
        assertSame(main, slide.mainView);
    }
}
