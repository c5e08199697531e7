/*
 * Holds the RESERVEDETAIL_CASSETTE table's column names, path strings and content URI as static
 * constants. Static initialisation follows textual order, so AUTHORITY, taken from
 * ReserveDetailCassetteContentProvider, is set before CONTENT_URIS combines it with the scheme and
 * table name. findUriByTableName returns that URI for its table name. BaseColumns adds _ID and
 * _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ReserveDetailCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class ReserveDetailCassetteBaseColumns implements BaseColumns {
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_RESERVEDETAIL_CASSETTE = "RESERVEDETAIL_CASSETTE";
	
	// カラム定義
	public static final String COLUMN_NAME_RESERVEDETAIL_CASSETTE_CODE = "CODE";	
	
	/**
	 * DATA, CODE and CREATE_DATE are the same column texts used by the other cassette tables. Each
	 * constant only tells which table by its prefix.
	 */
	public static final String COLUMN_NAME_RESERVEDETAIL_CASSETTE_DATA = "DATA";	
	
	public static final String COLUMN_NAME_RESERVEDETAIL_CASSETTE_CREATE_DATE = "CREATE_DATE";	
	
	// コンテンツURIは一意にする
	public static final String RESERVEDETAIL_CASSETTE_PATH = "jalangolf_reservedetail_cassette";
	
	// コンテンツURIは一意にする
	public static final String RESERVEDETAIL_CASSETTE_SAME_PATH = "jalangolf_reservedetail_cassette_same";
	
	

	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RESERVEDETAIL_CASSETTE = new ArrayList<String>();
	static {
		PATH_RESERVEDETAIL_CASSETTE.add("/"+TABLE_NAME_RESERVEDETAIL_CASSETTE);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RESERVEDETAIL_CASSETTE_ID = new ArrayList<String>();
	static {
		// Trailing-slash form /RESERVEDETAIL_CASSETTE/ of the bare path in the list above.
		PATH_RESERVEDETAIL_CASSETTE_ID.add("/"+TABLE_NAME_RESERVEDETAIL_CASSETTE+"/");	
	}
	
	// Authorityを定義 カセットのみ
	public static final String AUTHORITY = ReserveDetailCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義 カセット
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_RESERVEDETAIL_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_RESERVEDETAIL_CASSETTE)));

    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// The list has one key, so only RESERVEDETAIL_CASSETTE resolves. Anything else makes the
		// lookup return null, which is turned into a JalanGolfRuntimeException.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
