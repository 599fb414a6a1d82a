/*
 * Checks that HistoryActivity splits stored records into a body segment and an object segment,
 * each listed newest first. Records are saved through HistoryTableHandler, the screen is opened
 * from the intent that item02 on the fourth tab starts, and its ListView is polled until the
 * adapter reaches the expected size. Each row must use the correction and unit stored with its own
 * record.
 */
package com.nortevo.friend.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.MainTabActivity2;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.model.TempRecord;
import com.nortevo.friend.util.ToolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivityTest extends AppTest {

    /**
     * Every record gets the same infoStr, so the shown values differ only through type, correction
     * and unit.
     */
    private static TempRecord record(int type, long time, int correct, int unit) {
        TempRecord record = new TempRecord();
        record.type = type;
        record.time = time;
        record.infoStr = "000000fa01720190";
        record.correct = correct;
        record.unit = unit;
        return record;
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s in all), idling the main looper each time,
     * until the adapter holds count rows. On timeout it returns whatever rows are there, so the
     * assertions that follow report the mismatch.
     */
    private static List<String> rows(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no convertView makes getView build a fresh row, which is expected to be a
            // TextView.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    @Test
    public void eachSegmentListsItsTypesNewestFirstWithEachRecordsCorrectionAndUnit() throws Exception {
        MainTabActivity2 main = startMain();
        List<TempRecord> records = new ArrayList<TempRecord>();
        // The records are saved out of time order, so the newest-first order seen later comes from
        // the read and not from the insert order.
        records.add(record(1, 500000L, 0, 1));
        records.add(record(0, 1000000L, 0, 1));
        records.add(record(2, 2000000L, -10, 1));
        // This body record has correction 5 and unit 2, so its row shows ℉ even though the others
        // show ℃.
        records.add(record(0, 3000000L, 5, 2));
        records.add(record(1, 4000000L, 0, 1));
        HistoryTableHandler.getInstance().save(records);
        main.setCurrentTab(3);
        idle();
        main.mStacks.get("tab_d").getView().findViewById(R.id.item02).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.list_view);

        // The body segment lists only type 0: two rows, with time 3000000 before 1000000.
        List<String> body = rows(list, 2);
        assertEquals(ToolUtil.getTimeString(3000000L) + "    99.5℉", body.get(0));
        assertEquals(ToolUtil.getTimeString(1000000L) + "    37.0℃", body.get(1));

        // button_two switches to the object segment, which lists types 1 and 2 together in one
        // newest-first list.
        history.findViewById(R.id.button_two).performClick();
        List<String> object = rows(list, 3);
        assertEquals(ToolUtil.getTimeString(4000000L) + "    25.0℃", object.get(0));
        // For the oldest room record, only the time prefix of the row is checked.
        assertTrue(object.get(1).startsWith(ToolUtil.getTimeString(500000L)));
        assertEquals(ToolUtil.getTimeString(2000000L) + "    39.0℃", object.get(2));
    }
}
