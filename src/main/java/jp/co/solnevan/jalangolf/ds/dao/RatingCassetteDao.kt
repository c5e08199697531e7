/*
 * Saves RatingDto objects in the rating cassette table through the content resolver and lets
 * callers read, update or clear them. insert marshals the whole DTO through a shared Bundle into
 * the RATINGSCORE blob, and also copies voteFlg, voteCount and ratingId into their own columns.
 * update later rewrites only those three columns for one row. findByAll hands the open cursor to
 * the caller, sorted by creation time.
 */
package jp.co.solnevan.jalangolf.ds.dao

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.os.Parcel

import jp.co.solnevan.jalangolf.ds.columns.RatingCassetteBaseColumns
import jp.co.solnevan.jalangolf.dto.RatingDto

/**
 * RatingCassetteのDAO<br>
 * RatingCassetteContentProviderを通して実行<br>
 */
class RatingCassetteDao (context: Context){

    /** リソルバ */
    private var resolver: ContentResolver

    /** Bundle */
    private var bundle: Bundle

    /**
     * コンストラクタ<br>
     *
     * @param context
     */
    init {
        this.resolver = context.contentResolver
        bundle = Bundle(context.classLoader)
    }

    /**
     * 評価保存<br>
     * ContentValuesを初期化し、保存実行。
     *
     * @param ratingDto
     */
    fun insert(ratingDto: RatingDto) {
        // ContentValuesを初期化
        val values = ContentValues()
        // The shared bundle keeps its entry between calls; each insert overwrites it under the
        // same canonical-name key before the bundle is written to the parcel.
        bundle.putParcelable(RatingDto::class.java.canonicalName, ratingDto)
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        val byteArray = parcel.marshall()
        parcel.recycle()

        // RatingDto
        values.put("RATINGSCORE", byteArray)

        // 投票フラグ
        values.put("VOTE_FLG", ratingDto.voteFlg)

        values.put("VOTE_COUNT", ratingDto.voteCount)

        values.put("RATING_ID", ratingDto.ratingId)

        // 現在日時
        values.put("CREATE_DATE", System.currentTimeMillis())
        // insertを実行する
        resolver.insert(RATING_LIST_URI, values)

    }

    /**
     * 評価確認<br>
     * カラム固定配列を初期化し、検索する。<br>
     *
     * @return
     */
    fun findByAll(): Cursor? {
        return resolver.query(RATING_LIST_URI, COLUMNS, null, null, "CREATE_DATE ASC")
    }

    /**
     * 評価削除<br>
     * 全件を削除する。
     *
     */
    fun deleteAll(): Int {
        return resolver.delete(RATING_LIST_URI, "", arrayOf())
    }

    /**
     * 評価更新
     * voteFlg、voteCount、ratingIdの更新
     * @param ratingDto
     * @param position
     */
    fun update(ratingDto: RatingDto, position: Int): Int {
        var result: Int

        // 更新値設定
        val values = ContentValues()
        values.put("VOTE_FLG", ratingDto.voteFlg)
        values.put("VOTE_COUNT", ratingDto.voteCount)
        values.put("RATING_ID", ratingDto.ratingId)

        // The row is matched by comparing _id with position as a quoted literal, so position 3
        // gives _id = '3'. The RATINGSCORE blob is not touched, so it still holds the DTO as it
        // was inserted.
        val where = "_id = '$position'"

        // 更新実行
        result = resolver.update(RATING_LIST_URI, values, where, null)

        return result
    }

    companion object {

        /** URI(評価) */
        val RATING_LIST_URI = RatingCassetteBaseColumns.findUriByTableName("RATING_CASSETTE")

        /** 全カラム */
        private val COLUMNS = arrayOf(android.provider.BaseColumns._ID, "RATINGSCORE", "VOTE_FLG", "VOTE_COUNT", "RATING_ID", "CREATE_DATE")
    }
}
