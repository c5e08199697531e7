/*
 * Caches score entries tagged by KIND, SCOREKBN, CODE and a required PLAYDATE integer, with the
 * payload in a DATA blob, in the SCORE_HOME_CASSETTE table of the jalangolf_score_home_cassette
 * database file. Its columns match the reservation score cache, but it sits in a separate file and
 * table.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * スコアカセット
 *
 */
public class ScoreHomeCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
    /** DB名：スコアカテゴリー */
    public static final String DATABASE_NAME = "jalangolf_score_home_cassette";
    /** DBバージョン：スコアカテゴリー */
    public static final int DATABASE_VERSION = 1;

    /** テーブル作成 */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCORE_HOME_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "KIND TEXT,"
            + "SCOREKBN TEXT,"
            + "CODE TEXT,"
            + "PLAYDATE INTEGER NOT NULL,"
            + "DATA BLOB,"
            + "CREATE_DATE INTEGER NOT NULL)";

    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public ScoreHomeCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // スコアカセットデーブル作成
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade discards all cached rows; dropping first lets onCreate apply the current
        // schema.
        db.execSQL("DROP TABLE IF EXISTS SCORE_HOME_CASSETTE");
        onCreate(db);
    }

}
