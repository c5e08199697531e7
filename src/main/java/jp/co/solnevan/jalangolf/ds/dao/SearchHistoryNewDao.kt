/*
 * Stores search conditions as rows in a search-history content provider and reads them back.
 * Writes go through insert, which turns a ClubSearchDto into ContentValues: lists become
 * comma-joined strings and LatLng values become "lat,lng" text. insert then either refreshes the
 * timestamps of a row with matching conditions or trims the oldest rows and adds a new one. Reads
 * funnel through cursor2DtoLIst or cursorToClubSearchDto into cursor2Dto, which splits the strings
 * back and rewrites start-time and option values. Those rewrites use six string sets that the
 * constructor loads from resources before any read can run.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.ds.columns.SearchHistoryNewDataBaseColumns
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ClubSearchHistoryDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/**
 * 検索履歴新DAO
 */
class SearchHistoryNewDao(context: Context) {
    /**
     * Constants shared by every instance: provider URIs, the query projection, and the labels used
     * when rewriting stored values.
     */
    companion object {

        /**
         * Substituted by changeOptionArrayListFromString for option entries found in the
         * add-round-free sets; the code is used when isCode is true, the name otherwise.
         */
        private const val ADD_ROUND_FREE_NAME: String = "追加R無料"
        private const val ADD_ROUND_FREE_CODE: String = "99"

        /**
         * Base string for the update, delete, same-condition and saved-condition URIs below, while
         * the insert and plain read URIs are built from the URI returned by
         * SearchHistoryNewDataBaseColumns.
         */
        private const val SEARCH_HISTORY_NEW_TABLE_URL: String = "content://jp.co.solnevan.jalangolf.ds.provider.SearchHistoryNewDataContentProvider/"

        private val SEARCH_HISTORY_NEW_URI = SearchHistoryNewDataBaseColumns.findUriByTableName("SEARCH_HISTORY_NEW")
        /**
         * The suffix is concatenated directly onto the string form of the table URI, with no
         * separator added.
         */
        private val SEARCH_HISTORY_NEW_INSERT_URI = Uri.parse("$SEARCH_HISTORY_NEW_URI" + "jalangolf_search_history_new_init")

        /**
         * Projection passed to every query in this class; cursor2Dto looks each column up by name,
         * so a column it reads but missing here makes getColumnIndex return -1.
         */
        private val COLUMNS = arrayOf(
                BaseColumns._ID,
                "PREFECTURE_CODE",
                "PREFECTURE_NAME",
                "MAX_PRICE",
                "MINIMUM_PRICE",
                "SEQUENCY",
                "START_TIME_CODE",
                "START_TIME_NAME",
                "HIGHWAY_CODE",
                "HIGHWAY_NAME",
                "DISTANCE_CODE",
                "DISTANCE_NAME",
                "CATEGORY_CODE",
                "CATEGORY_NAME",
                "IS_SAVED",
                "PLAY_DATE",
                "PLAY_AROUND_DAYS",
                "SEARCH_YMD_TYPE",
                "CREATE_DATE",
                "EXCLUDES_OPTION_CODE",
                "EXCLUDES_OPTION_NAME",
                "SEARCH_DATE",
                "SEARCH_DATE_JPN",
                "DISCOUNT_CODE",
                "DISCOUNT_CODE_NAME",
                "LATITUDE",
                "LONGITUDE",
                "MOVE_TIME",
                "MOVE_TIME_DESCRIPTION",
                "IS_MOVE_TIME",
                "START_PLACE_NAME",
                "START_PLACE_LAT_LNG_1",
                "START_PLACE_LAT_LNG_2",
                "START_PLACE_LAT_LNG_3",
                "START_PLACE_LAT_LNG_4",
                "PLACE_WAY_POINT_LAT_LNG_1_1",
                "PLACE_WAY_POINT_LAT_LNG_1_2",
                "PLACE_WAY_POINT_LAT_LNG_1_3",
                "PLACE_WAY_POINT_LAT_LNG_2_1",
                "PLACE_WAY_POINT_LAT_LNG_2_2",
                "PLACE_WAY_POINT_LAT_LNG_2_3",
                "PLACE_WAY_POINT_LAT_LNG_3_1",
                "PLACE_WAY_POINT_LAT_LNG_3_2",
                "PLACE_WAY_POINT_LAT_LNG_3_3",
                "PLACE_WAY_POINT_LAT_LNG_4_1",
                "PLACE_WAY_POINT_LAT_LNG_4_2",
                "PLACE_WAY_POINT_LAT_LNG_4_3",
                "VIA_PLACE_1_NAME", "VIA_PLACE_2_NAME",
                "VIA_PLACE_3_NAME", "VIA_PLACE_4_NAME",
                "MULTIPLE_PLACE_SEARCH_RADIUS",
                "MULTIPLE_POINT_LAT",
                "MULTIPLE_POINT_LNG",
                "START_PLACE_ADDRESS",
                "VIEW_VIA_PLACE_1_LIST",
                "VIEW_VIA_PLACE_2_LIST",
                "VIEW_VIA_PLACE_3_LIST",
                "VIEW_VIA_PLACE_4_LIST",
                "VIEW_START_PLACE_LIST")

        /**
         * Update and delete calls add an "_ID = ?" selection to these URIs; the same-condition and
         * saved-condition URIs are queried with no selection string.
         */
        private val SEARCH_HISTORY_NEW_UPDATE_URI = Uri.parse("$SEARCH_HISTORY_NEW_TABLE_URL" + "jalangolf_search_history_new_update")
        private val SEARCH_HISTORY_NEW_DELETE_URI = Uri.parse("$SEARCH_HISTORY_NEW_TABLE_URL" + "jalangolf_search_history_new_delete_all")
        private val SEARCH_HISTORY_NEW_SAME_CONDITION_URI = Uri.parse("$SEARCH_HISTORY_NEW_TABLE_URL" + "jalangolf_search_history_new_same_condition")
        private val SEARCH_HISTORY_NEW_SAVED_CONDITION_URI = Uri.parse("$SEARCH_HISTORY_NEW_TABLE_URL" + "jalangolf_search_history_new_saved_condition")

        /**
         * Start-time labels matched when reading START_TIME_CODE and START_TIME_NAME: the
         * zero-padded and per-hour labels are folded into "〜6時台", "7時台", "8時台", "9時台" or "11時台〜".
         */
        private const val FOUR_CLOCK_OLD_DISPLAY: String = "04時台"
        private const val FIVE_CLOCK_OLD_DISPLAY: String = "05時台"
        private const val SIX_CLOCK_OLD_DISPLAY: String = "06時台"
        private const val SIX_CLOCK_BEFORE_DISPLAY: String = "〜6時台"
        private const val SEVEN_CLOCK_OLD_DISPLAY: String = "07時台"
        private const val SEVEN_CLOCK_DISPLAY: String = "7時台"
        private const val EIGHT_CLOCK_OLD_DISPLAY: String = "08時台"
        private const val EIGHT_CLOCK_DISPLAY: String = "8時台"
        private const val NINE_CLOCK_OLD_DISPLAY: String = "09時台"
        private const val NINE_CLOCK_DISPLAY: String = "9時台"
        private const val ELEVEN_CLOCK_OLD_DISPLAY: String = "11時台"
        private const val TWELVE_CLOCK_OLD_DISPLAY: String = "12時台"
        private const val THIRTEEN_CLOCK_OLD_DISPLAY: String = "13時台"
        private const val FOURTEEN_CLOCK_OLD_DISPLAY: String = "14時台"
        private const val FIFTEEN_CLOCK_OLD_DISPLAY: String = "15時台以降"
        private const val ELEVEN_CLOCK_AFTER_DISPLAY: String = "11時台〜"
    }

    /**
     * Option codes and names loaded in init; on read, an option found in these sets is dropped
     * unless it is also in the add-round-free sets.
     */
    private lateinit var mOptionList: HashSet<String>
    private lateinit var mOptionNameList: HashSet<String>
    /**
     * Exclude-option codes and names loaded in init; on read, excluded-option and discount entries
     * found here are dropped.
     */
    private lateinit var mExcludeOptionList: HashSet<String>
    private lateinit var mExcludeOptionNameList: HashSet<String>
    /**
     * Created up front, unlike the lateinit sets, because init only adds into them.
     */
    private var mAddRoundFreeOptionList: HashSet<String> = HashSet()
    private var mAddRoundFreeOptionNameList: HashSet<String> = HashSet()

    /**
     * Single resolver used for every query, insert, update and delete in this class.
     */
    private var resolver: ContentResolver = context.contentResolver

    /**
     * Loads six resource string arrays into hash sets so the read-side filters can do
     * constant-time membership checks; the sets are only read after this point.
     */
    init {
        val optionList = context.resources.getStringArray(R.array.option_code)
        mOptionList = HashSet()
        Collections.addAll(mOptionList, *optionList)
        val optionNameList = context.resources.getStringArray(R.array.option_name)
        mOptionNameList = HashSet()
        Collections.addAll(mOptionNameList, *optionNameList)
        val excludeOptionList = context.resources.getStringArray(R.array.exclude_option_code)
        mExcludeOptionList = HashSet()
        Collections.addAll(mExcludeOptionList, *excludeOptionList)
        val excludeOptionNameList = context.resources.getStringArray(R.array.exclude_option_name)
        mExcludeOptionNameList = HashSet()
        Collections.addAll(mExcludeOptionNameList, *excludeOptionNameList)

        val addRoundFreeOptionList = context.resources.getStringArray(R.array.add_round_free_option_code)
        Collections.addAll(mAddRoundFreeOptionList, *addRoundFreeOptionList)
        val addRoundFreeOptionNameList = context.resources.getStringArray(R.array.add_round_free_option_code_name)
        Collections.addAll(mAddRoundFreeOptionNameList, *addRoundFreeOptionNameList)
    }

    /**
     * Stores one search and keeps the history capped. If a row with the same conditions exists,
     * only its search time is refreshed and no new row is added. Otherwise the oldest rows are
     * deleted before the insert, so that at most 50 remain after it.
     */
    fun insert(clubSearchDto: ClubSearchDto) {
        val values = ContentValues()
        // Milliseconds timestamp that orders both the trimming query and the newest-first reads.
        values.put("SEARCH_DATE", System.currentTimeMillis())
        values.put("SEARCH_DATE_JPN", DateFormatUtils.getNowDateTimeJpnString())
        // New rows start unsaved; updateSavedOnSearchHistory changes this flag later.
        values.put("IS_SAVED", "0")
        // Code lists are comma-joined, e.g. ["13","14"] becomes "13,14"; a null list is stored as
        // "".
        values.put("PREFECTURE_CODE",
                if (clubSearchDto.prefecture == null) "" else setStringConcatenation(clubSearchDto.prefecture))
        // Name columns are passed without their own null check because setStringConcatenation
        // already returns "" for null or empty lists.
        values.put("PREFECTURE_NAME", setStringConcatenation(clubSearchDto.prefectureNameList))
        // Absent scalar conditions are stored as "" so the value written here equals the value
        // later passed as a same-condition argument.
        values.put("MAX_PRICE", clubSearchDto.maxPrice ?: "")
        values.put("MINIMUM_PRICE", clubSearchDto.minimumPrice ?: "")
        values.put("SEQUENCY", clubSearchDto.sequency ?: "")
        values.put("START_TIME_CODE",
                if (clubSearchDto.startTime == null) "" else setStringConcatenation(clubSearchDto.startTime))
        values.put("START_TIME_NAME", setStringConcatenation(clubSearchDto.startTimeNameList))
        values.put("HIGHWAY_CODE", clubSearchDto.highway ?: "")
        // Highway and distance names are not among the same-condition arguments, so their values
        // do not affect duplicate detection.
        values.put("HIGHWAY_NAME", clubSearchDto.highwayName)
        values.put("DISTANCE_CODE", clubSearchDto.distance ?: "")
        values.put("DISTANCE_NAME", clubSearchDto.distanceName)
        values.put("CATEGORY_CODE",
                if (clubSearchDto.option == null) "" else setStringConcatenation(clubSearchDto.option))
        values.put("CATEGORY_NAME", setStringConcatenation(clubSearchDto.optionNameList))
        values.put("PLAY_DATE", clubSearchDto.searchDate)
        values.put("PLAY_AROUND_DAYS", clubSearchDto.playAroundDays ?: "")
        values.put("SEARCH_YMD_TYPE", clubSearchDto.searchYmdType ?: "")
        values.put("EXCLUDES_OPTION_CODE",
                if (clubSearchDto.excludesOption == null) "" else setStringConcatenation(clubSearchDto.excludesOption))
        values.put("EXCLUDES_OPTION_NAME", setStringConcatenation(clubSearchDto.excludesNameList))
        // Written once at insert and never read back by cursor2Dto.
        values.put("CREATE_DATE", System.currentTimeMillis())
        values.put("DISCOUNT_CODE",
                if (clubSearchDto.discount == null) "" else setStringConcatenation(clubSearchDto.discount))
        values.put("DISCOUNT_CODE_NAME", setStringConcatenation(clubSearchDto.discountNameList))
        values.put("LATITUDE", clubSearchDto.latitude ?: "")
        values.put("LONGITUDE", clubSearchDto.longitude ?: "")
        values.put("MOVE_TIME", clubSearchDto.moveTime ?: "")
        values.put("MOVE_TIME_DESCRIPTION", clubSearchDto.moveTimeDescription ?: "")
        // Stores "true", "false" or "" when isMoveTime is null; cursor2Dto reads it with
        // parseBoolean, so "" comes back as false.
        values.put("IS_MOVE_TIME", (clubSearchDto.isMoveTime ?: "").toString())
        // Array fields are comma-joined with empty entries kept as empty slots, e.g. ["A","","C"]
        // becomes "A,,C".
        values.put("START_PLACE_NAME", if (clubSearchDto.startPlaceNameList == null) "" else changeStringListToString(clubSearchDto.startPlaceNameList))
        // Each point is stored as "latitude,longitude" text, e.g. LatLng(35.5, 139.7) becomes
        // "35.5,139.7"; a null point becomes "".
        values.put("START_PLACE_LAT_LNG_1", if (clubSearchDto.startPlaceLatLng1 == null) "" else changeLatLngToString(clubSearchDto.startPlaceLatLng1))
        values.put("START_PLACE_LAT_LNG_2", if (clubSearchDto.startPlaceLatLng2 == null) "" else changeLatLngToString(clubSearchDto.startPlaceLatLng2))
        values.put("START_PLACE_LAT_LNG_3", if (clubSearchDto.startPlaceLatLng3 == null) "" else changeLatLngToString(clubSearchDto.startPlaceLatLng3))
        values.put("START_PLACE_LAT_LNG_4", if (clubSearchDto.startPlaceLatLng4 == null) "" else changeLatLngToString(clubSearchDto.startPlaceLatLng4))
        values.put("PLACE_WAY_POINT_LAT_LNG_1_1", if (clubSearchDto.placeWaypointLatLng1_1 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng1_1))
        values.put("PLACE_WAY_POINT_LAT_LNG_1_2", if (clubSearchDto.placeWaypointLatLng1_2 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng1_2))
        values.put("PLACE_WAY_POINT_LAT_LNG_1_3", if (clubSearchDto.placeWaypointLatLng1_3 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng1_3))
        values.put("PLACE_WAY_POINT_LAT_LNG_2_1", if (clubSearchDto.placeWaypointLatLng2_1 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng2_1))
        values.put("PLACE_WAY_POINT_LAT_LNG_2_2", if (clubSearchDto.placeWaypointLatLng2_2 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng2_2))
        values.put("PLACE_WAY_POINT_LAT_LNG_2_3", if (clubSearchDto.placeWaypointLatLng2_3 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng2_3))
        values.put("PLACE_WAY_POINT_LAT_LNG_3_1", if (clubSearchDto.placeWaypointLatLng3_1 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng3_1))
        values.put("PLACE_WAY_POINT_LAT_LNG_3_2", if (clubSearchDto.placeWaypointLatLng3_2 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng3_2))
        values.put("PLACE_WAY_POINT_LAT_LNG_3_3", if (clubSearchDto.placeWaypointLatLng3_3 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng3_3))
        values.put("PLACE_WAY_POINT_LAT_LNG_4_1", if (clubSearchDto.placeWaypointLatLng4_1 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng4_1))
        values.put("PLACE_WAY_POINT_LAT_LNG_4_2", if (clubSearchDto.placeWaypointLatLng4_2 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng4_2))
        values.put("PLACE_WAY_POINT_LAT_LNG_4_3", if (clubSearchDto.placeWaypointLatLng4_3 == null) "" else changeLatLngToString(clubSearchDto.placeWaypointLatLng4_3))
        values.put("VIA_PLACE_1_NAME", if (clubSearchDto.viaPlace1NameList == null) "" else changeStringListToString(clubSearchDto.viaPlace1NameList))
        values.put("VIA_PLACE_2_NAME", if (clubSearchDto.viaPlace2NameList == null) "" else changeStringListToString(clubSearchDto.viaPlace2NameList))
        values.put("VIA_PLACE_3_NAME", if (clubSearchDto.viaPlace3NameList == null) "" else changeStringListToString(clubSearchDto.viaPlace3NameList))
        values.put("VIA_PLACE_4_NAME", if (clubSearchDto.viaPlace4NameList == null) "" else changeStringListToString(clubSearchDto.viaPlace4NameList))
        // When StringUtil.isEmpty reports the value empty, "" is stored in place of the raw value.
        values.put("MULTIPLE_PLACE_SEARCH_RADIUS", if (StringUtil.isEmpty(clubSearchDto.radius)) "" else clubSearchDto.radius)
        values.put("MULTIPLE_POINT_LAT", if (StringUtil.isEmpty(clubSearchDto.multiplePointLat)) "" else clubSearchDto.multiplePointLat)
        values.put("MULTIPLE_POINT_LNG", if (StringUtil.isEmpty(clubSearchDto.multiplePointLng)) "" else clubSearchDto.multiplePointLng)
        values.put("START_PLACE_ADDRESS", if (StringUtil.isEmpty(clubSearchDto.startPlaceAddress)) "" else clubSearchDto.startPlaceAddress)
        values.put("VIEW_VIA_PLACE_1_LIST", if (clubSearchDto.viewViaPlace1List == null) "" else changeStringListToString(clubSearchDto.viewViaPlace1List))
        values.put("VIEW_VIA_PLACE_2_LIST", if (clubSearchDto.viewViaPlace2List == null) "" else changeStringListToString(clubSearchDto.viewViaPlace2List))
        values.put("VIEW_VIA_PLACE_3_LIST", if (clubSearchDto.viewViaPlace3List == null) "" else changeStringListToString(clubSearchDto.viewViaPlace3List))
        values.put("VIEW_VIA_PLACE_4_LIST", if (clubSearchDto.viewViaPlace4List == null) "" else changeStringListToString(clubSearchDto.viewViaPlace4List))
        values.put("VIEW_START_PLACE_LIST", if (clubSearchDto.viewStartPlaceList == null) "" else changeStringListToString(clubSearchDto.viewStartPlaceList))

        // Duplicate detection runs before trimming, so repeating an existing search never deletes
        // other rows.
        val sameSearchId = findBySameSearchCondition(values)
        if (StringUtil.isEmpty(sameSearchId)) {
            var cursor: Cursor? = null
            try {
                // Rows come back oldest first, so the first remainder rows reached by moveToNext
                // are the ones to drop; the cursor starts before the first row.
                cursor = findBySearchHistoryOrderByAscCreatedate()
                // 最大件数(50件)を超える場合
                val remainder = cursor!!.count + 1 - 50
                if (remainder > 0) {
                    for (i in 0 until remainder) {
                        cursor.moveToNext()
                        val deleteId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
                        deleteIdBySearchHistory(deleteId)
                    }
                }
            } finally {
                DbUtil.closeQuietly(cursor)
            }
            // Runs after the trimming cursor is closed.
            resolver.insert(SEARCH_HISTORY_NEW_INSERT_URI, values)
        } else {
            // Only SEARCH_DATE and SEARCH_DATE_JPN change, which moves the matching row to the
            // newest position; IS_SAVED and the stored conditions stay as they were.
            updateSameSearchHistory(sameSearchId!!)
        }
    }

    /**
     * Returns the _ID of the first row whose conditions match values, or null when none match or
     * the provider returns no cursor.
     */
    private fun findBySameSearchCondition(values: ContentValues): String? {
        var sameCoditionId: String? = null
        var cursor: Cursor? = null
        try {
            // Thirty-nine positional arguments with no selection string, so their order is what
            // the query behind the same-condition URI sees. Names, radius, multiple-point
            // coordinates, start address and the VIEW_* lists are not included, so rows that
            // differ only in those count as the same search.
            val strings = arrayOf(values.getAsString("PLAY_DATE"),
                    values.getAsString("PLAY_AROUND_DAYS"),
                    values.getAsString("SEARCH_YMD_TYPE"),
                    values.getAsString("PREFECTURE_CODE"),
                    values.getAsString("MAX_PRICE"),
                    values.getAsString("MINIMUM_PRICE"),
                    values.getAsString("SEQUENCY"),
                    values.getAsString("START_TIME_CODE"),
                    values.getAsString("HIGHWAY_CODE"),
                    values.getAsString("DISTANCE_CODE"),
                    values.getAsString("CATEGORY_CODE"),
                    values.getAsString("EXCLUDES_OPTION_CODE"),
                    values.getAsString("DISCOUNT_CODE"),
                    values.getAsString("LATITUDE"),
                    values.getAsString("LONGITUDE"),
                    values.getAsString("MOVE_TIME"),
                    values.getAsString("MOVE_TIME_DESCRIPTION"),
                    values.getAsString("IS_MOVE_TIME"),
                    values.getAsString("START_PLACE_NAME"),
                    values.getAsString("START_PLACE_LAT_LNG_1"),
                    values.getAsString("START_PLACE_LAT_LNG_2"),
                    values.getAsString("START_PLACE_LAT_LNG_3"),
                    values.getAsString("START_PLACE_LAT_LNG_4"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_1"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_2"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_1_3"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_1"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_2"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_2_3"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_1"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_2"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_3_3"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_1"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_2"),
                    values.getAsString("PLACE_WAY_POINT_LAT_LNG_4_3"),
                    values.getAsString("VIA_PLACE_1_NAME"),
                    values.getAsString("VIA_PLACE_2_NAME"),
                    values.getAsString("VIA_PLACE_3_NAME"),
                    values.getAsString("VIA_PLACE_4_NAME")
            )
            cursor = resolver.query(SEARCH_HISTORY_NEW_SAME_CONDITION_URI, COLUMNS, null, strings, null)

            // When several rows match, only the first one is returned.
            if (cursor != null && cursor.count != 0) {
                cursor.moveToNext()
                sameCoditionId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
            }
        } finally {
            DbUtil.closeQuietly(cursor)
        }
        return sameCoditionId
    }

    /**
     * Despite the name, this sorts by SEARCH_DATE ascending, oldest first; insert depends on that
     * order for trimming. The caller owns the returned cursor and must close it.
     */
    private fun findBySearchHistoryOrderByAscCreatedate(): Cursor? {
        return resolver.query(SEARCH_HISTORY_NEW_URI, COLUMNS, null, null, "SEARCH_DATE" + " ASC")
    }

    /**
     * Sets the saved flag and stamps SAVED_DATE, which is the sort key of
     * findBySavedSearchHistory; returns the number of rows the resolver reports as updated.
     */
    fun updateSavedOnSearchHistory(id: String, savedStatus: String?): Int {
        val values = ContentValues()
        values.put("IS_SAVED", savedStatus)
        values.put("SAVED_DATE", System.currentTimeMillis())
        return resolver.update(SEARCH_HISTORY_NEW_UPDATE_URI, values, BaseColumns._ID + " = ?", arrayOf(id))
    }

    /**
     * Removes one row by _ID; insert calls this once for each of the oldest rows it trims.
     */
    private fun deleteIdBySearchHistory(id: String): Int {
        return resolver.delete(SEARCH_HISTORY_NEW_DELETE_URI, BaseColumns._ID + " = ?", arrayOf(id))
    }

    /**
     * 検索履歴を検索日時の新しい順に指定件数まで取得する
     * @return 取得したリスト(0件時でもnullにはならない)
     */
    fun findByLimit(limit: String): ArrayList<ClubSearchHistoryDto> {
        var cursor: Cursor? = null
        try {
            // limit is appended to the sort order string, e.g. "10" gives "SEARCH_DATE DESC limit
            // 10".
            cursor = resolver.query(SEARCH_HISTORY_NEW_URI, COLUMNS, null, null, "SEARCH_DATE" + " DESC limit " + limit)
            return cursor2DtoLIst(cursor)
        } finally {
            DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * Sorts newest first and converts only the first row; returns null when the table is empty.
     */
    fun findByRecentOne(): ClubSearchHistoryDto? {
        var cursor: Cursor? = null
        try {
            cursor = resolver.query(SEARCH_HISTORY_NEW_URI, COLUMNS, null, null, "SEARCH_DATE" + " DESC")
            return cursorToClubSearchDto(cursor)
        } finally {
            DbUtil.closeQuietly(cursor)
        }
    }

    fun findById(id: Int): ClubSearchHistoryDto? {
        var cursor: Cursor? = null
        try {
            val strings = arrayOf(id.toString())
            // The id is appended to the URI path and also passed as a selection argument, with a
            // null selection string; only the first returned row is converted.
            cursor = resolver.query(ContentUris.withAppendedId(SEARCH_HISTORY_NEW_URI, id.toLong()), COLUMNS, null, strings, null)
            return cursorToClubSearchDto(cursor)
        } finally {
            DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * 保存済みの検索履歴を保存日時の新しい順に取得する
     * @return 取得したリスト(0件時でもnullにはならない)
     */
    fun findBySavedSearchHistory(): ArrayList<ClubSearchHistoryDto> {
        var cursor: Cursor? = null
        try {
            // Filtering to saved rows is left to the query behind the saved-condition URI; this
            // call only sets the SAVED_DATE ordering.
            cursor = resolver.query(SEARCH_HISTORY_NEW_SAVED_CONDITION_URI, COLUMNS, null, null, "SAVED_DATE" + " DESC")
            return cursor2DtoLIst(cursor)
        } finally {
            DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * 文字列結合
     * @param strList リスト
     * @return 文字列結合後の文字列
     */
    private fun setStringConcatenation(strList: List<String>?): String {
        if (strList == null || strList.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for (s in strList) {
            sb.append(s).append(",")
        }
        // Drops the trailing comma left by the loop, e.g. "13,14," becomes "13,14"; entries must
        // not contain commas, because reading splits on every comma.
        return sb.toString().substring(0, sb.toString().length - 1)
    }

    /**
     * Cursorオブジェクトから[ClubSearchHistoryDto]リストへ変換する
     * @param c Cursor
     * @return ClubSearchHistoryDtoのリスト
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<ClubSearchHistoryDto> {
        // A null cursor yields an empty list, so callers never get null.
        if (c != null) {
            try {
                // The loop starts at row 0 and runs count times, calling moveToNext after each row
                // is converted; this method closes the cursor itself.
                c.moveToFirst()
                val size = c.count
                val dtoList = ArrayList<ClubSearchHistoryDto>(size)
                if (size == 0) {
                    return dtoList
                }
                for (i in 0 until size) {
                    dtoList.add(cursor2Dto(c))
                    c.moveToNext()
                }
                return dtoList
            } finally {
                DbUtil.closeQuietly(c)
            }
        }
        return ArrayList(0)
    }

    /**
     * Converts only the first row; returns null for a null or empty cursor and closes the cursor
     * either way.
     */
    private fun cursorToClubSearchDto(c: Cursor?): ClubSearchHistoryDto? {
        if (c != null) {
            try {
                c.moveToFirst()
                if (c.count == 0) {
                    return null
                }
                return cursor2Dto(c)
            } finally {
                DbUtil.closeQuietly(c)
            }
        }
        return null
    }

    /**
     * Cursorの現在行から[ClubSearchHistoryDto]へ変換する
     * @param c Cursor
     * @return ClubSearchHistoryDto
     */
    private fun cursor2Dto(c: Cursor): ClubSearchHistoryDto {
        // Reads the current row without moving the cursor; the boolean flags on each
        // changeArrayListFromString call choose which rewrite applies to that column.
        val search = ClubSearchHistoryDto()
        search.id = c.getInt(c.getColumnIndex(BaseColumns._ID))

        var tmpStr = c.getString(c.getColumnIndex("PREFECTURE_CODE"))
        // All category flags are false, so prefectures are split as stored; isCode only matters on
        // the option path.
        search.prefecture = changeArrayListFromString(tmpStr, false, false, false, true)

        tmpStr = c.getString(c.getColumnIndex("PREFECTURE_NAME"))
        search.prefectureNameList = changeArrayListFromString(tmpStr, false, false, false, false)

        search.minimumPrice = c.getString(c.getColumnIndex("MINIMUM_PRICE"))
        search.maxPrice = c.getString(c.getColumnIndex("MAX_PRICE"))
        search.sequency = c.getString(c.getColumnIndex("SEQUENCY"))

        tmpStr = c.getString(c.getColumnIndex("START_TIME_CODE"))
        // Codes and names both go through the same start-time mapping, so numeric codes and
        // display labels are folded in the same way.
        search.startTime = changeArrayListFromString(tmpStr, true, false, false, true)

        tmpStr = c.getString(c.getColumnIndex("START_TIME_NAME"))
        search.startTimeNameList = changeArrayListFromString(tmpStr, true, false, false, false)

        search.highway = c.getString(c.getColumnIndex("HIGHWAY_CODE"))
        search.highwayName = c.getString(c.getColumnIndex("HIGHWAY_NAME"))
        search.distance = c.getString(c.getColumnIndex("DISTANCE_CODE"))
        search.distanceName = c.getString(c.getColumnIndex("DISTANCE_NAME"))

        tmpStr = c.getString(c.getColumnIndex("CATEGORY_CODE"))
        // Category codes take the option path, and isCode picks ADD_ROUND_FREE_CODE over
        // ADD_ROUND_FREE_NAME.
        search.option = changeArrayListFromString(tmpStr, false, false, true, true)

        tmpStr = c.getString(c.getColumnIndex("CATEGORY_NAME"))
        search.optionNameList = changeArrayListFromString(tmpStr, false, false, true, false)

        tmpStr = c.getString(c.getColumnIndex("EXCLUDES_OPTION_CODE"))
        search.excludesOption = changeArrayListFromString(tmpStr, false, true, false, true)

        tmpStr = c.getString(c.getColumnIndex("EXCLUDES_OPTION_NAME"))
        search.excludesNameList = changeArrayListFromString(tmpStr, false, true, false, false)

        tmpStr = c.getString(c.getColumnIndex("DISCOUNT_CODE"))
        // Discount codes and names are routed through the exclude-option filter, so they are
        // checked against the exclude-option resource sets.
        search.discount = changeArrayListFromString(tmpStr, false, true, false, true)

        tmpStr = c.getString(c.getColumnIndex("DISCOUNT_CODE_NAME"))
        search.discountNameList = changeArrayListFromString(tmpStr, false, true, false, false)

        search.latitude = c.getString(c.getColumnIndex("LATITUDE"))
        search.longitude = c.getString(c.getColumnIndex("LONGITUDE"))
        search.moveTime = c.getString(c.getColumnIndex("MOVE_TIME"))
        search.moveTimeDescription = c.getString(c.getColumnIndex("MOVE_TIME_DESCRIPTION"))
        // parseBoolean returns true only for "true", ignoring case; "" and null both give false.
        search.isMoveTime = java.lang.Boolean.parseBoolean(c.getString(c.getColumnIndex("IS_MOVE_TIME")))
        search.searchDate = c.getString(c.getColumnIndex("PLAY_DATE"))
        search.playAroundDays = c.getString(c.getColumnIndex("PLAY_AROUND_DAYS"))
        search.searchYmdType = c.getString(c.getColumnIndex("SEARCH_YMD_TYPE"))
        // Takes the formatted text column, not the millisecond SEARCH_DATE.
        search.searchExeDate = c.getString(c.getColumnIndex("SEARCH_DATE_JPN"))
        search.saved = c.getString(c.getColumnIndex("IS_SAVED"))

        // Comma text becomes an array again, with trailing empty slots removed; points are parsed
        // back into LatLng, or null when the column is empty.
        search.startPlaceNameList = changeStringToStringList(c.getString(c.getColumnIndex("START_PLACE_NAME")))
        search.startPlaceLatLng1 = changeStringToLatLng(c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_1")))
        search.startPlaceLatLng2 = changeStringToLatLng(c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_2")))
        search.startPlaceLatLng3 = changeStringToLatLng(c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_3")))
        search.startPlaceLatLng4 = changeStringToLatLng(c.getString(c.getColumnIndex("START_PLACE_LAT_LNG_4")))
        search.placeWaypointLatLng1_1 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_1")))
        search.placeWaypointLatLng1_2 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_2")))
        search.placeWaypointLatLng1_3 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_1_3")))
        search.placeWaypointLatLng2_1 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_1")))
        search.placeWaypointLatLng2_2 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_2")))
        search.placeWaypointLatLng2_3 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_2_3")))
        search.placeWaypointLatLng3_1 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_1")))
        search.placeWaypointLatLng3_2 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_2")))
        search.placeWaypointLatLng3_3 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_3_3")))
        search.placeWaypointLatLng4_1 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_1")))
        search.placeWaypointLatLng4_2 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_2")))
        search.placeWaypointLatLng4_3 = changeStringToLatLng(c.getString(c.getColumnIndex("PLACE_WAY_POINT_LAT_LNG_4_3")))
        search.viaPlace1NameList = changeStringToStringList(c.getString(c.getColumnIndex("VIA_PLACE_1_NAME")))
        search.viaPlace2NameList = changeStringToStringList(c.getString(c.getColumnIndex("VIA_PLACE_2_NAME")))
        search.viaPlace3NameList = changeStringToStringList(c.getString(c.getColumnIndex("VIA_PLACE_3_NAME")))
        search.viaPlace4NameList = changeStringToStringList(c.getString(c.getColumnIndex("VIA_PLACE_4_NAME")))

        search.radius = c.getString(c.getColumnIndex("MULTIPLE_PLACE_SEARCH_RADIUS"))
        search.multiplePointLat = c.getString(c.getColumnIndex("MULTIPLE_POINT_LAT"))
        search.multiplePointLng = c.getString(c.getColumnIndex("MULTIPLE_POINT_LNG"))
        search.startPlaceAddress = c.getString(c.getColumnIndex("START_PLACE_ADDRESS"))
        search.viewViaPlace1List = changeStringToStringList(c.getString(c.getColumnIndex("VIEW_VIA_PLACE_1_LIST")))
        search.viewViaPlace2List = changeStringToStringList(c.getString(c.getColumnIndex("VIEW_VIA_PLACE_2_LIST")))
        search.viewViaPlace3List = changeStringToStringList(c.getString(c.getColumnIndex("VIEW_VIA_PLACE_3_LIST")))
        search.viewViaPlace4List = changeStringToStringList(c.getString(c.getColumnIndex("VIEW_VIA_PLACE_4_LIST")))
        search.viewStartPlaceList = changeStringToStringList(c.getString(c.getColumnIndex("VIEW_START_PLACE_LIST")))

        return search
    }

    /**
     * Returns null for empty input, and also when filtering leaves nothing. If more than one flag
     * is set, isStartTime is checked first, then isExcludeOption, then isOption.
     */
    private fun changeArrayListFromString(prmStr: String?, isStartTime: Boolean, isExcludeOption: Boolean, isOption: Boolean, isCode: Boolean): ArrayList<String>? {
        if (StringUtil.isEmpty(prmStr)) {
            return null
        }

        val outList = ArrayList<String>()
        // Trailing empty parts are removed after the split, e.g. "a,,b," gives ["a","","b"].
        val arrayStrings = prmStr!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (isStartTime) {
            changeStartTimeArrayListFromString(arrayStrings, outList)
        } else if (isExcludeOption) {
            changeExcludeOptionArrayListFromString(arrayStrings, outList)
        } else if (isOption) {
            changeOptionArrayListFromString(arrayStrings, outList, isCode)
        } else {
            arrayStrings.forEach { outList.add(it) }
        }
        return if (outList.isEmpty()) null else outList

    }

    /**
     * Collapses start times into grouped values, e.g. ["4","5","7"] gives ["6","7"], because "4"
     * and "5" both map to "6" and are deduplicated, while "7" is kept unchanged by the else
     * branch.
     */
    private fun changeStartTimeArrayListFromString(pSrcStartTimeArray: Array<String>, pDestStartTimeList: ArrayList<String>) {
        for (startTime in pSrcStartTimeArray) {
            when (startTime) {
                "4", "5", "6" -> setStartTimeList(pDestStartTimeList, "6")
                "12", "13", "14", "15_OVER" -> setStartTimeList(pDestStartTimeList, "11")
                SIX_CLOCK_OLD_DISPLAY, FIVE_CLOCK_OLD_DISPLAY, FOUR_CLOCK_OLD_DISPLAY -> setStartTimeList(pDestStartTimeList, SIX_CLOCK_BEFORE_DISPLAY)
                SEVEN_CLOCK_OLD_DISPLAY -> pDestStartTimeList.add(SEVEN_CLOCK_DISPLAY)
                EIGHT_CLOCK_OLD_DISPLAY -> pDestStartTimeList.add(EIGHT_CLOCK_DISPLAY)
                NINE_CLOCK_OLD_DISPLAY -> pDestStartTimeList.add(NINE_CLOCK_DISPLAY)
                FIFTEEN_CLOCK_OLD_DISPLAY, ELEVEN_CLOCK_OLD_DISPLAY, TWELVE_CLOCK_OLD_DISPLAY, THIRTEEN_CLOCK_OLD_DISPLAY, FOURTEEN_CLOCK_OLD_DISPLAY, ELEVEN_CLOCK_AFTER_DISPLAY -> setStartTimeList(pDestStartTimeList, ELEVEN_CLOCK_AFTER_DISPLAY)
                else -> pDestStartTimeList.add(startTime)
            }
        }
    }

    /**
     * Adds only when the value is absent, so several source values folding into one group yield a
     * single entry.
     */
    private fun setStartTimeList(pDestStartTimeList: ArrayList<String>, pTimeDisplay: String) {
        if (!pDestStartTimeList.contains(pTimeDisplay)) {
            pDestStartTimeList.add(pTimeDisplay)
        }
    }

    /**
     * Keeps only entries that are not found in either exclude-option set, and rewrites "キャディを除く"
     * inside each kept entry to "キャディ付を除く".
     */
    private fun changeExcludeOptionArrayListFromString(pSrcExcludeOptionArray: Array<String>, pDestExcludeOptionList: ArrayList<String>) {
        for (excludeOption in pSrcExcludeOptionArray) {
            if (!mExcludeOptionList.contains(excludeOption) && !mExcludeOptionNameList.contains(excludeOption)) {
                pDestExcludeOptionList.add(excludeOption.replace("キャディを除く", "キャディ付を除く"))
            }
        }
    }

    /**
     * Refreshes the search timestamps of an existing row so that it sorts as the newest.
     */
    private fun updateSameSearchHistory(pSameCoditionId: String): Int {
        val values = ContentValues()
        values.put("SEARCH_DATE", System.currentTimeMillis())
        values.put("SEARCH_DATE_JPN", DateFormatUtils.getNowDateTimeJpnString())
        return resolver.update(SEARCH_HISTORY_NEW_UPDATE_URI, values, BaseColumns._ID + " = ?", arrayOf(pSameCoditionId))
    }

    /**
     * Entries outside both option sets are kept, with "クーポンあり" rewritten to "クーポン利用可能". The
     * add-round-free check runs only for entries that are in an option set: those become "99" or
     * ADD_ROUND_FREE_NAME, and every other entry in the option sets is dropped.
     */
    private fun changeOptionArrayListFromString(pSrcOptionArray: Array<String>, pDestOptionList: ArrayList<String>, isCode: Boolean) {
        for (option in pSrcOptionArray) {
            if (!mOptionList.contains(option) && !mOptionNameList.contains(option)) {
                pDestOptionList.add(option.replace("クーポンあり", "クーポン利用可能"))
            } else if (mAddRoundFreeOptionList.contains(option) || mAddRoundFreeOptionNameList.contains(option)) {
                if (isCode) {
                    pDestOptionList.add(ADD_ROUND_FREE_CODE)
                } else {
                    pDestOptionList.add(ADD_ROUND_FREE_NAME)
                }
            }
        }
    }

    /**
     * Null input gives null and an empty array gives "". Empty entries still add a comma, so
     * ["A",""] becomes "A,", which changeStringToStringList reads back as ["A"].
     */
    private fun changeStringListToString(startPlaceNameList: Array<String>?): String? {
        if (startPlaceNameList == null) {
            return null
        }

        if (startPlaceNameList.isEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        for (str in startPlaceNameList) {
            if (!StringUtil.isEmpty(str)) {
                sb.append(str)
            }

            sb.append(",")
        }
        return sb.substring(0, sb.length - 1)
    }

    /**
     * Inverse of changeStringListToString; empty input gives null, interior empty slots are kept
     * and trailing ones are dropped.
     */
    private fun changeStringToStringList(startPlaceName: String?): Array<String>? {
        var returnArray: Array<String>? = null
        if (!StringUtil.isEmpty(startPlaceName)) {
            returnArray = startPlaceName!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        return returnArray
    }

    private fun changeLatLngToString(placeLatLng: LatLng?): String? {
        if (placeLatLng == null) {
            return null
        }
        // Uses Double.toString for both parts, e.g. 35.5 and 139.7 give "35.5,139.7".
        return placeLatLng.latitude.toString() + "," + placeLatLng.longitude
    }

    private fun changeStringToLatLng(strPlaceLatLng: String?): LatLng? {
        if (StringUtil.isEmpty(strPlaceLatLng)) {
            return null
        }

        // Expects exactly the "lat,lng" form written by changeLatLngToString. Text with fewer than
        // two parts throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        val tmp = strPlaceLatLng!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return LatLng(tmp[0].toDouble(), tmp[1].toDouble())
    }
}
