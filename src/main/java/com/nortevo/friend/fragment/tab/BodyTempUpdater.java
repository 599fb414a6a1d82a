/*
 * Writes one reading into the fragment's temp_text, so it must run on the UI thread. A null
 * reading shows 0.0; anything else is parsed with the Hex8 parser and rounded to one decimal.
 */
package com.nortevo.friend.fragment.tab;

import com.nortevo.friend.parse.TemperatureParser;
import com.nortevo.friend.util.ToolUtil;

class BodyTempUpdater implements Runnable {
	final BodyTemperatureFragment fragment;
	private final String temperature;

	BodyTempUpdater(BodyTemperatureFragment fragment, String temperature) {
		this.fragment = fragment;
		this.temperature = temperature;
	}

	@Override
	public void run() {
		if (fragment.temp_text != null) {
			if (temperature == BodyTemperatureFragment.EMPTY_TEMPERATURE) {
				fragment.temp_text.setText("0.0");
			} else {

				double temp = TemperatureParser.parseTempFromHex8(temperature);
				fragment.temp_text.setText(String.valueOf(ToolUtil.formalScale(temp, 1)));
			}
		}
	}
}
