package jp.co.solnevan.jalangolf.activity.clublist;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.text.MessageFormat;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.PlanDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.ClubAccessInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PlanListRequestTask;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.CipherUtil;

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>, ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>, GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {
    private ClubSearchDto mClubSearchDto;
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    private ClubSearchRequestTask mClubSearchRequestTask;

    private ClublistFragment mClubListLinearLayout;
    private ClublistFragment mPlanListLinearLayout;

    private View mProgressButtonLayout;
    private ProgressButton mProgressButton;
    private boolean mClublistMenuStatus;

    private CourseCassetteDao mCourseCassetteDao;
    private Thread mThread;

    private int mOffset = 0;
    private int mRequestOffset = -1;
    private String mCouponId;

    private void clubSearchWsRequest() {
        // Offset 0 starts a new search, so the saved cassettes are cleared first and the request
        // waits until the clear is confirmed; later pages skip this and request at once.
        if (mOffset == 0) {
            // cassetteの削除
            mCourseCassetteDao.deleteAll();
            final Handler handler = new Handler();
            // Each new search replaces mThread, so a waiting thread from an earlier search sees it
            // is no longer current and does not send its request.
            mThread = new Thread() {
                @Override
                public void run() {
                    // cassettteが削除されるの待つ
                    long startTime = System.currentTimeMillis();
                    // 最大待ち時間を0.1秒とする
                    long deadline = 100;
                    // This is measured right after startTime, so it is about 100 ms; the check
                    // skips the sleep if it ever comes out negative.
                    long waitingTime = deadline - (System.currentTimeMillis() - startTime);
                    if (waitingTime >= 0) {
                        try {
                            Thread.sleep(waitingTime);
                        } catch (InterruptedException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            // Restores the interrupt flag; the deleteAll check below still runs
                            // after an interrupted sleep.
                            Thread.currentThread().interrupt();
                        }
                    }

                    // cassetteが削除された場合　一度しか判定しない
                    if (mCourseCassetteDao.deleteAll() == 0) {
                        // cassetteの削除をキャンセルしたかどうか
                        if (mThread != null && mThread == Thread.currentThread()) {
                            // スレッドからUIを触らないようにhandler経由でUIスレッドで実行する
                            handler.post((new Runnable() {
                                // Posted through a Handler made on the calling thread, so the
                                // request and its UI changes run there, not on this worker.
                                public void run() {
                                    clubSearchWsRequestRun();
                                }
                            }));
                        }
                    }
                }
            };
            // threadの実行
            mThread.start();
        } else {
            // 2ページ目以降
            clubSearchWsRequestRun();
        }

    }

    // リクエストの実行
    private void clubSearchWsRequestRun() {
        // Clearing mThread marks the pending first-page wait as used, so an older waiting thread
        // cannot post a second first-page request.
        if (mOffset == 0) {
            mThread = null;
            mClublistMenuStatus = false;
            setListener(true);
        }

        // ProgressButtonの表示
        mProgressButtonLayout.setVisibility(View.VISIBLE);
        mProgressButton.buttonActivated(getString(R.string.ClubList_Map_now_load_label));

        // The progress button is already shown here; when offline only the error dialog follows
        // and no request is sent.
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // オフライン エラー表示
            showDialogFragment(82);
            return;
        }

        mClubSearchWsRequestDto.offset = String.valueOf(mOffset);
        // Remembers which offset the outstanding request was sent for.
        mRequestOffset = mOffset;

        // Only one search task is kept at a time; a newer request cancels the older one.
        if (mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }

        mClubSearchWsRequestDto.calendarType = "1";

        // Page sizes by offset: 0 asks for 10, 10 asks for 40, and later offsets ask for 10 in the
        // list or the Remote Config count on the map. Example: offsets 0, 10, then 50 load 10, 40,
        // then the next batch.
        if (mOffset == 0) {
            // 1ページ分のみ
            mClubSearchWsRequestDto.count = "10";
        } else if (mOffset == 10) {
            // 4ページ分
            mClubSearchWsRequestDto.count = "40";
        } else {
            if (isMap) {
                mClubSearchWsRequestDto.count = FirebaseRemoteConfigUtil.getAdditionalCount(FirebaseRemoteConfig.getInstance());
            } else {
                mClubSearchWsRequestDto.count = "10";
            }
        }

        // 複数エリア
        if (FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_2.getTestCase(), "A") && isMultiplePlaceSearch) {
            // 最初の1ページ分のみ
            if (mOffset == 0) {
                mClubSearchWsRequestDto.count = "15";
            } else {
                mClubSearchWsRequestDto.count = FirebaseRemoteConfigUtil.getAdditionalCount(FirebaseRemoteConfig.getInstance());
            }

        }

        mClubSearchWsRequestDto.apiVersion = "1.102.0";

        // ログイン済みの場合アクセスキーを本文へ付加
        String accessToken = accessToken();
        // Without a saved token the field is left unchanged.
        if (accessToken != null) {
            mClubSearchWsRequestDto.accessToken = accessToken;
        }

        // 選択中のクーポンID
        if (mCouponId != null) {
            mClubSearchWsRequestDto.selectCouponId = mCouponId;
        }

        mClubListLinearLayout.clubSearchWsRequest(mOffset);
        mPlanListLinearLayout.clubSearchWsRequest(mOffset);

        mClubSearchRequestTask = new ClubSearchRequestTask(this, this);
        mClubSearchRequestTask.execute(mClubSearchWsRequestDto);
    }

    // 保存済みのアクセストークンを取得する
    private String accessToken() {
        // Stays null if the token cannot be read; the error is recorded and not rethrown.
        String accessToken = null;
        try {
            CipherUtil.init(this);
            accessToken = CipherAccessTokenUtils.get(this);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return accessToken;
    }

    private void cancelReservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        cancelReservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void cancelReservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        // The "{0}" placeholder is kept in the string passed to startReserveWebView.
        url.append("{0}/cancel/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void requestReservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        requestReservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void requestReservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        url.append("{0}/request/start/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void reservation(PlanDto planDto, String clubId) {
        CalendarDto calendarDto = new CalendarDto();
        calendarDto.clubId = clubId;
        calendarDto.planDetailId = planDto.planDetailId;

        reservation(calendarDto, mClubSearchDto.searchDate);
    }

    private void reservation(CalendarDto calendarDto, String searchDate) {
        StringBuilder url = new StringBuilder();
        url.append("{0}/reserve/start/?");

        startReserveWebView(url.toString(), calendarDto, searchDate);
    }

    private void requestPlanCalendar(String clubId, String planId) {
        String apiProtocol = WsSettings.getApiProtocol(getApplicationContext());
        // Example: a site domain "d" gives "d/club/plan/", so club "C1" and plan "P2" give the
        // protocol followed by "d/club/plan/C1/P2/".
        String domain = MessageFormat.format("{0}/club/plan/", WsSettings.getSiteDomain(this));
        String url = apiProtocol + domain + clubId + "/" + planId + "/";

        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;
        // The extra key is the canonical name of WebPageActivity.Param.
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);

        startActivity(intent);
    }

    //**************************************************
    //マップ処理
    //**************************************************

    private View mIconList;
    private View mIconMap;

    private RelativeLayout mClubMapView;
    private FrameLayout mClubListView;
    private boolean isMap = false;
    private GoogleMap mMap;
    private boolean isMultiplePlaceSearch;

    private double eastern;
    private double northern;
    private double western;
    private double southern;
    private final LatLngBounds defaultLatLngBounds;
    private LatLngBounds zoomOutLatLngBounds;

    private void mapButton() {
        // In multi-area search the map is shown but isMap stays false, so paging uses the list
        // page size.
        isMap = !isMultiplePlaceSearch;

        mClubMapView.setVisibility(View.VISIBLE);
        mIconMap.setVisibility(View.GONE);
        if (isMultiplePlaceSearch) {
            // マルチエリアの場合はリストへの切り替え不可
            mIconList.setVisibility(View.GONE);
        } else {
            // 地図からリストへ切り替えできるようにする
            mIconList.setVisibility(View.VISIBLE);
        }

        onMapClick(null);

        setListener(true);
    }

    private void listButton() {
        isMap = false;
        // Leaving the map ends multi-area mode, so later pages follow the single-area page sizes.
        isMultiplePlaceSearch = false;

        mClubMapView.setVisibility(View.GONE);
        mClubListView.setVisibility(View.VISIBLE);
        mIconMap.setVisibility(View.VISIBLE);
        mIconList.setVisibility(View.GONE);

        onMapClick(null);

        setListener(true);
    }

    private void zoomOutButton() {
        if (mMap != null) {
            // LatLngBounds rejects a southwest latitude above the northeast one, so southern must
            // not exceed northern here.
            zoomOutLatLngBounds = new LatLngBounds(new LatLng(southern, western), new LatLng(northern, eastern));
            // The camera only moves when the stored edges differ from the default bounds; it is
            // fitted with no padding.
            if (!defaultLatLngBounds.equals(zoomOutLatLngBounds)) {

                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(zoomOutLatLngBounds, 0));
            }
        }

        setListener(true);
    }

}
