/*
 * Builds a score card view on a background thread from the request's round details and returns it
 * through ScoreCardResponse on the UI thread. The inflater is fetched once from the context in the
 * constructor. scoreCard creates a ScoreCardLayout, stores it in the response and wraps the view
 * it produces in a SoftReference.
 */
package jp.co.solnevan.jalangolf.task

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.lang.ref.SoftReference

import jp.co.solnevan.jalangolf.dto.ScoreCardRequestDto
import jp.co.solnevan.jalangolf.dto.ScoreCardResponseDto
import jp.co.solnevan.jalangolf.ui.ScoreCardLayout

/**
 * スコアカード生成タスク.
 */
class ScoreCardTask(private val mContext: Context, private val callback: ScoreCardResponse<ScoreCardResponseDto?>) : AsyncTask<ScoreCardRequestDto, Void, ScoreCardResponseDto>() {

    interface ScoreCardResponse<T> {
        /**
         * スコアカード生成レスポンス.
         * @param result レスポンスDTO
         */
        fun scoreCardResponse(result: T)
    }

    /**
     * インフレータ.
     */
    private val mInflater: LayoutInflater

    /**
     * コンストラクタ.
     */
    init {
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Only params[0] is used and must be non-null; a task cancelled before starting returns null
     * and the callback is skipped.
     */
    override fun doInBackground(vararg params: ScoreCardRequestDto?): ScoreCardResponseDto? {
        if (isCancelled) {
            return null
        }
        var ret: ScoreCardResponseDto? = null
        try {
            ret = scoreCard(params[0]!!)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return ret
    }

    /**
     * Receives null when an IOException escaped scoreCard.
     */
    override fun onPostExecute(result: ScoreCardResponseDto?) {
        callback.scoreCardResponse(result)
    }

    /**
     * スコアカード生成の処理.
     * @param requestDto リクエストDTO
     * @return レスポンスDTO
     */
    @Throws(IOException::class)
    private fun scoreCard(requestDto: ScoreCardRequestDto): ScoreCardResponseDto {
        val ret = ScoreCardResponseDto()
        val scoreCardLayout = ScoreCardLayout()
        ret.scoreCardLayout = scoreCardLayout
        // A SoftReference lets the garbage collector reclaim the view under memory pressure, so
        // receivers must check get() for null.
        ret.view = SoftReference(scoreCardLayout.getView(mContext, mInflater, requestDto.newRoundDetailDto,
                0))
        return  ret
    }
}
