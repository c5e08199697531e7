/*
 * Stores and reads the "consider list", meaning saved plans keyed by club ID, search date and plan
 * detail ID, through a ContentResolver. insert() toggles an entry: an identical entry is removed,
 * and otherwise the new row is added after pruning. Pruning keeps at most 10 rows per date and
 * about 30 distinct dates. CREATE_DATE is stored as epoch milliseconds and turned back into
 * Asia/Tokyo text by changeTime() whenever rows are read. The private cursor helpers each close
 * the cursor they are given, and the public finders also close it in their finally blocks.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

import jp.co.solnevan.jalangolf.ds.columns.ConsiderListDataBaseColumns
import jp.co.solnevan.jalangolf.dto.ConsiderListDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.JGFDateUtils

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/**
 * <pre>
 * 検討リストテーブルにアクセスするためのDaoクラス
 * </pre>
 */
class ConsiderListDao(context: Context) {

    /**
     * Fetched once from the Context and used for every query, insert, update and delete in this
     * class.
     */
    private val resolver: ContentResolver = context.getContentResolver()

    /**
     * 指定したコンテンツをテーブルに登録する
     *
     * @param considerListDto 登録コンテンツ
     */
    fun insert(considerListDto: ConsiderListDto) {
        // Matches on the triple (club, date, plan detail); a non-empty ID means the same plan is
        // already saved.
        val id = findBySameConsiderList(considerListDto)
        // Calling insert twice with the same triple saves the plan on the first call and deletes
        // it on the second.
        if (StringUtil.isEmpty(id)) {
            // 選択した3つ領域（クラブID、スタート日、予約詳細ID）の同じ組み合わせのデータが存在しない場合、
            // 新しいデータを挿入

            // まずは、前回の同じ日付のデータを削除しようかどうかを判断します
            // なぜなら、ユーザーは同じ日付を最大１０件別の計画を登録することができます
            // 上限１０を別にして、同じ日の中での重複データがもしあった場合、ユーザーは最も早く登録されたデータ
            // (create_dateの一番小さい)を処理対象として削除します
            var cursorConsiderList: Cursor? = null

            try {
                // Counts all rows already saved for this date, not distinct plans.
                val searchDate_Exist = findCountBySearchDate(considerListDto.searchDate)

                if (searchDate_Exist >= 1) {
                    // Per-date cap: with 10 rows already saved, one row is removed first, so the
                    // date holds 10 again after the insert.
                    if (searchDate_Exist >= 10) {
                        // The cursor is sorted by CREATE_DATE ascending, so the first row, reached
                        // by the single moveToNext, is the earliest-created entry for that date.
                        cursorConsiderList = findBySearchDateOrderByAsc(considerListDto.searchDate)
                        cursorConsiderList!!.moveToNext()
                        val findId = cursorConsiderList.getString(cursorConsiderList.getColumnIndex(BaseColumns._ID))
                        deleteById(findId)
                    }
                } else {
                    // Only reached when the date is not yet stored, because only a new date adds
                    // to the number of distinct dates.
                    cursorConsiderList = findDistinctSearchDateOrderByAsc()
                    // Example: 32 distinct dates give 2, 30 give 0, and 29 give -1, so no pruning
                    // happens.
                    val over_date_count = cursorConsiderList!!.count - 30
                    if (over_date_count >= 0) {
                        var i = 0
                        if (over_date_count >= 0) {
                            // The do-while runs over_date_count + 1 times and walks the dates from
                            // the oldest. With 32 dates it deletes the 3 oldest dates and every
                            // row under them, leaving 29 before the new date is added.
                            do {
                                cursorConsiderList.moveToNext()
                                val findDate = cursorConsiderList.getString(cursorConsiderList.getColumnIndex("SEARCH_DATE"))
                                deleteBySearchDate(findDate!!)

                            } while (i++ != over_date_count)
                        }
                    }
                }
            } finally {
                DbUtil.closeQuietly(cursorConsiderList)
            }

            val values = ContentValues().apply {
                put("CLUB_ID", considerListDto.clubId)
                put("SEARCH_DATE", considerListDto.searchDate)
                put("PLAN_DETAIL_ID", considerListDto.planDetailId)
                put("MEMO", considerListDto.memo)
                // A caller-supplied createDate must be in yyyyMMddHHmm form, the same form
                // cursor2Dto produces. A DTO read by findAll can therefore be inserted again and
                // keep its timestamp at minute precision.
                if (considerListDto.createDate == null) {
                    put("CREATE_DATE", System.currentTimeMillis())
                } else {
                    put("CREATE_DATE", JGFDateUtils.parse(considerListDto.createDate, "yyyyMMddHHmm").getTime())

                }
            }
            // The insert happens only after the pruning cursor has been closed in the finally
            // block above.
            resolver.insert(CONSIDER_LIST_URI, values)

        } else {
            // id変数が空でない場合、同じ組み合わせのデータが既に存在するので、
            // 既存のデータを削除します
            deleteById(id)

        }
    }

    /**
     * 引数の値をキーとして持つデータが存在するなら、このデータのIDを取得して、
     * 存在しないなら、nullを取得します
     *
     * @param considerListDto dto
     * @return id
     */
    fun findBySameConsiderList(considerListDto: ConsiderListDto): String? {
        var c: Cursor? = null
        var id: String? = null
        try {
            // No selection string is passed; the three values go as selection args to
            // CONSIDER_LIST_SAME_URI, so how they are matched is set by that URI's provider.
            val selectionArgs = arrayOf(considerListDto.clubId, considerListDto.searchDate, considerListDto.planDetailId)
            c = resolver.query(CONSIDER_LIST_SAME_URI, COLUMNS, null, selectionArgs, null)
            if (c != null && c!!.count != 0) {
                // Only the first matching row's _ID is returned, even if the provider returns
                // several.
                c.moveToNext()
                id = c.getString(c.getColumnIndex(BaseColumns._ID))
            }
        } finally {
            DbUtil.closeQuietly(c)
        }

        return id
    }

    /**
     * 全てのコンテンツを取得する
     *
     * @return 検索結果
     */
    fun findAll(): ArrayList<ConsiderListDto> {
        var c: Cursor? = null
        try {
            // No sort order is given, so rows come back in the provider's default order.
            c = resolver.query(CONSIDER_LIST_URI, COLUMNS, null, null, null)
            return cursor2DtoLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 日付で検索して、並び順はCREATE_DATEで昇順します
     *
     * @param searchDate 検索日付
     * @return 並べ替え検索結果
     */
    private fun findBySearchDateOrderByAsc(searchDate: String?): Cursor? {
        val selectionArgs = arrayOf(searchDate)
        // The ascending CREATE_DATE order is what lets insert() treat the first row as the oldest
        // entry.
        return resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, "CREATE_DATE ASC")
    }

    /**
     * 検索日付を昇順に並び替え
     *
     * @return 並べ替え検索結果
     */
    private fun findDistinctSearchDateOrderByAsc(): Cursor? {
        // The cursor holds one row per distinct date, oldest first. Both insert() and
        // isAbleToInsert() rely on the first row being the minimum date.
        return resolver.query(CONSIDER_LIST_URI, DISTINCT_SEARCH_DATE_COLUMNS, null, null, "SEARCH_DATE ASC")
    }

    /**
     * 指定した件数だけ検索日付を降順で取得する
     *
     * @return 検索結果
     */
    fun findDistinctSearchDateByLimit(limit: String): ArrayList<String> {
        var c: Cursor? = null
        try {

            // The limit string is appended to the sort order, so the query sorts newest first and
            // returns only the first limit dates. A value of "5" gives the five latest distinct
            // dates.
            c = resolver.query(CONSIDER_LIST_URI, DISTINCT_SEARCH_DATE_COLUMNS, null, null, "SEARCH_DATE DESC limit " + limit)
            return changeSearchDateArrayListFromString(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 日付で検索して
     *
     * @param searchDate 検索日付
     * @return 件数
     */
    fun findCountBySearchDate(searchDate: String?): Int {
        var c: Cursor? = null
        try {
            val selectionArgs = arrayOfNulls<String>(1)
            selectionArgs[0] = searchDate
            // A null cursor counts as 0, which insert() treats as a new date.
            c = resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, null)
            return if (c != null) {
                c!!.count
            } else 0
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 指定した日付であるIDに関するクラブIDを取得する
     *
     * @param searchDate 検索日付
     * @return クラブIDリスト
     */
    fun findClubIdBySearchDate(searchDate: String?): ArrayList<String> {
        var c: Cursor? = null
        try {
            val selectionArgs = arrayOf(searchDate)
            // Uses the same query and CREATE_DATE ordering as findPlanDetailIdBySearchDate. Unless
            // rows change between the calls, element i of both lists comes from the same row.
            c = resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, "CREATE_DATE")
            return changeClubIdArrayListFromString(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Returns the PLAN_DETAIL_ID of every row on the date in creation order, or an empty list when
     * the cursor is null or empty.
     */
    fun findPlanDetailIdBySearchDate(searchDate: String?): ArrayList<String> {
        var c: Cursor? = null
        try {
            val selectionArgs = arrayOf(searchDate)

            c = resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, "CREATE_DATE")

            return changePlanDetailIdArrayListFromString(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Returns the CREATE_DATE of the first row on this date with the given plan detail ID, as
     * "yyyy/MM/dd HH:mm" in Asia/Tokyo, or null when there is no such row.
     */
    fun findCreateTime(searchDate: String?, planDetailId: String): String? {
        var c: Cursor? = null
        try {
            val selectionArgs = arrayOf(searchDate)
            c = resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, null)
            return getCreateTime(c, planDetailId)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Returns the MEMO of the first row on this date whose plan detail ID matches, or null when no
     * row matches or the memo is null.
     */
    fun findMemo(searchDate: String?, planDetailId: String): String? {
        var c: Cursor? = null
        try {
            val selectionArgs = arrayOf(searchDate)
            c = resolver.query(CONSIDER_LIST_SEARCH_DATE_PATH, COLUMNS, null, selectionArgs, null)
            return getMemo(c, planDetailId)

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Matches only on date and plan detail ID, so the memo is set on every row with that pair
     * whatever its CLUB_ID.
     */
    fun updateMemo(date: String, planDetailId: String, memo: String?) {
        val values = ContentValues()
        values.put("MEMO", memo)
        resolver.update(CONSIDER_LIST_URI, values, "SEARCH_DATE = ? AND PLAN_DETAIL_ID = ?", arrayOf(date, planDetailId))
    }

    /**
     * 指定したIDのデータを削除する
     *
     * @param id ID
     * @return 削除したデータ件数
     */
    fun deleteById(id: String?): Int {
        // Deletes by primary key, so it removes at most one row; returns the number of rows
        // deleted.
        val selection = BaseColumns._ID + " = ?"
        return resolver.delete(CONSIDER_LIST_URI, selection, arrayOf(id))
    }

    /**
     * searchDateの値をキーとして持つデータを削除する
     *
     * @param searchDate searchDate
     * @return 削除したデータ件数
     */
    fun deleteBySearchDate(searchDate: String): Int {
        // Removes every plan saved under the date; insert() uses this when it drops the oldest
        // dates.
        return resolver.delete(CONSIDER_LIST_URI, "SEARCH_DATE = ?", arrayOf(searchDate))
    }

    /**
     * Deletes every row with this date and plan detail ID, whatever its CLUB_ID, and returns the
     * count.
     */
    fun deletePlan(date: String, planDetailId: String): Int {
        return resolver.delete(CONSIDER_LIST_URI, "SEARCH_DATE = ? AND PLAN_DETAIL_ID = ?", arrayOf(date, planDetailId))
    }

    /**
     * Returns true while fewer than 30 distinct dates are stored. Otherwise it returns true only
     * if searchDate, read as yyyyMMdd, is on or after the oldest stored date, which is the
     * cursor's first row. An older date returns false.
     */
    fun isAbleToInsert(searchDate: String?): Boolean {
        var cursorConsiderList: Cursor? = null
        try {
            cursorConsiderList = findDistinctSearchDateOrderByAsc()
            cursorConsiderList!!.moveToNext()
            // With no rows the count is 0, giving -30, so the method returns true before reading
            // from the empty cursor.
            val over_date_count = cursorConsiderList.getCount() - 30
            if (over_date_count < 0) {
                return true
            } else {
                val minDateString = cursorConsiderList.getString(cursorConsiderList.getColumnIndex("SEARCH_DATE"))
                if (!DateFormatUtils.parseDateFromDateFormatString("yyyyMMdd", searchDate).before(DateFormatUtils.parseDateFromDateFormatString("yyyyMMdd", minDateString))) {
                    return true
                }
            }
        } finally {
            DbUtil.closeQuietly(cursorConsiderList)
        }
        return false
    }

    /**
     * Reads SEARCH_DATE from every row into a list. A null or empty cursor gives an empty list,
     * and the cursor is closed before returning.
     */
    private fun changeSearchDateArrayListFromString(c: Cursor?): ArrayList<String> {
        try {
            if (c == null) {
                return ArrayList(0)
            }

            // moveToFirst positions the cursor on row 0; each loop pass reads the current row and
            // then advances.
            c!!.moveToFirst()
            val len = c!!.getCount()
            val list = ArrayList<String>(len)
            if (len == 0) {
                return list
            }

            for (i in 0 until len) {
                list.add(c!!.getString(c!!.getColumnIndex("SEARCH_DATE")))
                c!!.moveToNext()
            }
            return list

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Same walk as the date helper, but collects CLUB_ID.
     */
    private fun changeClubIdArrayListFromString(c: Cursor?): ArrayList<String> {
        try {
            if (c == null) {
                return ArrayList(0)
            }

            c!!.moveToFirst()
            val len = c!!.getCount()
            val list = ArrayList<String>(len)
            if (len == 0) {
                return list
            }

            for (i in 0 until len) {
                list.add(c!!.getString(c!!.getColumnIndex("CLUB_ID")))
                c!!.moveToNext()
            }
            return list

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Same walk again, collecting PLAN_DETAIL_ID.
     */
    private fun changePlanDetailIdArrayListFromString(c: Cursor?): ArrayList<String> {
        try {
            if (c == null) {
                return ArrayList(0)
            }

            c!!.moveToFirst()
            val len = c!!.getCount()
            val list = ArrayList<String>(len)
            if (len == 0) {
                return list
            }

            for (i in 0 until len) {
                list.add(c!!.getString(c!!.getColumnIndex("PLAN_DETAIL_ID")))
                c!!.moveToNext()
            }
            return list

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Scans rows in cursor order and stops at the first PLAN_DETAIL_ID match. CREATE_DATE is read
     * as text and parsed as a Long of epoch milliseconds.
     */
    private fun getCreateTime(c: Cursor?, planDetailId: String): String? {
        try {
            if (c == null) {
                return null
            }

            c!!.moveToFirst()
            val len = c!!.getCount()
            if (len == 0) {
                return null
            }

            for (i in 0 until len) {
                if (planDetailId == c!!.getString(c!!.getColumnIndex("PLAN_DETAIL_ID"))) {
                    val createTime = c!!.getString(c!!.getColumnIndex("CREATE_DATE"))
                    return changeTime(java.lang.Long.parseLong(createTime), "Asia/Tokyo", "yyyy/MM/dd HH:mm")

                } else {
                    c!!.moveToNext()
                }
            }
            return null

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * Formats epoch milliseconds in the given zone; with "Asia/Tokyo" the result is UTC+9. A new
     * SimpleDateFormat is built on each call, so calls share no formatter state.
     */
    fun changeTime(date_time: Long, date_time_zone: String, date_time_pattern: String): String {
        val format = SimpleDateFormat(date_time_pattern)
        val timezone = TimeZone.getTimeZone(date_time_zone)
        val date = Date(date_time)

        format.setTimeZone(timezone)

        return format.format(date)

    }

    /**
     * Walks the rows the same way as getCreateTime and returns the MEMO of the first matching
     * plan, or null.
     */
    private fun getMemo(c: Cursor?, planDetailId: String): String? {
        try {
            if (c == null) {
                return null
            }

            c!!.moveToFirst()
            val len = c!!.getCount()
            if (len == 0) {
                return null
            }

            for (i in 0 until len) {
                if (planDetailId == c!!.getString(c!!.getColumnIndex("PLAN_DETAIL_ID"))) {
                    if (c!!.getString(c!!.getColumnIndex("MEMO")) != null) {
                        return c!!.getString(c!!.getColumnIndex("MEMO"))
                    } else {
                        return null
                    }

                } else {
                    c!!.moveToNext()
                }
            }
            return null

        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * DBから取得したカーソルからListに変換する
     *
     * @param c カーソル
     * @return 検索結果
     */

    private fun cursor2DtoLIst(c: Cursor?): ArrayList<ConsiderListDto> {
        // A null cursor gives an empty list. Otherwise each row becomes one DTO in cursor order,
        // and the cursor is closed here.
        try {
            if (c != null) {
                c!!.moveToFirst()
                val len = c!!.getCount()
                val list = ArrayList<ConsiderListDto>(len)
                if (len == 0) {
                    return list
                }
                for (i in 0 until len) {
                    list.add(cursor2Dto(c))
                    c!!.moveToNext()
                }
                return list
            } else {
                return ArrayList(0)
            }
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * DBから取得したカーソルの現在行からDtoに変換する
     *
     * @param c カーソル
     * @return 変換結果
     */
    private fun cursor2Dto(c: Cursor): ConsiderListDto {
        // CREATE_DATE comes back from the DB as epoch milliseconds in text and is turned into
        // yyyyMMddHHmm Tokyo time. This is the form insert() parses when createDate is set.
        val dto = ConsiderListDto()
        dto.clubId = c.getString(c.getColumnIndex("CLUB_ID"))
        dto.searchDate = c.getString(c.getColumnIndex("SEARCH_DATE"))
        dto.planDetailId = c.getString(c.getColumnIndex("PLAN_DETAIL_ID"))
        dto.memo = c.getString(c.getColumnIndex("MEMO"))
        val create_time = c.getString(c.getColumnIndex("CREATE_DATE"))
        dto.createDate = changeTime(java.lang.Long.parseLong(create_time), "Asia/Tokyo", "yyyyMMddHHmm")
        return dto
    }

    companion object {

        /**
         * Main table URI, used for the general query, insert, update and delete operations.
         */
        private val CONSIDER_LIST_URI = ConsiderListDataBaseColumns.findUriByTableName("CONSIDER_LIST")

        /**
         * Used only by findBySameConsiderList to find a row with the same club, date and plan
         * detail ID.
         */
        private val CONSIDER_LIST_SAME_URI: Uri = Uri.parse(
                "content://jp.co.solnevan.jalangolf.ds.provider.ConsiderListContentProvider/jalangolf_consider_list_same"
        )

        /**
         * Takes one selection arg, a search date; every per-date lookup uses it.
         */
        private val CONSIDER_LIST_SEARCH_DATE_PATH: Uri = Uri.parse(
                "content://jp.co.solnevan.jalangolf.ds.provider.ConsiderListContentProvider/jalangolf_consider_list_search_date"
        )

        /**
         * Projection for every per-row query; the cursor helpers read these names with
         * getColumnIndex.
         */
        private val COLUMNS = arrayOf(BaseColumns._ID, "CLUB_ID", "SEARCH_DATE", "PLAN_DETAIL_ID", "MEMO", "CREATE_DATE")

        /**
         * The keyword sits in the projection entry so the SELECT yields one row per date; callers
         * read the result back under the name SEARCH_DATE.
         */
        private val DISTINCT_SEARCH_DATE_COLUMNS = arrayOf("DISTINCT SEARCH_DATE")
    }
}
