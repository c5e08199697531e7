/*
 * Keeps a list of club names in the round club list table through the content resolver. insert
 * asks findBySame whether the name is already stored. If it is, insert deletes that row and then
 * inserts a new one, so the name gets a fresh CREATE_DATE and moves to the end of findByAll's
 * ascending order. findByAll returns the open cursor to the caller, and findByCount counts rows
 * with the same query. deleteId and deleteAll remove one row or every row.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import jp.co.solnevan.jalangolf.ds.columns.RoundClubListCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.RoundClubDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class RoundClubListCassetteDao (context: Context){

    /** リソルバ */
    private var resolver: ContentResolver

    /**
     * コンストラクタ<br>
     *
     * @param context
     */
    init {
        this.resolver = context.contentResolver
    }

    /**
     * 保存<br>
     * ContentValuesを初期化し、保存実行。
     *
     * @param roundClubDto
     */
    fun insert(roundClubDto: RoundClubDto) {
        // ContentValuesを初期化
        val values = ContentValues()

        // クラブ名
        values.put("CLUBNAME", roundClubDto.clubName)

        // 現在日時
        values.put("CREATE_DATE", System.currentTimeMillis())

        // 重複してデータ出てくるため、存在すれば削除する。
        val id = findBySame(values)
        // An empty or null id means no stored row matched. Otherwise the old row is deleted first,
        // then the same values are inserted with the current time.
        if (StringUtil.isEmpty(id)) {
            val insertUri = CLUB_LIST_URI
            resolver.insert(insertUri, values)
        } else {
            // 重複するため、デリートしてあらためて保存する
            deleteId(id)
            // insertを実行する
            resolver.insert(CLUB_LIST_URI, values)
        }


    }

    /**
     * 同じデータを検索する
     * カラム固定配列を初期化し、検索する。
     *
     * @return
     */
    fun findBySame(values: ContentValues): String? {
        var cursor: Cursor? = null
        var id: String? = null

        try {
            // The club name is the only selection argument and the selection is null, so the
            // provider behind CLUB_LIST_SAME_URI decides what matches; only the first match's _id
            // is returned.
            val CLUBNAME = arrayOf(values.getAsString("CLUBNAME"))
            // 同じデータを取ってくるURIを使用して取得
            cursor = resolver.query(CLUB_LIST_SAME_URI, COLUMNS, // Which columns to
                    // return
                    null, CLUBNAME, // Selection arguments (!!!)
                    null // The sort order
            )

            if (cursor != null && cursor!!.count != 0) {
                cursor!!.moveToNext()
                id = cursor!!.getString(cursor!!.getColumnIndex(android.provider.BaseColumns._ID))
            }
        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor)
            }
        }
        return id
    }

    /**
     * クラブリスト削除
     * _idをもとに削除する。
     *
     * @param id
     * @return
     */
    fun deleteId(id: String?): Int {
        // _idをもとにまとめて削除する。
        return resolver.delete(CLUB_LIST_URI, "_id = ?", arrayOf(id))
    }

    /**
     * クラブリスト確認
     * カラム固定配列を初期化し、検索する。
     *
     * @return
     */
    fun findByAll(): Cursor? {
        return resolver.query(CLUB_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * クラブリスト確認
     * 件数で確認
     *
     * @return
     */
    fun findByCount(): Int {
        var cursor: Cursor? = null
        try {
            // クラブリストのURIを使用して取得
            cursor = resolver.query(CLUB_LIST_URI, COLUMNS, // Which columns to
                    // return
                    null, null, // Selection arguments (!!!)
                    "CREATE_DATE ASC" // The sort order
            )

            return if (cursor != null) {
                // The count is read before the finally block closes the cursor; a null cursor
                // counts as 0.
                cursor!!.count

            } else 0

        } finally {
            if (cursor != null) {
                DbUtil.closeQuietly(cursor)
            }
        }
    }

    /**
     * クラブリスト全件削除
     * 全件を削除する。
     *
     * @return
     */
    fun deleteAll(): Int {
        // An empty selection with no arguments asks the provider to delete every row in the club
        // list.
        return resolver.delete(CLUB_LIST_URI, "", arrayOf())
    }

    companion object {

        /** URI(クラブリスト) */
        val CLUB_LIST_URI = RoundClubListCassetteBaseColumns.findUriByTableName("ROUNDCLUBLIST_CASSETTE")

        /** URI(同じデータ) */
        val CLUB_LIST_SAME_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.RoundClubListCassetteContentProvider/jalangolf_roundclublist_cassette_same")

        /** 全カラム */
        private val COLUMNS = arrayOf(android.provider.BaseColumns._ID, "CLUBNAME", "CREATE_DATE")
    }

}
