/*
 * Requests course information for the photo creation screen. It passes a one-element array holding
 * the activity's mCourseInfoWsRequestDto to CourseInfoRequestCoroutines, then delivers the
 * response to ScorePhotoCreateActivity.courseInfoResponse.
 */
package jp.co.solnevan.jalangolf.activity.score

import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines

/**
 * コース情報取得Webサービス呼出コルーチンクラスです。
 */
internal class ScorePhotoCreateRequestCourseInfo(
    private val courseInfoRequestCoroutines: CourseInfoRequestCoroutines,
    private val activity: ScorePhotoCreateActivity
) {

    suspend fun execute() {

        // パラメータ作成
        val paramList = arrayOf(activity.mCourseInfoWsRequestDto)

        // コース情報取得
        val courseInfoWsResponseDto = courseInfoRequestCoroutines.doInBackground(paramList)

        // 取得結果を画面に渡す
        activity.courseInfoResponse(courseInfoWsResponseDto)
    }
}
