/*
 * Holds the static table name, column names, path strings and content URI for the
 * PAST_RESERVE_CASSETTE table. The static blocks run in textual order when the class is first
 * loaded, so AUTHORITY is already set when CONTENT_URIS joins it with the scheme and table name.
 * findUriByTableName then reads that one-entry list. BaseColumns adds the standard _ID and _COUNT
 * column names.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.PastReserveCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class PastReserveCassetteBaseColumns implements BaseColumns {
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME = "PAST_RESERVE_CASSETTE";
	
	// コンテンツURIは一意にする
	public static final String PAST_RESERVE_CASSETTE_PATH = "jalangolf_past_reserve_cassette";
	
	// コンテンツURIは一意にする
	public static final String PAST_RESERVE_CASSETTE_SAME_PATH = "jalangolf_past_reserve_cassette_same";
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATHE = new ArrayList<String>();
	static {
		PATHE.add("/"+TABLE_NAME);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_ID = new ArrayList<String>();
	static {
		// Same text as the PATHE entry with a trailing slash, giving /PAST_RESERVE_CASSETTE/.
		PATH_ID.add("/"+TABLE_NAME+"/");	
	}
	
	// Authorityを定義
	public static final String AUTHORITY = PastReserveCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME)));
    }
	
	// カラム定義
	public static final String COLUMN_NAME_DATA = "DATA";	
	
	public static final String COLUMN_NAME_CODE = "CODE";	

	
	public static final String COLUMN_NAME_CREATE_DATE = "CREATE_DATE";
	
	public static final String COLUMN_NAME_PLAYDATE = "PLAYDATE";
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// CONTENT_URIS holds only the PAST_RESERVE_CASSETTE entry. For any other name the lookup
		// yields null, and the method throws rather than return null.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
