/*
 * Defines the PLAN_CASSETTE table's column names, path strings and content URI as static
 * constants. AUTHORITY, the PlanCassetteContentProvider class name, must be initialised before the
 * CONTENT_URIS block, which relies on the textual order of the static initialisers.
 * findUriByTableName resolves a table name against that list. The _ID and _COUNT names come from
 * BaseColumns.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.PlanCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * カセットのBaseColumns
 */
public class PlanCassetteBaseColumns implements BaseColumns {
	
	// 独自のスキーマを定義
	private static final String SCHEME = "content://";
	
	// 独自のテーブル名を定義
	public static final String TABLE_NAME_PLAN_CASSETTE = "PLAN_CASSETTE";
	
	// KIND:[活動区分]
	public static final String COLUMN_NAME_PLAN_CASSETTE_KIND = "KIND";
	
	// CLUB:[クラブ]
	public static final String COLUMN_NAME_PLAN_CASSETTE_CLUB = "CLUB";
	
	/**
	 * Column name CODE. The same text is used in several other cassette tables, so it is only
	 * unique within PLAN_CASSETTE.
	 */
	public static final String COLUMN_NAME_PLAN_CASSETTE_CODE = "CODE";
	
	// CREATE_DATE
	public static final String COLUMN_NAME_PLAN_CASSETTE_CREATE_DATE = "CREATE_DATE";
	
	// コンテンツURIは一意にする
	public static final String PLAN_CASSETTE_PATH = "jalangolf_plan_cassette";
	
	// コンテンツURIは一意にする
	public static final String PLAN_CASSETTE_SAME_PATH = "jalangolf_plan_cassette_same";
	
	
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_PLAN_CASSETTE = new ArrayList<String>();
	static {
		PATH_PLAN_CASSETTE.add("/"+TABLE_NAME_PLAN_CASSETTE);
	}
	
	
	
	
	// パスパターンの配列を定義
	protected static final ArrayList<String> PATH_PLAN_CASSETTE_ID = new ArrayList<String>();
	static {
		// Bare table path with a trailing slash appended, giving /PLAN_CASSETTE/ next to
		// /PLAN_CASSETTE in the list above.
		PATH_PLAN_CASSETTE_ID.add("/"+TABLE_NAME_PLAN_CASSETTE+"/");
	}
	
	
	
	// Authorityを定義 カセットのみ
	public static final String AUTHORITY = PlanCassetteContentProvider.class.getCanonicalName();
	
	
	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_PLAN_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_PLAN_CASSETTE)));

    }
	
	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		// Only PLAN_CASSETTE resolves. Any other name gives a null entry, and a
		// JalanGolfRuntimeException names it, for example Not Found Uri![FOO].
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
        return entry.value;
    }
}
