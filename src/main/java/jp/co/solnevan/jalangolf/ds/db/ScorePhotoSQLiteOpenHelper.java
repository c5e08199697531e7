/*
 * Stores score photo records in the SCORE_PHOTO table of its own database file at version 1: an
 * IMAGE text value, play date, club and course names, front, back and total scores, a
 * HASHED_CAP_ID and a required CREATE_DATE. The scores are TEXT columns, so SQL comparisons on
 * them compare text; for example, '100' sorts before '95'.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * スコア写真
 *
 */
public class ScorePhotoSQLiteOpenHelper extends SQLiteOpenHelper {

    /** DB名：スコア写真カテゴリー */
    public static final String DATABASE_NAME_SCORE_PHOTO = "jalangolf_SCORE_PHOTO";
    /** DBバージョン：スコア写真カテゴリー */
    public static final int DATABASE_SCORE_PHOTO_VERSION = 1;

    // テーブル作成
    private static final String CREATE_SCORE_PHOTO_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCORE_PHOTO ("
            + "_id INTEGER NOT NULL PRIMARY KEY,"
            + "IMAGE TEXT,"
            + "PLAY_DATE TEXT,"
            + "CLUB_NAME TEXT,"
            + "FRONT_COURSE_NAME TEXT,"
            + "BACK_COURSE_NAME TEXT,"
            + "FRONT_TOTAL_SCORE TEXT,"
            + "BACK_TOTAL_SCORE TEXT,"
            + "TOTAL_SCORE TEXT,"
            + "HASHED_CAP_ID TEXT,"
            + "CREATE_DATE INTEGER NOT NULL)";


    /**
     * コンストラクタ<br>
     *
     * @param context
     */
    public ScorePhotoSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_SCORE_PHOTO, null, DATABASE_SCORE_PHOTO_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // スコア写真カセットデーブル作成
        db.execSQL(CREATE_SCORE_PHOTO_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Unlike the drop-and-create helpers, this keeps saved photo rows, because IF NOT EXISTS
        // only creates the table when it is missing.
        onCreate(db);
    }
}
