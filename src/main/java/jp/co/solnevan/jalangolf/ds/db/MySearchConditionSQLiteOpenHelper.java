/*
 * Creates a database with one MYSEARCH_CONDITION table that stores saved search conditions. Each
 * row holds paired code and name columns for area, start time, highway, distance and category,
 * along with price limits, a count and a display state. Every column except _id and CREATE_DATE is
 * nullable TEXT, including the prices and the checked flag, so any numeric meaning is parsed
 * outside SQL.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * マイ検索条件DB構築ヘルパークラス
 */
public class MySearchConditionSQLiteOpenHelper extends SQLiteOpenHelper {
	
	/** データベースバージョン */
	public static final int DATABASE_MYSEARCH_CONDITION_VERSION = 1;
	
	/** データベース名 */
	public static final String DATABASE_NAME_MYSEARCH_CONDITION = "jalangolf_mysearch_condition";

	/** マイ検索条件 */
	private static final String CREATE_MYSEARCH_CONDITION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS MYSEARCH_CONDITION" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",MYSEARCH_CONDITION_NAME TEXT" + // 名称
															",AREA_CODE TEXT" + // エリアコード
															",AREA_NAME TEXT" + // エリア名
															",MAX_PRICE TEXT" + // 上限金額
															",MINIMUM_PRICE TEXT" + // 下限金額
															",SEQUENCY TEXT" + // 回数
															",START_TIME_CODE TEXT" + // 時間帯コード
															",START_TIME_NAME TEXT" + // 時間帯名
															",HIGHWAY_CODE TEXT" + // 高速コード
															",HIGHWAY_NAME TEXT" + // 高速名
															",DISTANCE_CODE TEXT" + // 距離コード
															",DISTANCE_NAME TEXT" + // 距離名
															",CATEGORY_CODE TEXT" + // 検索種別コード
															",CATEGORY_NAME TEXT" + // 検索種別名
															",IS_CHECKED TEXT" + // 表示状態
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";

	/**
	 * Schema version 1 means onUpgrade runs only after this constant is raised.
	 */
	public MySearchConditionSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME_MYSEARCH_CONDITION, null, DATABASE_MYSEARCH_CONDITION_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MYSEARCH_CONDITION_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Re-running onCreate keeps an existing table and its rows unchanged because of IF NOT
		// EXISTS, so columns added to the CREATE statement are not applied to an existing table by
		// this method.
		onCreate(db);
	}
}
