package com.nortevo.friend.model;

import com.nortevo.friend.parse.TemperatureParser;
import com.nortevo.friend.util.ToolUtil;

/**
 * One row of the measuring history. type 0 is body, 1 room, 2 water/food; correct is in tenths of
 * a degree and unit 2 is Fahrenheit, both as they were when measured.
 */
public class TempRecord {

	public long id;
	public int type;
	public long time;
	public String infoStr;
	public int correct;
	public int unit;

	/**
	 * The time measured and the temperature, computed with this record's own correction and unit.
	 */
	@Override
	public String toString() {
		double temp;
		if (type == 0) {
			temp = TemperatureParser.parseTempFromHex8(infoStr, correct, unit);
		} else if (type == 1) {
			temp = TemperatureParser.parseTempFromHex4(infoStr, correct, unit);
		} else {
			temp = TemperatureParser.parseTempFromHex12(infoStr, correct, unit);
		}
		return ToolUtil.getTimeString(time) + "    " + ToolUtil.formalScale(temp, 1) + (unit == 2 ? "℉" : "℃");
	}
}
