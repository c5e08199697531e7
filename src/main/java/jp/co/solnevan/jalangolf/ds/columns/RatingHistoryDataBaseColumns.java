/*
 * Gives the RATING_HISTORY table's column names and content URI. Unlike the cassette classes, it
 * declares no path strings or path lists. AUTHORITY is initialised before the CONTENT_URIS block
 * because static initialisers run in textual order. findUriByTableName looks a table name up in
 * that list.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.RatingHistoryContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class RatingHistoryDataBaseColumns implements BaseColumns {
	
	
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_RATING_HISTORY = "RATING_HISTORY";
	
	public static final String COLUMN_NAME_RATING_HISTORY_RATING_ID = "RATING_ID";	
	
	
	// CREATE_DATE
	public static final String COLUMN_NAME_RATING_HISTORY_CREATE_DATE = "CREATE_DATE";		
	
	public static final String COLUMN_NAME_RATING_HISTORY_VOTE_COUNT = "VOTE_COUNT";	
	
	
	// Authorityを定義
	public static final String AUTHORITY = RatingHistoryContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_RATING_HISTORY, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_RATING_HISTORY)));
    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Any name other than RATING_HISTORY yields a null entry and so an exception, for example
		// Not Found Uri![FOO].
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
