/*
 * Runs the measuring flow of the body and object temperature tabs end to end. Each test calls
 * ProbeStandIn.plugIn, or skips it, before startMain, and then clicks mesure_btn. Because the
 * reading arrives asynchronously, awaitReading polls the main looper until the text leaves 0.0.
 * Saves to the history table are checked only after a further 1.6 s sleep and an idle(). The tests
 * cover the corrected Fahrenheit display, the object tab's two modes, the toast shown with no
 * probe, and the help page opened when the probe answers nothing.
 */
package com.nortevo.friend.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.activity.web.WebActivity;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.model.TempRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import probe.ProbeStandIn;

public class MeasureTest extends AppTest {

    /**
     * The same string TemperatureParserTest parses. A saved record must keep it unchanged as
     * infoStr.
     */
    static final String READING = "000000fa01720190";

    /** Waits, running the main looper, until the view shows something other than 0.0. */
    static String awaitReading(TextView view) throws InterruptedException {
        // Polls at most 200 times at 50 ms each, so it gives up after about 10 s and returns
        // whatever is shown. A stuck value therefore fails the caller's assert instead of hanging
        // the test.
        for (int i = 0; i < 200 && "0.0".contentEquals(view.getText()); i++) {
            Thread.sleep(50);
            idle();
        }
        return view.getText().toString();
    }

    @Test
    public void bodyMeasureShowsCorrectedFahrenheitAndSavesOneRecord() throws Exception {
        ProbeStandIn.plugIn(RuntimeEnvironment.getApplication(), READING);
        MainTabActivity2 activity = startMain();
        // With correction 3 and unit 2, TemperatureParserTest gets 99.14 from parseTempFromHex8.
        // The body tab is expected to show that value to one decimal, as 99.1.
        MyApplication.setCorrectionValue(3);
        MyApplication.setTempUnit(2);
        BodyTemperatureFragment body = (BodyTemperatureFragment) activity.mStacks.get("tab_a");
        body.getView().findViewById(R.id.mesure_btn).performClick();

        assertEquals("99.1", awaitReading(body.temp_text));
        // The save is awaited apart from the display. The 1.6 s sleep and an idle() give it time
        // to run before the table is read.
        Thread.sleep(1600);
        idle();
        // Type 0 is read for the body tab, whereas the object test reads types 1 and 2.
        List<TempRecord> saved = HistoryTableHandler.getInstance().readRecordList(0);
        assertEquals(1, saved.size());
        assertEquals(READING, saved.get(0).infoStr);
    }

    @Test
    public void objectModesReadTheirOwnValuesAndSaveTheirOwnTypes() throws Exception {
        ProbeStandIn.plugIn(RuntimeEnvironment.getApplication(), READING);
        MainTabActivity2 activity = startMain();
        // Index 1 is the tab stored under tab_b.
        activity.setCurrentTab(1);
        idle();
        ObjectTemperatureFragment object = (ObjectTemperatureFragment) activity.mStacks.get("tab_b");
        View measure = object.getView().findViewById(R.id.mesure_btn);
        measure.performClick();
        // Matches what parseTempFromHex4 gives for READING with correction 0 and unit 1 in
        // TemperatureParserTest.
        assertEquals("25.0", awaitReading(object.temp_text));

        // Switching mode resets the shown value to 0.0 and raises the mode toast before the next
        // measurement.
        object.button_two.performClick();
        idle();
        assertEquals("0.0", object.temp_text.getText().toString());
        assertEquals("切换至【水温、食物】模式", ShadowToast.getTextOfLatestToast());
        measure.performClick();
        // The second mode reads a different value, 40.0, from the same reply.
        assertEquals("40.0", awaitReading(object.temp_text));
        Thread.sleep(1600);
        idle();
        // Exactly one record under each type shows that each mode saved only its own measurement.
        assertEquals(1, HistoryTableHandler.getInstance().readRecordList(1).size());
        assertEquals(1, HistoryTableHandler.getInstance().readRecordList(2).size());

        // Back on the tab after a mode switch, the reading shows as it was measured.
        object.button_one.performClick();
        activity.setCurrentTab(2);
        idle();
        activity.setCurrentTab(1);
        idle();
        assertEquals("40.0", object.temp_text.getText().toString());
    }

    @Test
    public void withoutTheProbeMeasureOnlyAsksToPlugItIn() {
        MainTabActivity2 activity = startMain();
        BodyTemperatureFragment body = (BodyTemperatureFragment) activity.mStacks.get("tab_a");
        // Cast to Button so its label can be checked. A label still reading its idle text shows
        // that measuring never began.
        Button measure = (Button) body.getView().findViewById(R.id.mesure_btn);
        measure.performClick();
        idle();
        assertEquals("请将检测设备插入耳机孔", ShadowToast.getTextOfLatestToast());
        // Only the toast appears, with no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("测量", measure.getText().toString());
    }

    @Test
    public void aSilentProbeEndsWithATipAndTheHelpPage() throws Exception {
        // plugIn is given no reply string here, so the probe answers nothing.
        ProbeStandIn.plugIn(RuntimeEnvironment.getApplication());
        MainTabActivity2 activity = startMain();
        BodyTemperatureFragment body = (BodyTemperatureFragment) activity.mStacks.get("tab_a");
        body.getView().findViewById(R.id.mesure_btn).performClick();
        Intent started = null;
        // Polls up to 400 times at 100 ms, about 40 s, for the help page to start. If it never
        // starts, started stays null and the next line throws a NullPointerException rather than
        // failing an assert.
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(100);
            idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://support.example/device-help", started.getStringExtra("ExtraUrl"));
        assertEquals("测量设备检测异常，请确认录音权限是否被禁用或者重启软件", ShadowToast.getTextOfLatestToast());
        // No reading ever arrived, so the text stays at its initial 0.0.
        assertEquals("0.0", body.temp_text.getText().toString());
    }
}
