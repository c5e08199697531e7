/*
 * Declares the PUSH_SETTING table: one column per push option (discount kinds, play-date kinds,
 * round types and push hours), plus path strings and its content URI. The static initialisers run
 * top to bottom, so AUTHORITY is set before CONTENT_URIS combines it with the scheme and table
 * name. Two routes build the same address. findUriByTableName returns it as a parsed Uri from the
 * list, and getMasterInsertUri concatenates it again as a plain String. BaseColumns supplies _ID
 * and _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.PushSettingContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class PushSettingDataBaseColumns implements BaseColumns {
	
	
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_PUSH_SETTING = "PUSH_SETTING";
	
	// カラム定義
	public static final String COLUMN_NAME_PUSH_SETTING_DISCOUNT_EARLY = "DISCOUNT_EARLY";	
	
	/**
	 * The remaining column-name constants sit under the カラム定義 heading above. Each pairs a constant
	 * with identical column text behind a COLUMN_NAME_PUSH_SETTING_ prefix.
	 */
	public static final String COLUMN_NAME_PUSH_SETTING_DISCOUNT_GAIN = "DISCOUNT_GAIN";	
	
	public static final String COLUMN_NAME_PUSH_SETTING_DISCOUNT_JUST_BEFORE = "DISCOUNT_JUST_BEFORE";	
	
	public static final String COLUMN_NAME_PUSH_SETTING_DISCOUNT_TERM_LIMITED = "DISCOUNT_TERM_LIMITED";	
	
	public static final String COLUMN_NAME_PUSH_SETTING_PLAY_DATE_NORMAL = "PLAY_DATE_NORMAL";	
	
	public static final String COLUMN_NAME_PUSH_SETTING_PLAY_DATE_HOLIDAY = "PLAY_DATE_HOLIDAY";	
	
	/**
	 * Round-type columns come as the pair ROUND_TYPE_9 and ROUND_TYPE_18.
	 */
	public static final String COLUMN_NAME_PUSH_SETTING_ROUND_TYPE_9 = "ROUND_TYPE_9";	

	public static final String COLUMN_NAME_PUSH_SETTING_ROUND_TYPE_18 = "ROUND_TYPE_18";	
	
	// 8:00にプッシュ
	public static final String COLUMN_NAME_PUSH_SETTING_PUSH_HOUR_8 = "PUSH_HOUR_8";	
	
	// 12:00にプッシュ
	public static final String COLUMN_NAME_PUSH_SETTING_PUSH_HOUR_12 = "PUSH_HOUR_12";
	
	// 15:00にプッシュ
	public static final String COLUMN_NAME_PUSH_SETTING_PUSH_HOUR_15 = "PUSH_HOUR_15";
	
	// 18:00にプッシュ
	public static final String COLUMN_NAME_PUSH_SETTING_PUSH_HOUR_18 = "PUSH_HOUR_18";	
	
	// コンテンツURIは一意にする
	public static final String PUSH_SETTING_SEARCH_PATH = "jalangolf_push_setting_search";
	
	/**
	 * Separate search, insert and update path strings are declared, unlike the single PATH and
	 * SAME_PATH pair in the cassette tables.
	 */
	public static final String PUSH_SETTING_INSERT_PATH = "jalangolf_push_setting_insert";	
	
	public static final String PUSH_SETTING_UPDATE_PATH = "jalangolf_push_setting_update";	
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_PUSH_SETTING_DATA_LIST = new ArrayList<String>();
	static {
		PATH_PUSH_SETTING_DATA_LIST.add("/"+TABLE_NAME_PUSH_SETTING);	
	}
		
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_PUSH_SETTING_DATA_ID_LIST = new ArrayList<String>();
	static {
		// Trailing-slash form of the table path, /PUSH_SETTING/, next to /PUSH_SETTING in the list
		// above.
		PATH_PUSH_SETTING_DATA_ID_LIST.add("/"+TABLE_NAME_PUSH_SETTING+"/");	
	}
	
	// Authorityを定義
	public static final String AUTHORITY = PushSettingContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_PUSH_SETTING, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_PUSH_SETTING)));
    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Only PUSH_SETTING has an entry, so any other name leads to the exception below rather
		// than a null return.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }

	/**
	 * PUSH_SETTING:マスターのインサートURIを返す
	 */
	public static String getMasterInsertUri(){
		// Builds the same text the CONTENT_URIS entry was parsed from, but returns it as a String
		// and without the list lookup. Callers that need a Uri must parse it themselves.
		return SCHEME + AUTHORITY + "/" + PushSettingDataBaseColumns.TABLE_NAME_PUSH_SETTING;		
	}
}
