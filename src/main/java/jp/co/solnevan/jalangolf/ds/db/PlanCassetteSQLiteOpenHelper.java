/*
 * Creates a cache database with one PLAN_CASSETTE table. Each row holds a plan code, an integer
 * plan kind and a BLOB of club data, plus a required creation time. The version is 2, so a
 * database stored at version 1 is emptied and rebuilt the first time it is opened.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * プラン詳細キャッシュDB構築ヘルパークラス
 */
public class PlanCassetteSQLiteOpenHelper extends SQLiteOpenHelper {
	/** プラン詳細データベースバージョン */
	public static final int DATABASE_PLAN_CASSETTE_VERSION = 2;

	/** プラン詳細データベース名 */
	public static final String DATABASE_NAME_PLAN_CASSETTE = "jalangolf_plan_cassette";

	/** プラン詳細キャッシュ */
	private static final String CREATE_PLAN_CASSETTE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PLAN_CASSETTE" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT" +	//プランコード
																",KIND INTEGER" +		//プラン種別
																",CLUB BLOB" +	//クラブデータ
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/**
	 * The database is created or migrated lazily, on the first request for a readable or writable
	 * handle.
	 */
	public PlanCassetteSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME_PLAN_CASSETTE, null, DATABASE_PLAN_CASSETTE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_PLAN_CASSETTE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before onCreate makes the new schema take effect in full, unlike IF NOT EXISTS
        // alone, at the cost of every cached plan row.
        db.execSQL("DROP TABLE IF EXISTS PLAN_CASSETTE");
        onCreate(db);
	}
}
