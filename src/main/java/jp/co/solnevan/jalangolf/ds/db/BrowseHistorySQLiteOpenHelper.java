/*
 * Creates and migrates the local SQLite database holding the BROWSE_HISTORY table. Android calls
 * onCreate on first open and onUpgrade when the stored version is below
 * DATABASE_BROWSE_HISTORY_VERSION. onUpgrade adds columns in place, so existing rows survive.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * jalangolfアプリローカルDB jalangolf_browse_historyを作成します。<br />
 *
 */
public class BrowseHistorySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_BROWSE_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS BROWSE_HISTORY"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "CLUB_ID TEXT,"
            + "URL_CD TEXT,"
            + "CLUB_NAME TEXT,"
            + "PATH TEXT,"
            + "PREFECTURE_NAME TEXT,"
            + "ACCESS TEXT,"
            + "SCORE TEXT,"
            + "IS_CHECKED TEXT,"
            + "POINTUSABLE TEXT,"
            + "PRACTICE TEXT,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_BROWSE_HISTORY = "jalangolf_browse_history";
    public static final int DATABASE_BROWSE_HISTORY_VERSION = 3;

    public BrowseHistorySQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_BROWSE_HISTORY, null, DATABASE_BROWSE_HISTORY_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BROWSE_HISTORY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps add up by starting version: from 1 to 3 both blocks run, adding POINTUSABLE
        // and PRACTICE and then PREFECTURE_NAME, while from 2 to 3 only PREFECTURE_NAME is added.
        // When oldVersion is not below newVersion, onCreate runs, and because its SQL uses IF NOT
        // EXISTS it leaves an existing table as it is.
        if (oldVersion < newVersion) {
            if (oldVersion == 1 && newVersion >= 2) {
                db.execSQL("ALTER TABLE BROWSE_HISTORY ADD POINTUSABLE TEXT AFTER IS_CHECKED");
                db.execSQL("ALTER TABLE BROWSE_HISTORY ADD PRACTICE TEXT AFTER POINTUSABLE");
            }
            if (oldVersion <= 2 && newVersion >= 3) {
                db.execSQL("ALTER TABLE BROWSE_HISTORY ADD PREFECTURE_NAME TEXT AFTER PATH");
            }
        } else {
            onCreate(db);
        }
    }
}
