/*
 * Screen that lists stored temperature records and switches between two record kinds with a
 * segmented radio group. onCreate looks up the views, labels the two segments, attaches an array
 * adapter over mRecordList and wires the listeners. Every resume and every segment change starts a
 * LoadHistoryTask, which reads records in the background and then refills mRecordList on the main
 * thread before notifying the adapter. The list and adapter are shared with that task, which
 * reaches them through package-private fields.
 */
package com.nortevo.friend.activity.my;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.BaseListActivity;
import com.nortevo.friend.model.TempRecord;
import com.nortevo.friend.view.segmentradio.SegmentedRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseListActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    ImageView back_img;
    SegmentedRadioGroup segmentText;
    RadioButton button_one ;
    RadioButton button_two ;

    /**
     * Backing list of the adapter; LoadHistoryTask clears and refills this same instance, so
     * replacing it with a new list would leave the adapter showing stale rows.
     */
    List<TempRecord> mRecordList = new ArrayList<TempRecord>();
    BaseAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);
        initData();

        findViews();
        // Runs after findViews because it dereferences button_one, button_two and the list view,
        // which would be null before lookup.
        initViews();
        initViewsListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.act_setting, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshData();
    }


    public void refreshData() {
        // Skip loading once the screen is going away, since the task would otherwise update views
        // that are no longer shown.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The task reads the checked id from segmentText, so no load starts before findViews has
        // set it or when the layout has no such group.
        if (segmentText == null) {
            return;
        }
        final LoadHistoryTask task = new LoadHistoryTask(this);
        task.execute();
    }

    /**
     * 初始化 界面数据
     */
    private void initData() {
    }

    /**
     * 找到 各组件
     */
    private void findViews() {
        back_img = (ImageView) findViewById(R.id.back_img);
        segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        button_one = (RadioButton) findViewById(R.id.button_one);
        button_two = (RadioButton) findViewById(R.id.button_two);
    }

    /**
     *此方法中初始化界面的数据，会在create时执行，并非一定是界面被释放后的第一次初始化界面
     */
    private void initViews() {
        button_one.setText("体温");
        button_two.setText("物温");

        mListView = (ListView) findViewById(R.id.list_view);
        initCommon();

        // Each row shows a record through its toString; the adapter wraps mRecordList directly, so
        // later in-place changes appear after notifyDataSetChanged.
        mAdapter = new ArrayAdapter<TempRecord>(HistoryActivity.this,
                android.R.layout.simple_list_item_single_choice, mRecordList);
        mListView.setAdapter(mAdapter);
    }

    /**
     *此方法中初始化各组件的监听事件，会在create时执行，并非一定是界面被释放后的第一次初始化监听事件
     */
    private void initViewsListener() {
        back_img.setOnClickListener(this);

        if (segmentText != null) {
            segmentText.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the segmented group is handled; either button reloads the list, and the task picks
        // the record kind from the checked id.
        if (group == segmentText) {
            switch (checkedId) {
                case R.id.button_one:
                    Toast.makeText(this, "切换至【体温】", Toast.LENGTH_SHORT).show();
                    refreshData();
                    break;
                case R.id.button_two:
                    Toast.makeText(this, "切换至【物温】", Toast.LENGTH_SHORT).show();
                    refreshData();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view handled here and simply closes the screen.
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

}
