/*
 * Creates the local SQLite database holding DIRECTORYCLUB_CASSETTE, whose rows keep a code, a BLOB
 * in DATA and a required creation time. Upgrades rebuild the table instead of migrating its rows.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * ディレクトリクラブカセット jalangolf_directoryclub_cassetteを作成します。<br />
 *
 */
public class DirectoryClubCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_DIRECTORYCLUB_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS DIRECTORYCLUB_CASSETTE"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "CODE TEXT,"
            + "DATA BLOB,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_DIRECTORYCLUB_CASSETTE = "jalangolf_directoryclub_cassette";
    public static final int DATABASE_DIRECTORYCLUB_CASSETTE_VERSION = 2;

    public DirectoryClubCassetteSQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_DIRECTORYCLUB_CASSETTE, null, DATABASE_DIRECTORYCLUB_CASSETTE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DIRECTORYCLUB_CASSETTE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and its rows before onCreate builds it again, so
        // nothing stored under an older schema is carried forward.
        db.execSQL("DROP TABLE IF EXISTS DIRECTORYCLUB_CASSETTE");
        onCreate(db);
    }
}
