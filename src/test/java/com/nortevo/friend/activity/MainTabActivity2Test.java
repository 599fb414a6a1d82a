package com.nortevo.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;

import org.junit.Test;

public class MainTabActivity2Test extends AppTest {

    @Test
    public void startsWithFourTabsAndSelectingOneShowsOnlyItsFragment() {
        MainTabActivity2 activity = startMain();
        String[] titles = {"体温", "物温", "发现", "我"};
        String[] tags = {"tab_a", "tab_b", "tab_c", "tab_d"};
        assertEquals(4, activity.mTabHost.getTabWidget().getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView tabTitle = (TextView) activity.mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tvTitle);
            assertEquals(titles[i], tabTitle.getText().toString());
        }
        for (int i = 3; i >= 0; i--) {
            activity.setCurrentTab(i);
            idle();
            Fragment shown = activity.mStacks.get(tags[i]);
            assertTrue(shown.isVisible());
            assertEquals(titles[i], ((TextView) shown.getView().findViewById(R.id.top_tv)).getText().toString());
            for (String tag : tags) {
                if (!tag.equals(tags[i]) && activity.mStacks.get(tag) != null) {
                    assertFalse(tag + " hidden", activity.mStacks.get(tag).isVisible());
                }
            }
        }
    }
}
