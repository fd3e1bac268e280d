/*
 * Maps beacon records between BeaconData objects and rows of the beacon table. Every read goes
 * through queryBeacons with BeaconTable's column list, and readBeacon turns each row into a
 * BeaconData. insert and update share toValues. insert stamps created_at and updated_at with the
 * same Clock text, and update refreshes only updated_at. deleteOlderThan then compares against
 * that text, so all three must use one timestamp form.
 */
package com.kakao.oreum.infra.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.infra.beacon.BeaconSighting;
import com.kakao.oreum.infra.cache.TamraContract.BeaconTable;
import com.kakao.oreum.infra.time.Clock;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.model.BeaconData;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Access store for {@link BeaconData}
 *
 */
public class BeaconStore {

    private final Clock clock;
    private final SQLiteOpenHelper dbHelper;

    public BeaconStore(SQLiteOpenHelper helper, Clock clock) {
        this.dbHelper = helper;
        this.clock = clock;
    }

    /**
     * Runs a plain SELECT of BeaconTable's columns with the given WHERE text and bound arguments,
     * with no grouping or ordering. The caller owns the returned cursor and must close it.
     */
    private Cursor queryBeacons(String where, String[] args) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(
                BeaconTable.NAME,
                BeaconTable.getColumns(),
                where,
                args,
                null, null, null);
    }

    /**
     * Builds a BeaconData from the cursor's current row by column name. getColumnIndexOrThrow
     * throws when a name is absent from the projection, so every name read here must stay in
     * BeaconTable.getColumns(). indoor and movable come back true for any non-zero value.
     */
    private BeaconData readBeacon(Cursor cursor) {
        return BeaconData.builder()
            .setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")))
            .setRegionId(cursor.getLong(cursor.getColumnIndexOrThrow("region_id")))
            .setUuid(cursor.getString(cursor.getColumnIndexOrThrow("uuid")))
            .setMajor(cursor.getInt(cursor.getColumnIndexOrThrow("major")))
            .setMinor(cursor.getInt(cursor.getColumnIndexOrThrow("minor")))
            .setIndoor(cursor.getInt(cursor.getColumnIndexOrThrow("indoor")) != 0)
            .setMovable(cursor.getInt(cursor.getColumnIndexOrThrow("movable")) != 0)
            .setTxPower(cursor.getInt(cursor.getColumnIndexOrThrow("txpower")))
            .setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")))
            .setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")))
            .setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")))
            .setBeaconType(cursor.getString(cursor.getColumnIndexOrThrow("beacon_type")))
            .setGeohash(cursor.getString(cursor.getColumnIndexOrThrow("geohash")))
            .build();
    }

    /**
     * Looks up by the model id column, not the _id row key. That column is unique, so at most one
     * row matches; returns null when none does.
     */
    public BeaconData findById(long id) {
        BeaconData beacon = null;

        Cursor cursor = queryBeacons("id = ?", new String[]{ String.valueOf(id) });
        if (cursor.moveToFirst()) {
            beacon = readBeacon(cursor);
        }
        cursor.close();
        return beacon;
    }

    /**
     * The string arguments meet the INTEGER major and minor columns through SQLite's numeric
     * affinity. These three columns have no unique constraint, so only the first matching row is
     * read. Returns null when nothing matches.
     */
    public BeaconData findByBeaconId(BeaconSighting sighting) {

        BeaconData beacon = null;

        Cursor cursor = queryBeacons(
                "uuid = ? AND major = ? AND minor = ?",
                new String[]{ sighting.getUuid().toString(),
                        String.valueOf(sighting.getMajor()),
                        String.valueOf(sighting.getMinor()) });
        if (cursor.moveToFirst()) {
            beacon = readBeacon(cursor);
        }
        cursor.close();
        return beacon;
    }

    /**
     * An unknown region id yields an empty set. The LinkedHashSet keeps the order in which the
     * cursor returned the rows.
     */
    public Set<BeaconData> findByRegion(Region region) {

        Cursor cursor = queryBeacons(
                "region_id = ?",
                new String[]{ String.valueOf(region.id())});

        Set<BeaconData> set = new LinkedHashSet<>();
        while (cursor.moveToNext()) {
            set.add(readBeacon(cursor));
        }
        cursor.close();
        return set;
    }

    /**
     * Returns the new row ID, or -1 when SQLiteDatabase.insert fails, for example on an id already
     * stored under the unique constraint.
     */
    public long insert(BeaconData beacon) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = toValues(beacon);

        values.put("id", beacon.getId());
        // One clock reading fills both stamps, so a fresh row has created_at equal to updated_at.
        String timestamp = clock.now().toString();
        values.put("created_at", timestamp);
        values.put("updated_at", timestamp);
        return db.insert(BeaconTable.NAME, null, values);
    }

    /**
     * Leaves out id and both timestamps, so update can reuse it without rewriting the key or
     * created_at. The uuid is stored as toString() text, matching how findByBeaconId binds it.
     */
    private ContentValues toValues(BeaconData beacon) {
        ContentValues values = new ContentValues();
        values.put("region_id", beacon.getRegionId());
        values.put("uuid", beacon.getUuid().toString());
        values.put("major", beacon.getMajor());
        values.put("minor", beacon.getMinor());
        values.put("indoor", beacon.isIndoor());
        values.put("movable", beacon.isMovable());
        values.put("txpower", beacon.getTxPower());
        values.put("latitude", beacon.getLatitude());
        values.put("longitude", beacon.getLongitude());
        values.put("description", beacon.getDescription());
        values.put("beacon_type", beacon.getBeaconType());
        values.put("geohash", beacon.getGeohash());
        return values;
    }

    /**
     * Returns the number of rows changed. The result is 0 when no row has this id; nothing is
     * inserted in that case.
     */
    public int update(BeaconData beacon) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = toValues(beacon);

        values.put("updated_at", clock.now().toString());
        int affected = db.update(
                BeaconTable.NAME,
                values,
                "id = ?",
                new String[]{ String.valueOf(beacon.getId()) });

        return affected;
    }


    /**
     * updated_at is compared as text, so timestamp must be in the clock.now().toString() form for
     * the cut-off to follow time order. A row stamped with exactly this text is kept, because the
     * comparison is strict.
     */
    public int deleteOlderThan(String timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(
                BeaconTable.NAME,
                "updated_at < ?",
                new String[]{ timestamp });
    }
}
