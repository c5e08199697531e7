/*
 * Holds the table name, column names and content URI for the consider list table served by
 * ConsiderListContentProvider. Each row carries a club ID, plan detail ID, memo, creation date and
 * search date. Only a table-to-URI list is built here, with no path lists, and findUriByTableName
 * resolves table names against it.
 */
package jp.co.solnevan.jalangolf.ds.columns

import android.net.Uri
import android.provider.BaseColumns
import jp.co.solnevan.jalangolf.JalanGolfRuntimeException
import jp.co.solnevan.jalangolf.ds.provider.ConsiderListContentProvider
import calvizo.core.util.KeyValue
import calvizo.core.util.KeyValueUtil

object ConsiderListDataBaseColumns : BaseColumns {
    @JvmField
    val AUTHORITY = ConsiderListContentProvider::class.java.canonicalName

    private const val SCHEME = "content://"
    private const val CONSIDER_LIST_PATH = "jalangolf_consider_list"
    const val CONSIDER_LIST_SAME_PATH = "jalangolf_consider_list_same"
    const val CONSIDER_LIST_SEARCH_DATE_PATH = "jalangolf_consider_list_search_date"

    const val TABLE_NAME_CONSIDER_LIST = "CONSIDER_LIST"

    const val _ID = "_id"
    const val COLUMN_NAME_CONSIDER_LIST_CLUB_ID = "CLUB_ID"
    const val COLUMN_NAME_CONSIDER_LIST_PLAN_DETAIL_ID = "PLAN_DETAIL_ID"
    const val COLUMN_NAME_CONSIDER_LIST_MEMO = "MEMO"
    const val COLUMN_NAME_CONSIDER_LIST_CREATE_DATE = "CREATE_DATE"
    const val COLUMN_NAME_CONSIDER_LIST_SEARCH_DATE = "SEARCH_DATE"

    internal val CONTENT_URIS = ArrayList<KeyValue<String, Uri>>()

    init {
        CONTENT_URIS.add(KeyValue(
                TABLE_NAME_CONSIDER_LIST,
                Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_CONSIDER_LIST)))
    }

    fun findUriByTableName(tableName: String): Uri {
        val keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName)
        if (keyValue == null) {
            throw JalanGolfRuntimeException("Not Found Uri![$tableName]")
        }
        return keyValue.value
    }
}
