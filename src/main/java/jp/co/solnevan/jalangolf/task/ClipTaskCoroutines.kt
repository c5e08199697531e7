package jp.co.solnevan.jalangolf.task

import android.content.Context
import jp.co.solnevan.jalangolf.ds.dao.ClipDao
import jp.co.solnevan.jalangolf.dto.ClubDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * お気に入りのゴルフ場をローカルDBから取得する（コルーチン版）
 */
class ClipTaskCoroutines(context: Context?) {
    private val mClipDao: ClipDao = ClipDao(context!!)

    /**
     * Runs on Dispatchers.IO. params[0] is the maximum number of clubs, as a string.
     */
    suspend fun doInBackground(vararg params: String?): ArrayList<ClubDto>? = withContext(Dispatchers.IO) {
        mClipDao.findByClipClubList(params[0])
    }
}
