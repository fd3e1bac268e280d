/*
 * Maps rows of the SQLite beacon table to and from BeaconData. Every lookup goes through
 * getSelectionCursor with a WHERE clause and its bound arguments, and getBeaconDataOnCursor turns
 * the current row into a BeaconData. insert and update share buildContentValues and stamp
 * timestamps taken from TimeService. removeNotSynced then deletes rows whose updated_at is older
 * than a given sync time, so rows not written since then can be purged.
 */
package com.kakao.oreum.infra.persistence.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.infra.beacon.Beacon;
import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.internal.data.data.BeaconData;

import java.util.LinkedHashSet;
import java.util.Set;

public class BeaconDBRepository {

  private final SQLiteOpenHelper  sqLiteOpenHelper;
  private final TimeService timeService;

  public BeaconDBRepository(SQLiteOpenHelper sqLiteOpenHelper, TimeService timeService) {
    this.sqLiteOpenHelper = sqLiteOpenHelper;
    this.timeService = timeService;
  }

  /**
   * Opens the readable database from the helper and asks for all contract columns; each ? in
   * selection is bound in order from selectionArgs. The caller owns the returned cursor and must
   * close it.
   */
  private Cursor getSelectionCursor(String selection, String[] selectionArgs) {
    final SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

    return db.query(
        "beacon",                               // The table to query
        TamraContract.BeaconEntry.getAllColumns(),   // The array of columns to return (pass null to get all)
        selection,                              // The columns for the WHERE clause
        selectionArgs,                          // The values for the WHERE clause
        null,                                   // don't group the rows
        null,                                   // don't filter by row groups
        null                                    // The sort order
    );

  }

  /**
   * Reads the cursor's current row by column name; getColumnIndexOrThrow throws if a name is
   * missing from the projection. indoor and movable come back as integers, so any non-zero value
   * reads as true.
   */
  private BeaconData getBeaconDataOnCursor(Cursor c) {
    return BeaconData.builder()
        .id(c.getLong(c.getColumnIndexOrThrow("id")))
        .regionId(c.getLong(c.getColumnIndexOrThrow("region_id")))
        .uuid(c.getString(c.getColumnIndexOrThrow("uuid")))
        .major(c.getInt(c.getColumnIndexOrThrow("major")))
        .minor(c.getInt(c.getColumnIndexOrThrow("minor")))
        .indoor(c.getInt(c.getColumnIndexOrThrow("indoor")) != 0)
        .movable(c.getInt(c.getColumnIndexOrThrow("movable")) != 0)
        .txPower(c.getInt(c.getColumnIndexOrThrow("txpower")))
        .latitude(c.getDouble(c.getColumnIndexOrThrow("latitude")))
        .longitude(c.getDouble(c.getColumnIndexOrThrow("longitude")))
        .description(c.getString(c.getColumnIndexOrThrow("description")))
        .beaconType(c.getString(c.getColumnIndexOrThrow("beacon_type")))
        .geohash(c.getString(c.getColumnIndexOrThrow("geohash")))
        .build();
  }

  /**
   * Returns the row with this id, or null when none matches; the cursor is closed in both cases.
   */
  public BeaconData findById(long id) {
    Cursor c = getSelectionCursor("id = ?", new String[]{String.valueOf(id)});
    BeaconData beaconData = null;
    if (c.moveToFirst()) {
      beaconData = getBeaconDataOnCursor(c);
    }
    c.close();
    return beaconData;
  }

  /**
   * Matches on the UUID string plus major and minor, each bound as text. Only the first matching
   * row is read; returns null if nothing matches.
   */
  public BeaconData findByBeacon(Beacon beaconDTO) {
    Cursor c = getSelectionCursor(
        "uuid = ? AND major = ? AND minor = ?",
        new String[]{beaconDTO.proximityUUID().toString(), String.valueOf(beaconDTO.major()), String.valueOf(beaconDTO.minor())});
    BeaconData beaconData = null;
    if (c.moveToFirst()) {
      beaconData = getBeaconDataOnCursor(c);
    }
    c.close();
    return beaconData;
  }

  /**
   * Collects the region's beacons in cursor order. It returns an empty set, not null, when the
   * region has none.
   */
  public Set<BeaconData> findByRegion(Region region) {
    final Cursor c = getSelectionCursor("region_id = ?", new String[]{String.valueOf(region.id())});
    final Set<BeaconData> resultSet = new LinkedHashSet<>();
    while (c.moveToNext())
      resultSet.add(getBeaconDataOnCursor(c));
    c.close();
    return resultSet;
  }

  /**
   * Unlike update, this writes the id carried by the data and sets created_at and updated_at to
   * the same now string. Returns the new row id, or -1 when SQLite reports an error.
   */
  public long insert(BeaconData beaconData) {
    final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    final ContentValues item = buildContentValues(beaconData);
    item.put("id", beaconData.id());
    final String now = timeService.now().toString();
    item.put("created_at", now);
    item.put("updated_at", now);

    return db.insert(
        "beacon",
        null,
        item
    );
  }

  /**
   * Holds the columns shared by insert and update; the id and the timestamps are left to the
   * callers. SQLite stores the Boolean values as 1 or 0, which matches the != 0 read in
   * getBeaconDataOnCursor.
   */
  private ContentValues buildContentValues(BeaconData beaconData) {
    final ContentValues item = new ContentValues();
    item.put("region_id", beaconData.regionId());
    item.put("uuid", beaconData.uuid().toString());
    item.put("major", beaconData.major());
    item.put("minor", beaconData.minor());
    item.put("indoor", beaconData.isIndoor());
    item.put("movable", beaconData.isMovable());
    item.put("txpower", beaconData.txPower());
    item.put("latitude", beaconData.latitude());
    item.put("longitude", beaconData.longitude());
    item.put("description", beaconData.description());
    item.put("beacon_type", beaconData.beaconType());
    item.put("geohash", beaconData.geohash());
    return item;
  }

  /**
   * Rewrites every mapped column of the row with the same id and refreshes updated_at, leaving
   * created_at untouched. Returns the number of rows changed, which is 0 when no row has that id.
   */
  public int update(BeaconData beaconData) {
    final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    final ContentValues item = buildContentValues(beaconData);
    final String now = timeService.now().toString();
    item.put("updated_at", now);

    return db.update(
        "beacon",
        item,
        "id = ?",
        new String[]{String.valueOf(beaconData.id())}
    );
  }

  /**
   * Deletes rows whose updated_at is less than syncTime and returns how many were removed. insert
   * and update store timeService.now().toString(), so syncTime must be in that same form for the
   * comparison to follow time. A row last written before syncTime goes; one written at or after it
   * stays.
   */
  public int removeNotSynced(String syncTime) {
    final SQLiteDatabase db    = sqLiteOpenHelper.getWritableDatabase();

    return db.delete(
        "beacon",
        "updated_at < ?",
        new String[]{syncTime}
    );
  }
}
