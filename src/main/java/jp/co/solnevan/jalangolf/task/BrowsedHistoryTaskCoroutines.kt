package jp.co.solnevan.jalangolf.task

import android.content.Context
import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 閲覧済のゴルフ場をローカルDBから取得する（コルーチン版）
 */
class BrowsedHistoryTaskCoroutines(context: Context) {
    private val mBrowseHistoryDao: BrowseHistoryDao = BrowseHistoryDao(context)

    /**
     * Runs on Dispatchers.IO. params[0] is the maximum number of clubs, as a string.
     */
    suspend fun doInBackground(vararg params: String?): ArrayList<ClubDto> = withContext(Dispatchers.IO) {
        mBrowseHistoryDao.findByBrowseHistoryList(params[0])
    }
}
