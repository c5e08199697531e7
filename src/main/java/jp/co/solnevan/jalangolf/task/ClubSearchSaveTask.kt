package jp.co.solnevan.jalangolf.task

import android.os.AsyncTask
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao
import jp.co.solnevan.jalangolf.dto.ClubSearchListDto
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto

/**
 * 検索結果(クラブ・プランのカセット)をクラブリストキャッシュに保存するTask
 */
class ClubSearchSaveTask(
    private val dao: CourseCassetteDao,
    private val callback: ClubSearchSaveResponse<ClubSearchSaveResponseDto>
) : AsyncTask<ClubSearchListDto, Void, ClubSearchSaveResponseDto>() {

    interface ClubSearchSaveResponse<T> {
        fun clubSearchSaveResponse(response: T)
    }

    override fun doInBackground(vararg params: ClubSearchListDto?): ClubSearchSaveResponseDto {
        val response = ClubSearchSaveResponseDto()
        val list = params[0]?.clubSearchList ?: return response
        // The batch array may end in null slots when fewer results remain than its length.
        for (courseListDto in list) {
            if (isCancelled) {
                break
            }
            if (courseListDto != null) {
                dao.insert(courseListDto, courseListDto.kind, courseListDto.code)
            }
        }
        return response
    }

    /**
     * Not called once the task is cancelled, so a replaced batch never reaches the screen.
     */
    override fun onPostExecute(result: ClubSearchSaveResponseDto) {
        callback.clubSearchSaveResponse(result)
    }
}
