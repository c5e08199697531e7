/*
 * Holds the SEARCH_HISTORY_NEW table and column names as string constants, together with the
 * content URI, path strings and internal path names used to address that table through
 * SearchHistoryNewDataContentProvider. Most column names match the older search history columns.
 * The area and checked columns are dropped, and prefecture, a display form of the search date, and
 * saved, save, create and play date columns are added. At class load the static block registers
 * one content URI keyed by the table name. findUriByTableName reads it back and throws for a name
 * that is not registered, and getMasterInsertUri builds the insert address string from the same
 * scheme and authority.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.SearchHistoryNewDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * 履歴データ.
 */
public class SearchHistoryNewDataBaseColumns implements BaseColumns {

	/** AUTHORITY. */
    public static final String AUTHORITY = SearchHistoryNewDataContentProvider.class.getCanonicalName();

	/** スキーム. */
	private static final String SCHEME = "content://";

	/** TABLE名. */
	public static final String TABLE_NAME_SEARCH_HISTORY_NEW = "SEARCH_HISTORY_NEW";

	/** カラム:連番. */
    public static final String COLUMN_NAME_HISTORY_NEW_SEQUENCY = "SEQUENCY";

	/** カラム:LATITUDE. */
	public static final String COLUMN_NAME_HISTORY_NEW_LATITUDE = "LATITUDE";

	/** カラム:LONGITUDE. */
	public static final String COLUMN_NAME_HISTORY_NEW_LONGITUDE = "LONGITUDE";

	/** カラム:都道府県コード. */
	public static final String COLUMN_NAME_HISTORY_NEW_PREFECTURE_CODE = "PREFECTURE_CODE";

	/** カラム:都道府県名. */
	public static final String COLUMN_NAME_HISTORY_NEW_PREFECTURE_NAME = "PREFECTURE_NAME";

	/** カラム:一筆書きリスト. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIEW_START_PLACE_LIST = "VIEW_START_PLACE_LIST";

	/** カラム:高速コード. */
	public static final String COLUMN_NAME_HISTORY_NEW_HIGHWAY_CODE = "HIGHWAY_CODE";

	/** カラム:高速路線名. */
	public static final String COLUMN_NAME_HISTORY_NEW_HIGHWAY_NAME = "HIGHWAY_NAME";

	/** カラム:距離コード. */
	public static final String COLUMN_NAME_HISTORY_NEW_DISTANCE_CODE = "DISTANCE_CODE";

	/** カラム:距離名. */
	public static final String COLUMN_NAME_HISTORY_NEW_DISTANCE_NAME = "DISTANCE_NAME";

	/** カラム:低予算料金.*/
	public static final String COLUMN_NAME_HISTORY_NEW_MINIMUM_PRICE = "MINIMUM_PRICE";

	/** カラム:高額料金. */
	public static final String COLUMN_NAME_HISTORY_NEW_MAX_PRICE = "MAX_PRICE";

	/** カラム:割引コード. */
	public static final String COLUMN_NAME_HISTORY_NEW_DISCOUNT_CODE = "DISCOUNT_CODE";

	/** カラム:割引名. */
	public static final String COLUMN_NAME_HISTORY_NEW_DISCOUNT_NAME = "DISCOUNT_CODE_NAME";

	/** カラム:ゴルフ場種別コード. */
	public static final String COLUMN_NAME_HISTORY_NEW_CATEGORY_CODE = "CATEGORY_CODE";

	/** カラム:ゴルフ場種別名. */
	public static final String COLUMN_NAME_HISTORY_NEW_CATEGORY_NAME = "CATEGORY_NAME";

	/** カラム:除外オプションコード. */
	public static final String COLUMN_NAME_HISTORY_NEW_EXCLUDES_OPTION_CODE = "EXCLUDES_OPTION_CODE";

	/** カラム:除外オプション名. */
	public static final String COLUMN_NAME_HISTORY_NEW_EXCLUDES_OPTION_NAME = "EXCLUDES_OPTION_NAME";

	/** カラム:検索データ日付. */
	public static final String COLUMN_NAME_HISTORY_NEW_SEARCH_DATE = "SEARCH_DATE";

	/** カラム:検索データ日付表示用. */
	public static final String COLUMN_NAME_HISTORY_NEW_SEARCH_DATE_JPN = "SEARCH_DATE_JPN";

	/** カラム:移動時間指定Flg. */
    public static final String COLUMN_NAME_HISTORY_NEW_IS_MOVE_TIME = "IS_MOVE_TIME";

	/** カラム:移動時間. */
	public static final String COLUMN_NAME_HISTORY_NEW_MOVE_TIME = "MOVE_TIME";

	/** カラム:移動時間表示名. */
	public static final String COLUMN_NAME_HISTORY_NEW_MOVE_TIME_DESCRIPTION = "MOVE_TIME_DESCRIPTION";

	/** カラム:開始場所名前. */
	public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_NAME = "START_PLACE_NAME";

	/** カラム:複数地点検索範囲. */
	public static final String COLUMN_NAME_HISTORY_NEW_MULTIPLE_PLACE_SEARCH_RADIUS = "MULTIPLE_PLACE_SEARCH_RADIUS";

	/** カラム:複数地点検索地点緯度. */
	public static final String COLUMN_NAME_HISTORY_NEW_MULTIPLE_POINT_LAT = "MULTIPLE_POINT_LAT";

	/** カラム:複数地点検索地点経度. */
	public static final String COLUMN_NAME_HISTORY_NEW_MULTIPLE_POINT_LNG = "MULTIPLE_POINT_LNG";

	/** カラム:周遊日数. */
	public static final String COLUMN_NAME_HISTORY_NEW_PLAY_AROUND_DAYS = "PLAY_AROUND_DAYS";

	/** カラム:開始場所住所. */
    public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_ADDRESS = "START_PLACE_ADDRESS";

	/** カラム:開始場所latlng0,0. */
	public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_LAT_LNG_1 = "START_PLACE_LAT_LNG_1";

	/** カラム:開始場所latlng0,1. */
	public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_LAT_LNG_2 = "START_PLACE_LAT_LNG_2";

	/** カラム:開始場所latlng0,2. */
	public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_LAT_LNG_3 = "START_PLACE_LAT_LNG_3";

	/** カラム:開始場所latlng0,3. */
	public static final String COLUMN_NAME_HISTORY_NEW_START_PLACE_LAT_LNG_4 = "START_PLACE_LAT_LNG_4";

	/** カラム:経由場所1リスト. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIEW_VIA_PLACE_1_LIST = "VIEW_VIA_PLACE_1_LIST";

	/** カラム:経由場所2リスト. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIEW_VIA_PLACE_2_LIST = "VIEW_VIA_PLACE_2_LIST";

	/** カラム:経由場所3リスト. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIEW_VIA_PLACE_3_LIST = "VIEW_VIA_PLACE_3_LIST";

	/** カラム:経由場所4リスト. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIEW_VIA_PLACE_4_LIST = "VIEW_VIA_PLACE_4_LIST";

	/** カラム:経由場所1名前. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIA_PLACE_1_NAME = "VIA_PLACE_1_NAME";

	/** カラム:経由場所2名前. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIA_PLACE_2_NAME = "VIA_PLACE_2_NAME";

	/** カラム:経由場所3名前. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIA_PLACE_3_NAME = "VIA_PLACE_3_NAME";

	/** カラム:経由場所4名前. */
	public static final String COLUMN_NAME_HISTORY_NEW_VIA_PLACE_4_NAME = "VIA_PLACE_4_NAME";

	/** カラム:出発地点経緯度(経由0). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_1_1 = "PLACE_WAY_POINT_LAT_LNG_1_1";

	/** カラム:出発地点経緯度(緯度0). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_1_2 = "PLACE_WAY_POINT_LAT_LNG_1_2";

	/** カラム:出発地点経緯度(経度0). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_1_3 = "PLACE_WAY_POINT_LAT_LNG_1_3";

	/** カラム:出発地点経緯度(経由1). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_2_1 = "PLACE_WAY_POINT_LAT_LNG_2_1";

	/** カラム:出発地点経緯度(緯度1). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_2_2 = "PLACE_WAY_POINT_LAT_LNG_2_2";

	/** カラム:出発地点経緯度(経度1). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_2_3 = "PLACE_WAY_POINT_LAT_LNG_2_3";

	/** カラム:出発地点経緯度(経由2). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_3_1 = "PLACE_WAY_POINT_LAT_LNG_3_1";

	/** カラム:出発地点経緯度(緯度2). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_3_2 = "PLACE_WAY_POINT_LAT_LNG_3_2";

	/** カラム:出発地点経緯度(経度2). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_3_3 = "PLACE_WAY_POINT_LAT_LNG_3_3";

	/** カラム:出発地点経緯度(経由3). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_4_1 = "PLACE_WAY_POINT_LAT_LNG_4_1";

	/** カラム:出発地点経緯度(緯度3). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_4_2 = "PLACE_WAY_POINT_LAT_LNG_4_2";

	/** カラム:出発地点経緯度(経度3). */
	public static final String COLUMN_NAME_HISTORY_NEW_PLACE_WAY_POINT_LAT_LNG_4_3 = "PLACE_WAY_POINT_LAT_LNG_4_3";

	/** カラム:時間コード. */
    public static final String COLUMN_NAME_HISTORY_NEW_START_TIME_CODE = "START_TIME_CODE";

	/** カラム:時間名. */
    public static final String COLUMN_NAME_HISTORY_NEW_START_TIME_NAME = "START_TIME_NAME";

	/** カラム:年月日種別. */
    public static final String COLUMN_NAME_HISTORY_NEW_SEARCH_YMD_TYPE  = "SEARCH_YMD_TYPE";

    /** 登録された条件が保存済みであるかフラグ.*/
    public static final String COLUMN_NAME_HISTORY_NEW_IS_SAVED         = "IS_SAVED";

    /** 保存日付. */
    public static final String COLUMN_NAME_HISTORY_NEW_SAVED_DATE       = "SAVED_DATE";

    /** 作成日付. */
    public static final String COLUMN_NAME_HISTORY_NEW_CREATE_DATE      = "CREATE_DATE";

    /** プレイ日付. */
    public static final String COLUMN_NAME_HISTORY_NEW_PLAY_DATE        = "PLAY_DATE";

    /** Utiliほか */

	/** PATH_SEARCH_HISTORY_NEW_DATA_LIST. */
	protected static final ArrayList<String> PATH_SEARCH_HISTORY_NEW_DATA_LIST =
			new ArrayList<String>();
	/** PATH_SEARCH_HISTORY_NEW_DATA_ID_LIST. */
	protected static final ArrayList<String> PATH_SEARCH_HISTORY_NEW_DATA_ID_LIST =
			new ArrayList<String>();

	/** URIリスト. */
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS =
			new ArrayList<KeyValue<String,Uri>>();

    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_INSERT_PATH =
    		"jalangolf_search_history_new_init";
    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_UPDATE_PATH =
    		"jalangolf_search_history_new_update";

    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_DELETE_ALL_PATH =
    		"jalangolf_search_history_new_delete_all";
    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_SAME_CONDITION_PATH =
    		"jalangolf_search_history_new_same_condition";

    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_SAVED_CONDITION_PATH =
    		"jalangolf_search_history_new_saved_condition";

    /** contents internal path. */
    public static final String SEARCH_HISTORY_NEW_RECENT_CONDITION_PATH =
    		"jalangolf_search_history_new_recent_condition";

	static {
		// Static fields are set and static blocks run in text order. This block sits below the
		// lists and AUTHORITY because using them before their declarations would be an illegal
		// forward reference and fail to compile. This line adds "/SEARCH_HISTORY_NEW".
		PATH_SEARCH_HISTORY_NEW_DATA_LIST.add("/" + TABLE_NAME_SEARCH_HISTORY_NEW);
		// Adds the same table path with a trailing slash, "/SEARCH_HISTORY_NEW/", so each path
		// list ends up with the single entry added in this block.
		PATH_SEARCH_HISTORY_NEW_DATA_ID_LIST.add("/" + TABLE_NAME_SEARCH_HISTORY_NEW + "/");
		CONTENT_URIS.add(
				new KeyValue<String, Uri>(
						TABLE_NAME_SEARCH_HISTORY_NEW,
						Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_SEARCH_HISTORY_NEW)));
	}

	/**
	 * Uriを取得.
	 * @param tableName テーブル名
	 * @return uri
	 */
	public static Uri findUriByTableName(String tableName) {
		// Looks the name up among the pairs registered above. After class load that is just the
		// SEARCH_HISTORY_NEW entry, so a name such as SEARCH_HISTORY is not found here even though
		// the other columns class knows it.
		KeyValue<String, Uri> key =
				KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);

		// A null result means no pair matched. Converting it to an exception keeps a null Uri from
		// reaching callers, who would otherwise fail later and farther from the cause.
		if (key == null) {
			// The bracketed name in the message shows exactly what was asked for, for example Not
			// Found Uri![SEARCH_HISTORY] when the older table's name is passed to this class.
			throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
		}
		// Returns the Uri half of the matched pair, the one parsed from scheme, authority and
		// table name in the static block.
		return key.value;
	}

	/**
	 * INSERT用のUri.
	 * @return Uri
	 */
	public static String getMasterInsertUri(){
		return SCHEME + AUTHORITY + "/" + SEARCH_HISTORY_NEW_INSERT_PATH;
	}
}
