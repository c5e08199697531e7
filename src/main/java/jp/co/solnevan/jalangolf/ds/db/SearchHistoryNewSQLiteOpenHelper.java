/*
 * Creates and migrates one SQLite database holding a single table, SEARCH_HISTORY_NEW, of stored
 * golf search conditions, using Android's SQLiteOpenHelper lifecycle. The constructor gives the
 * framework the database name and schema version. The framework then calls onCreate when the
 * database is new and onUpgrade when the stored version is lower than the current one. onCreate
 * builds the whole current schema in one statement, while onUpgrade adds columns version by
 * version, so a fresh install and an upgraded install end with the same column set. The class
 * keeps no state of its own beyond three constants.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 検索履歴DBアクセスヘルパー
 *
 */
public class SearchHistoryNewSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Schema version passed to the framework. Raising it makes onUpgrade run for existing
     * installs, so a new column has to be added both to the CREATE statement below and to a new
     * version block in onUpgrade.
     */
    private static final int DATABASE_SEARCH_HISTORY_NEW_VERSION = 7;

    /**
     * File name of the database. Changing it would open a separate, empty database rather than
     * migrate the existing one.
     */
    private static final String DATABASE_NAME_SEARCH_HISTORY_NEW = "jalangolf_history_new";

    /**
     * Full current schema used for new databases. IF NOT EXISTS lets the statement run again on a
     * database that already has the table without failing. Most condition columns are nullable
     * TEXT. SEARCH_DATE, SEARCH_DATE_JPN, PLAY_DATE and CREATE_DATE must be supplied on insert,
     * and IS_SAVED falls back to '0' when omitted.
     */
    private static final String CREATE_SEARCH_HISTORY_NEW_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SEARCH_HISTORY_NEW ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "SEARCH_DATE INTEGER NOT NULL,"
            + "SEARCH_DATE_JPN TEXT NOT NULL,"
            + "IS_SAVED TEXT NOT NULL DEFAULT '0',"
            + "PLAY_DATE TEXT NOT NULL,"
            + "PLAY_AROUND_DAYS TEXT,"
            + "SEARCH_YMD_TYPE TEXT,"
            + "PREFECTURE_CODE TEXT,"
            + "PREFECTURE_NAME TEXT,"
            + "MAX_PRICE TEXT,"
            + "MINIMUM_PRICE TEXT,"
            + "SEQUENCY TEXT,"
            + "START_TIME_CODE TEXT,"
            + "START_TIME_NAME TEXT,"
            + "HIGHWAY_CODE TEXT,"
            + "HIGHWAY_NAME TEXT,"
            + "DISTANCE_CODE TEXT,"
            + "DISTANCE_NAME TEXT,"
            + "CATEGORY_CODE TEXT,"
            + "CATEGORY_NAME TEXT,"
            + "EXCLUDES_OPTION_CODE TEXT,"
            + "EXCLUDES_OPTION_NAME TEXT,"
            + "DISCOUNT_CODE TEXT,"
            + "DISCOUNT_CODE_NAME TEXT,"
            + "LATITUDE TEXT,"
            + "LONGITUDE TEXT,"
            + "MOVE_TIME TEXT,"
            + "MOVE_TIME_DESCRIPTION TEXT,"
            + "IS_MOVE_TIME TEXT,"
            + "START_PLACE_NAME TEXT,"
            + "START_PLACE_LAT_LNG_1 TEXT,"
            + "START_PLACE_LAT_LNG_2 TEXT,"
            + "START_PLACE_LAT_LNG_3 TEXT,"
            + "START_PLACE_LAT_LNG_4 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_1_1 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_1_2 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_1_3 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_2_1 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_2_2 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_2_3 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_3_1 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_3_2 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_3_3 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_4_1 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_4_2 TEXT,"
            + "PLACE_WAY_POINT_LAT_LNG_4_3 TEXT,"
            + "VIA_PLACE_1_NAME TEXT,"
            + "VIA_PLACE_2_NAME TEXT,"
            + "VIA_PLACE_3_NAME TEXT,"
            + "VIA_PLACE_4_NAME TEXT,"
            + "MULTIPLE_PLACE_SEARCH_RADIUS TEXT,"
            + "MULTIPLE_POINT_LAT TEXT,"
            + "MULTIPLE_POINT_LNG TEXT,"
            + "START_PLACE_ADDRESS TEXT,"
            + "VIEW_VIA_PLACE_1_LIST TEXT,"
            + "VIEW_VIA_PLACE_2_LIST TEXT,"
            + "VIEW_VIA_PLACE_3_LIST TEXT,"
            + "VIEW_VIA_PLACE_4_LIST TEXT,"
            + "VIEW_START_PLACE_LIST TEXT,"
            + "SAVED_DATE INTEGER,"

            + "CREATE_DATE INTEGER NOT NULL"
            + ")";

    /** コンストラクタ */
    public SearchHistoryNewSQLiteOpenHelper(Context context) {
        // The null argument selects the default cursor factory. The framework opens the database
        // lazily on the first getWritableDatabase or getReadableDatabase call, not here.
        super(context, DATABASE_NAME_SEARCH_HISTORY_NEW, null,
            DATABASE_SEARCH_HISTORY_NEW_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs once for a new database, so this single statement must already contain every column
        // up to the current version.
        db.execSQL(CREATE_SEARCH_HISTORY_NEW_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block below tests its own threshold instead of using else-if. An upgrade that spans
        // several versions therefore runs every block it passes, in ascending order. For example,
        // going from oldVersion 3 to newVersion 7 skips the first two blocks and then runs the
        // blocks for versions 4, 5, 6 and 7 in turn.
        if (oldVersion < newVersion) {
            // Only a database that is exactly at version 1 receives the discount columns.
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD DISCOUNT_CODE TEXT AFTER EXCLUDES_OPTION_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD DISCOUNT_CODE_NAME TEXT AFTER DISCOUNT_CODE");
            }

            // Version 3 adds the coordinate columns and the travel-time columns.
            if (oldVersion <= 2 && newVersion >= 3) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD LATITUDE TEXT AFTER DISCOUNT_CODE_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD LONGITUDE TEXT AFTER LATITUDE");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD MOVE_TIME TEXT AFTER LONGITUDE");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD MOVE_TIME_DESCRIPTION TEXT AFTER MOVE_TIME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD IS_MOVE_TIME TEXT AFTER MOVE_TIME_DESCRIPTION");
            }

            // Version 4 adds the start place name and its four coordinate slots. It also adds
            // three waypoint coordinate slots for each of four via places, the four via place
            // names and the multiple-point search radius and position columns.
            if (oldVersion <= 3 && newVersion >= 4) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_NAME TEXT AFTER IS_MOVE_TIME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_LAT_LNG_1 TEXT AFTER START_PLACE_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_LAT_LNG_2 TEXT AFTER START_PLACE_LAT_LNG_1");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_LAT_LNG_3 TEXT AFTER START_PLACE_LAT_LNG_2");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_LAT_LNG_4 TEXT AFTER START_PLACE_LAT_LNG_3");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_1_1 TEXT AFTER START_PLACE_LAT_LNG_4");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_1_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_1");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_1_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_2");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_2_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_3");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_2_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_1");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_2_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_2");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_3_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_3");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_3_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_1");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_3_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_2");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_4_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_3");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_4_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_1");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD PLACE_WAY_POINT_LAT_LNG_4_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_2");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIA_PLACE_1_NAME TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_3");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIA_PLACE_2_NAME TEXT AFTER VIA_PLACE_1_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIA_PLACE_3_NAME TEXT AFTER VIA_PLACE_2_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIA_PLACE_4_NAME TEXT AFTER VIA_PLACE_3_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD MULTIPLE_PLACE_SEARCH_RADIUS TEXT AFTER VIA_PLACE_4_NAME");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD MULTIPLE_POINT_LAT TEXT AFTER MULTIPLE_PLACE_SEARCH_RADIUS");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD MULTIPLE_POINT_LNG TEXT AFTER MULTIPLE_POINT_LAT");
            }

            // Version 5 adds the start place address.
            if (oldVersion <= 4 && newVersion >= 5) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD START_PLACE_ADDRESS TEXT AFTER MULTIPLE_POINT_LNG");
            }
            
            // Version 6 adds one list column for each of the four via places.
            if (oldVersion <= 5 && newVersion >= 6) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIEW_VIA_PLACE_1_LIST TEXT AFTER START_PLACE_ADDRESS");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIEW_VIA_PLACE_2_LIST TEXT AFTER VIEW_VIA_PLACE_1_LIST");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIEW_VIA_PLACE_3_LIST TEXT AFTER VIEW_VIA_PLACE_2_LIST");
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIEW_VIA_PLACE_4_LIST TEXT AFTER VIEW_VIA_PLACE_3_LIST");
            }
            
            // Version 7 adds the start place list column. A later schema change would follow the
            // same pattern, with a block for oldVersion <= 7 and newVersion >= 8.
            if (oldVersion <= 6 && newVersion >= 7) {
                db.execSQL("ALTER TABLE SEARCH_HISTORY_NEW ADD VIEW_START_PLACE_LIST TEXT AFTER VIEW_VIA_PLACE_4_LIST");
            }
            
        } else {
            // Reached when oldVersion is not below newVersion, and the table is created instead.
            // Because of IF NOT EXISTS, an existing table and its rows are left untouched.
            onCreate(db);
        }
    }

}
