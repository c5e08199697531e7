/*
 * Holds the table and column names for ROUNDSEARCH_CASSETTE and resolves that table name to a
 * content URI. The first static block fills the path lists. The second builds the URI from the
 * scheme, the authority and the table name, and registers it in CONTENT_URIS under the table name.
 * findUriByTableName reads that list and throws when the name is absent.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.RoundSearchCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class RoundSearchCassetteBaseColumns implements BaseColumns {

	private static final String SCHEME = "content://";
	public static final String ROUNDSEARCH_CASSETTE_PATH = "jalangolf_roundsearch_cassette";
	public static final String ROUNDSEARCH_CASSETTE_SAME_PATH = "jalangolf_roundsearch_cassette_same";

	public static final String TABLE_NAME_ROUNDSEARCH_CASSETTE = "ROUNDSEARCH_CASSETTE";

	//コラム名
	public static final String COLUMN_NAME_ROUNDSEARCH_CASSETTE_CODE = "CODE";
	public static final String COLUMN_NAME_ROUNDSEARCH_CASSETTE_DATA = "DATA";
	public static final String COLUMN_NAME_ROUNDSEARCH_CASSETTE_CREATE_DATE = "CREATE_DATE";

	/**
	 * Each list ends up with one entry, "/ROUNDSEARCH_CASSETTE" or "/ROUNDSEARCH_CASSETTE/"; the
	 * two differ only by the trailing slash.
	 */
	protected static final ArrayList<String> PATH_ROUNDSEARCH_CASSETTE = new ArrayList<String>();
	protected static final ArrayList<String> PATH_ROUNDSEARCH_CASSETTE_ID = new ArrayList<String>();

	static {
		PATH_ROUNDSEARCH_CASSETTE.add("/" + TABLE_NAME_ROUNDSEARCH_CASSETTE);
		PATH_ROUNDSEARCH_CASSETTE_ID.add("/" + TABLE_NAME_ROUNDSEARCH_CASSETTE + "/");
	}

	/**
	 * The value comes from a method call at class load, so the static block below depends on this
	 * declaration coming first.
	 */
	public static final String AUTHORITY = RoundSearchCassetteContentProvider.class.getCanonicalName();
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();

	static {
		Uri uri = null;
		uri = Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_ROUNDSEARCH_CASSETTE);
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_ROUNDSEARCH_CASSETTE, uri));
	}

	/**
	 * テーブル名からUriを取得する。
	 * @param tableName テーブル名
	 * @return テーブル名に対応するUri
	 */
	public static Uri findUriByTableName(String tableName) {
		// CONTENT_URIS has a single pair keyed by TABLE_NAME_ROUNDSEARCH_CASSETTE, so any other
		// name finds no entry and reaches the exception below.
		KeyValue<String, Uri> keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if (keyValue != null) {
			return keyValue.value;
		} else {
			throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
		}
	}
}
