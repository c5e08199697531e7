package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.SearchHistoryDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * 履歴データ.
 */
public class SearchHistoryDataBaseColumns implements BaseColumns {

	/** AUTHORITY. */
    public static final String AUTHORITY = SearchHistoryDataContentProvider.class.getCanonicalName();

	/** スキーム. */
	private static final String SCHEME = "content://";

	/** TABLE名. */
	public static final String TABLE_NAME_SEARCH_HISTORY = "SEARCH_HISTORY";

	/** カラム:連番. */
    public static final String COLUMN_NAME_HISTORY_SEQUENCY          = "SEQUENCY";

	/** カラム:LATITUDE. */
	public static final String COLUMN_NAME_HISTORY_LATITUDE          = "LATITUDE";

	/** カラム:LONGITUDE. */
	public static final String COLUMN_NAME_HISTORY_LONGITUDE         = "LONGITUDE";

	/** カラム:地域コード. */
	public static final String COLUMN_NAME_HISTORY_AREA_CODE         = "AREA_CODE";

	/** カラム:地域名. */
	public static final String COLUMN_NAME_HISTORY_AREA_NAME         = "AREA_NAME";

	/** カラム:一筆書きリスト. */
	public static final String COLUMN_NAME_HISTORY_VIEW_START_PLACE_LIST = "VIEW_START_PLACE_LIST";

	/** カラム:高速コード. */
	public static final String COLUMN_NAME_HISTORY_HIGHWAY_CODE      = "HIGHWAY_CODE";

	/** カラム:高速路線名. */
	public static final String COLUMN_NAME_HISTORY_HIGHWAY_NAME      = "HIGHWAY_NAME";

	/** カラム:距離コード. */
	public static final String COLUMN_NAME_HISTORY_DISTANCE_CODE     = "DISTANCE_CODE";

	/** カラム:距離名. */
	public static final String COLUMN_NAME_HISTORY_DISTANCE_NAME     = "DISTANCE_NAME";

	/** カラム:低予算料金.*/
	public static final String COLUMN_NAME_HISTORY_MINIMUM_PRICE     = "MINIMUM_PRICE";

	/** カラム:高額料金. */
	public static final String COLUMN_NAME_HISTORY_MAX_PRICE         = "MAX_PRICE";

	/** カラム:割引コード. */
	public static final String COLUMN_NAME_HISTORY_DISCOUNT_CODE     = "DISCOUNT_CODE";

	/** カラム:割引名. */
	public static final String COLUMN_NAME_HISTORY_DISCOUNT_NAME     = "DISCOUNT_CODE_NAME";

	/** カラム:ゴルフ場種別コード. */
	public static final String COLUMN_NAME_HISTORY_CATEGORY_CODE     = "CATEGORY_CODE";

	/** カラム:ゴルフ場種別名. */
	public static final String COLUMN_NAME_HISTORY_CATEGORY_NAME     = "CATEGORY_NAME";

	/** カラム:除外オプションコード. */
	public static final String COLUMN_NAME_HISTORY_EXCLUDES_OPTION_CODE  = "EXCLUDES_OPTION_CODE";

	/** カラム:除外オプション名. */
	public static final String COLUMN_NAME_HISTORY_EXCLUDES_OPTION_NAME  = "EXCLUDES_OPTION_NAME";

	/** カラム:チェック状態.*/
	public static final String COLUMN_NAME_HISTORY_IS_CHECKED        = "IS_CHECKED";

	/** カラム:検索データ日付. */
	public static final String COLUMN_NAME_HISTORY_SEARCH_DATE       = "SEARCH_DATE";

	/** カラム:移動時間指定Flg. */
    public static final String COLUMN_NAME_HISTORY_IS_MOVE_TIME      = "IS_MOVE_TIME";

	/** カラム:移動時間. */
	public static final String COLUMN_NAME_HISTORY_MOVE_TIME         = "MOVE_TIME";

	/** カラム:移動時間表示名. */
	public static final String COLUMN_NAME_HISTORY_MOVE_TIME_DESCRIPTION = "MOVE_TIME_DESCRIPTION";

	/** カラム:開始場所名前. */
	public static final String COLUMN_NAME_HISTORY_START_PLACE_NAME = "START_PLACE_NAME";

	/** カラム:複数地点検索範囲. */
	public static final String COLUMN_NAME_HISTORY_MULTIPLE_PLACE_SEARCH_RADIUS = "MULTIPLE_PLACE_SEARCH_RADIUS";

	/** カラム:複数地点検索地点緯度. */
	public static final String COLUMN_NAME_HISTORY_MULTIPLE_POINT_LAT = "MULTIPLE_POINT_LAT";

	/** カラム:複数地点検索地点経度. */
	public static final String COLUMN_NAME_HISTORY_MULTIPLE_POINT_LNG = "MULTIPLE_POINT_LNG";

	/** カラム:周遊日数. */
	public static final String COLUMN_NAME_HISTORY_PLAY_AROUND_DAYS = "PLAY_AROUND_DAYS";

	/** カラム:開始場所住所. */
    public static final String COLUMN_NAME_HISTORY_START_PLACE_ADDRESS = "START_PLACE_ADDRESS";

	/** カラム:開始場所latlng0,0. */
	public static final String COLUMN_NAME_HISTORY_START_PLACE_LAT_LNG_1 = "START_PLACE_LAT_LNG_1";

	/** カラム:開始場所latlng0,1. */
	public static final String COLUMN_NAME_HISTORY_START_PLACE_LAT_LNG_2 = "START_PLACE_LAT_LNG_2";

	/** カラム:開始場所latlng0,2. */
	public static final String COLUMN_NAME_HISTORY_START_PLACE_LAT_LNG_3 = "START_PLACE_LAT_LNG_3";

	/** カラム:開始場所latlng0,3. */
	public static final String COLUMN_NAME_HISTORY_START_PLACE_LAT_LNG_4 = "START_PLACE_LAT_LNG_4";

	/** カラム:経由場所1リスト. */
	public static final String COLUMN_NAME_HISTORY_VIEW_VIA_PLACE_1_LIST = "VIEW_VIA_PLACE_1_LIST";

	/** カラム:経由場所2リスト. */
	public static final String COLUMN_NAME_HISTORY_VIEW_VIA_PLACE_2_LIST = "VIEW_VIA_PLACE_2_LIST";

	/** カラム:経由場所3リスト. */
	public static final String COLUMN_NAME_HISTORY_VIEW_VIA_PLACE_3_LIST = "VIEW_VIA_PLACE_3_LIST";

	/** カラム:経由場所4リスト. */
	public static final String COLUMN_NAME_HISTORY_VIEW_VIA_PLACE_4_LIST = "VIEW_VIA_PLACE_4_LIST";

	/** カラム:経由場所1名前. */
	public static final String COLUMN_NAME_HISTORY_VIA_PLACE_1_NAME = "VIA_PLACE_1_NAME";

	/** カラム:経由場所2名前. */
	public static final String COLUMN_NAME_HISTORY_VIA_PLACE_2_NAME = "VIA_PLACE_2_NAME";

	/** カラム:経由場所3名前. */
	public static final String COLUMN_NAME_HISTORY_VIA_PLACE_3_NAME = "VIA_PLACE_3_NAME";

	/** カラム:経由場所4名前. */
	public static final String COLUMN_NAME_HISTORY_VIA_PLACE_4_NAME = "VIA_PLACE_4_NAME";

	/** カラム:出発地点経緯度(経由0). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_1_1 = "PLACE_WAY_POINT_LAT_LNG_1_1";

	/** カラム:出発地点経緯度(経由0). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_1_2 = "PLACE_WAY_POINT_LAT_LNG_1_2";

	/** カラム:出発地点経緯度(経由0). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_1_3 = "PLACE_WAY_POINT_LAT_LNG_1_3";

	/** カラム:出発地点経緯度(経由1). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_2_1 = "PLACE_WAY_POINT_LAT_LNG_2_1";

	/** カラム:出発地点経緯度(経由1). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_2_2 = "PLACE_WAY_POINT_LAT_LNG_2_2";

	/** カラム:出発地点経緯度(経由1). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_2_3 = "PLACE_WAY_POINT_LAT_LNG_2_3";

	/** カラム:出発地点経緯度(経由2). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_3_1 = "PLACE_WAY_POINT_LAT_LNG_3_1";

	/** カラム:出発地点経緯度(経由2). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_3_2 = "PLACE_WAY_POINT_LAT_LNG_3_2";

	/** カラム:出発地点経緯度(経由2). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_3_3 = "PLACE_WAY_POINT_LAT_LNG_3_3";

	/** カラム:出発地点経緯度(経由3). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_4_1 = "PLACE_WAY_POINT_LAT_LNG_4_1";

	/** カラム:出発地点経緯度(経由3). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_4_2 = "PLACE_WAY_POINT_LAT_LNG_4_2";

	/** カラム:出発地点経緯度(経由3). */
	public static final String COLUMN_NAME_HISTORY_PLACE_WAY_POINT_LAT_LNG_4_3 = "PLACE_WAY_POINT_LAT_LNG_4_3";

	/** カラム:時間コード. */
    public static final String COLUMN_NAME_HISTORY_START_TIME_CODE = "START_TIME_CODE";

	/** カラム:時間名. */
    public static final String COLUMN_NAME_HISTORY_START_TIME_NAME = "START_TIME_NAME";

	/** カラム:年月日種別. */
    public static final String COLUMN_NAME_HISTORY_SEARCH_YMD_TYPE  = "SEARCH_YMD_TYPE";

    /** Utiliほか */

	/** PATH_SEARCH_HISTORY_DATA_LIST. */
	protected static final ArrayList<String> PATH_SEARCH_HISTORY_DATA_LIST =
			new ArrayList<String>();
	/** PATH_SEARCH_HISTORY_DATA_ID_LIST. */
	protected static final ArrayList<String> PATH_SEARCH_HISTORY_DATA_ID_LIST =
			new ArrayList<String>();

	/** URIリスト. */
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS =
			new ArrayList<KeyValue<String,Uri>>();

    /** contents internal path. */
    public static final String SEARCH_HISTORY_INSERT_PATH = "/jalangolf_search_history_init";
    /** contents internal path. */
    public static final String SEARCH_HISTORY_DELETE_ALL_PATH = "jalangolf_search_history_delete_all";
    /** contents internal path. */
    public static final String SEARCH_HISTORY_SAME_CONDITION_PATH = "jalangolf_search_history_same_condition";

	static {
		// This block must stay below the field declarations it uses, because static fields are set
		// and static blocks run in text order. AUTHORITY is computed at run time from a class
		// name, so reading it or the lists before their declarations would be an illegal forward
		// reference and fail to compile. This line adds the table path with a leading slash,
		// giving "/SEARCH_HISTORY".
		PATH_SEARCH_HISTORY_DATA_LIST.add("/" + TABLE_NAME_SEARCH_HISTORY);
		// Adds the same path with a trailing slash, "/SEARCH_HISTORY/", so after this block each
		// path list holds exactly the one entry added here.
		PATH_SEARCH_HISTORY_DATA_ID_LIST.add("/" + TABLE_NAME_SEARCH_HISTORY + "/");
		CONTENT_URIS.add(
				new KeyValue<String, Uri>(
						TABLE_NAME_SEARCH_HISTORY,
						Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_SEARCH_HISTORY)));
	}

	/**
	 * Uriを取得.
	 * @param tableName テーブル名
	 * @return uri
	 */
	public static Uri findUriByTableName(String tableName) {
		// Searches the URI list by key. The list was filled by the static block before any static
		// method of this class can run, so it holds the SEARCH_HISTORY entry, and only a name
		// matching that key can be found here.
		KeyValue<String, Uri> key =
				KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);

		// A null result is treated as "not found". Turning it into an exception means callers
		// never receive a null Uri and need no null check of their own.
		if (key == null) {
			// The message puts the requested name in brackets, for example Not Found Uri![FOO] for
			// "FOO"; a null name that reaches this point prints as [null].
			throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
		}
		// Returns the value half of the matched pair, the Uri that was registered under that table
		// name.
		return key.value;
	}
}
