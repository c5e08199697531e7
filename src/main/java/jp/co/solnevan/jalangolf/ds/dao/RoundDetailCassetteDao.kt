/*
 * Stores round-detail DTOs through a content provider by putting each one in a Bundle, marshalling
 * that Bundle through a Parcel and saving the bytes in the DATA column, with the DTO id in CODE
 * and the current time in CREATE_DATE. insert first calls findBySame, which queries a separate
 * "same" URI with that CODE; if it finds a row, insert deletes that row by _ID and then inserts
 * the new one. The roundDetailDto property reverses these steps for the newest row by CREATE_DATE.
 * One Bundle instance is shared by every insert on a DAO.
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

import androidx.core.os.BundleCompat

import jp.co.solnevan.jalangolf.ds.columns.RoundDetailCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.NewRoundDetailDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class RoundDetailCassetteDao(private val context: Context) {
    private val resolver: ContentResolver = context.contentResolver
    /**
     * Kept across calls: each insert puts its DTO under the same canonical-name key, which
     * replaces the previous entry, so the marshalled bytes carry the current DTO.
     */
    private val bandle: Bundle

    init {
        bandle = Bundle(context.classLoader)
    }

    fun insert(newRoundDetailDto: NewRoundDetailDto) {

        val values = ContentValues()
        bandle.putParcelable(NewRoundDetailDto::class.java.canonicalName, newRoundDetailDto)
        val parcel = Parcel.obtain()
        this.bandle.writeToParcel(parcel, 0)
        // marshall copies the parcel contents into a byte array, so the parcel can be recycled at
        // once and the array stored as the blob.
        val bs = parcel.marshall()
        parcel.recycle()

        values.put("CODE", newRoundDetailDto.id)
        values.put("DATA", bs)
        values.put("CREATE_DATE", System.currentTimeMillis())

        // 同じコードのレコードがあれば削除してから挿入
        val id = findBySame(values)
        // An empty or null id means the lookup found no earlier row. Otherwise the old row is
        // removed by _ID first, so the new row brings fresh DATA and CREATE_DATE.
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
            // CODE is the single selection argument and the selection is null, so the provider
            // behind the same URI decides how the match is made.
            val args = arrayOf(values.getAsString("CODE"))
            cursor = resolver.query(CLUB_LIST_SAME_URI, COLUMNS, null, args, null)
            if (cursor != null && cursor.count != 0) { // 重複データ
                // Only the first matching row is used: from the initial position -1, moveToNext
                // lands on row 0.
                cursor.moveToNext()
                id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
            }
        } finally {
            DbUtil.closeQuietly(cursor)
        }
        return id
    }

    fun deleteId(id: String?): Int {
        return resolver.delete(CLUB_LIST_URI, BaseColumns._ID + " = ?", arrayOf(id))
    }

    fun findByAll(): Cursor? {
        return resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    val roundDetailDto: NewRoundDetailDto? get() {
        var roundDetailDto: NewRoundDetailDto? = null

        var cursor: Cursor? = null
        try {
            cursor = resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE DESC")
            // With newest-first ordering, position 0 is the most recently created row. With no
            // rows, moveToPosition returns false and the result stays null.
            if (cursor != null && cursor.moveToPosition(0)) {
                val blob = cursor.getBlob(cursor.getColumnIndex("DATA"))
                val parcel = Parcel.obtain()
                parcel.unmarshall(blob, 0, blob.size)
                // unmarshall leaves the read position past the copied data, so rewinding to 0 is
                // needed before readBundle can read it.
                parcel.setDataPosition(0)
                val bundle = parcel.readBundle(context.classLoader)!!
                // The key must be the same canonical name that insert used.
                roundDetailDto = BundleCompat.getParcelable(bundle, NewRoundDetailDto::class.java.canonicalName, NewRoundDetailDto::class.java)
                parcel.recycle()

            }
        } finally {
            DbUtil.closeQuietly(cursor)
        }

        return roundDetailDto
    }

    /**
     * 全レコード削除します。
     * */
    fun deleteAll(): Int {
        return resolver.delete(CLUB_LIST_URI, "", arrayOf())
    }

    companion object {
        // URIの設定
        val CLUB_LIST_URI: Uri = RoundDetailCassetteBaseColumns.findUriByTableName("ROUNDDETAIL_CASSETTE")
        // URIの設定
        val CLUB_LIST_SAME_URI: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.RoundDetailCassetteContentProvider/jalangolf_rounddetail_cassette_same")
        // カラムの設定
        private val COLUMNS = arrayOf(
            BaseColumns._ID, "CODE",
            "DATA", "CREATE_DATE")
    }
}
