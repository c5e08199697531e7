/*
 * Caches score request payloads as CODE and DATA blob rows with a required CREATE_DATE in the
 * SCOREREQUEST_CASSETTE table of its own database file, now at schema version 3. Older files are
 * never migrated: onUpgrade drops the table and onCreate builds it again empty.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * スコアリクエストカセット
 *
 */
public class ScoreRequestCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
    /** DB名：スコアリクエストカテゴリー */
    public static final String DATABASE_NAME = "jalangolf_scorerequest_cassette";
    /** DBバージョン：スコアリクエストカテゴリー */
   public static final int DATABASE_VERSION = 3;

    // テーブル作成
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCOREREQUEST_CASSETTE ("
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
    public ScoreRequestCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        classLoader = context.getClassLoader();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // スコアリクエストカセットテーブル作成
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a file stored at version 1 or 2 opened with version 3 passes this check, and
        // its table is dropped and rebuilt with no rows.
        if (oldVersion < newVersion) {
            db.execSQL("DROP TABLE IF EXISTS SCOREREQUEST_CASSETTE");
            // Runs after the drop so that the current create statement takes effect rather than
            // being skipped by IF NOT EXISTS.
            onCreate(db);
        }
    }

}
