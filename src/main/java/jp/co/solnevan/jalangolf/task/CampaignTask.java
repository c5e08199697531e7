/*
 * Replaces the stored campaigns with those in a SettingDto on a background thread, then passes the
 * DAO to a callback on the main thread so the screen reads the new rows.
 */
package jp.co.solnevan.jalangolf.task;

import android.content.Context;
import android.os.AsyncTask;

import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.SettingDto;

/**
 * キャンペーン情報をローカルDBへ保存するTask
 * 保存後、DAOを呼び出し元へ返して画面に反映させる。
 */
public class CampaignTask extends AsyncTask<SettingDto, Void, CampaignDao> {

    /**
     * キャンペーン表示のコールバック
     */
    public interface SetViewCampaign<T> {
        void setViewCampaign(T campaignDao);
    }

    private final CampaignDao mCampaignDao;
    private final SetViewCampaign<CampaignDao> mCallback;

    public CampaignTask(Context context, SetViewCampaign<CampaignDao> callback) {
        mCampaignDao = new CampaignDao(context);
        mCallback = callback;
    }

    @Override
    protected CampaignDao doInBackground(SettingDto... params) {
        // Only the first argument is used.
        SettingDto settingDto = params[0];
        // The stored campaigns are replaced by the delivered list as a whole.
        mCampaignDao.deleteAllCampaign();
        // With a null SettingDto or campaign list, the table is left empty after the delete.
        if (settingDto != null && settingDto.campaignList != null) {
            for (CampaignDto dto : settingDto.campaignList) {
                mCampaignDao.insert(dto);
            }
        }
        // The DAO itself is the result, so the callback queries the rows just written.
        return mCampaignDao;
    }

    @Override
    protected void onPostExecute(CampaignDao campaignDao) {
        mCallback.setViewCampaign(campaignDao);
    }
}
