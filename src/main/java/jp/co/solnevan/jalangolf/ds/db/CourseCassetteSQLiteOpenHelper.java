/*
 * Creates the local SQLite database holding COURSE_CASSETTE, whose rows keep a code, a kind and a
 * BLOB column. No migration keeps old data: every upgrade rebuilds the table empty.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * コースカセット jalangolf_course_cassetteを作成します。<br />
 *
 */
public class CourseCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_COURSE_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS COURSE_CASSETTE"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "KIND INTEGER,"
            + "CLUB BLOB,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_COURSE_CASSETTE = "jalangolf_course_cassette";
    public static final int DATABASE_COURSE_CASSETTE_VERSION = 2;

    public CourseCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_COURSE_CASSETTE, null, DATABASE_COURSE_CASSETTE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_COURSE_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade, whatever the versions, drops the table, so all stored rows are lost.
        // onCreate then recreates it with the current columns.
        db.execSQL("DROP TABLE IF EXISTS COURSE_CASSETTE");
        onCreate(db);
    }
}
