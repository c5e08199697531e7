/*
 * Stores round-search DTOs through a content provider as marshalled Bundle bytes in the DATA
 * column, with the DTO id in CODE and the current time in CREATE_DATE. insert looks up an existing
 * row with the same CODE through the separate "same" URI and deletes it by _ID before inserting,
 * so a save replaces the first earlier row with that code. findByAll returns an open cursor
 * ordered oldest first. findByCount opens and closes its own cursor, and deleteAll clears the
 * table through the main URI.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.BaseColumns

import jp.co.solnevan.jalangolf.ds.columns.RoundSearchCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.RoundSearchDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class RoundSearchCassetteDao(context: Context) {
    private val resolver: ContentResolver = context.contentResolver
    /**
     * Reused by every insert: putting a DTO under the same key replaces the previous one before
     * each marshall.
     */
    private val bandle: Bundle

    init {
        bandle = Bundle(context.classLoader)
    }

    fun insert(roundSearchDto: RoundSearchDto) {

        val values = ContentValues()
        bandle.putParcelable(
            RoundSearchDto::class.java.canonicalName,
            roundSearchDto
        )
        val parcel = Parcel.obtain()
        this.bandle.writeToParcel(parcel, 0)
        val bs = parcel.marshall()
        parcel.recycle()

        values.put("CODE", roundSearchDto.id)
        values.put("DATA", bs)
        values.put("CREATE_DATE", System.currentTimeMillis())

        // 同じコードのレコードがあれば削除してから挿入
        val id = findBySame(values)
        // A null or empty id means no row with this CODE was found. Otherwise that row is deleted
        // first, so the new row carries the new bytes and timestamp.
        if (StringUtil.isEmpty(id)) {
            resolver.insert(CLUB_LIST_URI, values)
        } else {
            deleteId(id)
            resolver.insert(CLUB_LIST_URI, values)
        }
    }

    // キー重複なしのクエリ生成
    fun findBySame(values: ContentValues): String? {
        var id: String? = null
        var cursor: Cursor? = null
        try {
            val args = arrayOf(values.getAsString("CODE"))
            cursor = resolver.query(CLUB_LIST_SAME_URI, COLUMNS, null, args, null)
            if (cursor != null && cursor.count != 0) { // 重複データ
                // From the initial position -1, moveToNext moves to row 0, so only the first
                // duplicate's _ID is returned.
                cursor.moveToNext()
                id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
            }
        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor)
            }
        }
        return id
    }

    fun deleteId(id: String?): Int {
        return resolver.delete(CLUB_LIST_URI, BaseColumns._ID + " = ?", arrayOf(id))
    }

    /**
     * The cursor is returned open, and the caller must close it.
     */
    fun findByAll(): Cursor? {
        return resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * 全レコード件数取得.
     * */
    fun findByCount(): Int {
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")
            // A null cursor from the provider counts as 0 rows. The count is taken before the
            // finally block closes the cursor.
            return cursor?.count ?: 0
        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor)
            }
        }
    }

    /**
     * 全レコード削除します。
     * */
    fun deleteAll(): Int {
        // Passes an empty selection with no arguments and returns the provider's count of deleted
        // rows.
        return resolver.delete(CLUB_LIST_URI, "", arrayOf())
    }

    companion object {
        // URIの設定
        val CLUB_LIST_URI: Uri = RoundSearchCassetteBaseColumns.findUriByTableName(
            "ROUNDSEARCH_CASSETTE")
        // URIの設定
        val CLUB_LIST_SAME_URI: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.RoundSearchCassetteContentProvider/jalangolf_roundsearch_cassette_same")
        // カラムの設定
        private val COLUMNS = arrayOf(
            BaseColumns._ID, "CODE",
            "DATA", "CREATE_DATE")
    }
}
