/*
 * Persists measurement records to the mesure_history table and reads them back through
 * DataBaseHelper, using one shared instance whose context is set by getInstance. The static save
 * stamps a record with the current time and the application's correction value and unit, then
 * hands it to the instance save. The batch save builds one ContentValues per record for a single
 * batch insert. Both reads map each cursor row to a TempRecord and return the records in reverse
 * cursor order.
 */
package com.nortevo.friend.database.tablehandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortevo.friend.MyApplication;
import com.nortevo.friend.database.DataBaseHelper;
import com.nortevo.friend.model.TempRecord;
import com.nortevo.friend.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HistoryTableHandler {

	private Context mContext;
	private static HistoryTableHandler instance = null;
	private static final Object locker = new Object();

	/**
	 * Creation is double-checked under locker. mContext is reassigned to the application context
	 * on every call and is set nowhere else, so instance methods depend on the instance having
	 * come from here.
	 */
	public static HistoryTableHandler getInstance() {
		if (instance == null) {
			synchronized (locker) {
				if (instance == null) {
					instance = new HistoryTableHandler();
				}
			}
		}
		instance.mContext = MyApplication.getContext();
		return instance;
	}

	/**
	 * Insert failures of any kind are swallowed, so false means either a non-positive insert
	 * result or a thrown error.
	 */
	public boolean save(TempRecord trecord) {
		boolean inseted = false;
		ContentValues cv = new ContentValues();
		cv.put("type", trecord.type);
		cv.put("mesure_time", trecord.time);
		cv.put("info_str", trecord.infoStr);
		cv.put("correct", trecord.correct);
		cv.put("unit", trecord.unit);

		try {
			inseted = DataBaseHelper.dbInsert(mContext, "mesure_history", cv) > 0;
		} catch (Throwable e) {
		}
		return inseted;
	}

	/**
	 * The boolean result of the instance save is discarded.
	 */
	public static void save(int type, String info) {
		HistoryTableHandler table = HistoryTableHandler.getInstance();
		TempRecord trecord = new TempRecord();
		trecord.type = type;
		trecord.time = System.currentTimeMillis();
		trecord.infoStr = info;
		trecord.correct = MyApplication.getCorrectionValue();
		trecord.unit = MyApplication.getTempUnit();
		table.save(trecord);
	}

	public final List<Boolean> save(List<TempRecord> trecords) {

		// Null or empty input returns null, not an empty list.
		if (trecords == null || trecords.size() <= 0)
			return null;
		List<ContentValues> cvs = new ArrayList<ContentValues>();

		for (TempRecord trecord : trecords) {
			ContentValues cv = new ContentValues();
			cv.put("type", trecord.type);
			cv.put("mesure_time", trecord.time);
			cv.put("info_str", trecord.infoStr);
			cv.put("correct", trecord.correct);
			cv.put("unit", trecord.unit);
			cvs.add(cv);
		}

		return DataBaseHelper.dbBatchInsert(mContext, "mesure_history", cvs);
	}

	public ArrayList<TempRecord> readRecordList() {
		Cursor cursor = null;
		String query = "SELECT * FROM mesure_history";
		ArrayList<TempRecord> result = new ArrayList<TempRecord>();
		Logger.log("1122-2","[readRecordList]==1=[" + query + "]");

		try {
			cursor = DataBaseHelper.dbRawQuery(mContext, query, null);
			cursor.moveToFirst();
			// The loop ends once moveToNext steps past the last row, which leaves the position
			// equal to the count. An empty cursor starts at that position, so no rows are read.
			while (cursor.getPosition() != cursor.getCount()) {
				TempRecord r = new TempRecord();
				r.id = cursor.getLong(cursor.getColumnIndex("h_id"));
				r.type = cursor.getInt(cursor.getColumnIndex("type"));
				r.time = cursor.getLong(cursor.getColumnIndex("mesure_time"));
				r.infoStr = cursor.getString(cursor.getColumnIndex("info_str"));
				r.correct = cursor.getInt(cursor.getColumnIndex("correct"));
				r.unit = cursor.getInt(cursor.getColumnIndex("unit"));
				// Inserting at index 0 reverses the order: cursor rows A, B, C come out as C, B,
				// A.
				result.add(0, r);
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			// Errors are logged and the rows read so far are still returned; the finally block
			// closes the cursor either way.
			Logger.log("readRecordList1",e.toString(),true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Logger.log("1122-2","[readRecordList]==1=[" + result.size() + "]");
		return result;
	}
	
	public ArrayList<TempRecord> readRecordList(int type) {
		Cursor cursor = null;
		String query = "SELECT * FROM mesure_history WHERE type = ?";
		ArrayList<TempRecord> result = new ArrayList<TempRecord>();
		Logger.log("temp","[readRecordList]==1=[" + query + "]");

		try {
			// The type is bound as a string argument, and matching rows are mapped exactly as in
			// the unfiltered read.
			cursor = DataBaseHelper.dbRawQuery(mContext, query, new String[] { String.valueOf(type) });
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				TempRecord r = new TempRecord();
				r.id = cursor.getLong(cursor.getColumnIndex("h_id"));
				r.type = cursor.getInt(cursor.getColumnIndex("type"));
				r.time = cursor.getLong(cursor.getColumnIndex("mesure_time"));
				r.infoStr = cursor.getString(cursor.getColumnIndex("info_str"));
				r.correct = cursor.getInt(cursor.getColumnIndex("correct"));
				r.unit = cursor.getInt(cursor.getColumnIndex("unit"));
				result.add(0, r);
				cursor.moveToNext();
			}
		} catch (Throwable e) {
			Logger.log("temp",e.toString(),true);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		Logger.log("temp","[readRecordList]==1=[" + result.size() + "]");
		return result;
	}
}
