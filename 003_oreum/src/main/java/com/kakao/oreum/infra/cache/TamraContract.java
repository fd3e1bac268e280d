/*
 * Describes the five cache tables: their names, the CREATE TABLE statements TamraDbHelper runs
 * and, for four of them, the column lists the stores project. The lists leave out _id and the
 * created_at and updated_at stamps, so those are written but never read back through the stores.
 * Renaming a column means changing CREATE_SQL, the list and the store that reads it together.
 * Existing files keep their old layout until TamraDbHelper's version rises and the tables are
 * rebuilt.
 */
package com.kakao.oreum.infra.cache;

import android.provider.BaseColumns;

import java.util.Arrays;

/**
 * Description of cache table layout.
 *
 */
public final class TamraContract {

    /**
     * BaseColumns contributes the _id name that each table uses as its row key.
     */
    public static abstract class BaseTable implements BaseColumns {
        // no instance
    }

    /**
     * No column list is kept for this table; SyncStore names each column it reads.
     */
    public static abstract class SyncTable extends BaseTable {

        public static final String NAME = "sync";

        /**
         * %s is filled with NAME. _id INTEGER PRIMARY KEY makes _id SQLite's rowid alias.
         */
        public static final String CREATE_SQL = String.format(
                "CREATE TABLE %s (\n" +
                    "_id INTEGER PRIMARY KEY,\n" +
                    "beacon_last_time TEXT,\n" +
                    "region_last_time TEXT,\n" +
                    "sdklog_last_time TEXT,\n" +
                    "created_at TEXT,\n" +
                    "updated_at TEXT\n" +
                    ")", NAME);
    }

    public static abstract class BeaconTable extends BaseTable {

        private static final String[] COLUMNS;

        static {
            COLUMNS = new String[]{
                    "id",
                    "region_id",
                    "uuid",
                    "major",
                    "minor",
                    "indoor",
                    "movable",
                    "txpower",
                    "latitude",
                    "longitude",
                    "description",
                    "beacon_type",
                    "geohash"
            };
        }

        /**
         * Hands out a copy, so a caller that alters the array cannot change the shared projection.
         */
        public static String[] getColumns() {
            return Arrays.copyOf(COLUMNS, COLUMNS.length);
        }

        public static final String NAME = "beacon";

        /**
         * The model id is kept apart from _id and declared unique. That is what makes
         * BeaconStore's insert fail on a repeated id and its findById return at most one row.
         * indoor and movable hold 1 or 0.
         */
        public static final String CREATE_SQL = String.format(
                "CREATE TABLE %s (\n" +
                        "_id INTEGER PRIMARY KEY,\n" +
                        "id INTEGER unique,\n" +
                        "region_id INTEGER,\n" +
                        "uuid TEXT,\n" +
                        "major INTEGER,\n" +
                        "minor INTEGER,\n" +
                        "indoor NUMERIC,\n" +
                        "movable NUMERIC,\n" +
                        "txpower INTEGER,\n" +
                        "latitude REAL,\n" +
                        "longitude REAL,\n" +
                        "description TEXT,\n" +
                        "beacon_type TEXT,\n" +
                        "geohash TEXT,\n" +
                        "created_at TEXT,\n" +
                        "updated_at TEXT\n" +
                        ")", NAME);
    }

    public static abstract class RegionTable extends BaseTable {

        private static final String[] COLUMNS;

        static {
            COLUMNS = new String[]{
                    "id",
                    "name",
                    "uuid",
                    "latitude",
                    "longitude",
                    "radius",
                    "geohash",
                    "description",
                    "region_type"
            };
        }

        public static String[] getColumns() {
            return Arrays.copyOf(COLUMNS, COLUMNS.length);
        }

        public static final String NAME = "region";

        /**
         * The columns here are in a different order from COLUMNS. The store reads by name, so the
         * order does not matter.
         */
        public static final String CREATE_SQL = String.format(
                "CREATE TABLE %s (\n" +
                        "_id INTEGER PRIMARY KEY,\n" +
                        "id INTEGER unique,\n" +
                        "name TEXT,\n" +
                        "uuid TEXT,\n" +
                        "radius INTEGER,\n" +
                        "latitude REAL,\n" +
                        "longitude REAL,\n" +
                        "description TEXT,\n" +
                        "region_type TEXT,\n" +
                        "geohash TEXT,\n" +
                        "created_at TEXT,\n" +
                        "updated_at TEXT\n" +
                        ")", NAME);
    }

    /**
     * Implements BaseColumns directly instead of extending BaseTable, which gives the same
     * constants.
     */
    public static abstract class SdkLogTable implements BaseColumns {

        private static final String[] COLUMNS;

        static {
            COLUMNS = new String[]{
                    "action",
                    "param",
                    "issued_at"
            };
        }

        public static String[] getColumns() {
            return Arrays.copyOf(COLUMNS, COLUMNS.length);
        }

        public static final String NAME = "sdklog";

        public static final String CREATE_SQL = String.format(
                "CREATE TABLE %s (\n" +
                        "_id INTEGER PRIMARY KEY,\n" +
                        "action TEXT,\n" +
                        "param TEXT,\n" +
                        "issued_at TEXT\n" +
                        ")", NAME);
    }

    public static abstract class HistoryTable implements BaseColumns {

        private static final String[] COLUMNS;

        static {
            // accuracy and data are projected, but HistoryStore neither writes nor reads them, so
            // they stay null.
            COLUMNS = new String[]{
                    "spot_id",
                    "proximity",
                    "accuracy",
                    "description",
                    "data",
                    "issued_at"
            };
        }

        public static String[] getColumns() {
            return Arrays.copyOf(COLUMNS, COLUMNS.length);
        }

        public static final String NAME = "history";

        public static final String CREATE_SQL = String.format(
                "CREATE TABLE %s (\n" +
                        "_id INTEGER PRIMARY KEY,\n" +
                        "spot_id INTEGER,\n" +
                        "proximity TEXT,\n" +
                        "accuracy REAL,\n" +
                        "description TEXT,\n" +
                        "data TEXT,\n" +
                        "issued_at TEXT\n" +
                        ")", NAME);
    }
}
