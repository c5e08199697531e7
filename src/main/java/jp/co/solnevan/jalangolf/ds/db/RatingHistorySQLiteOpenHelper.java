/*
 * Records rating history rows, each with RATING_ID, VOTE_COUNT and a required CREATE_DATE, in the
 * RATING_HISTORY table of its own database file at version 1. _id is an INTEGER PRIMARY KEY, so
 * SQLite fills it in when an insert leaves it out.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 評価履歴
 *
 */
public class RatingHistorySQLiteOpenHelper extends SQLiteOpenHelper {

    /** DB名：評価履歴 */
    public static final String DATABASE_NAME_RATING_HISTORY = "jalangolf_rating_history";

    /** DBバージョン：評価履歴 */
    private static final int DATABASE_RATING_HISTORY_VERSION = 1;

    // テーブル作成
    private static final String CREATE_RATING_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS RATING_HISTORY ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "RATING_ID TEXT,"
            + "VOTE_COUNT TEXT,"
            + "CREATE_DATE INTEGER NOT NULL)";

    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public RatingHistorySQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_RATING_HISTORY, null, DATABASE_RATING_HISTORY_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 評価履歴テーブル作成
        db.execSQL(CREATE_RATING_HISTORY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Rerunning the IF NOT EXISTS create keeps an existing table and its rows, so an upgrade
        // changes nothing already stored.
        onCreate(db);
    }
}
