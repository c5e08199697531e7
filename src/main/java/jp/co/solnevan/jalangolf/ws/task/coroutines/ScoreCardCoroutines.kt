/*
 * Builds a score card view on the IO dispatcher from a round detail DTO and wraps it, with its
 * layout, in a response DTO. doInBackground forwards params[0] to scoreCard and keeps the result
 * in a field that it returns.
 */
package jp.co.solnevan.jalangolf.ws.task.coroutines

import android.content.Context
import android.view.LayoutInflater

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException
import java.lang.ref.SoftReference

import jp.co.solnevan.jalangolf.dto.ScoreCardRequestDto
import jp.co.solnevan.jalangolf.dto.ScoreCardResponseDto
import jp.co.solnevan.jalangolf.ui.ScoreCardLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScoreCardCoroutines(
    private val context: Context
) {
    private var response: ScoreCardResponseDto? = null
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Only IOException is caught. A null or missing params[0] throws to the caller, and after a
     * caught IOException the previous response, or null, is returned.
     */
    suspend fun doInBackground(params: Array<ScoreCardRequestDto?>): ScoreCardResponseDto? = withContext(Dispatchers.IO) {
        try {
            val dto = params[0]
            response = scoreCard(dto!!)
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        response
    }

    @Throws(IOException::class)
    private fun scoreCard(scoreCardRequestDto: ScoreCardRequestDto): ScoreCardResponseDto {
        val dto = ScoreCardResponseDto()
        dto.scoreCardLayout = ScoreCardLayout()
        // Held through a SoftReference, so the view may be cleared under memory pressure and get()
        // can return null.
        dto.view = SoftReference(
            dto.scoreCardLayout.getView(
                context,
                inflater,
                scoreCardRequestDto.newRoundDetailDto,
                0
            )
        )
        return dto
    }
}
