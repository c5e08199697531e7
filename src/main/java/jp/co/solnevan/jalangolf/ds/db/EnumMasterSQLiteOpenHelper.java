/*
 * Defines and builds the master database of lookup tables, most of which hold only a code and a
 * display name, plus the OPTION, AREA, HIGHWAY and SEARCHEXCLUDES tables. The constructor binds
 * the helper to the file name and schema version 4. The Android framework calls onCreate when the
 * database file is new and onUpgrade when the stored version is lower than 4. Every table has an
 * integer _id primary key and a NOT NULL CREATE_DATE integer column. Every statement uses CREATE
 * TABLE IF NOT EXISTS, so onCreate can be re-run on an existing database: it adds only missing
 * tables and leaves existing ones and their rows untouched.
 */
package jp.co.solnevan.jalangolf.ds.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * マスターDB構築ヘルパークラス
 */
public class EnumMasterSQLiteOpenHelper extends SQLiteOpenHelper {

	/** マスターデータベースバージョン */
	public static final int DATABASE_MASTER_VERSION = 4;
	
	/** マスターデータベース名 */
	public static final String DATABASE_NAME_MASTER = "jalangolf_master";
	
	/** 芝生種類 */
	private static final String CREATE_GREENTYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS GREENTYPE" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** 参加種類 */
	private static final String CREATE_ATTENDERTYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ATTENDERTYPE" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";
	/** 天候 */
	private static final String CREATE_WEATHER_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WEATHER" +
														" (_id INTEGER NOT NULL PRIMARY KEY" +
														",CODE TEXT NOT NULL" + // コード
														",NAME TEXT NOT NULL" + // 名称
														",CREATE_DATE INTEGER NOT NULL" + // 作成日時
														")";
	/** 風向 */
	private static final String CREATE_WIND_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WIND" +
														" (_id INTEGER NOT NULL PRIMARY KEY" +
														",CODE TEXT NOT NULL" + // コード
														",NAME TEXT NOT NULL" + // 名称
														",CREATE_DATE INTEGER NOT NULL" + // 作成日時
														")";
	/** 〇×マーク */
	private static final String CREATE_MARUBATSU_TABLE_SQL = "CREATE TABLE IF NOT EXISTS MARUBATSU" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** ラウンド並び順種類 */
	private static final String CREATE_ROUNDSORTTYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROUNDSORTTYPE" +
																	" (_id INTEGER NOT NULL PRIMARY KEY" +
																	",CODE TEXT NOT NULL" + // コード
																	",NAME TEXT NOT NULL" + // 名称
																	",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																	")";
	/** ホール単位 */
	private static final String CREATE_HOLEUNIT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS HOLEUNIT" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** スコアコース種類 */
	private static final String CREATE_SCORECOURSETYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCORECOURSETYPE" +
																	" (_id INTEGER NOT NULL PRIMARY KEY" +
																	",CODE TEXT NOT NULL" + // コード
																	",NAME TEXT NOT NULL" + // 名称
																	",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																	")";
	/** インコース/アウトコース種類 */
	private static final String CREATE_HOLEINTYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS HOLEINTYPE" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";
	/** Tee種類 */
	private static final String CREATE_TEE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS TEE" +
														" (_id INTEGER NOT NULL PRIMARY KEY" +
														",CODE TEXT NOT NULL" + // コード
														",NAME TEXT NOT NULL" + // 名称
														",CREATE_DATE INTEGER NOT NULL" + // 作成日時
														")";
	/** スコア期間 */
	private static final String CREATE_SCORETERM_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCORETERM" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";
	/** ホール種別 */
	private static final String CREATE_HOLETYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS HOLETYPE" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** スコア入力種別 */
	private static final String CREATE_SCOREINSERTTYPE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SCOREINSERTTYPE" +
																	" (_id INTEGER NOT NULL PRIMARY KEY" +
																	",CODE TEXT NOT NULL" + // コード
																	",NAME TEXT NOT NULL" + // 名称
																	",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																	")";
	/** 時刻 */
	private static final String CREATE_TIME_TABLE_SQL = "CREATE TABLE IF NOT EXISTS TIME" +
														" (_id INTEGER NOT NULL PRIMARY KEY" +
														",CODE TEXT NOT NULL" + // コード
														",NAME TEXT NOT NULL" + // 名称
														",CREATE_DATE INTEGER NOT NULL" + // 作成日時
														")";
	/** 料金Fromタイプ */
	private static final String CREATE_PRICE_FROM_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PRICE_FROM" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";
	/** 料金Toタイプ */
	private static final String CREATE_PRICE_TO_TABLE_SQL = "CREATE TABLE IF NOT EXISTS PRICE_TO" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** 回数 */
	private static final String CREATE_SEQUENCY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SEQUENCY" +
															" (_id INTEGER NOT NULL PRIMARY KEY" +
															",CODE TEXT NOT NULL" + // コード
															",NAME TEXT NOT NULL" + // 名称
															",CREATE_DATE INTEGER NOT NULL" + // 作成日時
															")";
	/** IC距離 */
	private static final String CREATE_IC_DISTANCE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS IC_DISTANCE" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";
	/** 検索用オプショナルデータ */
	private static final String CREATE_OPTION_TABLE_SQL = "CREATE TABLE IF NOT EXISTS OPTION" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",SECTION_TYPE TEXT NOT NULL" + // セクション種別
																",SECTION_FLG TEXT NOT NULL" + // セクション単位フラグ
																",CODE TEXT" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",SECTION_SORT_NO INTEGER NOT NULL" + // セクション並び順
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/** エリア */
	private static final String CREATE_AREA_TABLE_SQL = "CREATE TABLE IF NOT EXISTS AREA" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",AREA_CODE TEXT NOT NULL" + // エリアコード
																",AREA_NAME TEXT NOT NULL" + // エリア名
																",PREFECTURE_CODE TEXT" + // 都道府県コード
																",PREFECTURE_NAME TEXT" + // 都道府県名
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/** 高速 */
	private static final String CREATE_HIGHWAY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS HIGHWAY" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",HIGHWAY_CODE TEXT NOT NULL" + // 高速コード
																",HIGHWAY_NAME TEXT NOT NULL" + // 高速名
																",PREFECTURE_CODE TEXT" + // 都道府県コード
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/** 検索除外条件 */
	private static final String CREATE_SEARCHEXCLUDES_TABLE_SQL = "CREATE TABLE IF NOT EXISTS SEARCHEXCLUDES" +
																" (_id INTEGER NOT NULL PRIMARY KEY" +
																",CODE TEXT NOT NULL" + // コード
																",NAME TEXT NOT NULL" + // 名称
																",CREATE_DATE INTEGER NOT NULL" + // 作成日時
																")";

	/**
	 * Nothing is opened here; the file is created or migrated only when a caller first asks
	 * SQLiteOpenHelper for a readable or writable database. Passing null as the factory selects
	 * the default cursor. Raising DATABASE_MASTER_VERSION is what makes existing installs run
	 * onUpgrade.
	 */
	public EnumMasterSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME_MASTER, null, DATABASE_MASTER_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables have no foreign keys between them, so the order of these statements has no
		// effect on the result. Because each one is IF NOT EXISTS, onUpgrade can fall back to this
		// method without error when some or all tables are already present.
		db.execSQL(CREATE_GREENTYPE_TABLE_SQL);
		db.execSQL(CREATE_ATTENDERTYPE_TABLE_SQL);
		db.execSQL(CREATE_WEATHER_TABLE_SQL);
		db.execSQL(CREATE_WIND_TABLE_SQL);
		db.execSQL(CREATE_MARUBATSU_TABLE_SQL);
		db.execSQL(CREATE_ROUNDSORTTYPE_TABLE_SQL);
		db.execSQL(CREATE_HOLEUNIT_TABLE_SQL);
		db.execSQL(CREATE_SCORECOURSETYPE_TABLE_SQL);
		db.execSQL(CREATE_HOLEINTYPE_TABLE_SQL);
		db.execSQL(CREATE_TEE_TABLE_SQL);
		db.execSQL(CREATE_SCORETERM_TABLE_SQL);
		db.execSQL(CREATE_HOLETYPE_TABLE_SQL);
		db.execSQL(CREATE_SCOREINSERTTYPE_TABLE_SQL);
		db.execSQL(CREATE_TIME_TABLE_SQL);
		db.execSQL(CREATE_PRICE_FROM_TABLE_SQL);
		db.execSQL(CREATE_PRICE_TO_TABLE_SQL);
		db.execSQL(CREATE_SEQUENCY_TABLE_SQL);
		db.execSQL(CREATE_IC_DISTANCE_TABLE_SQL);
		// OPTION differs from the code/name tables: CODE may be null, and each row carries a
		// section type, a section flag and a NOT NULL section sort number. Changing these columns
		// needs the drop-and-recreate step in onUpgrade, because re-running this statement does
		// not alter an existing table.
		db.execSQL(CREATE_OPTION_TABLE_SQL);
		// In AREA only the area code and name are required; the prefecture code and name may be
		// null. HIGHWAY likewise keeps only a nullable PREFECTURE_CODE.
		db.execSQL(CREATE_AREA_TABLE_SQL);
		db.execSQL(CREATE_HIGHWAY_TABLE_SQL);
		// SEARCHEXCLUDES is the table added in version 4. It must be created both here, for new
		// installs, and in onUpgrade, for databases created at version 3 or earlier.
		db.execSQL(CREATE_SEARCHEXCLUDES_TABLE_SQL);
	}

	/**
	 * The framework calls this only when the stored version is below DATABASE_MASTER_VERSION, and
	 * it runs the call inside a transaction. While the version is 4, every call has oldVersion of
	 * 3 or less, so the first branch always runs. For example, a database at version 2 gains
	 * SEARCHEXCLUDES and a rebuilt OPTION. The else branch applies only once the constant is
	 * raised above 4 and an install is already at version 4 or later.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// バージョン4に対応（除外条件テーブルの追加）
		if (oldVersion <= 3 && newVersion >= DATABASE_MASTER_VERSION) {
			// IF NOT EXISTS lets this succeed even if SEARCHEXCLUDES was somehow created earlier;
			// the table starts empty.
			db.execSQL(CREATE_SEARCHEXCLUDES_TABLE_SQL);
			// オプショナルデータの更新
			db.execSQL("DROP TABLE OPTION");
			// Rebuilding OPTION gives it the current column set; rows stored before the upgrade
			// are not kept. The preceding DROP has no IF EXISTS, so a database lacking OPTION
			// raises an SQLException there, and the upgrade transaction does not commit.
			db.execSQL(CREATE_OPTION_TABLE_SQL);
		} else {
			// This path only creates tables that are missing. Tables that already exist keep their
			// old columns and rows, so a column change would need its own statement here.
			onCreate(db);
		}
	}
}
