/*
 * Holds the table name, column names and content URI for the browse history table served by
 * BrowseHistoryDataContentProvider. The authority is that provider class's canonical name. Two
 * init blocks fill the path lists and a list pairing the table name with its content URI.
 * findUriByTableName searches that list, and BrowseHistoryDao reads it once to build its query
 * URI.
 */
package jp.co.solnevan.jalangolf.ds.columns

import android.net.Uri
import android.provider.BaseColumns
import jp.co.solnevan.jalangolf.JalanGolfRuntimeException
import jp.co.solnevan.jalangolf.ds.provider.BrowseHistoryDataContentProvider
import calvizo.core.util.KeyValue
import calvizo.core.util.KeyValueUtil

/**
 * 見たコース(データベース)の列
 */
object BrowseHistoryDataBaseColumns : BaseColumns {
    // ***************************************************************************
    // ContentProvider定義
    // ***************************************************************************
    val AUTHORITY = BrowseHistoryDataContentProvider::class.java.canonicalName

    private const val SCHEME = "content://"
    const val BROWSE_HISTORY_PATH = "jalangolf_browse_history"
    /**
     * Path segment for lookups by club ID. BrowseHistoryDao writes this same text by hand into its
     * search URI, so renaming it here needs the same change there.
     */
    const val BROWSE_HISTORY_URI_BY_SEARCH_CLUBID_PATH = "jalangolf_browse_history_search_by_clubid"
    /**
     * BrowseHistoryテーブルのパスリスト.
     */
    internal val PATH_BROWSE_HISTORY_DATA_LIST = ArrayList<String>()
    /**
     * BrowseHistoryテーブルのID付きパスリスト.
     */
    internal val PATH_BROWSE_HISTORY_DATA_ID_LIST = ArrayList<String>()

    /**
     * TABLE_NAME_BROWSE_HISTORY is a compile-time constant and is inlined, so reading it here
     * works even though it is declared further down.
     */
    init {
        PATH_BROWSE_HISTORY_DATA_LIST.add("/" + TABLE_NAME_BROWSE_HISTORY)
        // Same path as the list entry but ending with a slash, giving "/BROWSE_HISTORY/" against
        // "/BROWSE_HISTORY".
        PATH_BROWSE_HISTORY_DATA_ID_LIST.add("/" + TABLE_NAME_BROWSE_HISTORY + "/")
    }
    // ***************************************************************************
    // テーブルの名称
    // ***************************************************************************
    /**
     * BrowseHistoryテーブル.
     */
    const val TABLE_NAME_BROWSE_HISTORY = "BROWSE_HISTORY"

    // ***************************************************************************
    // 列名
    // ***************************************************************************
    /**
     * プライマリーキー.
     */
    const val _ID = "_id"
    /**
     * クラブID.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_CLUB_ID = "CLUB_ID"
    /**
     * URLコード.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_URL_CD = "URL_CD"
    /**
     * クラブ名.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_CLUB_NAME = "CLUB_NAME"
    /**
     * クラブパス.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_PATH = "PATH"
    /**
     * 都道府県名.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_PREFECTURE_NAME = "PREFECTURE_NAME"
    /**
     * アクセス.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_ACCESS = "ACCESS"
    /**
     * スコア.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_SCORE = "SCORE"
    /**
     * 選択状態.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED = "IS_CHECKED"
    /**
     * ポイントが使える.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_POINTUSABLE = "POINTUSABLE"
    /**
     * 練習場.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_PRACTICE = "PRACTICE"
    /**
     * 登録日.
     */
    const val COLUMN_NAME_BROWSE_HISTORY_CREATE_DATE = "CREATE_DATE"

    /**
     * ContentProviderのコンテントURI情報.
     */
    internal val CONTENT_URIS = ArrayList<KeyValue<String, Uri>>()

    /**
     * Property initializers and init blocks run top to bottom. This block must stay below
     * AUTHORITY and CONTENT_URIS, or it would read them before they are set.
     */
    init {
        CONTENT_URIS.add(KeyValue(
                TABLE_NAME_BROWSE_HISTORY,
                Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_BROWSE_HISTORY)))
    }

    /**
     * テーブルの名称からコンテントProviderのURIを検索.
     * @param tableName  テーブルの名称
     * @return テーブルのURI
     */
    @JvmStatic
    fun findUriByTableName(tableName: String): Uri {
        val keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName)
        // A name with no registered entry becomes a JalanGolfRuntimeException here, so callers
        // never receive a null URI.
        if (keyValue == null) {
            throw JalanGolfRuntimeException("Not Found Uri![$tableName]")
        }
        return keyValue.value
    }
}
