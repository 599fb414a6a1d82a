/*
 * Settings screen for the temperature unit and a correction offset, both read from and written to
 * MyApplication. onCreate looks up views, shows the stored unit on the radio buttons and wires the
 * minus and plus buttons. onRadioButtonClicked, public and taking the clicked View, stores unit 1
 * for Celsius or 2 for Fahrenheit. The offset is kept as an integer in tenths of a degree, limited
 * to -30 to 30 by the buttons, and shown as a decimal through a chain of updateCorrectText
 * overloads.
 */
package com.nortevo.friend.activity.my;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.activity.BaseActivity;
import com.nortevo.friend.util.ToolUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView top_tv;
    private RadioButton radio_c_unit, radio_f_unit;
    private TextView minus_btn;
    private TextView delta_temp_tv;
    private TextView plus_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        initCommon();

        initData();
        findViews();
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

        // Refresh on each resume so the shown offset always matches the stored value.
        updateCorrectText();
    }

    /**
     * 初始化 界面数据
     */
    private void initData() {
    }

    private void findViews() {
        top_tv = (TextView) findViewById(R.id.top_tv);

        radio_c_unit = (RadioButton) findViewById(R.id.radio_c_unit);
        radio_f_unit = (RadioButton) findViewById(R.id.radio_f_unit);
        minus_btn = (TextView) findViewById(R.id.minus_btn);
        delta_temp_tv = (TextView) findViewById(R.id.delta_temp_tv);
        plus_btn = (TextView) findViewById(R.id.plus_btn);
    }

    private void initViews() {
        top_tv.setText("设置");

        // 2 = Fahrenheit, otherwise Celsius
        if (MyApplication.getTempUnit() == 2) {
            radio_f_unit.setChecked(true);
            radio_c_unit.setChecked(false);
        } else {
            radio_c_unit.setChecked(true);
            radio_f_unit.setChecked(false);
        }
    }

    private void initViewsListener() {
        minus_btn.setOnClickListener(this);
        plus_btn.setOnClickListener(this);
    }

    /**
     * Every overload ends here; the guard drops updates while finishing or before the text view
     * has been found.
     */
    private void updateCorrectText(String value) {
        if (isFinishing() || delta_temp_tv == null) {
            return;
        }
        delta_temp_tv.setText(value);
    }

    /**
     * Reads the stored integer offset and formats it through the int overload.
     */
    private void updateCorrectText() {
        if (isFinishing() || delta_temp_tv == null) {
            return;
        }
        updateCorrectText(MyApplication.getCorrectionValue());
    }

    private void updateCorrectText(int correct) {
        if (isFinishing() || delta_temp_tv == null) {
            return;
        }
        // The stored value is in tenths: -12 gives -12 / 10.0 = -1.2, which ToolUtil.formalScale
        // gets with scale 1 before it becomes text.
        updateCorrectText(String.valueOf(ToolUtil.formalScale(correct / 10.0, 1)));
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
        case R.id.radio_c_unit:
            // The partner button is unchecked by hand, and the unit is saved only when the clicked
            // button ended up checked.
            if (checked) {
                radio_c_unit.setChecked(true);
                radio_f_unit.setChecked(false);
                MyApplication.setTempUnit(1);
            }
            break;

        case R.id.radio_f_unit:
            if (checked) {
                radio_f_unit.setChecked(true);
                radio_c_unit.setChecked(false);
                MyApplication.setTempUnit(2);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.minus_btn:
            int d = MyApplication.getCorrectionValue();
            // Steps down one tenth and stops at -30: from -29 it becomes -30 and is saved, while
            // at -30 nothing changes.
            if (d > -30) {
                d--;
                MyApplication.setCorrectionValue(d);
                updateCorrectText(d);
            }
            break;
        case R.id.plus_btn:
            int d1 = MyApplication.getCorrectionValue();
            // Steps up one tenth and stops at 30: from 29 it becomes 30, while at 30 the click is
            // ignored.
            if (d1 < 30) {
                d1++;
                MyApplication.setCorrectionValue(d1);
                updateCorrectText(d1);
            }
            break;
        }
    }
}
