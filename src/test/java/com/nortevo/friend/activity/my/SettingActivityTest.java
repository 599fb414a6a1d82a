/*
 * Covers SettingActivity's unit choice, its correction steps and its home button. openSettings
 * reaches the screen the way a user does, through item01 on the fourth tab, and builds it from the
 * intent that main tried to start. Unit changes are made while main is paused and checked after it
 * resumes, because the tabs are expected to show the stored unit again on resume. Values are read
 * back through MyApplication and through a newly built SettingActivity to prove they were stored.
 */
package com.nortevo.friend.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingActivityTest extends AppTest {

    /**
     * Robolectric only records startActivity calls, so the intent is taken from the shadow and the
     * activity is built from it by hand.
     */
    private static SettingActivity openSettings(MainTabActivity2 main) {
        main.setCurrentTab(3);
        idle();
        main.mStacks.get("tab_d").getView().findViewById(R.id.item01).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /**
     * Checks both the unit label and the resource id that the dial ImageView's drawable was
     * created from, since each tab and unit has its own dial drawable.
     */
    private static void assertUnitShown(MainTabActivity2 main, String tab, String label, int dial) {
        android.view.View page = main.mStacks.get(tab).getView();
        assertEquals(label, ((TextView) page.findViewById(R.id.temp_unit)).getText().toString());
        assertEquals(dial, shadowOf(((ImageView) page.findViewById(R.id.temp_bg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theChosenUnitIsStoredAndTheTabsShowItsDialAndLabel() {
        // The controller is kept so main can be paused and resumed around each change, as when the
        // settings screen covers it.
        ActivityController<MainTabActivity2> mainController = Robolectric.buildActivity(MainTabActivity2.class).setup();
        MainTabActivity2 main = mainController.get();
        // Visiting tab 1 first gives tab_b a page whose dial can be checked after resume.
        main.setCurrentTab(1);
        SettingActivity settings = openSettings(main);
        mainController.pause();
        RadioButton celsius = settings.findViewById(R.id.radio_c_unit);
        RadioButton fahrenheit = settings.findViewById(R.id.radio_f_unit);
        // Celsius is the starting choice. getTempUnit returns 1 for ℃ and 2 for ℉.
        assertTrue(celsius.isChecked());

        fahrenheit.performClick();
        // The click alone stores the unit, and the two radio buttons exclude each other.
        assertEquals(2, MyApplication.getTempUnit());
        assertFalse(celsius.isChecked());
        mainController.resume();
        idle();
        assertUnitShown(main, "tab_a", "℉", R.drawable.body_dashboard_f);
        assertUnitShown(main, "tab_b", "℉", R.drawable.obj_dashboard_f);

        mainController.pause();
        celsius.performClick();
        assertEquals(1, MyApplication.getTempUnit());
        mainController.resume();
        idle();
        assertUnitShown(main, "tab_a", "℃", R.drawable.body_dashboard_c);
        // A newly built SettingActivity reads the stored unit back, so the choice outlives the
        // screen that made it.
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get()
                .<RadioButton>findViewById(R.id.radio_c_unit).isChecked());
    }

    @Test
    public void minusAndPlusStepTheCorrectionByATenthWithinThreeDegrees() {
        // The correction starts at 0.0 and is shown with one decimal place.
        SettingActivity settings = openSettings(startMain());
        TextView shown = settings.findViewById(R.id.delta_temp_tv);
        assertEquals("0.0", shown.getText().toString());
        settings.findViewById(R.id.minus_btn).performClick();
        assertEquals("-0.1", shown.getText().toString());
        // Four steps up from -0.1 give 0.3.
        for (int i = 0; i < 4; i++) {
            settings.findViewById(R.id.plus_btn).performClick();
        }
        assertEquals("0.3", shown.getText().toString());
        // Forty steps up from 0.3 would reach 4.3, but the value stops at 3.0. Eighty steps down
        // would reach -5.0, but it stops at -3.0.
        for (int i = 0; i < 40; i++) {
            settings.findViewById(R.id.plus_btn).performClick();
        }
        assertEquals("3.0", shown.getText().toString());
        for (int i = 0; i < 80; i++) {
            settings.findViewById(R.id.minus_btn).performClick();
        }
        assertEquals("-3.0", shown.getText().toString());
        // The correction is stored in tenths, so -3.0 is held as -30.
        assertEquals(-30, MyApplication.getCorrectionValue());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("-3.0", again.<TextView>findViewById(R.id.delta_temp_tv).getText().toString());
    }

    @Test
    public void theHomeButtonReturnsToTheSingleMainScreen() throws Exception {
        SettingActivity settings = openSettings(startMain());
        // home_img must start MainTabActivity2 with CLEAR_TOP. Together with the singleTask launch
        // mode checked below, this returns to the existing main screen instead of creating a
        // second one.
        settings.findViewById(R.id.home_img).performClick();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity2.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }
}
