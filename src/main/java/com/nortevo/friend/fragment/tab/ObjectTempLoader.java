/*
 * Runs one object temperature measurement off the main thread for ObjectTemperatureFragment, which
 * zeroes retry before each run. doInBackground polls AudioToUart and restarts the measurement
 * between empty reads. showResult closes the dialog, stores the reading with the mode button
 * checked at that moment, shows it, and saves it to history unless onInfo already did. With no
 * reading, it warns the user and opens WebActivity.
 */
package com.nortevo.friend.fragment.tab;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.web.WebActivity;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.util.AudioToUart;
import com.nortevo.friend.util.Logger;

class ObjectTempLoader extends AsyncTask<Void, String, String> {

	final ObjectTemperatureFragment fragment;

	ObjectTempLoader(ObjectTemperatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... arg0) {
		String info = null;

		try {
			while (true) {

				info = AudioToUart.getInstance(fragment.getActivity()).getInfo();

				if (!TextUtils.isEmpty(info))
					break;

				AudioToUart.stopMesureProc();
				AudioToUart.startMesureProc();
				if (fragment.retry < 5) {
					Thread.sleep(1500);
				} else {
					Thread.sleep(3000);
				}

				Logger.log("111", "==retry=" + fragment.retry);
				// The test uses the value before the increment, so it sees 0 through 10. Starting
				// from 0, that gives 11 empty reads, with 5 waits of 1.5 s and 6 of 3 s, before
				// the loop gives up.
				if (fragment.retry++ >= 10)
					break;
			}
		} catch (Exception e) {
		}

		return info;
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// 此处在主线程中，完成初始化工作
		if (fragment.mProgressDialog != null) {
			fragment.mProgressDialog.setMessage("正在为您努力测量...");
			fragment.mProgressDialog.show();
		}
	}

	protected void showResult(String result) {
		if (fragment.getActivity() != null) {
			if (fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()) {
				fragment.mProgressDialog.cancel();
			}
		}

		// Set when onInfo has already shown and saved a reading of this measurement.
		boolean saved = fragment.mTempInfo != ObjectTemperatureFragment.EMPTY_TEMPERATURE;
		fragment.mTempInfo = result;
		// Kept so that ObjectTempUpdater parses this reading with its own mode, even if the user
		// switches modes later.
		fragment.mTempInfoMode = fragment.segmentText.getCheckedRadioButtonId();
		fragment.updateTemp(result);

		// The history type follows the checked mode: 2 for the water/food button and 1 for any
		// other.
		int type = 1;

		if (!TextUtils.isEmpty(result)) {
			switch (fragment.segmentText.getCheckedRadioButtonId()) {
			case R.id.button_two:
				type = 2;
				break;
			}
			if (!saved)
				HistoryTableHandler.save(type, result);
		} else {
			Toast.makeText(fragment.getActivity(), "测量设备检测异常，请确认录音权限是否被禁用或者重启软件", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("ExtraUrl",
					"http://support.example/device-help");
			fragment.startActivity(intent);
		}
	}
}
