/*
 * Caches score form payloads as CODE and DATA blob rows with a required CREATE_DATE in the
 * SCOREFORM_CASSETTE table of its own database file at schema version 2. There is no migration:
 * when the stored version is older, onUpgrade drops the table and onCreate builds it again empty.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * スコアフォームカセット
 *
 */
public class ScoreFormCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
    /** DB名：スコアフォームカテゴリー */
    public static final String DATABASE_NAME = "jalangolf_scoreform_cassette";
    /** DBバージョン */
    public static final int DATABASE_VERSION = 2;

    // テーブル作成
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCOREFORM_CASSETTE ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "DATA BLOB,"
            + "CREATE_DATE INTEGER NOT NULL)";

    private ClassLoader classLoader;


    /**
     * コンストラクタ<br>
     *
     * @param context コンテキスト
     */
    public ScoreFormCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        classLoader = context.getClassLoader();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // スコアフォームカセットデーブル作成
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file stored at version 1 opened with version 2 passes this check, so all
        // cached score form rows are removed.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS SCOREFORM_CASSETTE");
            // Must follow the drop, since IF NOT EXISTS would otherwise do nothing.
            onCreate(db);
        }
    }
}
