package jp.co.solnevan.jalangolf.activity.top;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.Date;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.JsonUtil.JsonManager;
import jp.co.solnevan.jalangolf.JsonUtil.JsonMappingUtil;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreHomeCassetteDao;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.dto.ScoreReserveListDto;
import jp.co.solnevan.jalangolf.dto.request.RecommendListApiRequestDto;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationController;
import jp.co.solnevan.jalangolf.fragment.pastreservation.PastreservationFragment;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedController;
import jp.co.solnevan.jalangolf.fragment.requested.RequestedFragment;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedController;
import jp.co.solnevan.jalangolf.fragment.reserved.ReservedFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment;
import jp.co.solnevan.jalangolf.fragment.top.ConsiderPlanListFragment;
import jp.co.solnevan.jalangolf.fragment.top.GolfCourseFragment;
import jp.co.solnevan.jalangolf.fragment.top.ScoreFragment;
import jp.co.solnevan.jalangolf.fragment.top.SettingFragment;
import jp.co.solnevan.jalangolf.network.netWorkManager;
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountAuthDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ScoreReserveListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FloatingCouponRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ScoreReserveListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FloatingCouponRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RatingNewVoteCountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RecommendListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundAnalysisRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;

import retrofit.RetrofitError;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Top screen hosting the tab fragments in a pager; it is the callback for their requests and
 * forwards each result to a fragment through a numeric control code.
 */
public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener, AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao>, GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener, RequestedFragment.RequestedFragmentListener, ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>, BookingConfirmationFragment.BookingConfirmationFragmentListener, PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>, PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener, RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>, LoaderManager.LoaderCallbacks<String>, ViewPager.OnPageChangeListener, RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>, NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>, RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver, ConsiderListFragment.ConsiderListFragmentListener, OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>, RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>, ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>, SettingFragment.SettingFragmentListener, ReservedController.ReservedControllerListener, RequestedController.RequestedControllerListener, PastreservationController.PastreservationControllerListener, ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface, ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

    /*
     * スコア管理タブのAPI呼び出し回数カウンタ
     */
    private int mScoreReserveResultsAvailable = -1;
    // Total rows received so far across pages; the available count above stays -1 until the first
    // page returns.
    private int mScoreReserveResultsReturned = 0;
    // One-based page number sent as the next request's page parameter.
    private int mScoreReservePage = 1;

    private ScoreReserveListWsRequestDto mScoreReserveListWsRequestDto;

    private NonSwipeableViewPager mViewPager;
    private LayoutPagerAdapter mLayoutPagerAdapter;
    /**
     * 予約内容（スコア入力用）
     */
    private ReserveSelectDto mReserveSelectDto;
    /**
     * 過去のご予約日程内容（スコア入力用）
     */
    private PastReserveDto mPastReserveDto;
    private RelativeLayout mRelativeNewPlanCircle;
    /**
     * API通信フラグ(API通信する場合にtrue)
     */
    private boolean mConnectApiFlg;

    private RoundAnalysisRequestTask mRoundAnalysisRequestTask;

    private RecommendListRequestTask mRecommendListRequestTask;
    private RecommendListResponseType mRecommendListResponseType;

    private FloatingCouponRequestTask mFloatingCouponRequestTask;

    /**
     * ラウンド分析リクエスト
     */
    @Override
    public void doRoundAnalysisRequest() {
        // リクエストDTO作成
        final RoundAnalysisWsRequestDto requestDto = new RoundAnalysisWsRequestDto();
        requestDto.accessToken = mAuthWsResponseDto.accessToken;

        // ラウンド分析Wsのリクエストを実行
        if (mRoundAnalysisRequestTask != null) {
            // A request still running is cancelled, so the field only ever holds the latest task.
            mRoundAnalysisRequestTask.cancel(true);
            mRoundAnalysisRequestTask = null;
        }
        mRoundAnalysisRequestTask = new RoundAnalysisRequestTask(this, this);
        mRoundAnalysisRequestTask.execute(requestDto);
    }

    /**
     * ラウンド分析レスポンス
     *
     * @param result 受信データ
     */
    @Override
    public void roundAnalysisWsResponse(RoundAnalysisResponseType result) {

        // Results arriving after the activity starts finishing are dropped.
        if (isFinishing()) return;

        // API通信に失敗した場合
        if (result == null) {
            // A missing response, HTTP 400 and above, and any status other than OK or AUTH_FAILED
            // all lead to code 3.
            scoreFragmentControl(3, null);
            return;
        } else if (result.statusCode >= 400) {
            // HTTPエラーの場合
            scoreFragmentControl(3, null);
            return;
        }

        if ("OK".equals(result.status)) {
            // OK with no analysis data sends no control code, so the fragment keeps its current
            // state.
            if (result.roundAnalysis != null) {
                // OKが返って来た場合
                scoreFragmentControl(2, result.roundAnalysis);
            }
        } else if ("AUTH_FAILED".equals(result.status)) {
            // Logout happens before the fragment is switched with code 1.
            LogoutUtils.logout(this);
            scoreFragmentControl(1, null);
        } else {
            // NGの場合 + BADまでここで判断される
            scoreFragmentControl(3, null);
        }
    }

    /**
     * スコア管理スコア一覧リクエスト
     */
    @Override
    public void doScoreReserveListRequest(boolean showLoading) {

        // ダイアログから途中で呼ばれる場合があるので一応
        if (mShowDialog) return;

        // 更新時以外はネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // When offline, only a call without loading shows the dialog and stops; a loading call
            // still goes on to send the request.
            if (!showLoading) {
                // ネットワークエラーダイアログの表示
                showNetworkErrorDialog();
                return;
            }
        }

        if (showLoading) {
            // A loading call restarts paging from page 1 with a fresh request object, discarding
            // earlier counters.
            mScoreReserveResultsAvailable = -1;
            mScoreReserveResultsReturned = 0;
            mScoreReservePage = 1;
            mScoreReserveListWsRequestDto = new ScoreReserveListWsRequestDto();
        } else {
            // Stops a second page request while one is in flight; loading calls skip this check.
            if (mConnectApiFlg) {
                return;
            }
        }

        if (mScoreReserveListWsRequestDto == null) {
            mScoreReserveListWsRequestDto = new ScoreReserveListWsRequestDto();
        }
        if (mAuthWsResponseDto == null) {
            // Without auth data an empty token is sent rather than none.
            mScoreReserveListWsRequestDto.accessToken = "";
        } else {
            // アクセストークンを付ける
            mScoreReserveListWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
        }

        mScoreReserveListWsRequestDto.scoreKbn = "1";
        mScoreReserveListWsRequestDto.page = String.valueOf(mScoreReservePage);
        // Page size is fixed at 20, so each page adds at most 20 rows to the returned total.
        mScoreReserveListWsRequestDto.count = "20"; // デフォルトは必ず20件で取得

        // リトロフィットでAPI通信
        mConnectApiFlg = true;
        // A new REST adapter is built on every call from the current debug tracking string and the
        // protocol in the settings.
        final JalanGolfRestClient.ScoreReserveListApi api = RetroFitUtils.getRestAdapter(
                getString(R.string.jalangolf_debug_tracking),
                WsTaskUtil.baseUrlDomain(
                        this,
                        WsSettings.getApiProtocol(this)
                )
        ).create(JalanGolfRestClient.ScoreReserveListApi.class);

        // The query string is built from the request object's map together with the API key.
        api.getScoreReserveList(RetroFitUtils.map2QueryString(mScoreReserveListWsRequestDto.toHashMap(), "1.94.0", WsTaskUtil.getApiKey(this)))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ScoreReserveListResponseResults>() {

                @Override
                public void onCompleted() {
                    // Clearing the flag here, after onNext, lets the next page request go through.
                    mConnectApiFlg = false;
                }
                @Override
                public void onError(Throwable e) {
                    try {
                        if (e instanceof RetrofitError) {
                            final RetrofitError error = ((RetrofitError) e);
                            // Network failures leave the fragment and login state untouched.
                            if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                                // ネットワークエラーの場合は何もしない
                            } else {
                                // 401の場合はログアウトする
                                if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.HTTP)) {
                                    // Only HTTP 401 logs out and switches the fragment with code
                                    // 1; other HTTP statuses and non-Retrofit errors change
                                    // nothing.
                                    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
                                        LogoutUtils.logout(TopActivity.this);
                                        scoreFragmentControl(1, null);
                                    }
                                }
                            }
                        }
                    }catch (Exception e1) {
                        // Any exception while inspecting the error is recorded instead of leaving
                        // onError.
                        FirebaseCrashlytics.getInstance().recordException(e1);

                    }

                }

                @Override
                public void onNext(ScoreReserveListResponseResults scoreReserveListResponseResults) {
                    // ローカルDBに保存
                    if(scoreReserveListResponseResults.results.reserve != null) {
                        ScoreHomeCassetteDao mScoreHomeCassetteDao = new ScoreHomeCassetteDao(TopActivity.this);
                        for (final ScoreReserveListDto dto : scoreReserveListResponseResults.results.reserve) {
                            final ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
                            reserveScoreDto.reserveId = dto.reserveId;
                            reserveScoreDto.reserveNo = dto.reserveNo;
                            reserveScoreDto.clubId = dto.clubId;
                            reserveScoreDto.clubName = dto.clubName;
                            reserveScoreDto.ymd = dto.ymd;
                            // Price is always stored as null for these rows.
                            reserveScoreDto.price = null;
                            reserveScoreDto.scoreKbn = dto.scoreKbn;
                            reserveScoreDto.urlCd = dto.urlCd;
                            // 予約日区分が"1"なら"00"、それ以外は"10"で登録
                            mScoreHomeCassetteDao.insert(reserveScoreDto, dto.reserveDateKbn.equals("1") ? "00" : "10");
                        }
                    }
                    // 戻ってきたらフラグメントをスコアのものに更新し、リストをセットする
                    mScoreReserveResultsAvailable = scoreReserveListResponseResults.results.resultsAvailable;
                    // Available is replaced by each response, while returned accumulates. With 45
                    // available and pages of 20, 5 returned: after page 1, 20 < 45 so page becomes
                    // 2; after page 2, 40 < 45 so page becomes 3; after page 3, 45 is not below 45
                    // so page stays 3.
                    mScoreReserveResultsReturned += scoreReserveListResponseResults.results.resultsReturned;
                    // 未取得分があれば次ページへ
                    if(mScoreReserveResultsAvailable > mScoreReserveResultsReturned){
                        mScoreReservePage++;
                    }

                    // Code 4 is sent for every page, including the last one.
                    scoreFragmentControl(4, scoreReserveListResponseResults.results);
                }
            });
    }


    @Override
    public void addEventBannerLayout() {

        // ネットワークチェック
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            // ネットワークエラーダイアログの表示
            showNetworkErrorDialog();
            return;
        }
        String param = new AccountAuthDto(this).getRequestPrameter();
        Bundle b = new Bundle();
        b.putString("url", "/accountAuth/");
        b.putString("prams", param);
        // Destroying first makes initLoader build a new loader with this bundle; otherwise an
        // existing loader with id 0 would be reused and the new arguments ignored.
        getSupportLoaderManager().destroyLoader(0);
        // forceLoad starts loading even when the loader has delivered a result before.
        getSupportLoaderManager().initLoader(0, b, this).forceLoad();
    }

    /**
     * ローダーが生成される時に呼び出される
     */
    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        // Only id 0 gets a loader; any other id returns null.
        if (id == 0) {
            loader = new netWorkManager(this, args, true);
        }
        return loader;
    }

    /**
     * データ取得後呼び出し
     */
    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // Only loader 0 results are mapped and sent with code 6.
        if (loader.getId() == 0) {
            JsonMappingUtil.AccountAuth auth = (JsonMappingUtil.AccountAuth) JsonManager
                    .apiObjectResultCallback(data, JsonMappingUtil.AccountAuth.class);
            scoreFragmentControl(6, auth);
        }
    }

    /**
     * スコア入力（過去のご予約日程）
     */
    @Override
    public void onScoreInput(PastReserveDto pastReserveDto) {
        // Only the past reservation is replaced; the stored reserve selection is left as it was.
        mPastReserveDto = pastReserveDto;
        scoreInput(pastReserveDto);
    }
    /**
     * スコア入力（ご予約予定）
     */
    @Override
    public void onScoreInput(ReserveSelectDto reserveSelectDto) {
        // Only the reserve selection is replaced; the stored past reservation is left as it was.
        mReserveSelectDto = reserveSelectDto;
        scoreInput(reserveSelectDto);
    }

    @Override
    public void newPlanListApiResponse(NewPlanListResponseType newPlanListResponseType) {
        // A null response or an empty newest date hides the badge.
        if (newPlanListResponseType == null || !StringUtil.isNotEmpty(newPlanListResponseType.newestPlanCreatedDate)) {
            mRelativeNewPlanCircle.setVisibility(View.GONE);
            return;
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            // Plain String comparison orders dates only when both share the same fixed-width digit
            // form; this all-zero default sorts before any fourteen-digit value other than itself,
            // so with nothing stored such a date shows the badge.
            final String preferenceNewestPlanCreatedDate = "00000000000000";
            final String newestPlanCreatedDate = settings.getString("L6Up5OJe3R", preferenceNewestPlanCreatedDate);
            // The badge shows only when the server date is strictly later; an equal date hides it.
            if (newestPlanCreatedDate.compareTo(newPlanListResponseType.newestPlanCreatedDate) < 0) {
                mRelativeNewPlanCircle.setVisibility(View.VISIBLE);
                return;
            } else {
                mRelativeNewPlanCircle.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public void callRecommendApi() {

        // Offline calls return silently, without the error dialog used elsewhere.
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        // 実行中のタスクはキャンセルする
        if (mRecommendListRequestTask != null) {
            mRecommendListRequestTask.cancel(true);
            mRecommendListRequestTask = null;
        }

        // リクエストDTO作成
        final RecommendListApiRequestDto requestDto = new RecommendListApiRequestDto();
        requestDto.key = WsTaskUtil.getApiKey(this);
        // The token comes from the stored encrypted value, not from the auth response used by the
        // score requests.
        requestDto.accessToken = CipherAccessTokenUtils.get(this);

        mRecommendListRequestTask = new RecommendListRequestTask(this, this);
        mRecommendListRequestTask.execute(requestDto);
    }

    @Override
    public void recommendListApiResponse(RecommendListResponseType result) {
        // The response is kept even when null and passed on to the golf course tab with code 7.
        mRecommendListResponseType = result;
        // レスポンスをゴルフ場タブに反映
        golfCourseFragmentControl(7, result, null);
    }

    @Override
    public void onRecommendGolfCassette(ClubDto clubDto) {
        SiteCatalystWrapper.getInstance(this.getApplication()).trackActionTopContentsPush(getString(R.string.sc_setting_recommend));

        Intent intent = new Intent(this, CourseDetailActivity.class);

        // Pager position 0 is assumed to hold the golf course fragment; the cast fails otherwise.
        final GolfCourseFragment fragment = ((GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0));

        CourseListDto courseList = new CourseListDto();
        courseList.urlCd = clubDto.urlCd;
        courseList.clubId = clubDto.clubId;
        courseList.clubName = clubDto.clubName;
        // courseListをセットする
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseList);
        // Search date is the day after today with the time cleared, formatted as eight digits
        // yyyyMMdd.
        intent.putExtra("searchDate",
                JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())),
                        "yyyyMMdd"));
        // クラブ詳細から呼び出したことを伝える
        intent.putExtra("is_club_detail_indicate", true);
        // クーポンチェックをIntentセット
        intent.putExtra("couponCheck", fragment.checkCouponUse());
        // ポイントチェックをIntentセット
        intent.putExtra("pointCheck", fragment.checkPointUse());
        // 画面遷移
        startActivityForResult(intent, 27);
    }

    @Override
    public void callFloatingCouponApi() {
        // Offline calls return silently, without showing a dialog.
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        // 実行中のタスクはキャンセルする
        if (mFloatingCouponRequestTask != null) {
            // A running coupon request is cancelled so the field holds only the newest task.
            mFloatingCouponRequestTask.cancel(true);
            mFloatingCouponRequestTask = null;
        }

        // リクエストDTO作成
        final FloatingCouponRequestDto requestDto = new FloatingCouponRequestDto();
        requestDto.key = WsTaskUtil.getApiKey(this);
        requestDto.accessToken = CipherAccessTokenUtils.get(this);
        requestDto.displayArea = "0";

        mFloatingCouponRequestTask = new FloatingCouponRequestTask(this, this);
        mFloatingCouponRequestTask.execute(requestDto);
    }

}
