/*
 * Creates a database with one NOTIFICATION_INFO table. Each row keeps an integer code, an
 * importance text, a BLOB payload and a required creation time. Any version increase drops the
 * table and recreates it empty.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationInfoSQLiteOpenHelper extends SQLiteOpenHelper {
	/**
	 * データベースバージョン
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * データベース名
	 */
	public static final String DATABASE_NAME = "jalangolf_notificationinfo_cassette";

	/**
	 * テーブル作成ＳＱＬ
	 */
	private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS NOTIFICATION_INFO" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE INTEGER" + // コード
																",IMPORTANCE TEXT" + // 重要度
																",DATA BLOB" + // データ
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/**
	 * The null factory gives default cursors, and the file opens lazily on the first getReadable
	 * or getWritable call.
	 */
	public NotificationInfoSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first discards all stored notification rows whenever the version rises; IF
        // EXISTS keeps this from failing when the table is missing, and onCreate then rebuilds the
        // current schema.
        db.execSQL("DROP TABLE IF EXISTS NOTIFICATION_INFO");
        onCreate(db);
	}
}
