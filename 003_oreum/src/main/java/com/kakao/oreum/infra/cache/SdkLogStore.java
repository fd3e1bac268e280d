/*
 * Keeps SDK log entries in the sdklog table as action, param and issued_at text formatted by the
 * injected DateFormat. findBefore and deleteBefore use the same inclusive issued_at condition.
 * Calling both with one date therefore selects and then removes the same rows, unless new entries
 * arrive in between.
 */
package com.kakao.oreum.infra.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.infra.cache.TamraContract.SdkLogTable;
import com.kakao.oreum.tamra.sdklog.SDKLogEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SdkLogStore {

    private static final Logger LOG = LoggerFactory.getLogger(SdkLogStore.class);

    private final SQLiteOpenHelper dbHelper;
    /**
     * Formats dates for writing and for the WHERE arguments, and parses them back; all of these
     * must share one format.
     */
    private final DateFormat dateFormat;

    public SdkLogStore(SQLiteOpenHelper helper, DateFormat dateFormat) {
        this.dbHelper = helper;
        this.dateFormat = dateFormat;
    }

    private Cursor querySdkLogs(String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                SdkLogTable.NAME,
                SdkLogTable.getColumns(),
                where,
                args,
                null, null, null);
    }

    /**
     * Logs and returns null when issued_at does not parse; findBefore skips such rows.
     */
    private SDKLogEntry readSdkLog(Cursor cursor) {
        try {
            return new SDKLogEntry(
                    cursor.getString(cursor.getColumnIndex("action")),
                    cursor.getString(cursor.getColumnIndex("param")),
                    dateFormat.parse(cursor.getString(cursor.getColumnIndex("issued_at"))));
        } catch (ParseException e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    public long insert(SDKLogEntry log) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("action", log.getAction());
        values.put("param", log.getParam());
        values.put("issued_at", dateFormat.format(log.getIssuedAt()));
        return db.insert(SdkLogTable.NAME, null, values);
    }

    /**
     * Returns entries at or before date, compared as formatted text. No ORDER BY is given, so the
     * list follows whatever order SQLite returns.
     */
    public List<SDKLogEntry> findBefore(Date date) {
        Cursor cursor =  querySdkLogs(
                "issued_at <= ?",
                new String[]{ dateFormat.format(date) });

        List<SDKLogEntry> list = new LinkedList<>();
        while (cursor.moveToNext()) {
            SDKLogEntry l = readSdkLog(cursor);
            if (l != null) {
                list.add(l);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns how many rows were removed; a row whose issued_at equals the date's text is removed
     * too.
     */
    public int deleteBefore(Date date) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.delete(
                SdkLogTable.NAME,
                "issued_at <= ?",
                new String[]{ dateFormat.format(date) });
    }
}
