/*
 * Holds shared string keys and on-device paths: the fragment keys carry a page class and its
 * arguments between activities, and every path is built once, when the class is first loaded, from
 * the external storage root, with the feature folders nested under appDir and the complete and
 * incomplete folders under the player cache's files folder.
 */
package com.nortevo.friend;

import android.os.Environment;

public class AppConstants {
	// key for fragment transaction
	public static String extraAction = "EXTRA_ACTIHON";
	public static String actionStartPlayFragment = "ACTION_START_PLAY_FRAGMENT";
	public static String fragmentBundleKey = "fra_bundle";
	public static String fragmentClassNameKey = "fra_className";

	public static String emptyValue = "";

	public final static Boolean debug = false;

	// all local path
	public final static String androidDataDir = Environment.getExternalStorageDirectory() + "/Android/data";
	public final static String appDir = Environment.getExternalStorageDirectory() + "/temperature";

	/**
	 * Unlike appDir, tempDir uses getPath() and ends with a slash, so a file name can be appended
	 * directly.
	 */
	public final static String tempDir = Environment.getExternalStorageDirectory().getPath() + "/temp/";

	public final static String imagesDir = appDir + "/images";
	public final static String adsDir = appDir + "/ads";
	public final static String playerCacheDir = appDir + "/player_caching";
	public final static String errorLogDir = appDir + "/errorLog";
	public final static String downloadDir = appDir + "/download";
	public final static String updateDir = appDir + "/update";
	public final static String playerFilesDir = playerCacheDir + "/files";
	public final static String completeDir = playerFilesDir + "/complete";
	public final static String incompleteDir = playerFilesDir + "/incomplete";

}
