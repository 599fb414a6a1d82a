package com.nortevo.friend.fragment.tab;

import com.nortevo.friend.R;
import com.nortevo.friend.parse.TemperatureParser;
import com.nortevo.friend.util.ToolUtil;

class ObjectTempUpdater implements Runnable {
	final ObjectTemperatureFragment fragment;
	private final String temperature;

	ObjectTempUpdater(ObjectTemperatureFragment fragment, String temperature) {
		this.fragment = fragment;
		this.temperature = temperature;
	}

	@Override
	public void run() {
		if (fragment.temp_text != null) {
			if (temperature == ObjectTemperatureFragment.EMPTY_TEMPERATURE) {
				fragment.temp_text.setText("0.0");
			} else {
				double temp = 0;
				// The parser follows the mode checked when the reading was stored. Water/food uses
				// the 12 variant and anything else the 4 variant. The result is rounded to one decimal.
				switch (fragment.mTempInfoMode) {
				case R.id.button_two:
					temp = TemperatureParser.parseTempFromHex12(temperature);
					break;
				default:
					temp = TemperatureParser.parseTempFromHex4(temperature);
					break;
				}
				fragment.temp_text.setText(String.valueOf(ToolUtil.formalScale(temp, 1)));
			}
		}
	}
}
