/*
 * Runs one body temperature measurement off the main thread and reports it to
 * BodyTemperatureFragment. doInBackground polls AudioToUart for a reading and restarts the
 * measurement between tries. showResult then closes the progress dialog, stores and shows the
 * reading, and saves it to history unless the fragment's onInfo got there first. With no reading,
 * it warns the user and opens WebActivity instead.
 */
package com.nortevo.friend.fragment.tab;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.nortevo.friend.activity.web.WebActivity;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.util.AudioToUart;
import com.nortevo.friend.util.Logger;

class BodyTempLoader extends AsyncTask<Void, String, String> {

	final BodyTemperatureFragment fragment;

	BodyTempLoader(BodyTemperatureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(Void... params) {
		String info = null;

		try {
			// Each empty read restarts the measurement and waits 1.5 s while retry is below 5 and
			// 3 s after that. If retry starts at 0, the loop ends after 11 empty reads, about 25.5
			// s of sleeping in all. Any exception ends the loop and returns the last value read.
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
		// The dialog is cancelled while the fragment is attached, paused or not, so none is left
		// showing on return.
		if (fragment.getActivity() != null) {
			if (fragment.mProgressDialog != null && fragment.mProgressDialog.isShowing()) {
				fragment.mProgressDialog.cancel();
			}
		}

		// Set when onInfo has already shown and saved a reading of this measurement.
		boolean saved = fragment.mTempInfo != BodyTemperatureFragment.EMPTY_TEMPERATURE;
		fragment.mTempInfo = result;
		fragment.updateTemp(result);

		if (!TextUtils.isEmpty(result)) {
			if (!saved)
				HistoryTableHandler.save(0, result);
		} else {
			Toast.makeText(fragment.getActivity(), "测量设备检测异常，请确认录音权限是否被禁用或者重启软件", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("ExtraUrl",
					"http://support.example/device-help");
			fragment.startActivity(intent);
		}
	}
}
