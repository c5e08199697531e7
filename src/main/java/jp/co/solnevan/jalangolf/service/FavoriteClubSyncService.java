/*
 * Keeps the local favorite clubs in step with the server for a logged-in user. IntentService runs
 * onHandleIntent on a worker thread, one intent at a time, so both web calls run synchronously
 * there. A check call returns a process marker. Unless the intent is a login sync, the work stops
 * when that marker equals the one stored from the last sync. Otherwise all local favorites are
 * sent, and an OK reply replaces the local table and stores the new sync info.
 */
package jp.co.solnevan.jalangolf.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.util.AuthUtil;
import jp.co.solnevan.jalangolf.util.FavoriteSyncUtil;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.json.AllSyncRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.SyncCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteAllSyncResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.FavoriteCheckSyncResponseResults;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import retrofit.RestAdapter;
import retrofit.mime.TypedString;

/**
 * お気に入りの同期サービス
 * ログイン中、サーバーのお気に入りの処理情報を確認し、前回の同期から変わっていれば
 * 端末のお気に入りを送ってサーバーと突き合わせ、その結果で端末のお気に入りを置き換える。
 */
public class FavoriteClubSyncService extends IntentService {

    /** ログイン直後の同期か（true:処理情報が同じでも全件同期する） */
    private static final String EXTRA_IS_LOGIN_SYNC = "isLoginSync";

    public FavoriteClubSyncService() {
        super("FavoriteClubSyncService");
    }

    /**
     * 起動用Intent
     *
     * @param context     コンテキスト
     * @param cls         起動するサービス
     * @param isLoginSync ログイン直後の同期か
     */
    public static Intent createIntent(Context context, Class<? extends FavoriteClubSyncService> cls, boolean isLoginSync) {
        // cls lets callers start this class or a subclass with the same extra.
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_IS_LOGIN_SYNC, isLoginSync);
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 未ログインの場合は端末のお気に入りのみ
        if (intent == null || !AuthUtil.isLogined(this)) {
            return;
        }
        // Defaults to false, so an intent without the extra syncs only when the marker has
        // changed.
        boolean isLoginSync = intent.getBooleanExtra(EXTRA_IS_LOGIN_SYNC, false);
        String accessToken = AuthUtil.getToken(this).accessToken;
        String key = WsTaskUtil.getApiKey(this);
        RestAdapter restAdapter = RetroFitUtils.getRestAdapter(getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this)));
        Gson gson = new Gson();
        try {
            // 同期状況の確認
            SyncCheckRequestDto checkRequest = new SyncCheckRequestDto();
            checkRequest.key = key;
            checkRequest.accessToken = accessToken;
            // A Retrofit call with a return value runs synchronously on this worker thread, and
            // the body is the JSON of checkRequest sent as a plain string.
            FavoriteCheckSyncResponseResults check = restAdapter.create(JalanGolfRestClient.FavoriteClubSyncCheckApi.class)
                    .getFavoriteCheckSyncRequest(new TypedString(gson.toJson(checkRequest)));
            // A null reply or any status other than "OK" ends the run with no local change.
            if (check == null || check.results == null || !"OK".equals(check.results.status)) {
                return;
            }
            String last = FavoriteSyncUtil.getLastSyncInfo(this);
            // A null stored value, meaning no sync yet, always goes on to the full sync.
            if (!isLoginSync && last != null && last.equals(check.results.processInfo)) {
                // 前回の同期から変更なし
                return;
            }

            // 全件同期：端末のお気に入りを送り、サーバーで突き合わせた一覧を受け取る
            ClipDao clipDao = new ClipDao(this);
            AllSyncRequestDto allRequest = new AllSyncRequestDto();
            allRequest.key = key;
            allRequest.accessToken = accessToken;
            // This is the stored value read before the check, and it may be null.
            allRequest.syncDatetime = last;
            allRequest.club = clipDao.findAllForAllSync();
            FavoriteAllSyncResponseResults all = restAdapter.create(JalanGolfRestClient.FavoriteAllSyncApi.class)
                    .getFavoriteAllSyncRequest(new TypedString(gson.toJson(allRequest)));
            if (all == null || all.results == null || !"OK".equals(all.results.status)) {
                return;
            }
            // Local rows are replaced only after an OK reply; deleting first leaves the table
            // holding just the server's list.
            clipDao.deleteAllByClip();
            clipDao.insertBatch(all.results.favorite);
            // Saved only after the rows are written, so an exception before this point leaves the
            // old info and the next run checks again.
            FavoriteSyncUtil.saveSyncInfo(this, all.results.afterProcessInfo, all.results.beforeProcessInfo, true);
            FavoriteSyncUtil.debugSyncInfo(this);
        } catch (Exception e) {
            // 通信エラー等：次回起動時に再度確認する
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
