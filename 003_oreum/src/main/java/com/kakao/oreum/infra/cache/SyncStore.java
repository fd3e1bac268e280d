/*
 * Keeps sync times in a single row of the sync table, with one column each for beacons, regions
 * and SDK logs. The constructor makes sure a row exists before any getter or setter runs, because
 * writeTimestamp only updates and never inserts. Reads take the first row returned, and writes
 * change every row.
 */
package com.kakao.oreum.infra.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.infra.cache.TamraContract.SyncTable;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class SyncStore {

    private static final Logger LOG = LoggerFactory.getLogger(SyncStore.class);

    private final SQLiteOpenHelper dbHelper;
    private final DateFormat dateFormat;

    public SyncStore(SQLiteOpenHelper helper, DateFormat dateFormat) {
        this.dbHelper = helper;
        this.dateFormat = dateFormat;
        // Runs after both fields are assigned, because it needs the helper and dateFormat.
        ensureRow();
    }

    /**
     * A null read covers both a missing row and an unparsable value, and either case inserts a new
     * row.
     */
    private void ensureRow() {
        if (getBeaconLastTime() == null) {
            createRow();
        }
    }

    private void createRow() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // All three times start one year before now, in the default calendar, so the first reads
        // return a point a year back.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        String then = dateFormat.format(cal.getTime());
        values.put("beacon_last_time", then);
        values.put("region_last_time", then);
        values.put("sdklog_last_time", then);
        db.insert(SyncTable.NAME, null, values);
    }

    // For generic query
    private Cursor querySync(String[] columns, String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                SyncTable.NAME,
                columns,
                where,
                args,
                null, null, null);
    }

    /**
     * Returns null when the table has no row or the text does not parse; a parse error is logged.
     */
    private Date readTimestamp(String column) {
        Date date = null;
        Cursor cursor = querySync(new String[]{ column }, null, null);
        if (cursor.moveToNext()) {
            try {
                date = dateFormat.parse(cursor.getString(cursor.getColumnIndex(column)));
            } catch (ParseException e) {
                LOG.error(e.getLocalizedMessage(), e);
            }
        }
        cursor.close();
        return date;
    }

    /**
     * A null WHERE clause updates every row. Returns the count, which is 0 if no row exists yet.
     */
    private int writeTimestamp(String column, Date date) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, dateFormat.format(date));
        int affected = db.update(
                SyncTable.NAME, values, null, null);
        return affected;
    }

    public Date getBeaconLastTime() {
        return readTimestamp("beacon_last_time");
    }

    public int setSdkLogLastTime(Date time) {
        return writeTimestamp("sdklog_last_time", time);
    }
}
