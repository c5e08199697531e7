/*
 * Holds the on-device search history in one SQLite table, SEARCH_HISTORY, whose columns are all
 * TEXT apart from the integer _id key and CREATE_DATE. The framework calls onCreate when the
 * database file is new and onUpgrade when the stored version is below the one passed to the
 * constructor. The create statement already describes the full version 9 column set, while
 * onUpgrade adds columns step by step so that an older file ends up with the same columns.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each saved search is one row of criteria, place names and coordinates, kept as text; the
 * CREATE_DATE column is the only one besides _id declared NOT NULL, so any insert must supply it.
 */
public class SearchHistorySQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * DB name
	 */
	private static final String DATABASE_NAME_SEARCH_HISTORY = "jalangolf_history";

	/**
	 * DB version
	 */
	private static final int DATABASE_SEARCH_HISTORY_VERSION = 9;

	/**
	 * create table sql
	 */
	private static final String CREATE_SEARCH_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + "SEARCH_HISTORY "
			+ "(_id INTEGER NOT NULL PRIMARY KEY,"
			+ "AREA_CODE TEXT,"
			+ "AREA_NAME TEXT,"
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
			+ "IS_CHECKED TEXT,"
			+ "SEARCH_DATE TEXT,"
			+ "PLAY_AROUND_DAYS TEXT,"
			+ "SEARCH_YMD_TYPE TEXT,"
			+ "EXCLUDES_OPTION_CODE TEXT,"
			+ "EXCLUDES_OPTION_NAME TEXT,"
			+ "DISCOUNT_CODE TEXT,"
			+ "DISCOUNT_CODE_NAME TEXT,"
			+ "LATITUDE TEXT,LONGITUDE TEXT,"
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

			+ "CREATE_DATE INTEGER NOT NULL"
			+ ")";

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public SearchHistorySQLiteOpenHelper(Context context) {
		// No cursor factory is given, so default cursors are used; raising
		// DATABASE_SEARCH_HISTORY_VERSION is what makes the framework call onUpgrade on existing
		// installs.
		super(context, DATABASE_NAME_SEARCH_HISTORY, null, DATABASE_SEARCH_HISTORY_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets this statement run on a database that already has the table without
		// raising an error, which the else branch of onUpgrade depends on.
		db.execSQL(CREATE_SEARCH_HISTORY_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each block below is guarded by a version range rather than an exact step, so a database
		// several versions behind runs every later block in order; for oldVersion 3 and newVersion
		// 9, the blocks for 3 to 4 through 8 to 9 all run, adding DISCOUNT_CODE first and
		// VIEW_START_PLACE_LIST last.
		if (oldVersion < newVersion) {
			// ver 1 to 2
			if (oldVersion == 1 && newVersion >= 2) {
				// This first block tests oldVersion == 1 exactly, while every later block uses <=,
				// so it runs only for version 1 files.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD SEARCH_DATE TEXT AFTER IS_CHECKED");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLAY_AROUND_DAYS TEXT AFTER SEARCH_DATE");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD SEARCH_YMD_TYPE TEXT AFTER PLAY_AROUND_DAYS");
			}
			// ver 2 to 3
			if (oldVersion <= 2 && newVersion >= 3) {
				// Adding a column that already exists makes SQLite fail, so each column must be
				// added in exactly one block; a new column belongs in a new block and in the
				// create statement, not in an earlier block.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD EXCLUDES_OPTION_CODE TEXT AFTER SEARCH_YMD_TYPE");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD EXCLUDES_OPTION_NAME TEXT AFTER EXCLUDES_OPTION_CODE");
			}
			// ver 3 to 4
			if (oldVersion <= 3 && newVersion >= 4) {
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD DISCOUNT_CODE TEXT AFTER EXCLUDES_OPTION_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD DISCOUNT_CODE_NAME TEXT AFTER DISCOUNT_CODE");
			}
			// ver 4 to 5
			if (oldVersion <= 4 && newVersion >= 5) {
				// LATITUDE and LONGITUDE arrive together here, matching the single line that
				// declares both in the create statement.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD LATITUDE TEXT AFTER DISCOUNT_CODE_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD LONGITUDE TEXT AFTER LATITUDE");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD MOVE_TIME TEXT AFTER LONGITUDE");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD MOVE_TIME_DESCRIPTION TEXT AFTER MOVE_TIME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD IS_MOVE_TIME TEXT AFTER MOVE_TIME_DESCRIPTION");
			}
			// ver 5 to 6
			if (oldVersion <= 5 && newVersion >= 6) {
				// This block adds the start place, the twelve waypoint coordinate columns (four
				// groups of three), the four via place names and the three multiple-point search
				// values, all in one step.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_NAME TEXT AFTER IS_MOVE_TIME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_LAT_LNG_1 TEXT AFTER START_PLACE_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_LAT_LNG_2 TEXT AFTER START_PLACE_LAT_LNG_1");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_LAT_LNG_3 TEXT AFTER START_PLACE_LAT_LNG_2");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_LAT_LNG_4 TEXT AFTER START_PLACE_LAT_LNG_3");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_1_1 TEXT AFTER START_PLACE_LAT_LNG_4");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_1_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_1");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_1_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_2");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_2_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_1_3");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_2_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_1");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_2_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_2");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_3_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_2_3");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_3_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_1");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_3_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_2");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_4_1 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_3_3");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_4_2 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_1");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD PLACE_WAY_POINT_LAT_LNG_4_3 TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_2");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIA_PLACE_1_NAME TEXT AFTER PLACE_WAY_POINT_LAT_LNG_4_3");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIA_PLACE_2_NAME TEXT AFTER VIA_PLACE_1_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIA_PLACE_3_NAME TEXT AFTER VIA_PLACE_2_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIA_PLACE_4_NAME TEXT AFTER VIA_PLACE_3_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD MULTIPLE_PLACE_SEARCH_RADIUS TEXT AFTER VIA_PLACE_4_NAME");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD MULTIPLE_POINT_LAT TEXT AFTER MULTIPLE_PLACE_SEARCH_RADIUS");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD MULTIPLE_POINT_LNG TEXT AFTER MULTIPLE_POINT_LAT");
			}

			// ver 6 to 7
			if (oldVersion <= 6 && newVersion >= 7) {
				// A version 6 file gets only START_PLACE_ADDRESS here and then continues into the
				// version 7 and 8 blocks.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD START_PLACE_ADDRESS TEXT AFTER MULTIPLE_POINT_LNG");
			}

			// ver 7 to 8
			if (oldVersion <= 7 && newVersion >= 8) {
				// The four via place list columns arrive in this step; the start place list column
				// follows in the next one.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIEW_VIA_PLACE_1_LIST TEXT AFTER START_PLACE_ADDRESS");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIEW_VIA_PLACE_2_LIST TEXT AFTER VIEW_VIA_PLACE_1_LIST");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIEW_VIA_PLACE_3_LIST TEXT AFTER VIEW_VIA_PLACE_2_LIST");
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIEW_VIA_PLACE_4_LIST TEXT AFTER VIEW_VIA_PLACE_3_LIST");
			}

			// ver 8 to 9
			if (oldVersion <= 8 && newVersion >= 9) {
				// This is the last block; a version 10 would need a new block guarded by
				// oldVersion <= 9 and newVersion >= 10.
				db.execSQL("ALTER TABLE SEARCH_HISTORY ADD VIEW_START_PLACE_LIST TEXT AFTER VIEW_VIA_PLACE_4_LIST");
			}
		} else {
			// Reached when oldVersion is not below newVersion; because the create statement uses
			// IF NOT EXISTS, an existing table and its rows are left as they are.
			onCreate(db);
		}
	}
}
