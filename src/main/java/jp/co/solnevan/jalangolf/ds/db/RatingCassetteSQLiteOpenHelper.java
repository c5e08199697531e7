/*
 * Holds cached rating rows in the RATING_CASSETTE table of its own database file, now at schema
 * version 2. A new install gets every column from onCreate, while a version 1 file gets VOTE_FLG,
 * VOTE_COUNT and RATING_ID added by onUpgrade, so a new column has to be added in both places.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 評価データカセット
 *
 */
public class RatingCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
    /** DB名：評価カテゴリー */
    public static final String DATABASE_NAME_RATING_CASSETTE = "jalangolf_rating_cassette";
    /** DBバージョン：評価カテゴリー */
    public static final int DATABASE_RATING_CASSETTE_VERSION = 2;

    /** テーブル作成 */
    private static final String CREATE_RATING_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS RATING_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "RATINGSCORE BLOB,"
            + "VOTE_FLG TEXT,"
            + "VOTE_COUNT TEXT,"
            + "RATING_ID TEXT,"
            + "CREATE_DATE INTEGER NOT NULL)";

    /**
     * コンストラクタ<br>
     *
     * @param context
     *            コンテキスト
     */
    public RatingCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_RATING_CASSETTE, null, DATABASE_RATING_CASSETTE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 評価カセットデーブル作成
        db.execSQL(CREATE_RATING_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // With only versions 1 and 2, a stored version of 1 is the sole case below newVersion;
        // opening such a file runs the three ALTER statements in turn.
        if (oldVersion < newVersion) {
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE RATING_CASSETTE ADD VOTE_FLG TEXT AFTER RATINGSCORE");
                db.execSQL("ALTER TABLE RATING_CASSETTE ADD VOTE_COUNT TEXT AFTER VOTE_FLG");
                db.execSQL("ALTER TABLE RATING_CASSETTE ADD RATING_ID TEXT AFTER VOTE_COUNT");
            }

        } else {
            // Used when the versions are not ascending; IF NOT EXISTS then leaves the existing
            // table as it is.
            onCreate(db);
        }
    }

}
