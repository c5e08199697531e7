/*
 * Defines the RESERVE_SELECT_CASSETTE table's column names, path strings and content URI as static
 * constants. Fields and static blocks initialise in textual order, so AUTHORITY is ready before
 * CONTENT_URIS uses it. findUriByTableName looks a table name up in that one-entry list.
 * BaseColumns adds _ID and _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ReserveSelectCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * cassette select
 */
public class ReserveSelectCassetteBaseColumns implements BaseColumns {
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME = "RESERVE_SELECT_CASSETTE";
	// reserveKbn
	public static final String COLUMN_NAME_RESERVEKBN = "reserveKbn";
	/**
	 * PLAYDATE, DATA, CODE and CREATE_DATE repeat column texts found in the other cassette tables.
	 */
	public static final String COLUMN_NAME_PLAYDATE = "PLAYDATE";	
	public static final String COLUMN_NAME_DATA = "DATA";	

	public static final String COLUMN_NAME_CODE = "CODE";	
	
	public static final String COLUMN_NAME_CREATE_DATE = "CREATE_DATE";	
	
	// コンテンツURIは一意にする
	public static final String RESERVE_SELECT_CASSETTE_PATH = "jalangolf_reserve_select_cassette";
	
	// コンテンツURIは一意にする
	public static final String RESERVE_SELECT_CASSETTE_SAME_PATH = "jalangolf_reserve_select_cassette_same";
	
	
	
	
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATHE = new ArrayList<String>();
	static {
		PATHE.add("/"+TABLE_NAME);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_ID = new ArrayList<String>();
	static {
		// Trailing-slash form /RESERVE_SELECT_CASSETTE/ of the PATHE entry.
		PATH_ID.add("/"+TABLE_NAME+"/");	
	}
	
	// Authorityを定義
	public static final String AUTHORITY = ReserveSelectCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME)));
    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Any name other than RESERVE_SELECT_CASSETTE yields null from the lookup, and the method
		// throws instead of returning it.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
