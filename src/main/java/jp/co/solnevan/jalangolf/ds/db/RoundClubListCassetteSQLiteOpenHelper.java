/*
 * Keeps a list of CLUBNAME rows, each with a required CREATE_DATE, in the ROUNDCLUBLIST_CASSETTE
 * table of its own database file at version 1.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ラウンド検索クラブ名カセット
 * 
 */
public class RoundClubListCassetteSQLiteOpenHelper extends SQLiteOpenHelper {

	/** DB名：ラウンド検索クラブ名カテゴリー */
	public static final String DATABASE_NAME_ROUNDSEARCH_CASSETTE = "jalangolf_roundclublist_cassette";
	/** DBバージョン：ラウンド検索クラブ名カテゴリー */
	public static final int DATABASE_ROUNDSEARCH_CASSETTE_VERSION = 1;

	// テーブル作成
	private static final String CREATE_ROUNDSEARCH_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROUNDCLUBLIST_CASSETTE ("
			+ "_id INTEGER NOT NULL PRIMARY KEY,"
			+ "CLUBNAME TEXT,"
			+ "CREATE_DATE INTEGER NOT NULL)";

	/**
	 * コンストラクタ<br>
	 * 
	 * @param context コンテキスト
	 */
	public RoundClubListCassetteSQLiteOpenHelper(Context context) {
		// The file name here is jalangolf_roundclublist_cassette, separate from the round search
		// helper's file even though both constants share one name.
		super(context, DATABASE_NAME_ROUNDSEARCH_CASSETTE, null, DATABASE_ROUNDSEARCH_CASSETTE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// ラウンド検索クラブ名カセットデーブル作成
		db.execSQL(CREATE_ROUNDSEARCH_CASSETTE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before onCreate rebuilds the table, so stored club names are lost on any
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS ROUNDCLUBLIST_CASSETTE");
		onCreate(db);
	}

}
