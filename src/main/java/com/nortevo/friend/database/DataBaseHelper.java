/*
 * Runs all SQLite work through one shared helper that is reference counted. Each static operation
 * takes the helper from getInstance, which raises the counter, makes one SQLiteDatabase call, and
 * calls release in finally, which lowers the counter and closes the helper when it reaches zero.
 * Counter and instance changes happen under INSTANCE_LOCK, except in releaseOnExit. Single
 * operations log failures and rethrow them, while the batch insert uses one transaction and
 * reports success per record instead of throwing. Schema creation is handed to TableCreater, and
 * onUpgrade rebuilds tables when upgrading from version 1, then adds any missing columns.
 */
package com.nortevo.friend.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortevo.friend.AppConstants;
import com.nortevo.friend.util.Logger;
import com.nortevo.friend.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Using singleton pattern, to keep all database operations in the same
 * instance, in order to avoid multithreading access errors.
 *
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	
	/**
	 * The shared helper, null before the first getInstance and again after the counter drops to
	 * zero.
	 */
	private static DataBaseHelper databaseHelper = null;
	/**
	 * Number of operations that currently hold the helper; it is reset to 1 whenever a new helper
	 * is built.
	 */
	private static volatile int count = 0;

	/** 所有数据库操作的锁对象，用于实现数据库操作的同步状态 */
	private static final Object INSTANCE_LOCK = new Object();

	/**
	 * Private, so instances come only from getInstance or cleanOnAppStart; SQLiteOpenHelper opens
	 * the file later, on the first getWritableDatabase or getReadableDatabase.
	 */
	private DataBaseHelper(Context aContext) {
		super(aContext, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Every call must be paired with one release; for example, two overlapping operations take the
	 * counter from 1 to 2, and the helper closes only after both have released.
	 */
	private static DataBaseHelper getInstance(Context cxt) {
		synchronized (INSTANCE_LOCK) {
			count++;
			if(databaseHelper == null) {
				databaseHelper = new DataBaseHelper(cxt);
			    // A fresh helper starts at 1 whatever the counter held before, because the
			    // increment above may have applied to a stale value.
			    count = 1;
			}
		}
		
		return databaseHelper;
	}
	
	/**
	 * The outer null check skips locking when nothing is open, and the inner check catches another
	 * thread clearing the helper between that check and the lock.
	 */
	private static void release() {
		if(databaseHelper != null){
			synchronized (INSTANCE_LOCK) {
				if(databaseHelper == null){
					return;
				}
				count--;
				// Only the last holder closes the helper; the next getInstance then builds a new
				// one.
				if(count == 0) {
					databaseHelper.close();
					databaseHelper = null;
				}
			}
		}		
	}

	/**
	 * Builds and closes a separate helper under the lock, leaving the shared instance and the
	 * counter untouched.
	 */
	public static void cleanOnAppStart(Context cxt) {
		synchronized (INSTANCE_LOCK) {
			DataBaseHelper dbHelpe = new DataBaseHelper(cxt);
			dbHelpe.close();
		}
	}
	
	/**
	 * Closes and clears the shared helper at once, whatever the counter says and without taking
	 * INSTANCE_LOCK; a later operation builds a new helper.
	 */
	public static void releaseOnExit() {
		if(databaseHelper != null){
			databaseHelper.close();
			databaseHelper = null;
		}
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
	 * throwing; exceptions are logged and rethrown after release.
	 */
	public static long dbInsert(Context cxt, String table, ContentValues values) throws Throwable {
		long dbId = -1;

		final DataBaseHelper dbHelpe = getInstance(cxt);		
		try {
			final SQLiteDatabase db = dbHelpe.getWritableDatabase();
			dbId = db.insert(table, null, values);
		} catch (Throwable e) {
			Logger.log("dbInsert", e.getMessage());
			throw e;
		}finally{
			release();
		}		
		
		return dbId;
	}
	
	/**
	 * 批量插入记录
	 *
	 * @param context
	 * @param table 表名
	 * @param records 想要插入到表table的批量记录数据
	 * @return 每条记录是否插入成功；table为空或records为空时返回null
	 */
	public final static List<Boolean> dbBatchInsert(Context context, String table, List<ContentValues> records) {
		// Passes no key column, so no duplicate check is done and every record is sent to insert.
		return dbBatchInsert(context, table, records, null);
	}

	/**
	 * 批量插入记录，如果keyColumn不为空且记录中包含keyColumn列，那么在插入该记录之前会检查表table的keyColumn列中
	 * 是否已存在相同值的记录；如果存在，则不插入该记录，如果不存在，则插入
	 *
	 * @param keyColumn 判断是否存在于表table中的列名
	 * @return 每条记录是否插入成功；table为空或records为空时返回null
	 */
	public final static List<Boolean> dbBatchInsert(Context context, String table, List<ContentValues> records, String keyColumn) {
		// Null for a blank table or an empty list, so callers can tell "nothing attempted" apart
		// from a list of failures.
		List<Boolean> insertResult = null;

		if (Utilities.isBlank(table) || records == null || records.size() <= 0) {
			return insertResult;
		}

		insertResult = new ArrayList<Boolean>();
		final DataBaseHelper dbHelper = getInstance(context);
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All records share one transaction; exceptions from a single record are caught inside the
		// loop, so the transaction can still be marked successful.
		db.beginTransaction();
		try {
			long npdbRowId = -1;
			ContentValues cv = null;
			boolean inserted = false;
			String key = null;
			for (Iterator<ContentValues> iterator = records.iterator(); iterator.hasNext();) {
				// Reset for each record so that, without a duplicate check, the insert is
				// attempted.
				inserted = true;
				try {
					cv = iterator.next();
					// Read before keyColumn is checked; when the check below does not apply, this
					// value is unused.
					key = cv.getAsString(keyColumn);
					if (Utilities.isNotBlank(keyColumn)
							&& cv.containsKey(keyColumn)) { //keyColumn不为空，且当前记录含有该列
						// A record is skipped when a row with the same key value exists;
						// existsRecordIntable returns false on a query error, so the record is
						// then inserted.
						inserted = !dbHelper.existsRecordIntable(db, table, keyColumn, key);
					}
					
					if (inserted) { //存在的记录不重复插入
						npdbRowId = db.insert(table, null, cv);
						// Only a positive row id counts as success; for example, with records A
						// and B where B's key is already stored, the result is [true, false].
						inserted = (npdbRowId > 0);
					}
					
					insertResult.add(inserted);		
				} catch (Throwable e) {
					// A failing record yields false and the loop moves on to the next one.
					insertResult.add(false);
					continue;
				}						
			}
			// Reached only when the loop finishes; endTransaction commits only a transaction
			// marked successful and otherwise rolls it back.
			db.setTransactionSuccessful();
		} catch (Throwable e) {
			Logger.log("dbInsert", e.getMessage());
		} finally {
			// The transaction is ended before the helper is released, so the close in release
			// never happens inside an open transaction.
			db.endTransaction();
			release();
		}
	
		return insertResult;
	}

	/**
	 * Runs one statement with no bind arguments; failures are logged and rethrown.
	 */
	public static void dbExcuteSQL(Context cxt, String SQL) throws Throwable {
		final DataBaseHelper dbHelpe = getInstance(cxt);	
		try {
			final SQLiteDatabase db = dbHelpe.getWritableDatabase();
			db.execSQL(SQL);
		} catch (Throwable e) {
			Logger.log("dbExcuteSQL1", e.getMessage());
			throw e;
		}finally{
			release();
		}
	}

	/**
	 * bindArgs fill the '?' placeholders of SQL in order.
	 */
	public static void dbExcuteSQL(Context cxt, String SQL, Object[] bindArgs) throws Throwable {
		final DataBaseHelper dbHelpe = getInstance(cxt);	
		try {
			final SQLiteDatabase db = dbHelpe.getWritableDatabase();
			db.execSQL(SQL, bindArgs);
		} catch (Throwable e) {
			Logger.log("dbExcuteSQL2", e.getMessage());
			throw e;
		}finally{
			release();
		}
	}

	/**
	 * Returns the number of rows changed by SQLiteDatabase.update.
	 */
	public static int dbUpdate(Context cxt, String table, ContentValues values, String whereClause,
			String[] whereArgs) throws Throwable {
		int i = 0;
		
		final DataBaseHelper dbHelpe = getInstance(cxt);	
		try {
			final SQLiteDatabase db = dbHelpe.getWritableDatabase();
			i = db.update(table, values, whereClause, whereArgs);
		} catch (Throwable e) {
			Logger.log("dbUpdate", e.getMessage());
			throw e;
		}finally{
			release();
		}

		return i;
	}

	/**
	 * Returns the number of rows removed by SQLiteDatabase.delete.
	 */
	public static int dbDelete(Context cxt, String table, String whereClause, String[] whereArgs)
			throws Throwable {
		int i = 0;
		
		final DataBaseHelper dbHelpe = getInstance(cxt);	
		try {
			final SQLiteDatabase db = dbHelpe.getWritableDatabase();
			i = db.delete(table, whereClause, whereArgs);
		} catch (Throwable e) {
			Logger.log("dbDelete", e.getMessage());
			throw e;
		}finally{
			release();
		}

		return i;
	}

	/**
	 * The caller receives the open cursor and must close it.
	 */
	public static Cursor dbRawQuery(Context cxt, String sql, String[] selectionArgs)
			throws Throwable {
		Cursor cursor = null;
		
		final DataBaseHelper dbHelpe = getInstance(cxt);
		
		try {
			final SQLiteDatabase db = dbHelpe.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			// getCount forces the query to run here, so SQL errors are raised inside this try and
			// the cursor is closed before rethrowing.
			cursor.getCount();
		} catch (Throwable e) {
			Logger.log("dbRawQuery", e.getMessage());
			if (cursor != null) cursor.close();
			throw e;
		}finally{
			release();
		}
		
		return cursor;
	}
	
	/**
	 * File name and schema version passed to SQLiteOpenHelper; onUpgrade runs when
	 * DATABASE_VERSION is above the version stored in the file.
	 */
	private static String DB_NAME = "temp.db";
	private static final int DATABASE_VERSION = 1;

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file has no schema yet.
		TableCreater.createTables(db);
	}

	@Override
	public void close() {
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("db_upgrade", "oldVersion: " + oldVersion + ", newVersion: " + newVersion);
		Logger.log("test_order", "===DataBaseHelper: onUpgrade()==003-1");
		// From version 1 the table rebuild runs first, then upgradeDb runs for every upgrade.
		if (newVersion > oldVersion) {
			if (1 == oldVersion) {
				upgradeFrom1To2(db);
			}
			upgradeDb(db);
		}
		Logger.log("test_order", "===DataBaseHelper: onUpgrade()==003-2");
	}

	/**
	 * For each table: rename the old one, create the new layout under the old name, copy the rows,
	 * then drop the renamed table. Renaming must come first because the new table reuses the name,
	 * and copying must come before the drop. The old playurl column fills both playurl32 and
	 * playurl64.
	 */
	private void upgradeFrom1To2(SQLiteDatabase db) {
		//改名t_download相关表，并重建新表
		db.execSQL("ALTER TABLE t_download RENAME TO __temp__t_download;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_download(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), file_dir varchar(200), filename varchar(200), filesize integer, downloaded integer, status integer, track_id integer, image_path text, playurl64 varchar(200),orderNum integer DEFAULT 0, albumId varchar(200) DEFAULT '0',albumName varchar(200) DEFAULT '',uid varchar(200) DEFAULT '0',mAlbumImage varchar(200) DEFAULT '');");
		// New columns not listed here, such as orderNum and albumId, take their DEFAULT values in
		// the copied rows.
		db.execSQL("INSERT INTO t_download(_download_id, title, image, nickname, play_times, likes, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64) SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, playurl, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl  FROM __temp__t_download;");
		//删除表__temp__t_download
		db.execSQL("drop table __temp__t_download;");
		
		//改名t_offline_caching相关表，并重建新表
		db.execSQL("ALTER TABLE t_offline_caching RENAME TO __temp__t_offline_caching;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_offline_caching(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), coversmall varchar(200), file_dir varchar(200), filename varchar(200), filesize integer, downloaded integer, status integer, track_id integer, playurl64 varchar(200));");
		// The table is rebuilt here with no new columns beyond the split playurl.
		db.execSQL("INSERT INTO t_offline_caching(_download_id, title, image, nickname, play_times, likes, duration, create_at, playurl32, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl64) SELECT _download_id, title, image, nickname, play_times, likes, duration, create_at, playurl, coversmall, file_dir, filename, filesize, downloaded, status, track_id, playurl  FROM __temp__t_offline_caching;");
		//删除表__temp__t_offline_caching
		db.execSQL("drop table __temp__t_offline_caching;");
		
		//改名t_page_cache_feed相关表，并重建新表
		db.execSQL("ALTER TABLE t_page_cache_feed RENAME TO __temp__t_page_cache_feed;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_feed(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, time_line double, image_url text, total_size integer,source integer DEFAULT 1,comments integer DEFAULT 0, playurl64 varchar(200));");
		// source and comments are not copied, so the copied rows get the defaults 1 and 0.
		db.execSQL("INSERT INTO t_page_cache_feed(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, time_line, image_url, total_size, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, time_line, image_url, total_size, playurl  FROM __temp__t_page_cache_feed;");
		//删除表__temp__t_page_cache_feed
		db.execSQL("drop table __temp__t_page_cache_feed;");
		
		//改名t_page_cache_liked相关表，并重建新表
		db.execSQL("ALTER TABLE t_page_cache_liked RENAME TO __temp__t_page_cache_liked;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_liked(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
		// The copy follows the same pattern as the feed cache, leaving source and comments at
		// their defaults.
		db.execSQL("INSERT INTO t_page_cache_liked(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, playurl  FROM __temp__t_page_cache_liked;");
		//删除表__temp__t_page_cache_liked
		db.execSQL("drop table __temp__t_page_cache_liked;");
		
		//改名t_page_cache_listened相关表，并重建新表
		db.execSQL("ALTER TABLE t_page_cache_listened RENAME TO __temp__t_page_cache_listened;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_listened(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
		// The copy maps the same columns as the liked-cache table.
		db.execSQL("INSERT INTO t_page_cache_listened(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, playurl  FROM __temp__t_page_cache_listened;");
		//删除表__temp__t_page_cache_listened
		db.execSQL("drop table __temp__t_page_cache_listened;");
		
		//改名t_page_cache_mysounds相关表，并重建新表
		db.execSQL("ALTER TABLE t_page_cache_mysounds RENAME TO __temp__t_page_cache_mysounds;");
		//创建新表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_page_cache_mysounds(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT, title varchar(200), uid varchar(200), image BLOB, nickname varchar(200), play_times integer, likes integer, duration integer, create_at integer, playurl32 varchar(200), track_id integer, image_url text,processstate varchar(200), source integer DEFAULT 1,comments integer DEFAULT 0,playurl64 varchar(200));");
		// Unlike the other page caches, processstate and source are carried over from the old
		// table.
		db.execSQL("INSERT INTO t_page_cache_mysounds(sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl32, track_id, image_url, processstate, source, playurl64) SELECT sid, title, uid, image, nickname, play_times, likes, duration, create_at, playurl, track_id, image_url, processstate, source, playurl  FROM __temp__t_page_cache_mysounds;");
		//删除表__temp__t_page_cache_mysounds
		db.execSQL("drop table __temp__t_page_cache_mysounds;");
	}

	/**
	 * 删除t_offline_caching表，并为t_recorder和t_download添加缺少的列。
	 * sqlite不支持ALTER TABLE table ADD COLUMN IF NOT EXISTS，所以添加前先检查列是否存在
	 */
	private void upgradeDb(SQLiteDatabase db) {
		// 删除离线表
		db.execSQL("drop table IF EXISTS " + "t_offline_caching" + ";");
		// 对t_recorder处理
		if (!existsColumnInTable(db, "t_recorder", "uid")) {
			// The ADD COLUMN step leaves existing rows null in the new column.
			db.execSQL("ALTER TABLE t_recorder ADD COLUMN uid long");
			Logger.log("t_recorder 不存在 uid");
		} else {
			Logger.log("t_recorder 存在 uid");
		}
		if (!existsColumnInTable(db, "t_recorder", "audioId")) {
			db.execSQL("ALTER TABLE t_recorder ADD COLUMN audioId long");
			Logger.log("t_recorder 不存在 audioId");
		} else {
			Logger.log("t_recorder 存在 audioId");
		}

		// 对t_download处理
		
		if (!existsColumnInTable(db, "t_download", "userCoverPath")) {
			db.execSQL("ALTER TABLE t_download ADD COLUMN userCoverPath varchar(200)");
			Logger.log("t_download 不存在 userCoverPath");
		} else {
			Logger.log("t_download 存在 userCoverPath");
		}
		
		if (!existsColumnInTable(db, "t_download", "image_path_large")) {
			db.execSQL("ALTER TABLE t_download ADD COLUMN image_path_large text");
			Logger.log("t_download 不存在 image_path_large");
		} else {
			Logger.log("t_download 存在 image_path_large");
		}
		
		if (!existsColumnInTable(db, "t_download", "download_url")) {
			db.execSQL("ALTER TABLE t_download ADD COLUMN download_url varchar(200)");
			Logger.log("t_download 不存在 download_url");
		} else {
			Logger.log("t_download 存在 download_url");
		}

		if (!existsColumnInTable(db, "t_download", "file_location")) {
			// Existing rows get AppConstants.downloadDir as their value, since it is written into
			// the SQL as the column default literal.
			db.execSQL("ALTER TABLE t_download ADD COLUMN file_location varchar(200) DEFAULT '"
					+ AppConstants.downloadDir + "'");
			Logger.log("t_download 不存在 file_location");
		} else {
			Logger.log("t_download 存在 file_location");
		}
		
		if (!existsColumnInTable(db, "t_download", "downloadType")) {
			db.execSQL("ALTER TABLE t_download ADD COLUMN downloadType integer");
			Logger.log("t_download 不存在 downloadType");
		} else {
			Logger.log("t_download 存在 downloadType");
		}
		
		if (!existsColumnInTable(db, "t_download", "sequnceId")) {
			db.execSQL("ALTER TABLE t_download ADD COLUMN sequnceId varchar(200)");
			Logger.log("t_download 不存在 sequnceId");
		} else {
			Logger.log("t_download 存在 sequnceId");
		}
	}

	/**
	 * LIMIT 0 returns no rows, but the cursor still exposes the column names, and getColumnIndex
	 * gives -1 for an absent column. A missing table or any other error gives false.
	 */
	private boolean existsColumnInTable(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean isExists = false;
		try {
			Cursor cursor = db.rawQuery("SELECT * FROM " + tableName
					+ " LIMIT 0", null);
			if (cursor != null
					&& cursor.getColumnIndex(columnName) != -1) {
				isExists = true;
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			Logger.log("... - existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ e.getMessage());
		}

		return isExists;
	}

	/**
	 * The value is bound as a parameter, and String.valueOf turns null into the text "null". Query
	 * errors give false. The table and column names are joined into the SQL as they are.
	 */
	public boolean existsRecordIntable(SQLiteDatabase db, String tableName,
			String columnName, String columnValue) {
		boolean isExists = false;
		int count = 0;
		Cursor cursor = null;
		try {
			// 值作为绑定参数传入，避免引号等字符破坏语句
			cursor = db.rawQuery("SELECT " + columnName + " FROM " + tableName
					+ " WHERE " + columnName + " = ?",
					new String[] { String.valueOf(columnValue) });
			// Any matching row, even one, counts as existing.
			count = cursor.getCount();
			if (count > 0) {
				isExists = true;
			}
		} catch (Exception e) {
			Logger.log("... - existsColumnInTable",
					"When checking whether a column exists in the table, an error occurred: "
							+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isExists;
	}

}
