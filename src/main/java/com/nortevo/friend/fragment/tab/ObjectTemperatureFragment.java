/*
 * Screen for object temperature readings from a device in the headphone jack, in two modes chosen
 * from a segmented radio group. A tap on the measure button clears mTempInfo and registers this
 * fragment as an AudioToUart listener. Unless a fresh reading already exists, the tap also starts
 * ObjectTempLoader. Whichever of onInfo or the loader first finds mTempInfo still null saves the
 * reading to history. Both paths repaint through updateTemp, which posts ObjectTempUpdater to the
 * UI thread only while the fragment is resumed.
 */
package com.nortevo.friend.fragment.tab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.fragment.BaseFragment;
import com.nortevo.friend.util.AudioToUart;
import com.nortevo.friend.util.Logger;
import com.nortevo.friend.util.ToolUtil;
import com.nortevo.friend.view.segmentradio.SegmentedRadioGroup;

import java.util.Timer;

public class ObjectTemperatureFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AudioToUart.OnInfoListener {

    /**
     * Marks the absence of a reading. Code compares against it by reference, so any non-null
     * mTempInfo counts as a reading.
     */
    static final String EMPTY_TEMPERATURE = null;

    SegmentedRadioGroup segmentText;
    RadioButton button_one;
    RadioButton button_two;
    private ImageView back_img;
    TextView temp_text;
    private TextView temp_unit;
    private Button mesure_btn;
    private ImageView temp_bg;

    ProgressDialog mProgressDialog;
    boolean isVisible = false;

    /**
     * Latest reading of the current measurement. onClick resets it, and onInfo and
     * ObjectTempLoader both check it so that a reading is saved only once.
     */
    String mTempInfo = EMPTY_TEMPERATURE;
    /** The mode button checked when mTempInfo was stored; ObjectTempUpdater parses with it. */
    int mTempInfoMode;
    private Timer mTimer = new Timer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Stays false until onResume, and updateTemp drops every update while it is false, so
        // onResume repaints from mTempInfo.
        isVisible = false;
        fragmentBaseContainerView = inflater.inflate(R.layout.object_temp_layout, null, false);

        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found before initViews and the listeners use them; onResume relies on the
        // same fields.
        initData();
        findViews();
        initViews();
        initViewsListener();

        isVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;

        // The listener is added only on a measure tap, so a paused screen gets no readings until
        // the next tap.
        unRegisterListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;

        // Unit code 2 selects the Fahrenheit dial and label; any other value shows Celsius.
        if (MyApplication.getTempUnit() == 2) {
            temp_bg.setImageResource(R.drawable.obj_dashboard_f);
            temp_unit.setText(R.string.degree_f_label);
        } else {
            temp_bg.setImageResource(R.drawable.obj_dashboard_c);
            temp_unit.setText(R.string.degree_c_label);
        }

        // isVisible is set first so that this repaint of the stored reading is not dropped.
        updateTemp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isVisible = false;
    }

    private void initData() {
    }

    private void findViews() {
        segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);
        button_one = (RadioButton) findViewById(R.id.button_one);
        button_two = (RadioButton) findViewById(R.id.button_two);

        back_img = (ImageView) findViewById(R.id.back_img);
        temp_text = (TextView) findViewById(R.id.temp_text);
        temp_unit = (TextView) findViewById(R.id.temp_unit);
        mesure_btn = (Button) findViewById(R.id.mesure_btn);
        temp_bg = (ImageView) findViewById(R.id.temp_bg);
    }

    private void initViews() {
        button_one.setText("室 温");
        button_two.setText("水温、食物");
        if (back_img != null) back_img.setVisibility(View.INVISIBLE);

        mProgressDialog = ToolUtil.createProgressDialog(getActivity(), 0, true, true);

        updateTemp(EMPTY_TEMPERATURE);
    }

    private void initViewsListener() {
        if (segmentText != null)
            segmentText.setOnCheckedChangeListener(this);

        if (mesure_btn != null)
            mesure_btn.setOnClickListener(this);
    }

    private void registerListener() {
        AudioToUart audioToUart = AudioToUart.getInstance(getActivity());
        if (audioToUart != null) audioToUart.addInfoListener(this);
    }

    private void unRegisterListener() {
        AudioToUart audioToUart = AudioToUart.getInstance(getActivity());
        if (audioToUart != null) audioToUart.removeInfoListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mesure_btn:
                Logger.log("test", "==onClick()=time===" + ToolUtil.getTimeString(System.currentTimeMillis()));
                if (!AudioToUart.isDeviceConnected()) {
                    Toast.makeText(getActivity(), "请将检测设备插入耳机孔", Toast.LENGTH_SHORT).show();
                } else {
                    String info = AudioToUart.getInstance(getActivity()).getInfo();
                    // A new poll starts only when the last success is more than 2000 ms old or no
                    // info is cached. For example, a success 1500 ms ago with info present starts
                    // no poll; the reading then comes through onInfo, and no progress dialog is
                    // shown.
                    if (System.currentTimeMillis() - AudioToUart.mLastSucTime > 2000 || TextUtils.isEmpty(info)) {
                        retry = 0;
                        AudioToUart.stopMesureProc();
                        AudioToUart.startMesureProc();

                        new ObjectTempLoader(this).execute();
                    }

                    // This is cleared on the main thread before the loader's result can be
                    // delivered, so onInfo or showResult treats the next reading as new.
                    mTempInfo = EMPTY_TEMPERATURE;
                    registerListener();

                    if (mesure_btn != null)
                        mesure_btn.setText("重新测量");
                }
                break;
        }
    }

    /**
     * Drops the update when the activity is gone or finishing, or when the fragment is not
     * resumed. The reading stays in mTempInfo, which onResume repaints.
     */
    final void updateTemp(String temperature) {
        Activity act = getActivity();
        if (act != null && !act.isFinishing() && isVisible)
            act.runOnUiThread(new ObjectTempUpdater(this, temperature));
    }

    private void updateTemp() {
        updateTemp(mTempInfo);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the display is reset to 0.0. mTempInfo keeps its value.
        updateTemp(EMPTY_TEMPERATURE);
        if (group == segmentText) {
            switch (checkedId) {
                case R.id.button_one:
                    Toast.makeText(getActivity(), "切换至【室温】模式", Toast.LENGTH_SHORT).show();
                    // Restores the button label that onClick changes after a measurement.
                    mesure_btn.setText("测量");
                    break;
                case R.id.button_two:
                    Toast.makeText(getActivity(), "切换至【水温、食物】模式", Toast.LENGTH_SHORT).show();
                    mesure_btn.setText("测量");
                    break;
            }
        }
    }

    /**
     * Retry counter shared with ObjectTempLoader, which raises it in its background poll.
     */
    int retry = 0;

    @Override
    public void onInfo(String info) {
        // The dialog is dismissed on every callback, even when the reading is then ignored.
        if (mProgressDialog != null) mProgressDialog.dismiss();
        // Only the first reading after a measure tap is taken; later callbacks leave the shown
        // value alone.
        if (mTempInfo == EMPTY_TEMPERATURE) {
            mTempInfo = info;
            mTempInfoMode = segmentText.getCheckedRadioButtonId();
            updateTemp(info);

            int type = 1;
            switch (segmentText.getCheckedRadioButtonId()) {
                case R.id.button_two:
                    type = 2;
                    break;
            }
            HistoryTableHandler.save(type, info);

        }
    }
}
