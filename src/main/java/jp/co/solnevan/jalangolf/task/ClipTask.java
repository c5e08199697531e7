package jp.co.solnevan.jalangolf.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.dto.ClubDto;

/**
 * お気に入りのゴルフ場をローカルDBから取得するTask
 */
public class ClipTask extends AsyncTask<String, Void, ArrayList<ClubDto>> {

    /**
     * お気に入りゴルフ場カセット表示のコールバック
     */
    public interface setClipCassette {
        void setClipCassette(Object object);
    }

    private final ClipDao mClipDao;
    private final setClipCassette mCallback;

    public ClipTask(Context context, setClipCassette callback) {
        mClipDao = new ClipDao(context);
        mCallback = callback;
    }

    /**
     * @param params [0] 取得件数の上限
     */
    @Override
    protected ArrayList<ClubDto> doInBackground(String... params) {
        ArrayList<ClubDto> result = mClipDao.findByClipClubList(params[0]);
        // The callback casts the result to a list, so no result is handed over as an empty one.
        return result != null ? result : new ArrayList<ClubDto>();
    }

    @Override
    protected void onPostExecute(ArrayList<ClubDto> result) {
        mCallback.setClipCassette(result);
    }
}
