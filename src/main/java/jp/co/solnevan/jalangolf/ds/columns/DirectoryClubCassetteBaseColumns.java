/*
 * Holds the table, column and content URI names for the DIRECTORYCLUB_CASSETTE table served by
 * DirectoryClubCassetteContentProvider, with BaseColumns adding _ID and _COUNT. A static block
 * registers the table's URI when the class loads and findUriByTableName resolves names against it.
 * DIRECTORYCLUB_CASSETTE_SAME_PATH is not among the registered entries.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.DirectoryClubCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * ディレクトリクラブカセット(DIRECTORYCLUB_CASSETTE)のBaseColumns
 */
public class DirectoryClubCassetteBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// 独自のテーブル名を定義
	public static final String TABLE_NAME_DIRECTORYCLUB_CASSETTE = "DIRECTORYCLUB_CASSETTE";

	// CODE:[クラブID]
	public static final String COLUMN_NAME_DIRECTORYCLUB_CASSETTE_CODE = "CODE";

	public static final String COLUMN_NAME_DIRECTORYCLUB_CASSETTE_DATA = "DATA";

	public static final String COLUMN_NAME_DIRECTORYCLUB_CASSETTE_CREATE_DATE = "CREATE_DATE";

	// コンテンツURIは一意にする
	public static final String DIRECTORYCLUB_CASSETTE_SAME_PATH = "jalangolf_directoryclub_cassette_same";

	// Authorityを定義 カセットのみ
	public static final String AUTHORITY = DirectoryClubCassetteContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_DIRECTORYCLUB_CASSETTE, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_DIRECTORYCLUB_CASSETTE)));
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
