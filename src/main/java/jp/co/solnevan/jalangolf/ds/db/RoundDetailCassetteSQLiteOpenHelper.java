/*
 * Caches round detail payloads as CODE and DATA blob rows with a required CREATE_DATE in the
 * ROUNDDETAIL_CASSETTE table of its own database file, at schema version 2. Upgrades rebuild the
 * table empty rather than migrate it, so raising the version clears every cached entry.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ラウンド詳細カセット
 *
 */
public class RoundDetailCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

    /** DB名：ラウンド詳細カテゴリー */
    public static final String DATABASE_NAME_ROUNDDETAIL_CASSETTE = "jalangolf_rounddetail_cassette";
    /** DBバージョン：ラウンド詳細カテゴリー */
    public static final int DATABASE_ROUNDDETAIL_CASSETTE_VERSION = 2;

    // テーブル作成
    private static final String CREATE_ROUNDDETAIL_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROUNDDETAIL_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "DATA BLOB,"
            + "CREATE_DATE INTEGER NOT NULL)";

    private ClassLoader classLoader;


    /**
     * コンストラクタ<br>
     *
     * @param context	コンテキスト
     */
    public RoundDetailCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_ROUNDDETAIL_CASSETTE, null, DATABASE_ROUNDDETAIL_CASSETTE_VERSION);
        classLoader = context.getClassLoader();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ラウンド詳細カセットデーブル作成
        db.execSQL(CREATE_ROUNDDETAIL_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file stored at version 1 opened with version 2 passes this check, and its
        // table is dropped and recreated with no rows.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS ROUNDDETAIL_CASSETTE");
            onCreate(db);
        }
    }
}
