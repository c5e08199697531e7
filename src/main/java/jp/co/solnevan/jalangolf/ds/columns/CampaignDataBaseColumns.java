/*
 * Holds the table, column and content URI names for the CAMPAIGN table served by
 * CampaignDataContentProvider, with BaseColumns adding the standard _ID and _COUNT names. A static
 * block registers the single table's URI when the class loads, and findUriByTableName looks names
 * up in that registry, so only registered names resolve.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.CampaignDataContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

/**
 * キャンペーンテーブル(CAMPAIGN)のBaseColumns
 */
public class CampaignDataBaseColumns implements BaseColumns {

	// 独自のスキーマを定義
	private static final String SCHEME = "content://";

	// 独自のテーブル名を定義
	public static final String TABLE_NAME_CAMPAIGN = "CAMPAIGN";

	// カラム定義
	public static final String COLUMN_NAME_CAMPAIGN_CODE = "CODE";

	public static final String COLUMN_NAME_CAMPAIGN_NAME = "NAME";

	public static final String COLUMN_NAME_CAMPAIGN_IMAGE = "IMAGE";

	public static final String COLUMN_NAME_CAMPAIGN_URL = "URL";

	public static final String COLUMN_NAME_CAMPAIGN_PUBLISH_FROM_DATE = "PUBLISH_FROM_DATE";

	public static final String COLUMN_NAME_CAMPAIGN_PUBLISH_TO_DATE = "PUBLISH_TO_DATE";

	public static final String COLUMN_NAME_CAMPAIGN_VIEW_TYPE = "VIEW_TYPE";

	public static final String COLUMN_NAME_CAMPAIGN_OPEN_FLG = "OPEN_FLG";

	public static final String COLUMN_NAME_CAMPAIGN_CREATE_DATE = "CREATE_DATE";

	// Authorityを定義
	public static final String AUTHORITY = CampaignDataContentProvider.class.getCanonicalName();

	// Contentアドレスとパスのマッピングを定義
	protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();
	static {
		CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_CAMPAIGN, Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_CAMPAIGN)));
	}

	/**
	 * デフォルトのURI以外ほしい場合は、findUriByTableNameをオーバーロードする
	 */
	public static Uri findUriByTableName(String tableName) {
		KeyValue<String, Uri> entry = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
		if(entry == null){
			// An unregistered name is an error, not a null result, so callers need no null check.
			throw new JalanGolfRuntimeException("Not Found Uri!["+tableName+"]");
		}
		return entry.value;
	}
}
