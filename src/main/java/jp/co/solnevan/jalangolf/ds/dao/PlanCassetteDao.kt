/*
 * Stores and reads CourseListDto objects in the plan cassette table through the content resolver.
 * Each row is keyed by CODE and KIND, and the DTO itself is kept as a marshalled Bundle in the
 * CLUB blob. insert writes only while the plan still has free frames, and uses findBySame to
 * choose between a new row and update, which rewrites the blob of the existing CODE and KIND row.
 * findAll reads every row by creation time and turns each blob back into a DTO. findByClub takes
 * kind 0 (PLAN_CASSETTE_KIND_OF_CLUB) and findByPlan takes every other kind, such as 1 and 2.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import jp.co.solnevan.jalangolf.ds.columns.PlanCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.CourseListDto

import calvizo.core.util.DbUtil
import calvizo.core.util.StringUtil

class PlanCassetteDao (context: Context){

    /** リソルバ */
    private var resolver: ContentResolver

    /** クラスローダー */
    private var classLoader: ClassLoader

    /** Bundle */
    private var bundle: Bundle

    /**
     * コンストラクタ<br>
     *
     * @param context
     */
    init {
        this.resolver = context.contentResolver
        this.classLoader = context.classLoader
        bundle = Bundle(context.classLoader)
    }

    /**
     * クラブとプランのコースリスト保存
     * ContentValuesを初期化し、保存実行。
     *
     * @param courseListDto
     * @param kind
     * @param code
     */
    fun insert(courseListDto: CourseListDto?, kind: Int, code: String) {
        // ContentValuesを初期化
        val values = ContentValues()

        // プランの残り枠を確認
        val plan = courseListDto!!.plan
        // The check is against the string "0", so a plan whose remainFrameNum is "0" is neither
        // inserted nor updated and the call does nothing.
        if (PLAN_REMAIN_FRAME_ZERO != plan!!.remainFrameNum) {

            // The DTO is stored under its class's canonical name, and cursor2Dto reads it back
            // with the same key, so both places must use the same name.
            bundle!!.putParcelable(CourseListDto::class.java.getCanonicalName(), courseListDto)
            val parcel = Parcel.obtain()
            (bundle as Parcelable).writeToParcel(parcel, 0)
            // marshall copies the parcel's bytes into an array, so the parcel can be recycled
            // right away while the bytes go into the CLUB column.
            val byteArray = parcel.marshall()
            parcel.recycle()

            // コードを設定
            values.put("CODE", code)

            // kindを設定
            values.put("KIND", kind)

            // クラブリストDto
            values.put("CLUB", byteArray)

            // 現在日時
            values.put("CREATE_DATE", System.currentTimeMillis())

            // 同じデータが存在しない場合、新しくinsertする
            if (StringUtil.isEmpty(findBySame(values))) {
                val insertUri = PLAN_CASSETTE_URI
                resolver.insert(insertUri, values)
            } else {
                // updateを実行
                update(courseListDto, kind, code)
            }

        }

    }

    /**
     * クラブとプランのコースリスト更新
     * ContentValuesを初期化し、更新実行。
     *
     * @param courseListDto
     * @param kind
     * @param code
     */
    fun update( courseListDto: CourseListDto?, kind: Int, code: String) {
        // ContentValuesを初期化
        val values = ContentValues()

        bundle!!.putParcelable(CourseListDto::class.java.getCanonicalName(), courseListDto)
        val parcel = Parcel.obtain()
        (bundle as Parcelable).writeToParcel(parcel, 0)
        val byteArray = parcel.marshall()
        parcel.recycle()

        // クラブリストDto
        values.put("CLUB", byteArray)
        // updateを実行
        resolver.update(PLAN_CASSETTE_URI, values, "CODE = ? AND KIND = ?", arrayOf(code, kind.toString()))
    }

    /**
     * クラブとプランのコースリスト削除
     * _idをもとに削除する。
     *
     * @param id
     * @return
     */
    fun deleteId(id: String): Int {
        // _idをもとにまとめて削除する。
        return resolver.delete(PLAN_CASSETTE_URI, "_id = ?", arrayOf(id))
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
            // CODE and KIND are passed as selection arguments with a null selection, so the
            // provider behind PLAN_CASSETTE_SAME_URI decides which rows count as the same.
            val CODE_AND_KIND = arrayOf(values.getAsString("CODE"), values.getAsString("KIND"))
            // 同じデータを取ってくるURIを使用して取得
            cursor = resolver.query(PLAN_CASSETTE_SAME_URI, COLUMNS, // Which columns to
                    // return
                    null, CODE_AND_KIND, // Selection arguments (!!!)
                    null // The sort order
            )

            if (cursor != null && cursor.count != 0) {
                // Moves from before the first row to the first row, so only the first match's _id
                // is returned even when several rows match.
                cursor.moveToNext()
                id = cursor.getString(cursor.getColumnIndex(android.provider.BaseColumns._ID))
            }
        } finally {
            DbUtil.closeQuietly(cursor)
        }
        return id
    }

    /**
     * クラブとプランのコースリスト確認
     * カラム固定配列を初期化し、検索する。
     *
     * @return
     */
    fun findByAll(): Cursor? {
        return resolver.query(PLAN_CASSETTE_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * クラブとプランのコースリスト確認
     * 条件付きでカラム固定配列を初期化し、検索する。
     *
     * @return
     */
    fun findByClub(): Cursor? {

        // 普通に実装
        return resolver.query(PLAN_CASSETTE_URI, COLUMNS, "KIND = ?", arrayOf("0"), "CREATE_DATE ASC")
    }

    /**
     * クラブとプランのコースリスト確認
     * 条件付きでカラム固定配列を初期化し、検索する。
     *
     * @return
     */
    fun findByPlan(): Cursor? {
        // 普通に実装
        return resolver.query(PLAN_CASSETTE_URI, COLUMNS, "KIND != ?", arrayOf("0"), "CREATE_DATE ASC")
    }

    /**
     * クラブとプランのコースリスト削除
     * 全件を削除する。
     *
     * @return
     */
    fun deleteAll(): Int {
        // An empty selection with no arguments asks the provider to delete every row; the count
        // returned is the one the provider reports.
        return resolver.delete(PLAN_CASSETTE_URI, "", arrayOf())
    }

    /**
     * 全件Dtoにして返却
     * カーソルを初期化し、全件検索し、Dtoに詰め全件をListにして返却します。
     *
     * @return
     */
    fun findAll(): ArrayList<CourseListDto> {
        var c: Cursor? = null
        try {
            c = findByAll()
            // The cursor comes from findByAll, so the list follows ascending CREATE_DATE; a null
            // cursor gives an empty list.
            return if (c != null) cursor2DtoLIst(c) else ArrayList<Any>(0) as ArrayList<CourseListDto>
        } finally {
            if (c != null) {
                DbUtil.closeQuietly(c)
            }
        }
    }

    /**
     * 全件Dtoにして返却
     * Cursorを初期化し、全件検索し、Dtoに詰め全件をListにして返却します。
     *
     * @param c
     * @return
     */
    private fun cursor2DtoLIst(c: Cursor?): ArrayList<CourseListDto> {

        // 初期化
        var cur = c

        // カーソルがない場合は空のリストを返却
        if (cur == null) {
            return ArrayList(0)
        }

        // 初期化
        cur.moveToFirst()
        val count = cur.count

        var result: ArrayList<CourseListDto>

        if (count == 0) {
            result = ArrayList(count)
        } else {
            result = ArrayList(count)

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
    private fun cursor2Dto(c: Cursor): CourseListDto {
        // 値をカラムから取得してDtoに設定
        val bytes = c.getBlob(c.getColumnIndex("CLUB"))

        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // Rewinds the parcel so readBundle reads the stored bytes from the start.
        parcel.setDataPosition(0)

        // Uses the context's class loader so the CourseListDto can be rebuilt, and looks it up
        // with the same canonical-name key that insert and update wrote.
        val bundle = parcel.readBundle(classLoader)
        val result = bundle!!.getParcelable<CourseListDto>(CourseListDto::class.java.getCanonicalName())
        parcel.recycle()
        return result
    }

    companion object {

        /** 機能名(クラブ) */
        const val PLAN_CASSETTE_KIND_OF_CLUB = 0

        /** 機能名(プラン) */
        const val PLAN_CASSETTE_KIND_OF_PLAN = 1

        /** 機能名(プランTOP画面) */
        const val PLAN_CASSETTE_KIND_OF_PLAN_TOP = 2

        /** プランコースリストの残り枠0 */
        const val PLAN_REMAIN_FRAME_ZERO = "0"

        /** URI(クラブとプランのコースリスト) */
        val PLAN_CASSETTE_URI = PlanCassetteBaseColumns.findUriByTableName("PLAN_CASSETTE")

        /** URI(同じデータ) */
        val PLAN_CASSETTE_SAME_URI = Uri.parse("content://jp.co.solnevan.jalangolf.ds.provider.PlanCassetteContentProvider/jalangolf_plan_cassette_same")

        /** 全カラム */
        private val COLUMNS = arrayOf(android.provider.BaseColumns._ID, "CODE", "KIND", "CLUB", "CREATE_DATE")
    }

}
