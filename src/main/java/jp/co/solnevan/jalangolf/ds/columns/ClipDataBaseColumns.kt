/*
 * Holds the table name, column names and content URI for the clip table served by
 * ClipDataContentProvider. It follows the browse history layout and adds prefecture ID, pushed and
 * synced columns. Init blocks fill the path lists and the table-to-URI list that
 * findUriByTableName searches.
 */
package jp.co.solnevan.jalangolf.ds.columns

import android.net.Uri
import android.provider.BaseColumns
import jp.co.solnevan.jalangolf.JalanGolfRuntimeException
import jp.co.solnevan.jalangolf.ds.provider.ClipDataContentProvider
import calvizo.core.util.KeyValue
import calvizo.core.util.KeyValueUtil

object ClipDataBaseColumns : BaseColumns {
    @JvmField
    val AUTHORITY = ClipDataContentProvider::class.java.canonicalName

    private const val SCHEME = "content://"
    const val CLIP_PATH = "jalangolf_clip"
    /**
     * Extra path segments for searching by club ID, searching by push state and deleting by club
     * ID. ClipDataContentProvider decides how each one is matched.
     */
    const val CLIP_URI_BY_SEARCH_CLUBID_PATH = "jalangolf_clip_search_by_clubid"
    const val CLIP_URI_BY_IS_PUSH_PATH = "jalangolf_clip_search_by_is_push"
    const val CLIP_URI_BY_DELETE_CLUBID_PATH = "jalangolf_clip_delete_by_clubid"


    internal val PATH_CLIP_DATA_LIST = ArrayList<String>()
    internal val PATH_CLIP_DATA_ID_LIST = ArrayList<String>()

    /**
     * Reads TABLE_NAME_CLIP before its declaration, which works because const values are inlined
     * at compile time.
     */
    init {
        PATH_CLIP_DATA_LIST.add("/$TABLE_NAME_CLIP")
        PATH_CLIP_DATA_ID_LIST.add("/$TABLE_NAME_CLIP/")
    }

    const val TABLE_NAME_CLIP = "CLIP"

    const val _ID = "_id"
    const val COLUMN_NAME_CLIP_CLUB_ID = "CLUB_ID"
    const val COLUMN_NAME_CLIP_URL_CD = "URL_CD"
    const val COLUMN_NAME_CLIP_CLUB_NAME = "CLUB_NAME"
    const val COLUMN_NAME_CLIP_PATH = "PATH"
    const val COLUMN_NAME_CLIP_PREFECTURE_NAME = "PREFECTURE_NAME"
    const val COLUMN_NAME_CLIP_PREFECTURE_ID = "PREFECTURE_ID"
    const val COLUMN_NAME_CLIP_ACCESS = "ACCESS"
    const val COLUMN_NAME_CLIP_SCORE = "SCORE"
    const val COLUMN_NAME_CLIP_IS_CHECKED = "IS_CHECKED"
    const val COLUMN_NAME_CLIP_POINTUSABLE = "POINTUSABLE"
    const val COLUMN_NAME_CLIP_PRACTICE = "PRACTICE"
    const val COLUMN_NAME_CLIP_CREATE_DATE = "CREATE_DATE"
    const val COLUMN_NAME_CLIP_IS_PUSHED = "IS_PUSHED"
    const val COLUMN_NAME_CLIP_IS_SYNCED = "IS_SYNCED"

    internal val CONTENT_URIS = ArrayList<KeyValue<String, Uri>>()

    init {
        CONTENT_URIS.add(KeyValue(
                TABLE_NAME_CLIP,
                Uri.parse(SCHEME + AUTHORITY + "/" + TABLE_NAME_CLIP)))
    }

    fun findUriByTableName(tableName: String): Uri {
        val keyValue = KeyValueUtil.findKeyValue(CONTENT_URIS, tableName)
        if (keyValue == null) {
            throw JalanGolfRuntimeException("Not Found Uri![$tableName]")
        }
        return keyValue.value
    }
}
