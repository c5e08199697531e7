/*
 * Holds the table, column and content URI names for the EDIT_HISTORY table served by
 * EditHistoryDataContentProvider, with BaseColumns adding _ID and _COUNT. A static block registers
 * the table's URI when the class loads and findUriByTableName resolves names against it.
 * EDIT_HISTORY_SAME_PATH is not among the registered entries.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.EditHistoryDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * 入力履歴テーブル(EDIT_HISTORY)のBaseColumns
 */
public class EditHistoryDataBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// 独自のテーブル名を定義
	public static final String TABLE_NAME_EDIT_HISTORY = "EDIT_HISTORY";

	// KIND:[問い合わせ種類]
	public static final String COLUMN_NAME_EDIT_HISTORY_KIND = "KIND";

	// EDIT_TEXT:[入力履歴]
	public static final String COLUMN_NAME_EDIT_HISTORY_EDIT_TEXT = "EDIT_TEXT";

	public static final String COLUMN_NAME_EDIT_HISTORY_CODE = "CODE";

	public static final String COLUMN_NAME_EDIT_HISTORY_CREATE_DATE = "CREATE_DATE";

	/**
	 * The path EditHistoryDao uses to find (and refresh) the row with the same KIND and EDIT_TEXT.
	 */
	public static final String EDIT_HISTORY_SAME_PATH = "jalangolf_edit_history_search_by_clubid";

	// Authorityを定義
	public static final String AUTHORITY = EditHistoryDataContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_EDIT_HISTORY, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_EDIT_HISTORY)));
	}

	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			// A name missing from the registry throws rather than returning null.
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
		return entry.value;
	}
}
