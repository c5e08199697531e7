/*
 * Caches score entries, each tagged by KIND, SCOREKBN, CODE and a required PLAYDATE integer, with
 * the payload in a DATA blob, in a table of its own database file. The file is named
 * jalangolf_reserve_nonescore_cassette but the table is RESERVE_SCORE_CASSETTE, so queries must
 * use the table name.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ノンキャンセラスコアカセット
 *
 */
public class ReserveScoreCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
    /** DB名：ノンキャンセラスコアカテゴリー */
    public static final String DATABASE_NAME_RESERVE_NONESCORE_CASSETTE = "jalangolf_reserve_nonescore_cassette";
    /** DBバージョン：ノンキャンセラスコアカテゴリー */
    public static final int DATABASE_RESERVE_NONESCORE_CASSETTE_VERSION = 1;

    // テーブル作成
    private static final String CREATE_RESERVE_NONESCORE_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS RESERVE_SCORE_CASSETTE ("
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
     * @param context
     *            コンテキスト
     */
    public ReserveScoreCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_RESERVE_NONESCORE_CASSETTE, null, DATABASE_RESERVE_NONESCORE_CASSETTE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ノンキャンセラスコアカセットデーブル作成
        db.execSQL(CREATE_RESERVE_NONESCORE_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every cached row; dropping first lets onCreate build the
        // current schema instead of being skipped by IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS RESERVE_SCORE_CASSETTE");
        onCreate(db);
    }
}
