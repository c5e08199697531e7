/*
 * Keeps a history of entered text (edit text plus a code) for each kind, through a
 * ContentResolver. insert() looks for an entry with the same kind and text. A new entry is added
 * after the oldest entry of that kind is dropped once 50 exist; an existing one is updated with
 * fresh values so it moves back to the top of the newest-first listings. The findByHistory methods
 * return open cursors that the caller must close.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.BaseColumns

import jp.co.solnevan.jalangolf.ds.columns.EditHistoryDataBaseColumns
import jp.co.solnevan.jalangolf.dto.CodeEnumDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

/**
 * <pre>
 * 入力履歴ヒストリテーブルにアクセスするためのDaoクラス
 *
 * </pre>
 */
class EditHistoryDao(context: Context) {

    private val resolver: ContentResolver

    init {
        resolver = context.getContentResolver()
    }

    /**
     * 指定したコンテンツをテーブルに登録する
     *
     * @param kind 問い合わせ種類
     * @param history 入力履歴
     */
    fun insert(kind: Int, history: CodeEnumDto) {
        var cursorSearchHistory: Cursor? = null
        val values = ContentValues().apply {
            put("KIND", kind)
            put("EDIT_TEXT", history.name)
            put("CODE", history.code)
            put("CREATE_DATE", System.currentTimeMillis())
        }
        // 既存のデータは存在しない場合、一番前に表示したい最新のデータを追加して、
        // 最古のデータを削除する機構を実行する
        if (StringUtil.isEmpty(findBySameData(values))) {
            try {
                cursorSearchHistory = findByHistoryOrderByAscCreatedate(kind)
                // Cap per kind: with 50 or more entries of this kind, the oldest one by
                // CREATE_DATE, the first row here, is deleted before inserting. From exactly 50
                // the count stays at 50.
                if (cursorSearchHistory!!.count >= 50) {
                    cursorSearchHistory!!.moveToNext()
                    val findId = cursorSearchHistory!!.getString(cursorSearchHistory!!.getColumnIndex(BaseColumns._ID))
                    deleteIdByHistory(findId)
                }
            } finally {
                DbUtil.closeQuietly(cursorSearchHistory)
            }
            // Runs only after the trimming cursor has been closed in the finally block.
            resolver.insert(EDIT_HISTORY_URI, values)
        } else {
            // 既存のデータに対して、作成日付と属性はupdateする必要があります
            // データ表示順序はcreatedate順なので、既にあった古いデータは、最新データ状態に変えたいから
            val selectionArgs = arrayOf<String?>(values.getAsString("KIND"), values.getAsString("EDIT_TEXT"))
            // Rewrites CODE and CREATE_DATE, now, for the matching kind and text, so the entry
            // sorts first under "CREATE_DATE DESC".
            resolver.update(EDIT_HISTORY_URI_FIND_SAME, values, null, selectionArgs)
        }
    }

    /**
     * 全てのコンテンツを取得する
     *
     * @return 検索結果
     */
    fun findByHistory(): Cursor? {
        // Returns an open cursor over every kind, newest first; the caller must close it.
        return resolver.query(EDIT_HISTORY_URI, COLUMNS, null, null, "CREATE_DATE DESC")
    }

    /**
     * 指定した問い合わせ種類のコンテンツを取得する
     *
     * @param kind 問い合わせ種類
     * @return 検索結果
     */
    fun findByHistory(kind: Int): Cursor? {
        val selection = "KIND = ?"
        val selectionArgs = arrayOf(kind.toString())
        return resolver.query(EDIT_HISTORY_URI, COLUMNS, selection, selectionArgs, "CREATE_DATE DESC")
    }

    /**
     * 既存データをcreatedateで昇順に並び替え検索する
     *
     * @return 並べ替え検索結果
     */
    fun findByHistoryOrderByAscCreatedate(): Cursor? {
        // Covers all kinds, unlike the private overload that insert() uses for trimming.
        return resolver.query(EDIT_HISTORY_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * 既存データをcreatedateで昇順に並び替え検索する
     * (ライン数をチェックする時のみ使う)
     *
     * @param kind 問い合わせ種類
     * @return 並べ替え検索結果
     */
    private fun findByHistoryOrderByAscCreatedate(kind: Int): Cursor? {
        val selection = "KIND = ?"
        val selectionArgs = arrayOf(kind.toString())
        return resolver.query(EDIT_HISTORY_URI, COLUMNS, selection, selectionArgs, "CREATE_DATE ASC")
    }

    /**
     * 既存データを削除する
     *
     * @return 削除したデータ件数
     */
    fun deleteAllByHistory(): Int {
        return resolver.delete(EDIT_HISTORY_URI, "", emptyArray<String>())
    }

    /**
     * 引数の値をキーとして持つデータを削除します。
     *
     * @param id ID
     * @return 削除したデータ件数
     */
    private fun deleteIdByHistory(id: String): Int {
        val selection = BaseColumns._ID + " = ?"
        return resolver.delete(EDIT_HISTORY_URI, selection, arrayOf(id))
    }

    /**
     * 引数の値をキーとして持つデータが存在するなら、このデータのEDIT_TEXTを取得して、
     * 存在しないなら、nullを取得します
     *
     * @param values 登録データ
     * @return EDIT_TEXT
     */
    private fun findBySameData(values: ContentValues): String? {
        // Returns the EDIT_TEXT of the first match, not its _ID, or null when nothing matches.
        // insert() only checks whether the result is empty.
        var id: String? = null
        var cursorSearchHistory: Cursor? = null
        try {
            val selection = "KIND = ? EDIT_TEXT = ? "
            val selectionArgs = arrayOf<String?>(values.getAsString("KIND"), values.getAsString("EDIT_TEXT"))
            cursorSearchHistory = resolver.query(EDIT_HISTORY_URI_FIND_SAME, COLUMNS, selection, selectionArgs, null)

            cursorSearchHistory!!.moveToFirst()
            val len = cursorSearchHistory!!.getCount()
            // if存在しないなら、nullを戻る
            if (len >= 1) {
                // Any count of 1 or more counts as an existing entry; only the first row is read.
                id = cursorSearchHistory!!.getString(cursorSearchHistory!!.getColumnIndex("EDIT_TEXT"))
            }
        } finally {
            DbUtil.closeQuietly(cursorSearchHistory)
        }
        return id
    }

    companion object {

        /**
         * KIND values that callers pass to insert() and findByHistory(kind); each kind is trimmed
         * and listed separately.
         */
        const val KIND_HISTORY_CLUBNAME = 10
        const val KIND_HISTORY_COURSENAME = 11
        const val KIND_HISTORY_FRIENDNAME = 12
        val EDIT_HISTORY_URI: Uri = EditHistoryDataBaseColumns.findUriByTableName("EDIT_HISTORY")
        /**
         * Used both to find a matching entry and to update it, with KIND and EDIT_TEXT as the
         * selection args.
         */
        val EDIT_HISTORY_URI_FIND_SAME: Uri = Uri.parse(
                "content://jp.co.solnevan.jalangolf.ds.provider.EditHistoryDataContentProvider/jalangolf_edit_history_search_by_clubid"
        )

        private val COLUMNS = arrayOf(BaseColumns._ID, "KIND", "EDIT_TEXT", "CODE", "CREATE_DATE")
    }
}
