/*
 * Tests how MainTabActivity2 stacks full-screen pages in the ManageFragment at R.id.fragment_full,
 * and how BaseFragmentGroup and BaseViewPagerFragmentGroup switch their children. Each test starts
 * the activity and calls startFragment or a group method. It then calls idle() so the posted
 * fragment transactions run before anything is asserted. The page helper reads the manager's
 * current fragment, which is null once nothing is stacked.
 */
package com.nortevo.friend.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.activity.my.SettingActivity;
import com.nortevo.friend.fragment.tab.FindFragment;
import com.nortevo.friend.fragment.tab.MySpaceFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PageStackAndGroupsTest extends AppTest {

    /**
     * Casts whatever sits in R.id.fragment_full to ManageFragment. It throws if that container
     * holds another type or nothing at all, so every test depends on the activity having set up
     * that container.
     */
    private static Fragment page(MainTabActivity2 main) {
        ManageFragment manager = (ManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_full);
        return manager.getCurrentFragment();
    }

    @Test
    public void pagesPushedFromAnotherScreenStackOverTheTabsAndPopOrClear() {
        ActivityController<MainTabActivity2> mainController = Robolectric.buildActivity(MainTabActivity2.class).setup();
        MainTabActivity2 main = mainController.get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("title", "first");
        // startFragment called on another activity is expected to start an activity rather than
        // show the page there. The test takes that intent and delivers it to the running main
        // activity with newIntent.
        settings.startFragment(BaseFragmentGroup.class, args);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        mainController.newIntent(intent);
        // The page is only readable after the looper has run the transaction that newIntent led
        // to.
        idle();
        Fragment first = page(main);
        assertTrue(first instanceof BaseFragmentGroup);
        assertTrue(first.isVisible());
        // The title argument must survive the trip through the intent into the created page.
        assertEquals("first", first.getArguments().getString("title"));

        main.startFragment(BaseFragmentGroup.class, null);
        idle();
        // Pushing a second page leaves the first no longer added, rather than merely hidden
        // beneath it.
        assertFalse(first.isAdded());
        main.onBackPressed();
        idle();
        // After one back press no page is left at all, so the first page is not brought back by
        // back, and no alert dialog is raised.
        assertNull(page(main));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.startFragment(BaseFragmentGroup.class, null);
        idle();
        Fragment top = page(main);
        // The home_img view inside a pushed page empties the stack just as back did.
        top.getView().findViewById(R.id.home_img).performClick();
        idle();
        assertNull(page(main));
        assertFalse(top.isAdded());
    }

    @Test
    public void aFragmentGroupShowsOneRegisteredChildAtATime() {
        MainTabActivity2 main = startMain();
        main.startFragment(BaseFragmentGroup.class, null);
        idle();
        BaseFragmentGroup group = (BaseFragmentGroup) page(main);
        // Registering maps a tag to a class only; the fragment instances are read back after the
        // first switch.
        group.putFragmentInStacks("find", FindFragment.class);
        group.putFragmentInStacks("me", MySpaceFragment.class);

        group.setCurrentFragmentByTag("find");
        idle();
        Fragment find = group.getCurrentFragment();
        assertTrue(find instanceof FindFragment);
        group.setCurrentFragmentByTag("me");
        idle();
        assertTrue(group.getCurrentFragment() instanceof MySpaceFragment);
        // Switching hides the previous child instead of removing it, which is why switching back
        // returns the very same instance.
        assertTrue(find.isHidden());
        group.setCurrentFragmentByTag("find");
        idle();
        assertSame(find, group.getCurrentFragment());
        assertFalse(find.isHidden());
        assertTrue(group.getFragmentByTag("me").isHidden());
        // An unregistered tag must throw a RuntimeException. If it does not, fail() throws an
        // AssertionError, which is an Error and so is not swallowed by this catch.
        try {
            group.setCurrentFragmentByTag("unknown");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aViewPagerGroupPagesItsFragmentClassesInOrder() {
        MainTabActivity2 main = startMain();
        // The group is built in code and given its classes before the commit. The first class
        // added becomes page 0 and is current by default, as the asserts below check.
        BaseViewPagerFragmentGroup group = new BaseViewPagerFragmentGroup();
        Bundle args = new Bundle();
        args.putString("page", "second");
        group.addFragment(FindFragment.class);
        group.addFragment(MySpaceFragment.class, args);
        // commit() only schedules the transaction; idle() runs it so the adapter and the pages
        // exist.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_full, group).commit();
        idle();
        assertEquals(2, group.mGroupFragmentAdapter.getCount());
        assertTrue(group.getCurrentFragment() instanceof FindFragment);

        group.setCurrentFragment(1);
        idle();
        assertEquals(1, group.getCurrentNum());
        assertTrue(group.getCurrentFragment() instanceof MySpaceFragment);
        // Arguments passed to addFragment reach the fragment created for that page.
        assertEquals("second", group.getCurrentFragment().getArguments().getString("page"));
    }
}
