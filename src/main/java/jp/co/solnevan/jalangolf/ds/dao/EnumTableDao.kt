/*
 * Reads code and name master rows for a given table through the content resolver and returns them
 * either as a list of CodeEnumDto or as a code-to-name map. findAll builds its map from
 * findAllList. findAllList queries the table's URI sorted by _id, turns each row into a DTO
 * through cursor2DtoLIst and cursor2Dto, and closes the cursor before returning. For the
 * SEARCHEXCLUDES table the list starts with an extra "指定なし" entry whose code is null, and the map
 * leaves that entry out.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor

import jp.co.solnevan.jalangolf.ds.columns.EnumMasterDataBaseColumns
import jp.co.solnevan.jalangolf.dto.CodeEnumDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class EnumTableDao (context: Context){


    /** リゾルバ */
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
     * データテーブルからデータを取得する<br>
     * CODE(key) - NAME(value) のMapデータ<br>
     *
     * @param tableName
     * @return
     */
    fun findAll(tableName: String): HashMap<String, String>? {
        // Stays null only when tableName is empty, because that is the only case where findAllList
        // returns null; a table with no rows gives an empty map instead.
        var result: HashMap<String, String>? = null

        if (StringUtil.isNotEmpty(tableName)) {
            val resultList = findAllList(tableName)
            if (resultList != null) {
                result = HashMap()
                for (codeEnumDto in resultList) {
                    // Entries without a code, such as the "指定なし" entry, are not put in the map.
                    if (codeEnumDto.code == null) continue
                    // Rows arrive in _id order, so when two rows share a code the name from the
                    // row with the higher _id replaces the earlier one.
                    result.put(codeEnumDto.code!!, codeEnumDto.name!!)
                }
            }
        }

        return result
    }

    /**
     * データテーブルからデータを取得する<br>
     * CodeEnumDtoのリスト<br>
     *
     * @param tableName
     * @return
     */
    fun findAllList(tableName: String): ArrayList<CodeEnumDto>? {
        if (StringUtil.isNotEmpty(tableName)) {
            // プロバイダ呼び出し
            val uri = EnumMasterDataBaseColumns.findUriByTableName(tableName)
            var c: Cursor? = null
            try {
                // 取得
                c = resolver.query(uri, COLUMNS, null, null, "_id")
                // 全件Dtoにして返却
                return cursor2DtoLIst(c, tableName)
            } finally {
                // Runs even when the query or the conversion throws, so the cursor is released on
                // every path.
                DbUtil.closeQuietly(c)
            }
        }

        return null
    }

    /**
     * 全件Dtoにして返却
     * Cursorを初期化し、全件検索し、Dtoに詰め全件をListにして返却します。
     *
     * @param c
     * @param tableName
     * @return
     */
    private fun cursor2DtoLIst(c: Cursor?, tableName: String): ArrayList<CodeEnumDto> {

        // 初期化
        var cur = c

        // カーソルがない場合は空のリストを返却
        if (cur == null) {
            return ArrayList(0)
        }

        // 初期化
        cur.moveToFirst()
        val count = cur.count

        var result: ArrayList<CodeEnumDto>

        if (count == 0) {
            result = ArrayList(count)
        } else {
            result = ArrayList(count)

            // The extra entry is added only when the cursor has rows: 3 rows give a list of 4 with
            // "指定なし" first, while 0 rows give an empty list.
            if (tableName == "SEARCHEXCLUDES") {
                val allCodeEnumDto = defaultDto()
                result.add(allCodeEnumDto)
            }

            // 全件Dtoにしてlistに追加
            for (i in 0 until count) {
                result.add(cursor2Dto(cur))
                cur.moveToNext()
            }
        }

        return result
    }

    /**
     * Dtoにして返却<br>
     * カーソルをDtoのリストに変換して返却します。<br>
     *
     * @param c
     * @return
     */
    private fun cursor2Dto(c: Cursor): CodeEnumDto {
        val result = CodeEnumDto()

        // 値をカラムから取得してDtoに設定
        result.code = (c.getString(0))
        result.name = (c.getString(1))
        result.createDate = (c.getLong(2))
        return result
    }

    /**
     * 検索除外地域用に追加する「指定なし」データ作成。
     * @return 可変の「指定なし」データ
     */
    private fun defaultDto(): CodeEnumDto {
        val result = CodeEnumDto()
        result.code = null
        result.name = "指定なし"

        return result
    }

    companion object {


        /** カラム固定配列 */
        private val COLUMNS = arrayOf("CODE", "NAME", "CREATE_DATE")
    }
}
