/*
 * Stores and reads a user's saved golf clubs (the CLIP table) through a ContentResolver, turning
 * course and favorite DTOs into ContentValues and cursor rows back into ClipDto, ClubDto,
 * AllSyncClubDto or a joined ID string. Each row carries three flags: IS_CHECKED marks rows picked
 * for deletion, IS_SYNCED marks rows known to the server, and IS_PUSHED is read back as the DTO's
 * isNotify. The list readers map cursor columns by position, so every mapper depends on the order
 * of the projection arrays in the companion object. Methods that return a Cursor leave closing it
 * to the caller, while every other reader closes its cursor in a finally block.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import jp.co.solnevan.jalangolf.ds.columns.ClipDataBaseColumns
import jp.co.solnevan.jalangolf.dto.AllSyncClubDto
import jp.co.solnevan.jalangolf.dto.ClipDto
import jp.co.solnevan.jalangolf.dto.ClubDto
import jp.co.solnevan.jalangolf.dto.CourseListDto
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.FavoriteClubResponseDto
import calvizo.core.util.DbUtil
import java.util.ArrayList
import java.util.Date

class ClipDao(context: Context) {
    private val resolver: ContentResolver = context.contentResolver

    /**
     * クリップデータ登録
     */
    fun insert(courseListDto: CourseListDto, isWebSync: Boolean) {
        // Skips the insert when any row already has this CLUB_ID, because findByClipClubId returns
        // the matching row count and 0 only when there is no match or no cursor.
        val clipId: Int = findByClipClubId(courseListDto.clubId)
        if (clipId > 0) {
            return
        }

        val insertContentValues = ContentValues()
        insertContentValues.put("CLUB_ID", courseListDto.clubId)
        insertContentValues.put("URL_CD", courseListDto.urlCd)
        insertContentValues.put("CLUB_NAME", courseListDto.clubName)
        // The !! throws a NullPointerException when the course has no prefecture ID, and toInt
        // throws on text that is not a number, so nothing is written in either case.
        insertContentValues.put("PREFECTURE_ID", courseListDto.prefectureId!!.toInt())
        insertContentValues.put("PREFECTURE_NAME", courseListDto.prefectureName)
        insertContentValues.put("PATH", courseListDto.path)
        insertContentValues.put("ACCESS", courseListDto.accessCar)
        insertContentValues.put("SCORE", courseListDto.score)
        // A new clip always starts unchecked and with IS_PUSHED set to "1"; only IS_SYNCED depends
        // on whether the caller got the clip from the web.
        insertContentValues.put("IS_CHECKED", "0")
        insertContentValues.put("POINTUSABLE", courseListDto.pointUsableForFavorite)
        insertContentValues.put("PRACTICE", courseListDto.practiceSpaceForFavorite)
        // CREATE_DATE is the current time formatted by getDateTimeString3 and then parsed as a
        // Long, so that format must stay all digits or toLong throws.
        insertContentValues.put("CREATE_DATE", DateFormatUtils.getDateTimeString3(Date()).toLong())
        insertContentValues.put("IS_SYNCED", if (isWebSync) "1" else "0")
        insertContentValues.put("IS_PUSHED", "1")
        resolver.insert(CLIP_URI, insertContentValues)
    }

    /**
     * お気に入り一括登録処理
     */
    fun insertBatch(favoriteClubDtoList: List<FavoriteClubResponseDto>?) {

        // Returns on a null or empty list; unlike insert, the loop below does not check for an
        // existing CLUB_ID before each insert.
        if(favoriteClubDtoList.isNullOrEmpty()) return

        for (favoriteClubResponseDto in favoriteClubDtoList) {

            val insertContentValues = ContentValues()
            insertContentValues.put("CLUB_ID", favoriteClubResponseDto.clubId)
            insertContentValues.put("URL_CD", favoriteClubResponseDto.urlCd)
            insertContentValues.put("CLUB_NAME", favoriteClubResponseDto.clubName)
            insertContentValues.put("PREFECTURE_ID", favoriteClubResponseDto.prefectureId!!.toInt())
            insertContentValues.put("PREFECTURE_NAME", favoriteClubResponseDto.prefectureName)
            insertContentValues.put("PATH", favoriteClubResponseDto.path)
            insertContentValues.put("ACCESS", favoriteClubResponseDto.access)
            insertContentValues.put("SCORE", favoriteClubResponseDto.score)
            insertContentValues.put("IS_CHECKED", "0")
            insertContentValues.put("POINTUSABLE", favoriteClubResponseDto.pointUsable)
            insertContentValues.put("PRACTICE", favoriteClubResponseDto.practice)
            // The server's datetime is stored as it comes, as a Long; a null value throws at !!,
            // and any rows inserted earlier in the loop stay written.
            insertContentValues.put("CREATE_DATE", favoriteClubResponseDto.datetime!!.toLong())
            // Rows from this batch are marked as synced, and their IS_PUSHED comes straight from
            // the server's isPush value.
            insertContentValues.put("IS_SYNCED", "1")
            insertContentValues.put("IS_PUSHED", favoriteClubResponseDto.isPush)
            resolver.insert(CLIP_URI, insertContentValues)
        }
    }

    /**
     * クリップデータ更新
     */
    fun update(courseListDto: CourseListDto) {
        // Rewrites the club's descriptive columns only, leaving IS_CHECKED, CREATE_DATE, IS_SYNCED
        // and IS_PUSHED as they were.
        val updateValues = ContentValues()
        updateValues.put("CLUB_ID", courseListDto.clubId)
        updateValues.put("URL_CD", courseListDto.urlCd)
        updateValues.put("CLUB_NAME", courseListDto.clubName)
        updateValues.put("PREFECTURE_ID", courseListDto.prefectureId!!.toInt())
        updateValues.put("PREFECTURE_NAME", courseListDto.prefectureName)
        updateValues.put("PATH", courseListDto.path)
        updateValues.put("ACCESS", courseListDto.accessCar)
        updateValues.put("SCORE", courseListDto.score)
        updateValues.put("POINTUSABLE", courseListDto.pointUsableForFavorite)
        updateValues.put("PRACTICE", courseListDto.practiceSpaceForFavorite)
        resolver.update(CLIP_URI, updateValues, "CLUB_ID = ?", arrayOf(courseListDto.clubId.toString()))
    }

    /**
     * クリップリスト取得
     */
    fun findByClip(): Cursor? {
        // Returns the open cursor over all columns, newest first; the caller must close it, as
        // isMax does.
        return resolver.query(CLIP_URI, COLUMNS, null, null, "CREATE_DATE DESC")
    }

    /**
     * クリップ上限、200件があるかをチェックする。
     * trueの場合、クリップ件数は上限以上
     * false 　　、クリップ件数はまだ200件未満
     */
    fun isMax(): Boolean {
        var c:  Cursor? = null
        try{
            c = findByClip()
            // A null cursor counts as not full, so isMax returns false when the query yields
            // nothing; for example, 199 rows give false and 200 give true.
            if (c != null  && c.count >= 200) {
                return true
            } else{
                return false
            }
        } finally {
            c?.also { DbUtil.closeQuietly(it)  }
        }
    }

    /**
     * クリップデータ検索 （CLUB_ID で）
     */
    fun findByClipClubId(clubId: String?): Int {
        var c: Cursor? = null
        try{
            // The selection is null and the club ID goes only in selectionArgs, so the search
            // URI's provider must build the CLUB_ID condition itself.
            c = resolver!!.query(CLIP_URI_BY_SEARCH_CLUBID, COLUMNS, null, arrayOf(clubId), null)
            if (c == null) {
                return 0
            } else {
                c!!.moveToFirst()
                // Gives the number of matching rows, not a row ID, so a duplicated club gives a
                // value above 1.
                return c!!.getCount()
            }
        } finally {
            c?.also {  DbUtil.closeQuietly(it)  }
        }
    }

    /**
     * クリップデータ更新 (IS_CHECKED のみ）
     */
    fun updateByClip(id: String?, isChecked : Boolean): Int {
        val updateValues = ContentValues()
        updateValues.put("IS_CHECKED", if (isChecked) "1" else "0")
        // Returns the number of rows the provider reports as updated for this CLUB_ID.
        return resolver.update(CLIP_URI, updateValues, "CLUB_ID = ?", arrayOf(id.toString()))
    }

    /**
     * すべてのお気に入りのチェックをオフにする。
     */
    fun updateIsChecked(): Int {
        val updateValues = ContentValues()
        updateValues.put("IS_CHECKED", "0")
        // Clears every checked row in one update and returns how many were reset.
        return resolver!!.update(CLIP_URI, updateValues, "IS_CHECKED = ?", arrayOf("1"))
    }

    /**
     * クリップデータ全削除
     */
    fun deleteAllByClip(): Int {
        return resolver.delete(CLIP_URI,"", emptyArray())
    }

    /**
     * クリップデータ削除
     * @return 削除件数
     */
    fun deleteCheckedByClip(): Int {
        // Removes only the rows whose IS_CHECKED is "1", as set through updateByClip.
        return resolver.delete(CLIP_URI, "IS_CHECKED = ?", arrayOf("1"))
    }


    fun <T> deleteByClubId(dto: T): Int {
        // Only ClubDto and CourseListDto are handled, both by sending the club ID to the
        // delete-by-club URI; any other type returns 0 without a provider call.
        return when (dto) {
            is ClubDto -> {
                resolver.delete(
                        CLIP_URI_BY_DELETE_CLUBID,
                        null,
                        arrayOf<String?>(dto.clubId)
                )
            }
            is CourseListDto -> {
                resolver.delete(
                        CLIP_URI_BY_DELETE_CLUBID,
                        null,
                        arrayOf<String?>(dto.clubId)
                )
            }
            else -> 0
        }
    }


    /**
     * DTOリスト取得
     */
    fun findAll(): List<ClipDto> {
        var c: Cursor? = null
        try{
            c = resolver.query(CLIP_URI, COLUMNS, null, null, "CREATE_DATE DESC")
            // Maps the full-column cursor into ClipDto objects through cursor2DtoLIst, keeping the
            // newest-first order.
            return cursor2DtoLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }



    /**
     * 全件抽出する
     */
    fun findAllForAllSync(): List<AllSyncClubDto> {
        var c: Cursor? = null
        try{
             // No sort order is given here, so the rows come back in whatever order the provider
             // returns.
             c = resolver.query(CLIP_URI, COLUMNS_FOR_ALL_SYNC_API, null, null, null)
             return cursorToAllSyncClubLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 特定のカラムを取得(CLUB_ID, IS_PUSHED)
     *
     * @return DtoList
     */
    fun findAllForPush(): List<ClipDto> {
        var c: Cursor? = null
        try{
            c = resolver.query(CLIP_URI, COLUMNS_FOR_PUSH_API, null, null, "CREATE_DATE DESC")
            // The two-column projection matches the fixed indices 0 and 1 read in
            // convertCursorToClipDto.
            return convertCursorToList(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }


    /**
     * 同期済データ抽出する
     */
    fun findSyncedClub(): List<AllSyncClubDto> {
        var c: Cursor? = null
        try{
             // Same mapping as findAllForAllSync, restricted to rows already marked as synced.
             c = resolver.query(CLIP_URI, COLUMNS_FOR_ALL_SYNC_API, "IS_SYNCED = ?", arrayOf("1"), null)
             return cursorToAllSyncClubLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }


    /**
     * 全クラブIDを連結した文字列を取得する
     */
    fun findAllClubIdJoined(): String {
        var c: Cursor? = null
        try{
             // CLUB_ID DESC breaks ties between clips with the same CREATE_DATE, so the joined
             // string has a stable order.
             c = resolver.query(CLIP_URI, COLUMNS_FOR_ALL_CLUB_ID, null, null, "CREATE_DATE DESC, CLUB_ID DESC")
             return cursorToClubIdJoined(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }


    /**
     * チェック済（削除対象）データを抽出する
     */
    fun findDeleteClub(): List<AllSyncClubDto> {
        var c: Cursor? = null
        try{
             // Reads the rows picked for deletion, which deleteCheckedByClip removes later.
             c = resolver.query(CLIP_URI, COLUMNS_FOR_ALL_SYNC_API, "IS_CHECKED = ?", arrayOf("1"), null)
            return cursorToAllSyncClubLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * 件数を指定してDTOリスト取得
     */
    fun findByClipClubList(limit : String?): ArrayList<ClubDto>? {
        var c: Cursor? = null
        try{
            // 数値として解釈できる件数だけを並び順に付加する
            val safeLimit = limit?.trim()?.toIntOrNull()
            // For example, a limit of " 30 " becomes "CREATE_DATE DESC limit 30", while null or
            // "abc" gives the plain newest-first order with no limit.
            val sortOrder = if (safeLimit != null) "CREATE_DATE DESC limit $safeLimit" else "CREATE_DATE DESC"
            c = resolver.query(CLIP_URI, COLUMNS, null, null, sortOrder)
            return cursorToDtoLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }


    /**
     * IS_PUSHED を一括でＤＢ更新する
     */
    fun bulkUpdateToIsPush(clipDtoList: List<ClipDto>) {
        for (dto in clipDtoList) {
            // Makes one provider update per DTO, copying its isNotify value into IS_PUSHED for
            // that CLUB_ID.
            updateByPush(dto.clubId, dto.isNotify)
        }
    }

    /**
     * IS_PUSHED が 1 のクリップを取得する
     */
    fun findByPushClubList(): List<ClipDto> {
        var c: Cursor? = null
        try{
            // The IS_PUSHED value "1" is passed only as a selection argument, and the push search
            // URI applies it.
            c = resolver!!.query(CLIP_URI_BY_IS_PUSH, COLUMNS, null, arrayOf("1"), null)
            return cursor2DtoLIst(c)
        } finally {
            DbUtil.closeQuietly(c)
        }
    }

    /**
     * IS_PUSHED をＤＢ更新する
     */
    private fun updateByPush(clubId: String?, isChecked: String?): Int {
        val updateValues = ContentValues()
        updateValues.put("IS_PUSHED", isChecked)
        return resolver.update(CLIP_URI, updateValues, "CLUB_ID = ?", arrayOf(clubId))
    }

    /**
     * DtoLIstを取得する
     */
    private fun cursor2DtoLIst(c: Cursor?): List<ClipDto> {
        if (c != null) {
            c!!.moveToFirst()
            val count: Int = c!!.getCount()
            if (count == 0) {
                // An empty cursor gives an empty list, not null.
                return ArrayList(count)
            }
            val result: MutableList<ClipDto> = ArrayList(count)
            // Loops exactly count times after moveToFirst, so each row is read once in the
            // cursor's order.
            for (i in 0 until count) {
                result.add(cursor2Dto(c!!))
                c!!.moveToNext()
            }
            return result
        }
        return ArrayList(0)
    }

    /**
     * convert cursor to list
     */
    private fun convertCursorToList(c: Cursor?): List<ClipDto> {
        if (c != null) {
            c.moveToFirst()
            val count: Int = c.count
            if (count == 0) {
                return ArrayList(count)
            }
            val result: MutableList<ClipDto> = ArrayList(count)
            for (i in 0 until count) {
                result.add(convertCursorToClipDto(c))
                c.moveToNext()
            }
            return result
        }
        return ArrayList(0)
    }

    /**
     * カーソルからDTOに変換する
     */
    private fun cursor2Dto(c: Cursor): ClipDto {
        val clipDto = ClipDto()
        // Indices follow COLUMNS: index 0 (_id) and index 13 (IS_SYNCED) are not copied, and index
        // 14, IS_PUSHED, goes into isNotify.
        clipDto.clubId = c.getString(1)
        clipDto.urlCd = c.getString(2)
        clipDto.clubName = c.getString(3)
        clipDto.prefectureId = c.getString(4)
        clipDto.prefectureName = c.getString(5)
        clipDto.path = c.getString(6)
        clipDto.access = c.getString(7)
        clipDto.score = c.getString(8)
        clipDto.isChecked = c.getString(9)
        clipDto.pointUsable = c.getString(10)
        clipDto.practice = c.getString(11)
        clipDto.createDate = c.getLong(12)
        clipDto.isNotify = c.getString(14)
        return clipDto
    }

    /**
     * カーソルからDTOに変換する (CLUB_ID, IS_PUSHED)
     */
    private fun convertCursorToClipDto(c: Cursor): ClipDto {
        val clipDto = ClipDto()
        // Reads by position from COLUMNS_FOR_PUSH_API, so index 0 is CLUB_ID and index 1 is
        // IS_PUSHED.
        clipDto.clubId = c.getString(0)
        clipDto.isNotify = c.getString(1)
        return clipDto
    }

    /**
     * DTOリストに変換する
     */
    private fun cursorToDtoLIst(c: Cursor?): ArrayList<ClubDto>? {
        // Returns an empty list for a null or empty cursor, so callers of findByClipClubList never
        // get null from this path.
        if (c != null) {
            c.moveToFirst()
            val count: Int = c.count
            if (count == 0) {
                return ArrayList(count)
            }
            val result = ArrayList<ClubDto>(count)
            for (i in 0 until count) {
                result.add(cursorToClubDto(c))
                c.moveToNext()
            }
            return result
        }
        return ArrayList(0)
    }

    /**
     * DTOに変換する
     */
    private fun cursorToClubDto(c: Cursor): ClubDto {
        val clubDto = ClubDto()
        // Uses COLUMNS positions but skips PREFECTURE_ID (4), IS_CHECKED (9), CREATE_DATE (12) and
        // IS_PUSHED (14), and copies IS_SYNCED (13) into isSynced.
        clubDto.clubId = c.getString(1)
        clubDto.urlCd = c.getString(2)
        clubDto.clubName = c.getString(3)
        clubDto.prefectureName = c.getString(5)
        clubDto.path = c.getString(6)
        clubDto.access = c.getString(7)
        clubDto.score = c.getString(8)
        clubDto.pointUsable = c.getString(10)
        clubDto.practice = c.getString(11)
        clubDto.isSynced = c.getString(13)
        return clubDto
    }


    /**
     * DTOリストに変換する
     */
    private fun cursorToAllSyncClubLIst(c: Cursor?): ArrayList<AllSyncClubDto> {
        // Shared by findAllForAllSync, findSyncedClub and findDeleteClub, all of which query the
        // three COLUMNS_FOR_ALL_SYNC_API columns.
        if (c != null) {
            c.moveToFirst()
            val count: Int = c.count
            if (count == 0) {
                return ArrayList(count)
            }
            val result = ArrayList<AllSyncClubDto>(count)
            for (i in 0 until count) {
                result.add(cursorToAllSyncClubDto(c))
                c.moveToNext()
            }
            return result
        }
        return ArrayList(0)
    }


    /**
     * CLUB_ID を区切りなしで連結する
     */
    private fun cursorToClubIdJoined(c: Cursor?): String {
        // Joins IDs with no separator; for example, IDs "12" and "7" give "127", and a null or
        // empty cursor gives "".
        var result = ""
        if (c != null) {
            c.moveToFirst()
            val count: Int = c.count
            if (count == 0) {
                return result
            }
            for (i in 0 until count) {
                result += c.getString(0)
                c.moveToNext()
            }
        }
        return result
    }

    /**
     * Reads the COLUMNS_FOR_ALL_SYNC_API columns by position: CLUB_ID, then CREATE_DATE, then
     * IS_SYNCED.
     */
    private fun cursorToAllSyncClubDto(c: Cursor): AllSyncClubDto {
        // 13桁以下はミリ秒として日時文字列に変換し、それ以外はそのまま文字列にする
        val dateStr = if(c.getLong(1) <= 9999999999999L)
            // For example, 1000 is at most the 13-digit limit and is formatted through
            // convertLongToDate, while 12345678901234 has 14 digits and is returned as
            // "12345678901234".
            DateFormatUtils.getDateTimeString3(DateFormatUtils.convertLongToDate(c.getLong(1)))
        else c.getLong(1).toString()

        // A null IS_SYNCED is sent as "0", so the result never carries a null sync flag.
        return AllSyncClubDto(
                c.getString(0),
                dateStr,
                if(c.getString(2) == null) "0" else c.getString(2)
        )
    }


    companion object {
        /**
         * Every index-based mapper reads from this order, so adding, removing or moving a column
         * means changing cursor2Dto and cursorToClubDto.
         */
        private val COLUMNS = arrayOf("_id", "CLUB_ID", "URL_CD", "CLUB_NAME", "PREFECTURE_ID", "PREFECTURE_NAME", "PATH", "ACCESS", "SCORE", "IS_CHECKED", "POINTUSABLE", "PRACTICE", "CREATE_DATE", "IS_SYNCED", "IS_PUSHED")
        private val COLUMNS_FOR_ALL_SYNC_API = arrayOf("CLUB_ID", "CREATE_DATE", "IS_SYNCED")
        private val COLUMNS_FOR_ALL_CLUB_ID = arrayOf("CLUB_ID")
        private val COLUMNS_FOR_PUSH_API = arrayOf("CLUB_ID", "IS_PUSHED")
        /**
         * The table URI comes from ClipDataBaseColumns, while the three URIs below are fixed
         * provider paths for searching by club ID, deleting by club ID and searching by IS_PUSHED.
         */
        private val CLIP_URI = ClipDataBaseColumns.findUriByTableName("CLIP")
        private val CLIP_URI_BY_SEARCH_CLUBID: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ClipDataContentProvider/jalangolf_clip_search_by_clubid")
        private val CLIP_URI_BY_DELETE_CLUBID: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ClipDataContentProvider/jalangolf_clip_delete_by_clubid")
        private val CLIP_URI_BY_IS_PUSH: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ClipDataContentProvider/jalangolf_clip_search_by_is_push")
    }
}
