/*
 * Reads browsed clubs from the local DB on a background thread and hands the list to a callback on
 * the main thread; params[0] sets how many clubs are read.
 */
package jp.co.solnevan.jalangolf.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao;
import jp.co.solnevan.jalangolf.dto.ClubDto;

/**
 * 閲覧済のゴルフ場をローカルDBから取得するTask
 */
public class BrowsedHistoryTask extends AsyncTask<String, Void, ArrayList<ClubDto>> {

    /**
     * 閲覧済ゴルフ場カセット表示のコールバック
     */
    public interface setBrowsedHistoryCassette {
        /**
         * Receives the ArrayList typed as Object; the DAO result is passed on without a null
         * check.
         */
        void setBrowsedHistoryCassette(Object object);
    }

    private final BrowseHistoryDao mBrowseHistoryDao;
    private final setBrowsedHistoryCassette mCallback;

    public BrowsedHistoryTask(Context context, setBrowsedHistoryCassette callback) {
        mBrowseHistoryDao = new BrowseHistoryDao(context);
        mCallback = callback;
    }

    /**
     * @param params [0] 取得件数の上限
     */
    @Override
    protected ArrayList<ClubDto> doInBackground(String... params) {
        return mBrowseHistoryDao.findByBrowseHistoryList(params[0]);
    }

    @Override
    protected void onPostExecute(ArrayList<ClubDto> result) {
        // Runs on the main thread.
        mCallback.setBrowsedHistoryCassette(result);
    }
}
