/*
 * Fetches saved-image data for the score card screen. It wraps the activity's mSaveImageRequestDto
 * in an array, runs the coroutine request, and hands the response back to ScoreCardActivity.
 */
package jp.co.solnevan.jalangolf.activity.score

import jp.co.solnevan.jalangolf.task.SaveImageCoroutines

/**
 * 画像保存Webサービス呼出コルーチンクラスです。
 */
internal class ScoreCardRequestSaveImageTask(
        private val saveImageCoroutines: SaveImageCoroutines,
        private val activity: ScoreCardActivity
) {

    suspend fun execute() {
        // パラメータ作成
        val saveImageRequestDto = arrayOf(activity.mSaveImageRequestDto)

        // 保存画像情報取得
        val res = saveImageCoroutines.doInBackground(*saveImageRequestDto)

        // 取得結果を画面に渡します。
        activity.saveImageResponseCoroutines(res)
    }
}
