/*
 * Reads and writes the viewed-course history through a ContentResolver, turning ClubDto objects
 * into rows and back. For a club ID already stored, insert refreshes that row. For a new club, it
 * first removes the oldest row once 50 are stored, which keeps the history at 50 rows. Rows carry
 * an IS_CHECKED flag of "1" or "0" that the update and delete methods use to mark, clear and
 * remove a selection. Queries project the COLUMNS array, and cursor2Dto reads fields by their
 * position in it.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import jp.co.solnevan.jalangolf.ds.columns.BrowseHistoryDataBaseColumns
import jp.co.solnevan.jalangolf.dto.ClubDto
import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/**
 * 見たコースのデータの管理.
 */
class BrowseHistoryDao(context: Context) {
    private val resolver: ContentResolver = context.contentResolver

    /**
     * 指定されたデータを見たコースデータベースに格納します
     */
    fun insert(clubDto: ClubDto) {
        // These values serve both the insert and the update branch. A club viewed again therefore
        // gets a fresh CREATE_DATE and goes back to unchecked.
        val values = ContentValues()
        // 登録する値を設定
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID, clubDto.clubId)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_URL_CD, clubDto.urlCd)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_NAME, clubDto.clubName)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PATH, clubDto.path)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PREFECTURE_NAME, clubDto.prefectureName)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_ACCESS, clubDto.access)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_SCORE, clubDto.score)
        // 未選択の状態で登録する
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED, "0")
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_POINTUSABLE, clubDto.pointUsable)
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PRACTICE, clubDto.practice)
        // Epoch milliseconds, so newer views sort after older ones in the ASC and DESC queries.
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CREATE_DATE, System.currentTimeMillis())
        // 今回のデータ.クラブIDが、DBに存在するかチェックする
        if (StringUtil.isEmpty(findBrowseHistoryByClubId(values))) {
            // 見たコースを登録日の古い順に取得
            var c: Cursor? = null
            try {
                // Lists all rows oldest first, so the first row is the one to evict.
                c = findByBrowseHistoryOrderByAscCreatedate()
                // 50件以上ならレコードの最初のもの（一番古い）を削除
                if (c!!.getCount() >= 50) {
                    // A fresh cursor sits before the first row, so one moveToNext lands on the
                    // oldest row.
                    c.moveToNext()
                    val id = c.getString(c.getColumnIndex(BrowseHistoryDataBaseColumns._ID))
                    // 現在時点の一番古いデータを削除する
                    deleteIdByBrowseHistory(id)
                }
            } finally {
                // Closes the cursor before the insert, whether or not a row was deleted.
                DbUtil.closeQuietly(c)
            }
            resolver.insert(BROWSE_HISTORY_URI, values)
        } else {
            // The club ID is passed only as a selection argument with a null selection. How it is
            // applied is up to the provider's handling of the search-by-club-ID URI.
            val selectionArgs = arrayOf(values.getAsString(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID))
            resolver.update(BROWSE_HISTORY_URI_BY_SEARCH_CLUBID, values, null, selectionArgs)
        }
    }

    /**
     * 見たコースを登録日の新しい順に指定件数まで取得します
     *
     * @param limit  取得件数
     * @return データベース列のList
     */
    fun findByBrowseHistoryList(limit: String?): ArrayList<ClubDto> {
        var c: Cursor? = null
        try {
            c = resolver
                    .query(BROWSE_HISTORY_URI,
                            COLUMNS,
                            null,
                            null,
                            BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CREATE_DATE + " DESC " + "limit " + limit
                    )
            // The list is built while the cursor is still open; the finally block closes it only
            // after the return value is computed.
            return cursor2DtoLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 登録日が古い順に取得
     *
     * @return SQLiteカーソル
     */
    private fun findByBrowseHistoryOrderByAscCreatedate(): Cursor? {
        return resolver.query(
                BROWSE_HISTORY_URI,
                COLUMNS,
                null,
                null,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CREATE_DATE + " ASC")
    }

    /**
     * 見たコースデータベースで指定されたクラブIDのデータの選択状態を更新します.
     *
     * @param id  クラブのID
     * @param isChecked  選択の状態
     * @return 影響を受ける行の数
     */
    fun updateByBrowseHistory(id: String?, isChecked: Boolean): Int {
        val values = ContentValues()
        // Stores the flag as the text "1" or "0", the same form that updateIsChecked and
        // deleteCheckedBySearchHistory compare against.
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED, if (isChecked) "1" else "0")
        return resolver
                .update(
                        BROWSE_HISTORY_URI,
                        values,
                        BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID + " = ?",
                        arrayOf(id.toString())
                )
    }

    /**
     * 選択状態を全て解除します
     * @return 影響を受ける行の数
     */
    fun updateIsChecked(): Int {
        val values = ContentValues()
        values.put(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED, "0")
        // Only rows currently set to "1" are rewritten, so the returned count is the number of
        // selections cleared.
        return resolver
                .update(
                        BROWSE_HISTORY_URI,
                        values,
                        BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED + " = ?",
                        arrayOf<String>("1")
                )
    }

    /**
     * 見たコースデータベースの全てのデータを削除します.
     * @return 影響を受ける行の数
     */
    fun deleteAllByBrowseHistory(): Int {
        return resolver
                .delete(BROWSE_HISTORY_URI, "", arrayOf())
    }

    /**
     * 選択されているデータを削除します.
     * @return 影響を受ける行の数
     */
    fun deleteCheckedBySearchHistory(): Int {
        // Removes every row marked "1" and returns how many went.
        return resolver.delete(
                BROWSE_HISTORY_URI,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED + " = ?",
                arrayOf<String>("1")
        )
    }

    /**
     * 見たコース_idに対するデータを削除します.
     *
     * @param id  見たコースID
     * @return 影響を受ける行の数
     */
    private fun deleteIdByBrowseHistory(id: String): Int {
        return resolver.delete(
                BROWSE_HISTORY_URI,
                BrowseHistoryDataBaseColumns._ID + " = ?",
                arrayOf(id)
        )
    }

    /**
     * CLUB_IDのデータが存在するかチェックする
     * @param values  登録する値
     * @return 存在すればクラブID、存在しなければnull
     */
    private fun findBrowseHistoryByClubId(values: ContentValues): String? {
        var id: String? = null
        var c: Cursor? = null

        try {
            val selectionArgs = arrayOf(values.getAsString(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID))
            // Uses the same search URI and argument form as the update branch in insert.
            c = resolver.query(
                    BROWSE_HISTORY_URI_BY_SEARCH_CLUBID,
                    COLUMNS,
                    null,
                    selectionArgs,
                    null)

            // The query result is assumed non-null. moveToFirst positions the cursor so the first
            // row can be read below.
            c!!.moveToFirst()

            // 対象のデータが存在したら、そのIDを渡す
            if (c.getCount() >= 1) {
                // Returns the stored CLUB_ID, not the row _id. insert only tests this value for
                // emptiness.
                id = c.getString(c.getColumnIndex(BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID))
            }
            return id
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * A null cursor or a cursor with no rows yields an empty list.
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<ClubDto> {
        if (c != null) {
            c.moveToFirst()
            val cnt = c.count
            if (cnt == 0) {
                return ArrayList(cnt)
            }

            val list = ArrayList<ClubDto>(cnt)
            // Reads exactly count rows, advancing after each one. moveToFirst above has already
            // placed the cursor on the first row.
            for (i in 0..cnt - 1) {
                list.add(cursor2Dto(c))
                c.moveToNext()
            }
            return list
        }
        return ArrayList(0)
    }

    /**
     * The indexes follow the COLUMNS order. Index 0 (_id), 8 (IS_CHECKED) and 11 (CREATE_DATE) are
     * skipped, so reordering COLUMNS would shift every field.
     */
    private fun cursor2Dto(c: Cursor): ClubDto {
        val dto = ClubDto()
        dto.clubId = c.getString(1)
        dto.urlCd = c.getString(2)
        dto.clubName = c.getString(3)
        dto.path = c.getString(4)
        dto.prefectureName = c.getString(5)
        dto.access = c.getString(6)
        dto.score = c.getString(7)
        dto.pointUsable = c.getString(9)
        dto.practice = c.getString(10)
        return dto
    }

    companion object {
        /**
         * Browse_historyURL.
         */
        private val BROWSE_HISTORY_URI = BrowseHistoryDataBaseColumns.findUriByTableName(BrowseHistoryDataBaseColumns.TABLE_NAME_BROWSE_HISTORY)
        /**
         * クラブIDで検索するURI.
         */
        private val BROWSE_HISTORY_URI_BY_SEARCH_CLUBID: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.BrowseHistoryDataContentProvider/jalangolf_browse_history_search_by_clubid")
        /**
         * 取得する列.
         */
        private val COLUMNS = arrayOf(
                BrowseHistoryDataBaseColumns._ID,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_ID,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_URL_CD,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CLUB_NAME,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PATH,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PREFECTURE_NAME,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_ACCESS,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_SCORE,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_IS_CHECKED,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_POINTUSABLE,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_PRACTICE,
                BrowseHistoryDataBaseColumns.COLUMN_NAME_BROWSE_HISTORY_CREATE_DATE
        )
    }
}
