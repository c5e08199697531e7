/*
 * Records rating history entries, each holding a rating ID and a vote count, in the rating history
 * table through the content resolver. insert stamps each entry with the current time. findAll
 * reads every row back as RatingHistoryDto objects through cursor2DtoLIst and cursor2Dto. delete
 * removes all rows at once.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import jp.co.solnevan.jalangolf.ds.columns.RatingHistoryDataBaseColumns
import jp.co.solnevan.jalangolf.dto.RatingHistoryDto

import calvizo.core.util.DbUtil

/**
 * RatingHistoryのDAO<br>
 * 【連携先】RatingHistoryContentProviderを通して実行<br>
 */

class RatingHistoryDao (context: Context){
    /** リゾルバ */
    private var resolver: ContentResolver

    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    init {
        this.resolver = context.contentResolver
    }

    /**
     * 挿入処理
     * @param ratingHistoryDto 保存するデータ
     */
    fun insert(ratingHistoryDto: RatingHistoryDto) {

        // voteCnt goes into VOTE_COUNT here and is read back as a string in cursor2Dto.
        val contentValues = ContentValues()

        // ラウンド時の評価IDを設定
        contentValues.put("RATING_ID", ratingHistoryDto.ratingId)
        // 投票した人数を設定
        contentValues.put("VOTE_COUNT", ratingHistoryDto.voteCnt)
        //createDateを設定
        contentValues.put("CREATE_DATE", System.currentTimeMillis())

        // insertを実行する
        resolver.insert(RATING_HISTORY_URI, contentValues)

    }

    /**
     * 評価履歴を確認するメソッド
     * @return List<RatingHistoryDto>
     */
    fun findAll(): List<RatingHistoryDto> {
        var cursor: Cursor? = null
        // No sort order is passed, so rows come back in whatever order the provider returns them.
        try {
            // 評価履歴全件取得
            cursor = resolver.query(RATING_HISTORY_URI,
                    COLUMNS, null, null, null)
            // 評価履歴全件Dtoにして返却
            return cursor2DtoLIst(cursor)
        } finally {
            // Runs even when the query throws and the cursor is still null; cursor2DtoLIst also
            // closes the cursor in its own finally.
            DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * 評価履歴を全件削除するメソッド
     * @return int
     */
    fun delete(): Int {
        // 評価履歴全件削除
        return resolver.delete(RATING_HISTORY_URI, null, null)
    }

    /**
     * [Private]全件Dtoにして返却<br>
     * Cursorを初期化し、全件検索し、Dtoに詰め全件をListにして返却します。<br>
     *
     * @param c
     * @return
     */
    private fun cursor2DtoLIst(c: Cursor?): List<RatingHistoryDto> {
        if (c != null) {
            val result = ArrayList<RatingHistoryDto>()
            try {
                // 初期化
                c.moveToFirst()
                val count = c.count

                // An empty cursor returns the empty list early, and the finally block below still
                // closes the cursor.
                if (count == 0) {
                    return result
                }
                // 全件Dtoにしてlistに追加
                for (i in 0 until count) {
                    result.add(cursor2Dto(c))
                    c.moveToNext()
                }
            } finally {
                DbUtil.closeQuietly(c)
            }
            return result
        } else {
            // A null cursor from the query gives an empty list, so findAll never returns null.
            return ArrayList(0)
        }
    }

    /**
     * [Private]Dtoにして返却<br>
     * カーソルをDtoのリストに変換して返却します。<br>
     *
     * @param c
     * @return
     */
    private fun cursor2Dto(c: Cursor): RatingHistoryDto {
        // Columns are looked up by name, so the order of COLUMNS does not matter here; _id and
        // CREATE_DATE are queried but not read.
        val dto = RatingHistoryDto()

        /* ID */
        // 各カラムから値を取得してDTOに設定
        var columnIndex = c.getColumnIndex("RATING_ID")
        dto.ratingId = c.getString(columnIndex)

        /* 投票した人数を設定 */
        columnIndex = c.getColumnIndex("VOTE_COUNT")
        dto.voteCnt = c.getString(columnIndex)

        return dto
    }

    companion object {
        /* URI( 評価の履歴 ) */
        private val RATING_HISTORY_URI = RatingHistoryDataBaseColumns.findUriByTableName("RATING_HISTORY")

        /**
         * 評価に履歴テーブルカラム定義用定数<br>
         */
        private val COLUMNS = arrayOf("_id", "RATING_ID",
                "VOTE_COUNT", "CREATE_DATE")
    }
}
