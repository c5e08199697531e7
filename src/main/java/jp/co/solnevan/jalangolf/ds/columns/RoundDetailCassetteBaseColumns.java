/*
 * Holds the table and column names for ROUNDDETAIL_CASSETTE and maps a table name to its content
 * URI. At class load the static blocks run in textual order: the path lists are filled first, then
 * one URI is built from the scheme, the provider class's canonical name and the table name. That
 * URI is stored under the table name, and findUriByTableName looks it up there.
 */
package jp.co.solnevan.jalangolf.ds.columns;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfRuntimeException;
import jp.co.solnevan.jalangolf.ds.provider.RoundDetailCassetteContentProvider;

import calvizo.core.util.KeyValue;
import calvizo.core.util.KeyValueUtil;

public class RoundDetailCassetteBaseColumns implements BaseColumns {

    private static final String SCHEME = "content://";
    public static final String ROUNDDETAIL_CASSETTE_PATH = "jalangolf_rounddetail_cassette";
    public static final String ROUNDDETAIL_CASSETTE_SAME_PATH = "jalangolf_rounddetail_cassette_same";
    public static final String TABLE_NAME_ROUNDDETAIL_CASSETTE = "ROUNDDETAIL_CASSETTE";

    //コラム名
    public static final String COLUMN_NAME_ROUNDDETAIL_CASSETTE_CODE = "CODE";
    public static final String COLUMN_NAME_ROUNDDETAIL_CASSETTE_DATA = "DATA";
    public static final String COLUMN_NAME_ROUNDDETAIL_CASSETTE_CREATE_DATE = "CREATE_DATE";

    /**
     * After class load each list holds exactly one entry: "/ROUNDDETAIL_CASSETTE", and the same
     * path with a trailing slash, "/ROUNDDETAIL_CASSETTE/".
     */
    protected static final ArrayList<String> PATH_ROUNDDETAIL_CASSETTE = new ArrayList<String>();
    protected static final ArrayList<String> PATH_ROUNDDETAIL_CASSETTE_ID = new ArrayList<String>();

    static {
        PATH_ROUNDDETAIL_CASSETTE.add("/" + TABLE_NAME_ROUNDDETAIL_CASSETTE);
        PATH_ROUNDDETAIL_CASSETTE_ID.add("/" + TABLE_NAME_ROUNDDETAIL_CASSETTE + "/");
    }

    /**
     * This is not a compile-time constant, so it has to be initialized above the static block
     * below, which reads it.
     */
    public static final String AUTHORITY = RoundDetailCassetteContentProvider.class.getCanonicalName();
    protected static final ArrayList<KeyValue<String, Uri>> CONTENT_URIS = new ArrayList<KeyValue<String, Uri>>();

    static {
        Uri uri = null;
        uri = Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_ROUNDDETAIL_CASSETTE);
        CONTENT_URIS.add(new KeyValue<String, Uri>(TABLE_NAME_ROUNDDETAIL_CASSETTE, uri));
    }

    /**
     * テーブル名からUriを取得する。
     * @param tableName テーブル名
     * @return テーブル名に対応するUri
     */
    public static Uri findUriByTableName(String tableName) {
        // Only one pair is registered, so only the ROUNDDETAIL_CASSETTE table name can resolve
        // here.
        KeyValue<String, Uri> keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName);
        if (keyValue != null) {
            return keyValue.value;
        } else {
            // When the lookup finds no entry, the method throws instead of returning null; for the
            // name FOO the message reads "Not Found Uri![FOO]".
            throw new JalanGolfRuntimeException("Not Found Uri![" + tableName + "]");
        }
    }
}
