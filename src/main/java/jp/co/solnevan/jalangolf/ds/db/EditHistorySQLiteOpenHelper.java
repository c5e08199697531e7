/*
 * Creates the local SQLite database holding EDIT_HISTORY, where each row keeps a kind, the edited
 * text, a code and a required creation time. The database is still at version 1.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * jalangolfアプリローカルDB jalangolf_edit_historyを作成します。<br />
 *
 */
public class EditHistorySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_EDIT_HISTORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS EDIT_HISTORY"
            + " (_id INTEGER NOT NULL PRIMARY KEY,"
            + "KIND INTEGER,"
            + "EDIT_TEXT TEXT,"
            + "CODE TEXT,"
            + "CREATE_DATE"
            + " INTEGER NOT NULL"
            + ")";

    public static final String DATABASE_NAME_EDIT_HISTORY = "jalangolf_edit_history";
    public static final int DATABASE_EDIT_HISTORY_VERSION = 1;

    public EditHistorySQLiteOpenHelper(Context context) {
        super(context, DATABASE_NAME_EDIT_HISTORY, null, DATABASE_EDIT_HISTORY_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EDIT_HISTORY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the create SQL uses IF NOT EXISTS, an upgrade keeps an existing table and its
        // rows unchanged. Only a missing table is created, so no new column is ever added here.
        onCreate(db);
    }
}
