/*
 * Holds the table and column names for SCORE_HOME_CASSETTE and resolves that table name to its
 * content URI. The static blocks run in order at class load: the path lists are filled, then one
 * URI built from the scheme, the provider's canonical name and the table name is stored in
 * CONTENT_URIS. findUriByTableName returns that URI, or throws when the name has no entry.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ScoreHomeCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class ScoreHomeCassetteBaseColumns implements BaseColumns {

	private static final String SCHEME = "content://";
	/**
	 * The concatenation yields "jalangolf_score_home__cassette", with two underscores; the
	 * constant on the next line yields "jalangolf_score_home__cassette_same".
	 */
	public static final String SCORE_HOME_CASSETTE_PATH = "jalangolf_score_home_" + "_cassette";
	public static final String SCORE_HOME_CASSETTE_SAME_PATH = "jalangolf_score_home_" + "_cassette_same";

	public static final String TABLE_NAME_SCORE_HOME_CASSETTE = "SCORE_HOME_CASSETTE";

	//コラム名
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_KIND = "KIND";			//種別
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_CODE = "CODE";
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_PLAYDATE = "PLAYDATE";	//プレイ日付
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_DATA = "DATA";
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_CREATE_DATE = "CREATE_DATE";
	public static final String COLUMN_NAME_SCORE_HOME_CASSETTE_SCOREKBN = "SCOREKBN";

	/**
	 * Each list gets one entry: "/SCORE_HOME_CASSETTE", or the same path with a trailing slash.
	 */
	protected static final ArrayList<String> PATH_SCORE_HOME_CASSETTE = new ArrayList<String>();
	protected static final ArrayList<String> PATH_SCORE_HOME_CASSETTE_ID = new ArrayList<String>();

	static {
		PATH_SCORE_HOME_CASSETTE.add("/" + TABLE_NAME_SCORE_HOME_CASSETTE);
		PATH_SCORE_HOME_CASSETTE_ID.add("/" + TABLE_NAME_SCORE_HOME_CASSETTE + "/");
	}

	/**
	 * This value is computed at class load, so it has to precede the static block below that reads
	 * it.
	 */
	public static final String AUTHORITY = ScoreHomeCassetteContentProvider.class.getCanonicalName();
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();

	static {
		Uri uri = null;
		uri = Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_SCORE_HOME_CASSETTE);
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_SCORE_HOME_CASSETTE, uri));
	}

	/**
	 * テーブル名からUriを取得する。
	 * @param tableName テーブル名
	 * @return テーブル名に対応するUri
	 */
	public static Uri findUriByTableName(String tableName) {
		// The list holds one pair, keyed by TABLE_NAME_SCORE_HOME_CASSETTE; any other name finds
		// nothing and throws, e.g. "Not Found Uri![X]".
		KeyValue<String, Uri> keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if (keyValue != null) {
			return keyValue.value;
		} else {
			throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
		}
	}
}
