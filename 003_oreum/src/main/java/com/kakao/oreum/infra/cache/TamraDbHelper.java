/*
 * Opens the Tamra.db file at schema version 3 and builds the five tables from TamraContract. Open
 * calls are serialized across all helper instances in the process. Opening a file of an older
 * version drops every table and recreates it empty.
 */
package com.kakao.oreum.infra.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TamraDbHelper extends SQLiteOpenHelper {

    public TamraDbHelper(Context context) {
        // No cursor factory is used. Raising 3 makes existing files go through onUpgrade, which
        // discards all cached rows.
        super(context, "Tamra.db", null, 3);
    }

    /**
     * Each store has a helper of its own on the same file: they open it one at a time, so only
     * the first creates the tables.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (TamraDbHelper.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Shares the class lock with getWritableDatabase, so a read open never overlaps a write
        // open from any helper.
        synchronized (TamraDbHelper.class) {
            return super.getReadableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TamraContract.SyncTable.CREATE_SQL);
        db.execSQL(TamraContract.BeaconTable.CREATE_SQL);
        db.execSQL(TamraContract.RegionTable.CREATE_SQL);
        db.execSQL(TamraContract.SdkLogTable.CREATE_SQL);
        db.execSQL(TamraContract.HistoryTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated. After this, SyncStore's next construction finds no row and seeds it
        // again.
        db.execSQL("DROP TABLE IF EXISTS '" + TamraContract.SyncTable.NAME + "'");
        db.execSQL("DROP TABLE IF EXISTS '" + TamraContract.BeaconTable.NAME + "'");
        db.execSQL("DROP TABLE IF EXISTS '" + TamraContract.RegionTable.NAME + "'");
        db.execSQL("DROP TABLE IF EXISTS '" + TamraContract.SdkLogTable.NAME + "'");
        db.execSQL("DROP TABLE IF EXISTS '" + TamraContract.HistoryTable.NAME + "'");
        onCreate(db);
    }
}
