/*
 * Holds the table and column names for the SCORE_PHOTO table and resolves that table name to a
 * content URI. When the class loads, the path lists are filled first. Then a URI built from the
 * scheme, the provider's canonical name and SCORE_PHOTO is registered under the table name.
 * findUriByTableName returns that URI and throws for any name it cannot find. Unlike the sibling
 * column classes, the table name here has no _CASSETTE suffix.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ScorePhotoCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class ScorePhotoCassetteBaseColumns implements BaseColumns{

	private static final String SCHEME = "content://";
	public static final String TABLE_NAME_SCORE_PHOTO = "SCORE_PHOTO";

	//コラム名
	public static final String COLUMN_NAME_SCORE_PHOTO_CLUB_NAME = "CLUB_NAME";
	public static final String COLUMN_NAME_SCORE_PHOTO_PLAY_DATE = "PLAY_DATE";
	public static final String COLUMN_NAME_SCORE_PHOTO_FRONT_COURSE_NAME = "FRONT_COURSE_NAME";
	public static final String COLUMN_NAME_SCORE_PHOTO_BACK_COURSE_NAME = "BACK_COURSE_NAME";
	public static final String COLUMN_NAME_SCORE_PHOTO_FRONT_TOTAL_SCORE = "FRONT_TOTAL_SCORE";
	public static final String COLUMN_NAME_SCORE_PHOTO_BACK_TOTAL_SCORE = "BACK_TOTAL_SCORE";
	public static final String COLUMN_NAME_SCORE_PHOTO_TOTAL_SCORE = "TOTAL_SCORE";
	public static final String COLUMN_NAME_SCORE_PHOTO_IMAGE = "IMAGE";
	public static final String COLUMN_NAME_SCORE_PHOTO_CREATE_DATE = "CREATE_DATE";
	public static final String COLUMN_NAME_SCORE_PHOTO_HASHED_CAP_ID = "HASHED_CAP_ID";

	/**
	 * After loading, this list holds "/SCORE_PHOTO" and the list below holds "/SCORE_PHOTO/"; the
	 * two differ only by the trailing slash.
	 */
	protected static final ArrayList<String> PATH_SCORE_PHOTO_CASSETTE_LIST = new ArrayList<String>();

	protected static final ArrayList<String> PATH_SCORE_PHOTO_CASSETTE_ID_LIST = new ArrayList<String>();

	static {
		PATH_SCORE_PHOTO_CASSETTE_LIST.add("/" + TABLE_NAME_SCORE_PHOTO);
		PATH_SCORE_PHOTO_CASSETTE_ID_LIST.add("/" + TABLE_NAME_SCORE_PHOTO + "/");
	}

	/**
	 * The static block below reads this value, so this declaration must stay above that block.
	 */
	public static final String AUTHORITY = ScorePhotoCassetteContentProvider.class.getCanonicalName();
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();

	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_SCORE_PHOTO, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_SCORE_PHOTO)));
	}

	/**
	 * テーブル名からUriを取得する。
	 * @param tableName テーブル名
	 * @return テーブル名に対応するUri
	 */
	public static Uri findUriByTableName(String tableName) {
		// Because only SCORE_PHOTO is registered, the lookup can succeed for that name alone.
		KeyValue<String, Uri> keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if (keyValue != null) {
			return keyValue.value;
		} else {
			// A missing entry becomes an unchecked exception rather than a null return, with the
			// requested name in brackets in the message.
			throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
		}
	}
}
