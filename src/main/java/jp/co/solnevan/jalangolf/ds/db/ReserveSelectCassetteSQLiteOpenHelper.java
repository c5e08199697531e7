/*
 * Stores cached entries keyed by reserveKbn, CODE and a required PLAYDATE integer, with the
 * payload in a DATA blob, in the RESERVE_SELECT_CASSETTE table of its own database file at version
 * 1.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 予約絞り込みカセット
 *
 */
public class ReserveSelectCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

    /** DB名：予約絞り込みカテゴリー */
    public static final String DATABASE_NAME_RESERVE_SELECT_CASSETTE = "jalangolf_reserve_select_cassette";
    /** DBバージョン：絞り込みカテゴリー */
    public static final int DATABASE_RESERVE_SELECT_CASSETTE_VERSION = 1;

    // テーブル作成
    private static final String CREATE_RESERVE_SELECT_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS RESERVE_SELECT_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "reserveKbn TEXT,"
            + "CODE TEXT,"
            + "PLAYDATE INTEGER NOT NULL,"
            + "DATA BLOB,"
            + "CREATE_DATE INTEGER NOT NULL)";

    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public ReserveSelectCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_RESERVE_SELECT_CASSETTE, null, DATABASE_RESERVE_SELECT_CASSETTE_VERSION);
    }

    /**
     * PLAYDATE and CREATE_DATE are NOT NULL with no default, so every insert must supply both or
     * SQLite rejects the row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 絞り込みカセットデーブル作成
        db.execSQL(CREATE_RESERVE_SELECT_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first means cached rows never survive a version bump and the table always
        // matches the current create statement.
        db.execSQL("DROP TABLE IF EXISTS RESERVE_SELECT_CASSETTE");
        onCreate(db);
    }

}
