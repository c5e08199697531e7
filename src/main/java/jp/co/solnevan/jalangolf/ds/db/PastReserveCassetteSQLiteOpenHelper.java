/*
 * Creates a cache database with one PAST_RESERVE_CASSETTE table. Each row pairs a
 * reservation-number text and a required integer play date with a BLOB of detail data. An upgrade
 * throws away every cached row by dropping and recreating the table.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 過去分予約詳細キャッシュDB構築ヘルパークラス
 */
public class PastReserveCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
	/** 予約詳細データベースバージョン */
	public static final int DATABASE_PAST_RESERVE_CASSETTE_VERSION = 1;

	/** 予約詳細データベース名 */
	public static final String DATABASE_NAME_PAST_RESERVE_CASSETTE = "jalangolf_past_reserve_cassette";

	/** 予約詳細キャッシュ */
	private static final String CREATE_PAST_RESERVE_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PAST_RESERVE_CASSETTE" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT" +	//予約番号
																",PLAYDATE INTEGER NOT NULL" +	//プレー日
																",DATA BLOB" +	//予約詳細データ
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/**
	 * Version 1 means onUpgrade runs only after DATABASE_PAST_RESERVE_CASSETTE_VERSION is raised.
	 */
	public PastReserveCassetteSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME_PAST_RESERVE_CASSETTE, null, DATABASE_PAST_RESERVE_CASSETTE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// PLAYDATE and CREATE_DATE are NOT NULL, so an insert without either fails; CODE and DATA
		// may be null.
		db.execSQL(CREATE_PAST_RESERVE_CASSETTE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the table holds only cached data, losing it on upgrade is accepted; IF EXISTS
        // avoids an error when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS PAST_RESERVE_CASSETTE");
        onCreate(db);
	}
}
