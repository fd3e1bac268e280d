/*
 * Maps regions between RegionData objects and rows of the region table. Reads go through
 * queryRegions with RegionTable's column list, and readRegion turns each row into a RegionData;
 * insert and update share toValues. insert stamps created_at and updated_at from the Clock, update
 * refreshes only updated_at, and deleteOlderThan removes rows whose updated_at text sorts before a
 * given value.
 */
package com.kakao.oreum.infra.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.collect.Sets;
import com.kakao.oreum.infra.cache.TamraContract.RegionTable;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.model.RegionData;

import java.util.Set;

/**
 * Access store for {@link RegionData}
 *
 */
public class RegionStore {

    private final Clock clock;
    private final SQLiteOpenHelper dbHelper;

    public RegionStore(SQLiteOpenHelper helper, Clock clock) {
        this.dbHelper = helper;
        this.clock = clock;
    }

    private Cursor queryRegions(String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                RegionTable.NAME,
                RegionTable.getColumns(),
                where,
                args,
                null, null, null);
    }

    /**
     * Reads by column name with getColumnIndexOrThrow, so every name used here must appear in
     * RegionTable.getColumns(), or the call throws.
     */
    private RegionData readRegion(Cursor cursor) {
        return RegionData.builder()
                .setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")))
                .setName(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                .setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")))
                .setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")))
                .setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")))
                .setRadius(cursor.getInt(cursor.getColumnIndexOrThrow("radius")))
                .setGeohash(cursor.getString(cursor.getColumnIndexOrThrow("geohash")))
                .setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")))
                .setRegionType(cursor.getString(cursor.getColumnIndexOrThrow("region_type")))
                .build();
    }

    /**
     * Queries the unique model id column, so at most one row matches; returns null when it is
     * absent.
     */
    public RegionData findById(long id) {

        RegionData region = null;

        Cursor cursor = queryRegions("id = ?", new String[]{ String.valueOf(id) });
        if (cursor.moveToFirst()) {
            region = readRegion(cursor);
        }
        cursor.close();
        return region;
    }

    /**
     * Same lookup as findById, keyed by region.id().
     */
    public RegionData findByRegion(Region region) {

        Cursor cursor = queryRegions("id = ?", new String[]{ String.valueOf(region.id()) });
        RegionData regionData = null;

        if (cursor.moveToFirst()) {
            regionData = readRegion(cursor);
        }

        cursor.close();
        return regionData;
    }

    public Set<RegionData> findAll() {
        // An empty selection adds no WHERE clause, so every region row is returned.
        Cursor cursor = queryRegions("", new String[]{});

        Set<RegionData> regions = Sets.newHashSet();
        while (cursor.moveToNext()) {
            regions.add(readRegion(cursor));
        }
        cursor.close();
        return regions;
    }

    /**
     * Returns the new row ID, or -1 on failure, such as an id already stored under the unique
     * constraint. One clock reading fills both stamps.
     */
    public long insert(RegionData region) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = toValues(region);
        values.put("id", region.getId());
        String timestamp = clock.now().toString();
        values.put("created_at", timestamp);
        values.put("updated_at", timestamp);
        return db.insert(RegionTable.NAME, null, values);
    }

    /**
     * Omits id and both timestamps, so update never rewrites the key or created_at.
     */
    private ContentValues toValues(RegionData region) {
        ContentValues values = new ContentValues();
        values.put("name", region.getName());
        values.put("uuid", region.getUuid().toString());
        values.put("latitude", region.getLatitude());
        values.put("longitude", region.getLongitude());
        values.put("radius", region.getRadius());
        values.put("geohash", region.getGeohash());
        values.put("description", region.getDescription());
        values.put("region_type", region.getRegionType());
        return values;
    }

    /**
     * Returns the count of rows changed, which is 0 if no row has this id; a missing row is not
     * inserted.
     */
    public int update(RegionData region) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = toValues(region);

        values.put("updated_at", clock.now().toString());
        int affected = db.update(
                RegionTable.NAME,
                values,
                "id = ?",
                new String[]{ String.valueOf(region.getId()) });
        return affected;
    }

    /**
     * Compares updated_at as text, so timestamp must be in the clock.now().toString() form. Rows
     * stamped with exactly this text are kept.
     */
    public int deleteOlderThan(String timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(
                RegionTable.NAME,
                "updated_at < ?",
                new String[]{ timestamp });
    }
}
