/*
 * Maps rows of the SQLite region table to and from RegionData, in the same way as the beacon
 * repository. Lookups run through getSelectionCursor and getRegionDataOnCursor. Writes share
 * buildContentValues and take created_at and updated_at from TimeService, and removeNotSynced
 * purges rows whose updated_at falls before a sync time.
 */
package com.kakao.oreum.infra.persistence.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.oreum.infra.time.TimeService;
import com.kakao.oreum.ox.collection.Sets;
import com.kakao.oreum.tamra.base.Region;
import com.kakao.oreum.tamra.internal.data.data.RegionData;

import java.util.Set;

public class RegionDBRepository {
  private final SQLiteOpenHelper  sqLiteOpenHelper;
  private final TimeService timeService;

  public RegionDBRepository(SQLiteOpenHelper sqLiteOpenHelper, TimeService timeService) {
    this.sqLiteOpenHelper = sqLiteOpenHelper;
    this.timeService = timeService;
  }

  /**
   * Queries all contract columns from the readable database with the given WHERE clause and
   * arguments. The caller must close the cursor.
   */
  private Cursor getSelectionCursor(String selection, String[] selectionArgs) {
    final SQLiteDatabase db = sqLiteOpenHelper.getReadableDatabase();

    return db.query(
        "region",                               // The table to query
        TamraContract.RegionEntry.getAllColumns(),   // The array of columns to return (pass null to get all)
        selection,                              // The columns for the WHERE clause
        selectionArgs,                          // The values for the WHERE clause
        null,                                   // don't group the rows
        null,                                   // don't filter by row groups
        null                                    // The sort order
    );

  }

  /**
   * Builds a RegionData from the current row; a column name absent from the projection makes
   * getColumnIndexOrThrow throw.
   */
  private RegionData getRegionDataOnCursor(Cursor c) {
    return RegionData.builder()
        .id(c.getLong(c.getColumnIndexOrThrow("id")))
        .name(c.getString(c.getColumnIndexOrThrow("name")))
        .uuid(c.getString(c.getColumnIndexOrThrow("uuid")))
        .latitude(c.getDouble(c.getColumnIndexOrThrow("latitude")))
        .longitude(c.getDouble(c.getColumnIndexOrThrow("longitude")))
        .radius(c.getInt(c.getColumnIndexOrThrow("radius")))
        .geohash(c.getString(c.getColumnIndexOrThrow("geohash")))
        .description(c.getString(c.getColumnIndexOrThrow("description")))
        .regionType(c.getString(c.getColumnIndexOrThrow("region_type")))
        .build();
  }

  public RegionData findById(long id) {
    final Cursor c = getSelectionCursor("id = ?", new String[]{String.valueOf(id)});
    RegionData regionData = null;
    if (c.moveToFirst()) {
      regionData = getRegionDataOnCursor(c);
    }
    c.close();
    return regionData;
  }

  /**
   * Performs the same lookup as findById, keyed by region.id(); nothing else on the Region is
   * used.
   */
  public RegionData findByRegion(Region region) {
    final Cursor c = getSelectionCursor("id = ?", new String[]{String.valueOf(region.id())});
    RegionData regionData = null;
    if (c.moveToFirst()) {
      regionData = getRegionDataOnCursor(c);
    }
    c.close();
    return regionData;
  }

  /**
   * An empty selection adds no WHERE clause, so every region row is read. Results go into a hash
   * set, so their order is not kept.
   */
  public Set<RegionData> findAll() {
    final Cursor c = getSelectionCursor("", new String[]{});
    final Set<RegionData> regions = Sets.hashSet();
    while (c.moveToNext())
      regions.add(getRegionDataOnCursor(c));
    c.close();
    return regions;
  }

  /**
   * Writes the caller's id and sets both timestamps to one now string. Returns the new row id, or
   * -1 on an SQLite error.
   */
  public long insert(RegionData regionData) {
    final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    final ContentValues item = buildContentValues(regionData);
    item.put("id", regionData.id());
    final String now = timeService.now().toString();
    item.put("created_at", now);
    item.put("updated_at", now);

    return db.insert(
        "region",
        null,
        item
    );
  }

  /**
   * Holds the columns common to insert and update; the id and the timestamps are added by the
   * callers.
   */
  private ContentValues buildContentValues(RegionData regionData) {
    final ContentValues item = new ContentValues();
    item.put("name", regionData.name());
    item.put("uuid", regionData.uuid().toString());
    item.put("latitude", regionData.latitude());
    item.put("longitude", regionData.longitude());
    item.put("radius", regionData.radius());
    item.put("geohash", regionData.geohash());
    item.put("description", regionData.description());
    item.put("region_type", regionData.regionType());
    return item;
  }

  /**
   * Overwrites the mapped columns of the row whose id matches and refreshes updated_at only.
   * Returns the count of rows changed, which is 0 when the id is absent.
   */
  public int update(RegionData regionData) {
    final SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    final ContentValues item = buildContentValues(regionData);
    final String now = timeService.now().toString();
    item.put("updated_at", now);

    return db.update(
        "region",
        item,
        "id = ?",
        new String[]{String.valueOf(regionData.id())}
    );
  }

  /**
   * Removes regions whose updated_at sorts below syncTime and returns the count. syncTime needs
   * the same format as timeService.now().toString() for this to mean "not written since the sync
   * began".
   */
  public int removeNotSynced(String syncTime) {
    final SQLiteDatabase db    = sqLiteOpenHelper.getWritableDatabase();

    return db.delete(
        "region",
        "updated_at < ?",
        new String[]{syncTime}
    );
  }
}
