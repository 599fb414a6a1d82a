/*
 * Checks that items in the third and fourth tabs of MainTabActivity2 each start the expected
 * activity. The click helper finds the tab's fragment in mStacks by its tag, clicks one item view
 * in it and pops the next intent the activity started. Each click must therefore start an
 * activity, or the popped intent is null and the following getComponent call throws.
 */
package com.nortevo.friend.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.activity.my.HistoryActivity;
import com.nortevo.friend.activity.my.SettingActivity;
import com.nortevo.friend.activity.web.WebActivity;

import org.junit.Test;

public class FindAndMeTabsTest extends AppTest {

    private static Intent click(MainTabActivity2 activity, String tab, int item) {
        activity.mStacks.get(tab).getView().findViewById(item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachFindItemOpensItsLinkInTheWebPage() {
        MainTabActivity2 activity = startMain();
        // Index 2 is the tab stored under tab_c. idle() lets its view be created before it is
        // searched.
        activity.setCurrentTab(2);
        idle();
        int[] items = {R.id.item01, R.id.item02, R.id.item03, R.id.item04, R.id.item05};
        String[] links = {"http://mp.weixin.qq.com/s?__biz=MjM5MDQ5NTMwNQ==&mid=204078659&idx=1&sn=0a399739fe3801a1a39720b8472e49cd#rd",
                "http://mp.weixin.qq.com/s?__biz=MjM5MDQ5NTMwNQ==&mid=204079318&idx=1&sn=54fa5c06faf22222d2f78af5325437fe#rd",
                "http://baike.baidu.com/link?url=VDkUkUgUAjUEdYhH6VWPpYi1MlpvCH-HLDrUWV-ZIGf0nZY8uFL8s5EUMksyPkSq",
                "http://drug.39.net/ypzt/nmsl/", "http://shop.example"};
        // items and links are paired by position; every click must open WebActivity with the link
        // at the same index under EXTRA_URL.
        for (int i = 0; i < items.length; i++) {
            Intent opened = click(activity, "tab_c", items[i]);
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(links[i], opened.getStringExtra(WebActivity.EXTRA_URL));
        }
    }

    @Test
    public void meItemsOpenSettingsAndHistory() {
        MainTabActivity2 activity = startMain();
        activity.setCurrentTab(3);
        idle();
        // In tab_d, item01 must open SettingActivity and item02 must open HistoryActivity.
        assertEquals(SettingActivity.class.getName(), click(activity, "tab_d", R.id.item01).getComponent().getClassName());
        assertEquals(HistoryActivity.class.getName(), click(activity, "tab_d", R.id.item02).getComponent().getClassName());
    }
}
