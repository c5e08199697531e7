/*
 * Caches reservation detail entries as a CODE, a DATA blob and a required CREATE_DATE in the
 * RESERVEDETAIL_CASSETTE table of its own database file. The table holds only cached data: a
 * version change drops it and rebuilds it empty through onCreate.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 予約詳細カセット
 *
 */
public class ReserveDetailCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

    /** DB名：予約詳細カテゴリー */
    public static final String DATABASE_NAME_RESERVEDETAIL_CASSETTE = "jalangolf_reservedetail_cassette";
    /** DBバージョン：予約詳細カテゴリー */
    public static final int DATABASE_RESERVEDETAIL_CASSETTE_VERSION = 1;

    // テーブル作成
    private static final String CREATE_RESERVEDETAIL_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS RESERVEDETAIL_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "DATA BLOB,"
            + "CREATE_DATE INTEGER NOT NULL)";

    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public ReserveDetailCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_RESERVEDETAIL_CASSETTE, null, DATABASE_RESERVEDETAIL_CASSETTE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 予約詳細カセットテーブル作成
        db.execSQL(CREATE_RESERVEDETAIL_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop has to come before onCreate, because otherwise IF NOT EXISTS would keep the old
        // table and its old schema.
        db.execSQL("DROP TABLE IF EXISTS RESERVEDETAIL_CASSETTE");
        onCreate(db);
    }
}
