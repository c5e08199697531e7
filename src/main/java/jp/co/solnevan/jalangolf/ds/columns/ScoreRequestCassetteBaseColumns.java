/*
 * Holds the names for the SCOREREQUEST_CASSETTE table and returns its content URI by table name.
 * Class loading fills PATH and PATH_ID, then registers one URI built from the scheme, the
 * provider's canonical name and TABLE_NAME in CONTENT_URIS. findUriByTableName reads that list.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.ScoreRequestCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class ScoreRequestCassetteBaseColumns implements BaseColumns {

    private static final String SCHEME = "content://";
    public static final String PARTS_PATH = "jalangolf_scorerequest_cassette";
    public static final String PARTS_SAME_PATH = "jalangolf_scorerequest_cassette_same";
    public static final String TABLE_NAME = "SCOREREQUEST_CASSETTE";

    //コラム名
    public static final String CODE = "CODE";
    public static final String DATA = "DATA";
    public static final String CREATE_DATE = "CREATE_DATE";

    /**
     * PATH ends up holding "/SCOREREQUEST_CASSETTE" and PATH_ID holding "/SCOREREQUEST_CASSETTE/".
     */
    protected static final ArrayList<String> PATH = new ArrayList<String>();
    protected static final ArrayList<String> PATH_ID = new ArrayList<String>();

    static {
        PATH.add("/" + TABLE_NAME);
        PATH_ID.add("/" + TABLE_NAME + "/");
    }

    /**
     * This value is assigned at class load, before the static block below reads it.
     */
    public static final String AUTHORITY = ScoreRequestCassetteContentProvider.class.getCanonicalName();
    protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();

    static {
        Uri uri = null;
        uri = Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME);
        CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME, uri));
    }

    /**
     * テーブル名からUriを取得する。
     * @param tableName テーブル名
     * @return テーブル名に対応するUri
     */
    public static Uri findUriByTableName(String tableName) {
        // Only TABLE_NAME resolves here; a lookup with no match throws, quoting the name in the
        // message.
        KeyValue<String, Uri> keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
        if (keyValue != null) {
            return keyValue.value;
        } else {
            throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
        }
    }
}
