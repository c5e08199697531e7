/*
 * Creates and migrates the local SQLite database holding the CLIP table. onUpgrade adds the
 * missing column groups through three small helpers that each build an ALTER TABLE statement from
 * the shared string fragments. Existing rows are kept, and the move to version 4 also sets
 * IS_PUSHED on every row.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * jalangolfアプリローカルDB jalangolf_clipを作成します。<br />
 *
 */
public class ClipSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * The fragments join as, for example, "ALTER TABLE CLIP ADD IS_SYNCED TEXT AFTER PRACTICE".
     */
    private static final String ALTER_TABLE = "ALTER TABLE ";
    private static final String ADD = " ADD ";
    private static final String TEXT_AFTER = " TEXT AFTER ";

    private static final String CREATE_CLIP_TABLE_SQL = "CREATE TABLE IF NOT EXISTS CLIP"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "CLUB_ID TEXT,"
            + "URL_CD TEXT,"
            + "CLUB_NAME TEXT,"
            + "PREFECTURE_ID INTEGER,"
            + "PREFECTURE_NAME TEXT,"
            + "PATH TEXT,"
            + "ACCESS TEXT,"
            + "SCORE TEXT,"
            + "IS_CHECKED TEXT,"
            + "POINTUSABLE TEXT,"
            + "PRACTICE TEXT,"
            + "IS_SYNCED TEXT,"
            + "IS_PUSHED TEXT,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_CLIP = "jalangolf_clip";
    public static final int DATABASE_CLIP_VERSION = 4;

    public ClipSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_CLIP, null, DATABASE_CLIP_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CLIP_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // 1と2を繋ぐ時
            if (oldVersion == 1 && newVersion == 2) {
                addColumnFirst(db);
            // 1と3を繋ぐ時
            } else if (oldVersion == 1 && newVersion == 3) {
                addColumnFirst(db);
                addColumnFavoriteSync(db);
            // 2と3を繋ぐ時
            } else if (oldVersion == 2 && newVersion == 3) {
                addColumnFavoriteSync(db);
            }
            // 3以下から4へ繋ぐ時
            if (oldVersion <= 3 && newVersion == 4) {
                if (oldVersion == 1) {
                    addColumnFirst(db);
                }
                if (oldVersion <= 2) {
                    addColumnFavoriteSync(db);
                }
                addColumnPush(db);
                // Clipカラムの一括変更 (取り敢えず全てを「1」にする。)
                db.execSQL("update CLIP set IS_PUSHED = '1'") ;
            }
        } else {
            // When oldVersion is not below newVersion, CREATE TABLE IF NOT EXISTS leaves an
            // existing CLIP table and its rows untouched.
            onCreate(db);
        }
    }

    private void addColumnFirst(SQLiteDatabase db) {
        db.execSQL(ALTER_TABLE + "CLIP" + ADD + "POINTUSABLE" + TEXT_AFTER + "IS_CHECKED");
        db.execSQL(ALTER_TABLE + "CLIP" + ADD + "PRACTICE" + TEXT_AFTER + "POINTUSABLE");
    }

    private void addColumnFavoriteSync(SQLiteDatabase db) {
        db.execSQL(ALTER_TABLE + "CLIP" + ADD + "IS_SYNCED" + TEXT_AFTER + "PRACTICE");
    }

    private void addColumnPush(SQLiteDatabase db) {
        db.execSQL(ALTER_TABLE + "CLIP" + ADD + "IS_PUSHED" + TEXT_AFTER + "IS_SYNCED");
    }
}
