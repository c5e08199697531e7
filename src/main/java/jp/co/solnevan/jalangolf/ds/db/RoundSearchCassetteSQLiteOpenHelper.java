/*
 * Caches round search payloads as CODE and DATA blob rows with a required CREATE_DATE in the
 * ROUNDSEARCH_CASSETTE table of the jalangolf_roundsearch_cassette database file, version 1.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ラウンド検索カセットクラス
 * 
 */
public class RoundSearchCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

	/** DB名：ラウンド検索カテゴリー */
	public static final String DATABASE_NAME_ROUNDSEARCH_CASSETTE = "jalangolf_roundsearch_cassette";
	/** DBバージョン：ラウンド検索カテゴリー */
	public static final int DATABASE_ROUNDSEARCH_CASSETTE_VERSION = 1;

	// テーブル作成
	private static final String CREATE_ROUNDSEARCH_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROUNDSEARCH_CASSETTE ("
			+ "_id INTEGER NOT NULL PRIMARY KEY,"
			+ "CODE TEXT,"
			+ "DATA BLOB,"
			+ "CREATE_DATE INTEGER NOT NULL)";

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public RoundSearchCassetteSQLiteOpenHelper(Context context) {
		// Only the name and version are recorded here; the file and table appear on the first
		// database request, when onCreate runs.
		super(context, DATABASE_NAME_ROUNDSEARCH_CASSETTE, null, DATABASE_ROUNDSEARCH_CASSETTE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ラウンド検索カセットデーブル作成
		db.execSQL(CREATE_ROUNDSEARCH_CASSETTE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop, then create: without the drop, IF NOT EXISTS would keep the old table and its
		// rows.
		db.execSQL("DROP TABLE IF EXISTS ROUNDSEARCH_CASSETTE");
		onCreate(db);
	}

}
