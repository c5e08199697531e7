/*
 * Stores score-form DTOs through a content provider as marshalled Bundle bytes, using a class
 * loader given by the caller both to build the shared Bundle and to read bundles back. setValues
 * builds the CODE, DATA and CREATE_DATE row that insert and bulkInsert write. insert replaces the
 * first row found for the same CODE through the "same" URI, while bulkInsert sends all rows in one
 * call without that lookup. update rewrites only DATA for rows whose CODE equals the DTO id.
 * findAll reads all rows oldest first and turns each blob back into a DTO through cursor2DtoLIst
 * and cursor2Dto.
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

import jp.co.solnevan.jalangolf.ds.columns.ScoreFormCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.NewScoreFormDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class ScoreFormCassetteDao(context: Context, var classLoader: ClassLoader) {
    private val resolver: ContentResolver = context.contentResolver
    /**
     * Shared by update and setValues: each call overwrites the single canonical-name key before
     * marshalling, so the bytes hold only the DTO being written.
     */
    private val bandle = Bundle(classLoader)


    /**
     * 更新
     * @param newScoreFormDto 更新するスコアフォーム
     */
    fun update(newScoreFormDto: NewScoreFormDto) {


        val values = ContentValues()
        // CREATE_DATE is not touched here, so an updated row keeps its place in findByAll's
        // oldest-first order.
        bandle.putParcelable(NewScoreFormDto::class.java.canonicalName, newScoreFormDto)
        val parcel = Parcel.obtain()
        this.bandle.writeToParcel(parcel, 0)
        val bs = parcel.marshall()
        parcel.recycle()

        values.put("DATA", bs)
        // Matches on CODE rather than _ID, so every row with that code gets the new bytes. The
        // provider's count of updated rows is discarded.
        resolver.update(URI, values, "CODE = ?", arrayOf(newScoreFormDto.id))
    }

    /**
     * データを記録
     * @param newScoreFormDto 挿入する情報
     * */
    fun insert(newScoreFormDto: NewScoreFormDto) {
        // setValues stamps CREATE_DATE with the current time, so a replaced row moves to the end
        // of the oldest-first ordering.
        val values = setValues(newScoreFormDto)

        val id = findBySame(values)
        if (StringUtil.isEmpty(id)) {
            resolver.insert(URI, values)
        } else {
            deleteId(id)
            resolver.insert(URI, values)
        }
    }

    /**
     * データを記録。<br></br>
     * 内部的にContentResolver.bulkInsertを呼び出し
     * @param newScoreFormDtoList 挿入する
     */
    fun bulkInsert(newScoreFormDtoList: List<NewScoreFormDto>) {
        // Every slot is filled before bulkInsert, so no null entries reach the provider. No
        // findBySame lookup or delete is done for these rows.
        val valuesArray = arrayOfNulls<ContentValues>(newScoreFormDtoList.size)
        var size = newScoreFormDtoList.size
        var i = 0
        while (i < size) {
            valuesArray[i] = setValues(newScoreFormDtoList[i])
            i++
        }
        resolver.bulkInsert(URI, valuesArray)
    }

    /**
     * Called once per DTO, so in a bulk load CREATE_DATE is read separately for each entry, and
     * consecutive entries may get equal millisecond values.
     */
    private fun setValues(newScoreFormDto: NewScoreFormDto): ContentValues {
        val values = ContentValues()
        bandle.putParcelable(NewScoreFormDto::class.java.canonicalName, newScoreFormDto)
        val parcel = Parcel.obtain()
        this.bandle.writeToParcel(parcel, 0)
        val bs = parcel.marshall()
        parcel.recycle()


        values.put("CODE", newScoreFormDto.id)
        values.put("DATA", bs)
        values.put("CREATE_DATE", System.currentTimeMillis())
        return values
    }

    // キー重複なしのクエリ生成
    fun findBySame(values: ContentValues): String? {
        var id: String? = null
        var cursor: Cursor? = null
        try {
            val args = arrayOf(values.getAsString("CODE"))
            cursor = resolver.query(SAME_URI, COLUMNS, null, args, null)
            // From the initial position -1, moveToNext lands on row 0, so only the first
            // duplicate's _ID is returned.
            if (cursor != null && cursor.count != 0) { // 重複データ
                cursor.moveToNext()
                id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
            }
        } finally {
            if (cursor != null) DbUtil.closeQuietly(cursor)
        }
        return id
    }

    /**
     * 指定されたレコードを削除
     * @param id String
     * @return Int
     */
    fun deleteId(id: String?): Int {
        return resolver.delete(URI, BaseColumns._ID + " = ?", arrayOf(id))
    }

    /**
     * 全レコード取得.
     * @return Cursor
     */
    fun findByAll(): Cursor? {
        return resolver.query(URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * 全レコード件数取得.
     * @return Int
     */
    fun findByCount(): Int {
        var cursor: Cursor? = null
        try {
            // Counts through findByAll so that it uses the same URI and columns. Unlike
            // findByAll's caller-owned cursor, this cursor is closed here.
            cursor = findByAll()
            return cursor?.count ?: 0
        } finally {
            if (cursor != null) DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * 全レコード削除します。
     * @return Int
     */
    fun deleteAll(): Int {
        return resolver.delete(URI, "", arrayOf())
    }

    /**
     * 全レコード取得
     * @return ArrayList<NewScoreFormDto?>
     */
    fun findAll(): ArrayList<NewScoreFormDto?> {
        var cursor: Cursor? = null
        try {
            cursor = findByAll()
            // cursor2DtoLIst runs before the finally block closes the cursor, so every row is read
            // while the cursor is still open.
            return cursor2DtoLIst(cursor)
        } finally {
            DbUtil.closeQuietly(cursor)
        }
    }

    /**
     * カーソルをArrayListのDTOに変換
     * @param c Cursor?
     * @return ArrayList<NewScoreFormDto?>
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<NewScoreFormDto?> {
        if (c != null) {
            // Starts on row 0. For 3 rows the loop converts rows 0, 1 and 2, and the last
            // moveToNext just moves past the end.
            c.moveToFirst()
            val count = c.count
            // An empty cursor yields an empty list, not null.
            if (count == 0) {
                return ArrayList(count)
            }
            val newScoreFormDtoList = ArrayList<NewScoreFormDto?>(count)
            for (i in 0 until count) {
                val dto = cursor2Dto(c)
                newScoreFormDtoList.add(dto)
                c.moveToNext()
            }
            return newScoreFormDtoList
        }
        // A null cursor also yields an empty list.
        return ArrayList(0)
    }

    /**
     * カーソルをDTOに変換
     * @param c Cursor
     * @return NewScoreFormDto?
     */
    private fun cursor2Dto(c: Cursor): NewScoreFormDto? {

        val blob = c.getBlob(c.getColumnIndex("DATA"))
        val parcel = Parcel.obtain()
        parcel.unmarshall(blob, 0, blob.size)
        parcel.setDataPosition(0)
        // Reads with the constructor's class loader so that NewScoreFormDto can be created. The
        // key is the canonical name written by setValues and update, and if the key is absent,
        // getParcelable gives null, which becomes a null element in the list.
        val bundle = parcel.readBundle(classLoader)!!
        val newScoreFormDto = bundle.getParcelable<NewScoreFormDto>(NewScoreFormDto::class.java.canonicalName)
        parcel.recycle()

        return newScoreFormDto
    }

    companion object {
        // URIの設定
        val URI: Uri = ScoreFormCassetteBaseColumns.findUriByTableName("SCOREFORM_CASSETTE")
        // URIの設定
        val SAME_URI: Uri = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.ScoreFormCassetteContentProvider/jalangolf_scoreform_cassette_same")
        // カラムの設定
        private val COLUMNS = arrayOf(
                BaseColumns._ID, "CODE",
                "DATA", "CREATE_DATE")
    }
}
