package com.nortevo.friend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.util.AudioToUart;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: the app's static fields outlive a test in the JVM, so each test starts
 * them afresh and stops measuring at its end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetAppStatics() throws Exception {
        MyApplication.isReleased = true;
        MyApplication.currentActivity = null;
        MainTabActivity2.mainTabActivity = null;
        setStatic(MyApplication.class, "instance", RuntimeEnvironment.getApplication());
        setStatic(AudioToUart.class, "Sreader_instance", null);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @After
    public void stopMeasuring() {
        AudioToUart.stopMesureProc();
        ShadowAudioRecord.clearSource();
    }

    /** Starts the app as the launcher does; it is never destroyed, its onDestroy ends the process. */
    protected static MainTabActivity2 startMain() {
        MainTabActivity2 activity = Robolectric.buildActivity(MainTabActivity2.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
