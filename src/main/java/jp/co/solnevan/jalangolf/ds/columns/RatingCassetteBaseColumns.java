/*
 * Lists the RATING_CASSETTE table's column names, its path strings and its content URI as static
 * constants. Static fields and blocks initialise in textual order, so AUTHORITY exists before
 * CONTENT_URIS uses it. findUriByTableName then resolves a table name against the one-entry list.
 * BaseColumns contributes _ID and _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.RatingCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class RatingCassetteBaseColumns implements BaseColumns {
	

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_RATING_CASSETTE = "RATING_CASSETTE";
	
	/**
	 * RATING_ID, CREATE_DATE and VOTE_COUNT also appear as column names in
	 * RatingHistoryDataBaseColumns.
	 */
	public static final String COLUMN_NAME_RATING_CASSETTE_RATING_ID = "RATING_ID";	
	
	// 投票済みフラグ
	public static final String COLUMN_NAME_RATING_CASSETTE_VOTE_FLG = "VOTE_FLG";
	
	// CREATE_DATE
	public static final String COLUMN_NAME_RATING_CASSETTE_CREATE_DATE = "CREATE_DATE";		
	
	/**
	 * Column name RATINGSCORE, written as one word with no underscore.
	 */
	public static final String COLUMN_NAME_RATING_CASSETTE_RATINGSCORE = "RATINGSCORE";
	
	public static final String COLUMN_NAME_RATING_CASSETTE_VOTE_COUNT = "VOTE_COUNT";	
	
	
	// コンテンツURIは一意にする
	public static final String RATING_CASSETTE_PATH = "jalangolf_rating_cassette";
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RATING_CASSETTE = new ArrayList<String>();
	static {
		PATH_RATING_CASSETTE.add("/"+TABLE_NAME_RATING_CASSETTE);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RATING_CASSETTE_ID = new ArrayList<String>();
	static {
		// The table path with a trailing slash, /RATING_CASSETTE/, kept apart from the bare
		// /RATING_CASSETTE entry.
		PATH_RATING_CASSETTE_ID.add("/"+TABLE_NAME_RATING_CASSETTE+"/");	
	}
	
	// Authorityを定義
	public static final String AUTHORITY = RatingCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_RATING_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_RATING_CASSETTE)));
    }
	
	
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// A name other than RATING_CASSETTE finds no entry. The null result is turned into a
		// JalanGolfRuntimeException naming the requested table.
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
