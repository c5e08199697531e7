/*
 * Keeps push notification settings in one table inside its own SQLite database file, which
 * SQLiteOpenHelper opens on first use and builds through onCreate. Each setting is a NOT NULL TEXT
 * column with a default, so a row inserted with only _id gets PUSH_HOUR_12 as '1' and every other
 * column as '0'.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushSettingSQLiteOpenHelper extends SQLiteOpenHelper {

    // DB名
    private static final String DATABASE_NAME_PUSH_SETTING = "jalangolf_push_setting";
    // DBバージョン
    private static final int DATABASE_PUSH_SETTING_VERSION = 1;

    // テーブル作成
    private static final String CREATE_PUSH_SETTING_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PUSH_SETTING (_id INTEGER NOT NULL PRIMARY KEY,"
            + "PUSH_HOUR_8 TEXT NOT NULL DEFAULT '0',"
            + "PUSH_HOUR_12 TEXT NOT NULL DEFAULT '1',"
            + "PUSH_HOUR_15 TEXT NOT NULL DEFAULT '0',"
            + "PUSH_HOUR_18 TEXT NOT NULL DEFAULT '0',"
            + "ROUND_TYPE_9 TEXT NOT NULL DEFAULT '0',"
            + "ROUND_TYPE_18 TEXT NOT NULL DEFAULT '0',"
            + "PLAY_DATE_NORMAL TEXT NOT NULL DEFAULT '0',"
            + "PLAY_DATE_HOLIDAY TEXT NOT NULL DEFAULT '0',"
            + "DISCOUNT_JUST_BEFORE TEXT NOT NULL DEFAULT '0',"
            + "DISCOUNT_GAIN TEXT NOT NULL DEFAULT '0',"
            + "DISCOUNT_EARLY TEXT NOT NULL DEFAULT '0',"
            + "DISCOUNT_TERM_LIMITED TEXT NOT NULL DEFAULT '0')";

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public PushSettingSQLiteOpenHelper(Context context) {
        // The null factory selects the default cursor; nothing is opened or created until a
        // database is first requested from this helper.
        super(context, DATABASE_NAME_PUSH_SETTING, null, DATABASE_PUSH_SETTING_VERSION);
    }

    /*
     * (非 Javadoc)
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // プッシュ設定テーブル作成
        db.execSQL(CREATE_PUSH_SETTING_TABLE_SQL);
    }

    /*
     * (非 Javadoc)
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF NOT EXISTS makes this keep an existing table and its rows unchanged; only a missing
        // table is created.
        onCreate(db);
    }
}
