/*
 * Background task that loads history records for HistoryActivity. On a worker thread it picks
 * record types from the checked segment and reads them through the history table handler. Back on
 * the main thread it replaces the activity's record list and refreshes its adapter.
 */
package com.nortevo.friend.activity.my;

import android.os.AsyncTask;

import com.nortevo.friend.R;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.model.TempRecord;

import java.util.ArrayList;
import java.util.List;

class LoadHistoryTask extends AsyncTask<Void, Void, Object> {

    final HistoryActivity historyActivity;

    LoadHistoryTask(HistoryActivity historyActivity) {
        super();
        this.historyActivity = historyActivity;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadRecords(params);
    }

    protected Object loadRecords(Void... params) {
        final List<TempRecord> list = new ArrayList<TempRecord>();

        final HistoryTableHandler historyTableHandler = HistoryTableHandler.getInstance();
        // With button_two, types 1 and then 2 are merged in that order; with button_one or any
        // other id, type 0 alone is read.
        switch (historyActivity.segmentText.getCheckedRadioButtonId()) {
            case R.id.button_two:
                list.addAll(historyTableHandler.readRecordList(1));
                list.addAll(historyTableHandler.readRecordList(2));
                break;
            case R.id.button_one:
            default:
                list.addAll(historyTableHandler.readRecordList(0));
                break;
        }
        return list;
    }

    @Override
    protected void onPostExecute(Object result) {

        // The activity may have started closing while the records loaded; the result is then
        // dropped.
        if (historyActivity.isFinishing() || historyActivity.segmentText == null) {
            return;
        }

        try {
            List<TempRecord> recordList = (List<TempRecord>) result;

            // Clear and refill the very list the adapter holds, so one notify shows the new rows.
            historyActivity.mRecordList.clear();
            historyActivity.mRecordList.addAll(recordList);

            historyActivity.mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
