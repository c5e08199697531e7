/*
 * Holds the ROUNDCLUBLIST_CASSETTE table's two named columns, its path strings and its content
 * URI. Static initialisation runs in textual order, so AUTHORITY, the
 * RoundClubListCassetteContentProvider class name, is set before CONTENT_URIS joins it with the
 * scheme and table name. findUriByTableName resolves a table name against that list. BaseColumns
 * adds _ID and _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.RoundClubListCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class RoundClubListCassetteBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_ROUNDCLUBLIST_CASSETTE = "ROUNDCLUBLIST_CASSETTE";
	
	// CLUBNAME[クラブ名]
	public static final String COLUMN_NAME_ROUNDCLUBLIST_CASSETTE_CLUBNAME = "CLUBNAME";	
	
	// CREATE_DATE
	public static final String COLUMN_NAME_ROUNDCLUBLIST_CASSETTE_CREATE_DATE = "CREATE_DATE";	
	
	// コンテンツURIは一意にする
	public static final String ROUNDCLUBLIST_CASSETTE_PATH = "jalangolf_roundclublist_cassette";
	
	// コンテンツURIは一意にする
	public static final String ROUNDCLUBLIST_CASSETTE_SAME_PATH = "jalangolf_roundclublist_cassette_same";
	
	
	
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_ROUNDCLUBLIST_CASSETTE = new ArrayList<String>();
	static {
		// Bare table path /ROUNDCLUBLIST_CASSETTE. The next list holds the same path with a
		// trailing slash.
		PATH_ROUNDCLUBLIST_CASSETTE.add("/"+TABLE_NAME_ROUNDCLUBLIST_CASSETTE);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_ROUNDCLUBLIST_CASSETTE_ID = new ArrayList<String>();
	static {
		// Gives /ROUNDCLUBLIST_CASSETTE/, the table path followed by a slash.
		PATH_ROUNDCLUBLIST_CASSETTE_ID.add("/"+TABLE_NAME_ROUNDCLUBLIST_CASSETTE+"/");	
	}
	
	// Authorityを定義 カセット
	public static final String AUTHORITY = RoundClubListCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義 カセット
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_ROUNDCLUBLIST_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_ROUNDCLUBLIST_CASSETTE)));

    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Only ROUNDCLUBLIST_CASSETTE has an entry. Other names get null from the lookup and then
		// a JalanGolfRuntimeException naming the requested table.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
