/*
 * Drives MainTabActivity2 through its four tabs, its exit dialog and logout. Each test starts the
 * activity through AppTest.startMain and calls idle after every action, so posted fragment
 * transactions and dialog clicks finish before the assertions run. mStacks maps each tab tag to
 * that tab's fragment, and mTabHost gives access to the tab widgets.
 */
package com.nortevo.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainTabActivity2Test extends AppTest {

    @Test
    public void startsWithFourTabsAndSelectingOneShowsOnlyItsFragment() {
        MainTabActivity2 activity = startMain();
        // The two arrays are parallel: tab i has title titles[i] and tag tags[i]. Each tab's
        // fragment shows the same title in its top_tv.
        String[] titles = {"体温", "物温", "发现", "我"};
        String[] tags = {"tab_a", "tab_b", "tab_c", "tab_d"};
        assertEquals(4, activity.mTabHost.getTabWidget().getTabCount());
        for (int i = 0; i < 4; i++) {
            TextView tabTitle = (TextView) activity.mTabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tvTitle);
            assertEquals(titles[i], tabTitle.getText().toString());
        }
        // Going from the last tab to the first means some tags may have no fragment in mStacks
        // yet, which is why the inner loop checks for null before asserting that a tab is hidden.
        for (int i = 3; i >= 0; i--) {
            activity.setCurrentTab(i);
            idle();
            Fragment shown = activity.mStacks.get(tags[i]);
            // isVisible is true only for a fragment that is added, not hidden, and whose view is
            // attached and visible.
            assertTrue(shown.isVisible());
            assertEquals(titles[i], ((TextView) shown.getView().findViewById(R.id.top_tv)).getText().toString());
            for (String tag : tags) {
                if (!tag.equals(tags[i]) && activity.mStacks.get(tag) != null) {
                    assertFalse(tag + " hidden", activity.mStacks.get(tag).isVisible());
                }
            }
        }
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsStayHideOrExit() {
        MainTabActivity2 activity = startMain();
        // Each back press opens a new dialog, and getLatestAlertDialog returns the newest one.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button goes through ExitNeutralListener: it dismisses the dialog and moves
        // the task back, but the activity is still not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutReturnsToTheFirstTabAndRebuildsMe() {
        MainTabActivity2 activity = startMain();
        activity.setCurrentTab(3);
        idle();
        // logout must select tab 0 and remove tab_d from mStacks, so the fourth tab's fragment has
        // to be built again the next time it is shown.
        activity.logout();
        idle();
        assertEquals(0, activity.mTabHost.getCurrentTab());
        assertFalse(activity.mStacks.containsKey("tab_d"));
    }
}
