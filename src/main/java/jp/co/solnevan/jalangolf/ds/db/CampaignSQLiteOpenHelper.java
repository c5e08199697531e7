/*
 * Creates the local SQLite database holding the CAMPAIGN table. Unlike the browse-history helper,
 * it migrates by rebuilding the table rather than by altering it.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * jalangolfアプリローカルDB jalangolf_campaignを作成します。<br />
 *
 */
public class CampaignSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_CAMPAIGN_TABLE_SQL = "CREATE TABLE IF NOT EXISTS CAMPAIGN"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "NAME TEXT,"
            + "IMAGE TEXT,"
            + "URL TEXT,"
            + "PUBLISH_FROM_DATE TEXT,"
            + "PUBLISH_TO_DATE TEXT,"
            + "VIEW_TYPE TEXT,"
            + "OPEN_FLG TEXT,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_CAMPAIGN = "jalangolf_campaign";
    public static final int DATABASE_CAMPAIGN_VERSION = 2;

    public CampaignSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_CAMPAIGN, null, DATABASE_CAMPAIGN_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping before creating means any call to onCreate, including the one from onUpgrade,
        // discards all stored campaign rows.
        db.execSQL("drop table IF EXISTS CAMPAIGN");
        db.execSQL(CREATE_CAMPAIGN_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases stored below version 2 are rebuilt; any other upgrade call changes
        // nothing.
        if (oldVersion < 2) {
            onCreate(db);
        }
    }
}
