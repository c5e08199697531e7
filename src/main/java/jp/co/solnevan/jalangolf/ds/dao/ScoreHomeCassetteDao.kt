/*
 * Stores reserved-score DTOs through a content provider. Each row holds KIND, SCOREKBN, CODE taken
 * from reserveId, PLAYDATE taken from the time value of the DTO's yyyyMMdd date, the marshalled
 * Bundle bytes in DATA, and CREATE_DATE. insert asks the "same" URI for a row with that CODE and
 * deletes it by _ID before inserting. findByAll orders rows by PLAYDATE with the newest first, and
 * findByCount counts rows through that same query.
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

import jp.co.solnevan.jalangolf.ds.columns.ScoreHomeCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class ScoreHomeCassetteDao(context: Context) {
    private val resolver: ContentResolver = context.contentResolver
    /**
     * Shared by all inserts: each one overwrites the single canonical-name key, so the marshalled
     * bytes carry the current DTO.
     */
    private val bandle: Bundle

    init {
        bandle = Bundle(context.classLoader)
    }

    /**
     * データを記録
     *
     * @param kind データ種別
     */
    fun insert(reserveScoreDto: ReserveScoreDto, kind: String?) {

        val values = ContentValues()
        bandle.putParcelable(ReserveScoreDto::class.java.canonicalName, reserveScoreDto)
        val parcel = Parcel.obtain()
        bandle.writeToParcel(parcel, 0)
        val bs = parcel.marshall()
        parcel.recycle()

        // kind may be null, in which case ContentValues stores a null for KIND.
        values.put("KIND", kind)
        values.put("SCOREKBN", reserveScoreDto.scoreKbn)
        values.put("CODE", reserveScoreDto.reserveId)
        // The parsed date's time value is stored as a number, so the PLAYDATE DESC sort in
        // findByAll follows the numeric order of these values.
        values.put("PLAYDATE", JGFDateUtils.parse(reserveScoreDto.ymd, "yyyyMMdd").time)
        values.put("DATA", bs)
        values.put("CREATE_DATE", System.currentTimeMillis())

        // 同じコードのレコードがあれば削除してから挿入
        val id = findBySame(values)
        if (StringUtil.isEmpty(id)) {
            resolver.insert(SCORE_HOME_URI, values)
        } else {
            deleteId(id)
            resolver.insert(SCORE_HOME_URI, values)
        }
    }

    // キー重複なしのクエリ生成
    fun findBySame(values: ContentValues): String? {
        var id: String? = null
        var cursor: Cursor? = null
        try {
            // Only CODE goes to the provider, so the duplicate match cannot depend on KIND or
            // SCOREKBN.
            val args = arrayOf(values.getAsString("CODE"))
            cursor = resolver.query(SCORE_HOME_SAME_URI, COLUMNS, null, args, null)
            if (cursor != null && cursor.count != 0) { // 重複データ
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
        return resolver.delete(SCORE_HOME_URI, BaseColumns._ID + " = ?", arrayOf(id))
    }

    fun findByAll(): Cursor? {
        // The cursor is returned open, and the caller must close it.
        return resolver.query(SCORE_HOME_URI, COLUMNS, null, null, "PLAYDATE DESC")
    }

    /**
     * 全レコード件数取得.
     */
    fun findByCount(): Int {
        var cursor: Cursor? = null
        try {
            cursor = findByAll()
            // A null cursor counts as 0. The count is read before the finally block closes the
            // cursor.
            return if (cursor != null) {
                cursor.count
            } else 0
        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor)
            }
        }
    }

    /**
     * 全レコード削除します。
     */
    fun deleteAll(): Int {
        return resolver.delete(SCORE_HOME_URI, "", arrayOf())
    }

    companion object {
        // URIの設定
        val SCORE_HOME_URI: Uri = ScoreHomeCassetteBaseColumns.findUriByTableName("SCORE_HOME_CASSETTE")
        // URIの設定
        val SCORE_HOME_SAME_URI: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ScoreHomeCassetteContentProvider/jalangolf_score_home__cassette_same")
        // カラムの設定
        private val COLUMNS = arrayOf(
            BaseColumns._ID, "KIND",
            "SCOREKBN", "CODE",
            "PLAYDATE", "DATA",
            "CREATE_DATE")
    }

}
