/*
 * Stores and queries history entries in the history table, writing issued_at as text with the
 * injected DateFormat and parsing it back the same way. Every read loop passes rows to
 * readHistory, which yields null for an unparsable date; callers drop those entries and close the
 * cursor in a finally block. The range and recency queries compare and sort issued_at as text, so
 * they follow time order only if the DateFormat output sorts that way.
 */
package com.kakao.oreum.infra.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.collect.Sets;
import com.kakao.oreum.log.Logger;
import com.kakao.oreum.log.LoggerFactory;
import com.kakao.oreum.infra.cache.TamraContract.HistoryTable;
import com.kakao.oreum.tamra.base.Period;
import com.kakao.oreum.tamra.base.Proximity;
import com.kakao.oreum.tamra.model.HistoryData;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HistoryStore {

    private static final Logger LOG = LoggerFactory.getLogger(HistoryStore.class);

    /**
     * The same format must serve insert and all reads. A mismatch makes parsing fail, and the
     * entry is then skipped.
     */
    private final DateFormat dateFormat;
    private final SQLiteOpenHelper dbHelper;

    public HistoryStore(SQLiteOpenHelper helper, DateFormat dateFormat) {
        this.dbHelper = helper;
        this.dateFormat = dateFormat;
    }

    private Cursor queryHistory(String where, String[] args, String orderBy) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                HistoryTable.NAME,
                HistoryTable.getColumns(),
                where,
                args,
                null, null, orderBy);
    }

    /**
     * Same as queryHistory, but it passes the LIMIT text, which only the eight-argument query
     * overload accepts.
     */
    private Cursor queryHistoryLimited(String where, String[] args, String orderBy, String limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                HistoryTable.NAME,
                HistoryTable.getColumns(),
                where,
                args,
                null, null, orderBy, limit);
    }

    /**
     * Reads columns by name with getColumnIndex. A ParseException on issued_at is logged and turns
     * into null. An unknown proximity name makes Proximity.valueOf throw instead, and that is not
     * caught here.
     */
    private HistoryData readHistory(Cursor cursor) {
        try {
            return HistoryData.builder()
                .setSpotId(cursor.getLong(cursor.getColumnIndex("spot_id")))
                .setProximity(Proximity.valueOf(cursor.getString(cursor.getColumnIndex("proximity"))))
                .setDescription(cursor.getString(cursor.getColumnIndex("description")))
                .setIssuedAt(dateFormat.parse(cursor.getString(cursor.getColumnIndex("issued_at"))))
                .build();
        } catch (ParseException e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    public long insert(HistoryData history) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("spot_id", history.getSpotId());
        // The enum name is stored so that readHistory can restore it with valueOf.
        values.put("proximity", history.getProximity().name());
        values.put("description", history.getDescription());
        values.put("issued_at", dateFormat.format(history.getIssuedAt()));
        return db.insert(HistoryTable.NAME, null, values);
    }

    /**
     * The range is half-open: an entry exactly at period.from() is included and one at period.to()
     * is excluded. The list keeps the newest-first order.
     */
    public List<HistoryData> findByPeriod(Period period) {
        Cursor cursor =  queryHistory(
                "issued_at >= ? AND issued_at < ?",
                new String[]{ dateFormat.format(period.from()), dateFormat.format(period.to()) },
                "issued_at DESC");
        List<HistoryData> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                HistoryData h = readHistory(cursor);
                if (h != null) {
                    list.add(h);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public Set<HistoryData> findBySpotId(long spotId) {
        Cursor cursor =  queryHistory(
                "spot_id = ?",
                new String[]{ String.valueOf(spotId) },
                null);
        Set<HistoryData> set = Sets.newHashSet();
        try {
            while (cursor.moveToNext()) {
                HistoryData h = readHistory(cursor);
                if (h != null) {
                    set.add(h);
                }
            }
        } finally {
            cursor.close();
        }
        return set;
    }

    /**
     * Asks SQLite for at most limit rows, newest issued_at first, and then gathers them into a
     * set.
     */
    public Set<HistoryData> findRecent(int limit) {
        Cursor cursor =  queryHistoryLimited(
                null, null,
                "issued_at DESC",
                String.valueOf(limit));
        Set<HistoryData> set = Sets.newHashSet();
        try {
            while (cursor.moveToNext()) {
                HistoryData h = readHistory(cursor);
                if (h != null) {
                    set.add(h);
                }
            }
        } finally {
            cursor.close();
        }
        return set;
    }

    /**
     * Removes every row. Returns false when the table was already empty, because no row was
     * affected.
     */
    public boolean deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int affected = db.delete(HistoryTable.NAME, null, null);
        return affected > 0;
    }
}
