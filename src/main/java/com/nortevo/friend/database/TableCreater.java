/*
 * Creates the measurement-history table for the database. createTables is what
 * DataBaseHelper.onCreate calls, and it hands off to createHistory, which builds the statement
 * from the H_ column constants.
 */
package com.nortevo.friend.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nortevo.friend.util.Logger;

/**
 * Creator of the all tables for the database.
 *
 */
public class TableCreater {

    private static final String TAG = "TableCreater";

    public static void createHistory(SQLiteDatabase db) {
        try {
        	// IF NOT EXISTS makes a repeat call harmless; an SQLException is logged and swallowed,
        	// and the creation message below is logged even after a failure.
        	db.execSQL("CREATE TABLE IF NOT EXISTS " 
        			+ H_TABLENAME + "(" 
        			+ H_ID + " integer NOT NULL PRIMARY KEY AUTOINCREMENT, "
        			+ H_TYPE + " integer, " 
        			+ H_MESURE_TIME 	+ " double, "
        			+ H_MERURE_INFO + " text, "
        			+ H_MERURE_CORRECT + " integer, "
        			+ H_MERURE_UNIT + " text "
        			+ ");");
        } catch (SQLException e) {
            Logger.log(TAG, e.toString());
        }
        Logger.log(TAG, "Create Table.......mesure_history");
    }
   
    
    /**
     * Entry point for creating the schema; it creates only the history table.
     */
    public static void createTables(SQLiteDatabase db) {
        createHistory(db);
    }

    // mesure_history Field
    public static final String H_ID = "h_id";
    /**
     * Column and table names used by the create statement, also available to code that queries the
     * table.
     */
    public static final String H_MESURE_TIME="mesure_time";
    public static final String H_TABLENAME="mesure_history";
    public static final String H_TYPE="type";
    public static final String H_MERURE_INFO="info_str";
    public static final String H_MERURE_CORRECT="correct";
    public static final String H_MERURE_UNIT = "unit";
}
