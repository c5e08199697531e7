/*
 * Describes the RESERVE_SCORE_CASSETTE table: its column names, two path strings, two path lists
 * and one content URI. The static initialisers run in textual order, so AUTHORITY from
 * ReserveScoreCassetteContentProvider is set before CONTENT_URIS builds the URI from it.
 * findUriByTableName returns that URI or throws. BaseColumns supplies _ID and _COUNT.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ReserveScoreCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class ReserveScoreCassetteBaseColumns implements BaseColumns {
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_RESERVE_SCORE_CASSETTE = "RESERVE_SCORE_CASSETTE";
	
	// カラム定義
	// KIND[活動区分]
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_KIND = "KIND";	
	
	// PLAYDATE
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_PLAYDATE = "PLAYDATE";	
	
	/**
	 * Column name CODE, shared in text with the other cassette tables.
	 */
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_CODE = "CODE";	
	
	// [SCOREKBN]スコア区分
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_SCOREKBN = "SCOREKBN";	
	
	/**
	 * DATA and CREATE_DATE follow the same pattern as the other cassette classes.
	 */
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_DATA = "DATA";	
	
	public static final String COLUMN_NAME_RESERVE_SCORE_CASSETTE_CREATE_DATE = "CREATE_DATE";	
	
	// コンテンツURIは一意にする
	public static final String RESERVE_SCORE_CASSETTE_PATH = "jalangolf_score_cassette";
	
	// コンテンツURIは一意にする
	public static final String RESERVE_SCORE_CASSETTE_SAME_PATH = "jalangolf_score_cassette_same";
	
	

	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RESERVE_SCORE_CASSETTE = new ArrayList<String>();
	static {
		PATH_RESERVE_SCORE_CASSETTE.add("/"+TABLE_NAME_RESERVE_SCORE_CASSETTE);	
	}
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_RESERVE_SCORE_CASSETTE_ID = new ArrayList<String>();
	static {
		// The same table path with a trailing slash, giving /RESERVE_SCORE_CASSETTE/.
		PATH_RESERVE_SCORE_CASSETTE_ID.add("/"+TABLE_NAME_RESERVE_SCORE_CASSETTE+"/");	
	}
	
	// Authorityを定義 カセットのみ
	public static final String AUTHORITY = ReserveScoreCassetteContentProvider.class.getCanonicalName();
	
	// Contentアドレスとパスのマッピングを定義 カセット
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_RESERVE_SCORE_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_RESERVE_SCORE_CASSETTE)));

    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Only RESERVE_SCORE_CASSETTE resolves. Any other name gets a null entry, which becomes a
		// JalanGolfRuntimeException such as Not Found Uri![FOO].
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
