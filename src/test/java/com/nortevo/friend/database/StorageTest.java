/*
 * Tests the SQLite layer on the mesure_history table. HistoryTableHandler saves and reads
 * TempRecords, and DataBaseHelper's static methods insert, batch insert, update, delete, query and
 * run raw SQL. Each test starts with the app statics reset by AppTest. count runs a raw SELECT to
 * check which rows a call changed.
 */
package com.nortevo.friend.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nortevo.friend.AppTest;
import com.nortevo.friend.database.tablehandler.HistoryTableHandler;
import com.nortevo.friend.model.TempRecord;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Only type and info_str are set, and every other column is left unset.
     */
    private static ContentValues row(int type, String info) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("info_str", info);
        return values;
    }

    /**
     * The where text is put into the SQL as it is, so it must be a fixed expression. Passing "1"
     * counts every row, and the cursor is closed before returning.
     */
    private int count(String where) throws Throwable {
        Cursor cursor = DataBaseHelper.dbRawQuery(app, "SELECT * FROM mesure_history WHERE " + where, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void historyIsSavedOneOrManyAndReadNewestFirst() {
        HistoryTableHandler handler = HistoryTableHandler.getInstance();
        TempRecord single = new TempRecord();
        single.type = 1;
        single.infoStr = "a";
        // Saving one record returns true.
        assertEquals(true, handler.save(single));
        List<TempRecord> many = new ArrayList<TempRecord>();
        for (String info : new String[] {"b", "c"}) {
            TempRecord record = new TempRecord();
            record.infoStr = info;
            many.add(record);
        }
        // Saving a list returns one Boolean per record, in order.
        assertEquals(Arrays.asList(true, true), handler.save(many));
        // An empty list gives null, not an empty result.
        assertNull(handler.save(new ArrayList<TempRecord>()));

        // All three records keep time 0, yet c comes first and a comes last.
        List<TempRecord> all = handler.readRecordList();
        assertEquals("c", all.get(0).infoStr);
        assertEquals("a", all.get(2).infoStr);
        // readRecordList(0) keeps only type 0, which is b and c, since the list records left their
        // type at 0.
        assertEquals(2, handler.readRecordList(0).size());
        assertEquals("c", handler.readRecordList(0).get(0).infoStr);
    }

    @Test
    public void batchInsertSkipsRowsWhoseKeyExists() throws Throwable {
        DataBaseHelper.dbInsert(app, "mesure_history", row(0, "kept"));
        // With info_str as the key column, a row is skipped if its key exists, including a key
        // inserted earlier in the same batch. So kept, new, new gives false, true, false.
        List<Boolean> result = DataBaseHelper.dbBatchInsert(app, "mesure_history",
                Arrays.asList(row(0, "kept"), row(0, "new"), row(0, "new")), "info_str");
        assertEquals(Arrays.asList(false, true, false), result);
        // Without a key column, every row is inserted, duplicates included.
        assertEquals(Arrays.asList(true, true), DataBaseHelper.dbBatchInsert(app, "mesure_history",
                Arrays.asList(row(0, "kept"), row(0, "new"))));
        // An empty table name gives null instead of a list.
        assertNull(DataBaseHelper.dbBatchInsert(app, "", Arrays.asList(row(0, "x"))));
    }

    @Test
    public void updateDeleteAndStatementsChangeTheRowsTheyName() throws Throwable {
        // No key column is given, so both "a" rows are stored.
        DataBaseHelper.dbBatchInsert(app, "mesure_history", Arrays.asList(row(0, "a"), row(0, "a"), row(1, "b")));
        ContentValues water = new ContentValues();
        water.put("type", 2);
        // dbUpdate returns the number of rows it changed: both "a" rows.
        assertEquals(2, DataBaseHelper.dbUpdate(app, "mesure_history", water, "info_str = ?", new String[] {"a"}));
        assertEquals(2, count("type = 2"));
        // Bind arguments fill the two ? markers in order, so only the type 1 row gets correct 5.
        DataBaseHelper.dbExcuteSQL(app, "UPDATE mesure_history SET correct = ? WHERE type = ?", new Object[] {5, 1});
        assertEquals(1, count("correct = 5"));
        // dbDelete returns the number of rows it removed: the single type 1 row.
        assertEquals(1, DataBaseHelper.dbDelete(app, "mesure_history", "type = ?", new String[] {"1"}));
        DataBaseHelper.dbExcuteSQL(app, "DELETE FROM mesure_history");
        assertEquals(0, count("1"));
    }

    @Test
    public void aFailingStatementRethrowsAndReleasesTheHelper() throws Throwable {
        try {
            // A statement on a missing table must throw out of dbExcuteSQL.
            DataBaseHelper.dbExcuteSQL(app, "INSERT INTO no_such_table VALUES (1)");
            fail();
        } catch (Exception expected) {
        }
        Field shared = DataBaseHelper.class.getDeclaredField("databaseHelper");
        shared.setAccessible(true);
        // After the failure the shared helper is cleared, and the next insert still succeeds with
        // a positive row id.
        assertNull(shared.get(null));
        assertTrue(DataBaseHelper.dbInsert(app, "mesure_history", row(0, "x")) > 0);
    }
}
