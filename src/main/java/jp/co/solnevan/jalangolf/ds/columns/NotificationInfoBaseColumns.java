/*
 * Names the notification table and its columns, and maps that table name to a content URI whose
 * authority is the canonical name of NotificationInfoContentProvider. findUriByTableName searches
 * the static CONTENT_URIS list, filled when the class loads, and throws a
 * JalanGolfRuntimeException if the name has no entry.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.NotificationInfoContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * お知らせ詳細情報(NOTIFICATION_INFO)のBaseColumns
 */
public class NotificationInfoBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// 独自のテーブル名を定義
	public static final String TABLE_NAME_NOTIFICATION_INFO = "NOTIFICATION_INFO";

	// カラム定義
	public static final String COLUMN_NAME_NOTIFICATION_INFO_CODE = "CODE";

	// IMPORTANCE:[重要度]
	public static final String COLUMN_NAME_NOTIFICATION_INFO_IMPORTANCE = "IMPORTANCE";

	public static final String COLUMN_NAME_NOTIFICATION_INFO_DATA = "DATA";

	public static final String COLUMN_NAME_NOTIFICATION_INFO_CREATE_DATE = "CREATE_DATE";

	// コンテンツURIは一意にする
	public static final String NOTIFICATION_INFO_SAME_PATH = "jalangolf_notificationinfo_cassette_same";

	// Authorityを定義
	public static final String AUTHORITY = NotificationInfoContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		// Only the table-name entry is added here; NOTIFICATION_INFO_SAME_PATH is a separate path
		// string and is not placed in CONTENT_URIS.
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_NOTIFICATION_INFO, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_NOTIFICATION_INFO)));
	}

	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			// The requested name goes into the message so the failed lookup can be told apart from
			// others.
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
		return entry.value;
	}
}
