/*
 * Names the code tables of the master database served by EnumMasterDataContentProvider, their
 * columns and the content URIs that reach them. A static block registers one URI per table in its
 * array, and findUriByTableName resolves a table name against that registry, throwing for any
 * other name. Two more builders return, as strings, the URIs for the full and the option-only
 * initial loads; their paths are not in the registry.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.EnumMasterDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * マスターDB(jalangolf_master)のBaseColumns
 */
public class EnumMasterDataBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// テーブル名
	public static final String TABLE_NAME_GREENTYPE = "GREENTYPE";
	public static final String TABLE_NAME_ATTENDERTYPE = "ATTENDERTYPE";
	public static final String TABLE_NAME_WEATHER = "WEATHER";
	public static final String TABLE_NAME_WIND = "WIND";
	public static final String TABLE_NAME_MARUBATSU = "MARUBATSU";
	public static final String TABLE_NAME_ROUNDSORTTYPE = "ROUNDSORTTYPE";
	public static final String TABLE_NAME_HOLEUNIT = "HOLEUNIT";
	public static final String TABLE_NAME_SCORECOURSETYPE = "SCORECOURSETYPE";
	public static final String TABLE_NAME_HOLEINTYPE = "HOLEINTYPE";
	public static final String TABLE_NAME_TEE = "TEE";
	public static final String TABLE_NAME_SCORETERM = "SCORETERM";
	public static final String TABLE_NAME_HOLETYPE = "HOLETYPE";
	public static final String TABLE_NAME_SCOREINSERTTYPE = "SCOREINSERTTYPE";
	public static final String TABLE_NAME_TIME = "TIME";
	public static final String TABLE_NAME_PRICE_FROM = "PRICE_FROM";
	public static final String TABLE_NAME_PRICE_TO = "PRICE_TO";
	public static final String TABLE_NAME_SEQUENCY = "SEQUENCY";
	public static final String TABLE_NAME_IC_DISTANCE = "IC_DISTANCE";
	public static final String TABLE_NAME_OPTION = "OPTION";
	public static final String TABLE_NAME_AREA = "AREA";
	public static final String TABLE_NAME_HIGHWAY = "HIGHWAY";
	public static final String TABLE_NAME_SEARCHEXCLUDES = "SEARCHEXCLUDES";

	// コード・名称テーブル共通のカラム
	public static final String COLUMN_NAME_CODE = "CODE";
	/**
	 * The tables below that need more than these add their own columns.
	 */
	public static final String COLUMN_NAME_NAME = "NAME";
	public static final String COLUMN_NAME_CREATE_DATE = "CREATE_DATE";

	// OPTION
	public static final String COLUMN_NAME_OPTION_SECTION_TYPE = "SECTION_TYPE";
	public static final String COLUMN_NAME_OPTION_SECTION_FLG = "SECTION_FLG";
	public static final String COLUMN_NAME_OPTION_SECTION_SORT_NO = "SECTION_SORT_NO";

	// AREA
	public static final String COLUMN_NAME_AREA_AREA_CODE = "AREA_CODE";
	public static final String COLUMN_NAME_AREA_AREA_NAME = "AREA_NAME";
	public static final String COLUMN_NAME_AREA_PREFECTURE_CODE = "PREFECTURE_CODE";
	public static final String COLUMN_NAME_AREA_PREFECTURE_NAME = "PREFECTURE_NAME";

	// HIGHWAY
	public static final String COLUMN_NAME_HIGHWAY_HIGHWAY_CODE = "HIGHWAY_CODE";
	public static final String COLUMN_NAME_HIGHWAY_HIGHWAY_NAME = "HIGHWAY_NAME";
	/**
	 * AREA and HIGHWAY both use the column name PREFECTURE_CODE, so the two constants hold the
	 * same string.
	 */
	public static final String COLUMN_NAME_HIGHWAY_PREFECTURE_CODE = "PREFECTURE_CODE";

	/**
	 * Loads every table from the bundled assets master_data/&lt;TABLE&gt;.sql.
	 */
	public static final String MASTER_INIT_PATH = "jalangolf_master_init";

	/**
	 * Reloads OPTION and SEARCHEXCLUDES only.
	 */
	public static final String OPTION_MASTER_ONLY_INIT_PATH = "jalangolf_option_master_only_init";

	// Authorityを定義
	public static final String AUTHORITY = EnumMasterDataContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		// All 22 table names declared above are listed here; a new table constant has to be added
		// to this array too, or findUriByTableName throws for it.
		String[] tables = {
				TABLE_NAME_GREENTYPE, TABLE_NAME_ATTENDERTYPE, TABLE_NAME_WEATHER, TABLE_NAME_WIND,
				TABLE_NAME_MARUBATSU, TABLE_NAME_ROUNDSORTTYPE, TABLE_NAME_HOLEUNIT,
				TABLE_NAME_SCORECOURSETYPE, TABLE_NAME_HOLEINTYPE, TABLE_NAME_TEE, TABLE_NAME_SCORETERM,
				TABLE_NAME_HOLETYPE, TABLE_NAME_SCOREINSERTTYPE, TABLE_NAME_TIME, TABLE_NAME_PRICE_FROM,
				TABLE_NAME_PRICE_TO, TABLE_NAME_SEQUENCY, TABLE_NAME_IC_DISTANCE, TABLE_NAME_OPTION,
				TABLE_NAME_AREA, TABLE_NAME_HIGHWAY, TABLE_NAME_SEARCHEXCLUDES,
		};
		for (String table : tables) {
			CONTENT_URIS.add(new KeyValue<String, Uri>(table, Uri.parse(SCHEME + AUTHORITY + "/" + table)));
		}
	}

	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			// A name missing from the registry throws rather than returning null.
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
		return entry.value;
	}

	/**
	 * マスター:全テーブル初期投入のインサートURIを返す
	 */
	public static String getMasterInsertUri(){
		// Returns a String, not a Uri, and its last segment is the init path rather than a table
		// name, so it does not match any registry entry.
		return SCHEME + AUTHORITY + "/" + MASTER_INIT_PATH;
	}

	/**
	 * マスター:オプション(OPTION, SEARCHEXCLUDES)のみ初期投入するインサートURIを返す
	 */
	public static String getMasterOnlyInsertUri(){
		return SCHEME + AUTHORITY + "/" + OPTION_MASTER_ONLY_INIT_PATH;
	}
}
