/*
 * Holds the table and column names for saved search conditions, along with the content URI that
 * reaches them through MySearchConditionDataContentProvider. The URI is built from the content
 * scheme, the provider class's canonical name as authority, and the table name. A static block
 * stores it in CONTENT_URIS under the table name when the class loads. findUriByTableName looks a
 * table name up in that list and throws a JalanGolfRuntimeException when no entry comes back.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.MySearchConditionDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * MY検索条件(MYSEARCH_CONDITION)のBaseColumns
 */
public class MySearchConditionDataBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// 独自のテーブル名を定義
	public static final String TABLE_NAME_MYSEARCH_CONDITION = "MYSEARCH_CONDITION";

	// カラム定義
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_NAME = "MYSEARCH_CONDITION_NAME";
	/**
	 * The strings are the raw SQL column names with no table prefix; only the constant names
	 * repeat MYSEARCH_CONDITION.
	 */
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_AREA_CODE = "AREA_CODE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_AREA_NAME = "AREA_NAME";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_MAX_PRICE = "MAX_PRICE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_MINIMUM_PRICE = "MINIMUM_PRICE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_SEQUENCY = "SEQUENCY";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_START_TIME_CODE = "START_TIME_CODE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_START_TIME_NAME = "START_TIME_NAME";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_HIGHWAY_CODE = "HIGHWAY_CODE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_HIGHWAY_NAME = "HIGHWAY_NAME";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_DISTANCE_CODE = "DISTANCE_CODE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_DISTANCE_NAME = "DISTANCE_NAME";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_CATEGORY_CODE = "CATEGORY_CODE";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_CATEGORY_NAME = "CATEGORY_NAME";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_IS_CHECKED = "IS_CHECKED";
	public static final String COLUMN_NAME_MYSEARCH_CONDITION_CREATE_DATE = "CREATE_DATE";

	// Authorityを定義
	public static final String AUTHORITY = MySearchConditionDataContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		// The resulting URI is the scheme, the provider's canonical class name, a slash and
		// MYSEARCH_CONDITION, stored under the bare table name as key.
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_MYSEARCH_CONDITION, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_MYSEARCH_CONDITION)));
	}

	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		// A null entry means there is no mapping for this name, so callers get an exception rather
		// than a null Uri.
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
		return entry.value;
	}
}
