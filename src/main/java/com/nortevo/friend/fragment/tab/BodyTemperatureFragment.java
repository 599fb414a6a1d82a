/*
 * Shows a body-temperature dial and runs a measurement through the AudioToUart plugin when the
 * button is pressed. A press checks that a device is connected and restarts the measurement
 * process when there is no recent successful reading. It then clears mTempInfo and registers this
 * fragment for onInfo callbacks. The first reading after that is shown and saved to history; later
 * readings are ignored until the next press. isVisible gates UI updates, so results are posted
 * only between onResume and onPause, and onPause also unregisters the listener.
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
import android.widget.TextView;
import android.widget.Toast;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.R;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.fragment.BaseFragment;
import com.nortevo.friend.util.AudioToUart;
import com.nortevo.friend.util.Logger;
import com.nortevo.friend.util.ToolUtil;

public class BodyTemperatureFragment extends BaseFragment implements View.OnClickListener, AudioToUart.OnInfoListener {

	private TextView top_tv;
	private ImageView back_img;
	private Button mesure_btn;
	TextView temp_text;
	private ImageView temp_bg;
	private TextView temp_unit;
	
	ProgressDialog mProgressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		isVisible = false;
		fragmentBaseContainerView = inflater.inflate(R.layout.body_temp_layout, null, false);
		return fragmentBaseContainerView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		findViews();
		initViews();
		initViewsListener();
		// Reset again after setup. Only onResume sets it true, so the updateTemp call in initViews
		// posts nothing.
		isVisible = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		isVisible = false;
		// Stops onInfo callbacks while the screen is hidden; the next button press registers the
		// fragment again.
		unRegisterListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = true;
		// A unit value of 2 selects the body_dashboard_f dial and degree_f_label; any other value
		// selects the _c pair.
		if (MyApplication.getTempUnit() == 2) {
			temp_bg.setImageResource(R.drawable.body_dashboard_f);
			temp_unit.setText(R.string.degree_f_label);
		} else {
			temp_bg.setImageResource(R.drawable.body_dashboard_c);
			temp_unit.setText(R.string.degree_c_label);
		}
		
		// Redraws the last stored reading, or the empty value if there is none, because updates
		// were skipped while the screen was hidden.
		updateTemp();
		
		Logger.log("life","===BodyTemperatureFragment==onResume()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isVisible = false;
	}

	private void initData() {
	
	}
	
	private void findViews() {		
		top_tv = (TextView) findViewById(R.id.top_tv);
		back_img = (ImageView) findViewById(R.id.back_img);
		temp_text = (TextView)findViewById(R.id.temp_text);
		mesure_btn = (Button)findViewById(R.id.mesure_btn);
		temp_bg = (ImageView) findViewById(R.id.temp_bg);
		temp_unit = (TextView) findViewById(R.id.temp_unit);
	}

	private void initViews() {
		if(top_tv!=null)
			top_tv.setText("体温");
		
		if(back_img!=null)
			back_img.setVisibility(View.INVISIBLE);
		
		if(temp_text!=null)
			temp_text.setText("0.0");
		
		// The dialog is dismissed in onInfo when a reading arrives.
		mProgressDialog = ToolUtil.createProgressDialog(getActivity(), 0, true, true);
		
		updateTemp(EMPTY_TEMPERATURE);

	}

	private void initViewsListener() {
		if(mesure_btn!=null)
			mesure_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mesure_btn:
			Logger.log("test","==onClick()=time==="+ToolUtil.getTimeString(System.currentTimeMillis()));
			
			// With no connected device, only a toast is shown and the listener is not registered.
			if(!AudioToUart.isDeviceConnected()){
				Toast.makeText(getActivity(), "请将检测设备插入耳机孔", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String info = AudioToUart.getInstance(getActivity()).getInfo();
			// A new measurement run starts when the last success is more than 2000 ms old or the
			// plugin has no info. Example: a success 1500 ms ago with info present skips the
			// restart, but the steps below still prepare the fragment for the next reading.
			if((System.currentTimeMillis()-AudioToUart.mLastSucTime) > 2000||TextUtils.isEmpty(info)){
				retry = 0;
				AudioToUart.stopMesureProc();
				AudioToUart.startMesureProc();	
				new BodyTempLoader(this).execute();
			}
			
			// Setting this to null makes onInfo accept the next reading.
			mTempInfo = EMPTY_TEMPERATURE;
			
			registerListener();
			
			if(mesure_btn!=null){
				mesure_btn.setText("重新测量");
			}	
			
			break;

		default:
			break;
		}
		
	}
	
	private void registerListener(){
		AudioToUart plugin = AudioToUart.getInstance(getActivity());
		if(plugin!=null){
			plugin.addInfoListener(this);
		}
	}
	private void unRegisterListener(){
		AudioToUart plugin = AudioToUart.getInstance(getActivity());
		if(plugin!=null){
			plugin.removeInfoListener(this);
		}
	}

	/******************************************************************************************
	 * Temperature
	 ******************************************************************************************/

	
	static final String EMPTY_TEMPERATURE = null;
	/**
	 * Last accepted reading, or null (EMPTY_TEMPERATURE) while waiting for one.
	 */
	String mTempInfo = EMPTY_TEMPERATURE;
	
	final void updateTemp(final String info) {
		Activity activity = BodyTemperatureFragment.this.getActivity();
		// Posts nothing if the fragment is detached, the activity is finishing, or the screen is
		// not between onResume and onPause; otherwise a BodyTempUpdater is run on the UI thread.
		if (activity != null && !activity.isFinishing() && isVisible) {
			activity.runOnUiThread(new BodyTempUpdater(this, info));
		}
	}
	boolean isVisible = false;
	private void updateTemp(){
		updateTemp(this.mTempInfo);
	}
	
	//检测重试计数
	int retry = 0;
	
	@Override
	public void onInfo(String info) {
		if(mProgressDialog!=null)
			mProgressDialog.dismiss();
	
		// Reference comparison with null: only the first reading after a press is stored,
		// displayed and saved through HistoryTableHandler.save, which is passed 0 and the reading.
		// Later callbacks only dismiss the dialog.
		if(mTempInfo==EMPTY_TEMPERATURE){
			this.mTempInfo = info;
			updateTemp(info);
			
			HistoryTableHandler.save(0,info);
		}	
	}
}
