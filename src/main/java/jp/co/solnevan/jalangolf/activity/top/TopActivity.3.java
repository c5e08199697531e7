package jp.co.solnevan.jalangolf.activity.top;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.Arrays;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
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
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveSelectWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RecommendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundAnalysisResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType;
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
import jp.co.solnevan.jalangolf.ws.task.TicketInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.util.StringUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Top screen hosting the tab pager; it also acts as the callback target for its fragments,
 * controllers and web-service tasks. Results reach fragments by pager position, so this class
 * assumes position 0 holds GolfCourseFragment and position 1 holds BookingConfirmationFragment.
 */
public class TopActivity extends AbstractAuthActivity implements View.OnClickListener  , View.OnTouchListener , AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao> ,GolfCourseFragment.GolfCourseFragmentListener,ReservedFragment.ReservedFragmentListener, RequestedFragment.RequestedFragmentListener,ReserveContentsTask.SetReserveContentsList<String,ReserveSelectWsResponseDto>,BookingConfirmationFragment.BookingConfirmationFragmentListener, PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,PastreservationFragment.PastreservationFragmentListener,ScoreFragment.ScoreFragmentListener,
        RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>, LoaderManager.LoaderCallbacks<String> ,ViewPager.OnPageChangeListener,RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
        RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener , LifecycleObserver ,ConsiderListFragment.ConsiderListFragmentListener,OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
        SettingFragment.SettingFragmentListener,ReservedController.ReservedControllerListener,RequestedController.RequestedControllerListener, PastreservationController.PastreservationControllerListener,ConsiderPlanListFragment.ConsiderPlanListListener,
        DialogItemClickListenerInterface
        ,ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType>{

    /* ********************************************************
	 * 変数
	 ******************************************************** */

    private boolean isScoreRegisterFlg = false;

    // Paging state for past reservations. -1 means the total is not known yet. The counter adds up
    // the rows received across pages, and the page number is the next page to request, starting at
    // 1.
    private int mPastReserveResultsAvailable = -1;
    private int mPastReserveResultsReturned = 0;
    private int mPastReservePage = 1;

    // These in-flight flags stop a second request for the same list (reserveKbn "1" or "2") while
    // one is running. They are cleared in SetReserveContentsList.
    private boolean mConnectReservedApiFlg;
    private ReserveContentsTask mReserveContentsTask;
    private boolean mConnectRequestApiFlg;
    private ReserveContentsTask mReserveContentsTask2;
    private PastReserveRequestTask mPastReserveRequestTask;

    private String shareButtonType;

    private TicketInfoRequestTask ticketInfoRequestTask;

    /* ********************************************************
	    * メンバ変数
	    ******************************************************** */
    private NonSwipeableViewPager mViewPager;
    private LayoutPagerAdapter mLayoutPagerAdapter;

    /**
     * ティケット情報取得API
     */
    @Override
    public void getTicketInfo() {
        // パラメーター
        TicketInfoRequestDto ticketInfoRequestDto = new TicketInfoRequestDto();

        // Cancels any earlier ticket request so that only the latest one can update the fragment.
        if(ticketInfoRequestTask != null) {
            ticketInfoRequestTask.cancel(true);
            ticketInfoRequestTask = null;
        }
        ticketInfoRequestTask = new TicketInfoRequestTask(getApplicationContext(),new TicketInfoRequestTask.TicketInfoWsResponse<TiketResponseType>() {
            @Override
            public void ticketInfoWsResponse(TiketResponseType tiketResponseType) {
                // The ticket response always goes to pager position 0, cast to GolfCourseFragment.
                GolfCourseFragment fragment = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
                fragment.setTicketCampaignView(tiketResponseType);
            }
        });
        ticketInfoRequestTask.execute(ticketInfoRequestDto);
    }

    @Override
    public void campaignBannerOnClick(CampaignDto campaignDto) {

        // SC送信
        SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush(campaignDto.name);

        Uri campaignDtoUri = Uri.parse(campaignDto.url);

        // A campaign URL with app_feature_id opens the in-app feature search. Without it, viewType
        // "1" opens the in-app web page and any other viewType opens an external viewer. All three
        // routes use request code 27.
        if(StringUtil.isNotEmpty(campaignDtoUri.getQueryParameter("app_feature_id"))){
            SiteCatalystWrapper.getInstance(getApplication()).trackOnTopSpecial(
                    "TOPから特集検索結果"
                    , campaignDtoUri.getQueryParameter("app_feature_id")
            );
            onClickSpecialCassette(campaignDtoUri);
        } else {
            if(campaignDto.viewType.equals("1")){
                WebPageActivity.Param param = new WebPageActivity.Param();
                param.url = campaignDto.url;
                Intent intent = new Intent(getApplicationContext(), WebPageActivity.class);
                intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                startActivityForResult(intent , 27);
            } else {
                // SC連携
                StringBuilder sfStringBuilder = new StringBuilder();
                // Tracking parameters for the external page, each ending in "&" except the last.
                // For example, "a/b" becomes "a/b?sc_vid=U&s_nr=N&s_fr=D&s_rsid=R", and "a/b?p=1"
                // becomes "a/b?p=1&sc_vid=U&...".
                StringBuilder sfsc_vid = sfStringBuilder.append("sc_vid=").append(SiteCatalystWrapper.getInstance(getApplication()).getUUID()).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_nr = sfStringBuilder.append("s_nr=").append(ScVisitorUtils.get(getApplication())).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_fr = sfStringBuilder.append("s_fr=").append(SiteCatalystWrapper.getInstance(getApplication()).getDaysFromFirst()).append("&");

                sfStringBuilder = new StringBuilder();
                StringBuilder sfs_rsid = sfStringBuilder.append("s_rsid=").append(SiteCatalystWrapper.getInstance(getApplication()).getAccount());

                String url = campaignDto.url;
                // Picks "?" or "&" so the tracking parameters follow any query the campaign URL
                // already has.
                if (url.indexOf('?') == -1) {
                    // 文字列に?が含まれない
                    url += "?";
                } else {
                    // 文字列に?が含まれている
                    url += "&";
                }
                Uri uri = Uri.parse(url + sfsc_vid + sfs_nr + sfs_fr + sfs_rsid);

                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivityForResult(intent , 27);
            }
        }
    }

    /**
     * 特集カセットタップ
     * @param specialUri
     */
    private void onClickSpecialCassette(Uri specialUri){
        // Builds a feature search from the campaign URL's app_* query parameters. Absent
        // parameters stay null, and the list fields are only set when the parameter is non-empty.
        ClubSearchDto clubSearchDto = new ClubSearchDto();
        clubSearchDto.mode = "3";
        clubSearchDto.featureId = specialUri.getQueryParameter("app_feature_id");
        clubSearchDto.specialTitle = specialUri.getQueryParameter("app_title");
        String tempPrefecture = specialUri.getQueryParameter("app_prefecture");
        if (StringUtil.isNotEmpty(tempPrefecture)) {
            // Comma-separated values become a list, for example "a,b" gives ["a","b"].
            clubSearchDto.prefecture = new ArrayList<String>(Arrays.asList(tempPrefecture.split(",")));
        }
        clubSearchDto.startYmd = specialUri.getQueryParameter("app_start_ymd");
        clubSearchDto.endYmd = specialUri.getQueryParameter("app_end_ymd");
        String tempOption = specialUri.getQueryParameter("app_option");
        if (StringUtil.isNotEmpty(tempOption)) {
            clubSearchDto.option = new ArrayList<String>(Arrays.asList(tempOption.split(",")));
        }
        String tempTime = specialUri.getQueryParameter("app_start_time");
        if (StringUtil.isNotEmpty(tempTime)) {
            clubSearchDto.startTime = new ArrayList<String>(Arrays.asList(tempTime.split(",")));
        }
        // Boolean.valueOf gives true only for "true" (any case). A missing parameter gives false.
        clubSearchDto.isPointUp = Boolean.valueOf(specialUri.getQueryParameter("app_pointup"));
        clubSearchDto.specialBannerImage = specialUri.getQueryParameter("banner_image_url");

        // Default play dates come from PlayDateUtils only when both dates are missing. If just one
        // date is given, it is used as is.
        if(clubSearchDto.startYmd == null && clubSearchDto.endYmd == null){
            PlayDateUtils.get(this,clubSearchDto);
        }

        // This assigns the same list object, not a copy, so specialPrefectureList and prefecture
        // change together.
        clubSearchDto.specialPrefectureList = clubSearchDto.prefecture;
        clubSearchDto.specialPrefectureNameList.clear();

        if (null != clubSearchDto.prefectureNameList && !clubSearchDto.prefectureNameList.isEmpty()) {
            clubSearchDto.prefectureNameList.clear();
        }

        // Names come from AreaDao when the URL gave prefectures. Otherwise AreaPrefectureUtils
        // fills the DTO.
        if (null != clubSearchDto.specialPrefectureList) {
            makePrefectureName(clubSearchDto);
        } else {
            AreaPrefectureUtils.get(this, clubSearchDto);
        }
        clubSearchDto.specialOptionList = clubSearchDto.option;
        clubSearchDto.specialStartTimeList = clubSearchDto.startTime;
        // With exactly one prefecture, area fields are cleared before opening the list. Otherwise
        // fromActionName "5" is set. Both branches open ClubListActivity with request code 27.
        if(null != clubSearchDto.prefecture && clubSearchDto.prefecture.size() == 1 ){
            clubSearchDto.area = null;
            clubSearchDto.areaNameList = null;
            Intent intent = new Intent(this, ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
            startActivityForResult(intent, 27);
        }else {
            clubSearchDto.fromActionName = "5";
            Intent intent = new Intent(this,ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
            startActivityForResult(intent, 27);
        }
    }

    /**
     * 特集カセットのエリア名作成
     * @param dto
     */
    private void makePrefectureName(ClubSearchDto dto) {
        // エリア名を取得
        AreaDao areaDao = new AreaDao(this);
        // Each area row adds at most one name, because of the break. The names follow AreaDao's
        // order, not the order in the URL.
        for (AreaDto areaDto : areaDao.findAll()) {
            for (String selectedPrefecture : dto.specialPrefectureList) {
                if (selectedPrefecture.equals(areaDto.prefectureId)) {
                    dto.specialPrefectureNameList.add(areaDto.prefectureName);
                    break;
                }
            }
        }
    }

    /**
     * 予約一覧取得処理
     * 予約済み / 予約申込
     *
     * @param reserveKbn
     * 	 //　1  予約済み
     * 	　// 2  予約申込
     */
    @Override
    public void doReserveSelectRequest(final String reserveKbn) {
        // Returns early while a request for the same kind is already running. Values other than
        // "1" and "2" have no guard and set no flag.
        if( reserveKbn.equals("1") ) {
            if( mConnectReservedApiFlg ){
                return;
            }
            mConnectReservedApiFlg = true;
        } else if( reserveKbn.equals("2")){
            if( mConnectRequestApiFlg ){
                return;
            }
            mConnectRequestApiFlg = true;
        }
        ReserveSelectWsRequestDto requestDto = new ReserveSelectWsRequestDto();

        // Needs a logged-in state, because the access token is read from mAuthWsResponseDto.
        requestDto.accessToken = mAuthWsResponseDto.accessToken;
        requestDto.reserveKbn = reserveKbn;
        requestDto.scoreKbn = "3";

        String baseUrl = WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this));
        String trackingUrl = getString(R.string.jalangolf_debug_tracking);
        JalanGolfRestClient.ReserveSelectApi reserveSelectApi = RetroFitUtils.getRestAdapter(
                trackingUrl
                , baseUrl
        )
                .create(JalanGolfRestClient.ReserveSelectApi.class);

        Observable<ReserveSelectResponseResults> reserveSelectApiObservable =
                reserveSelectApi.getReserveSelect(
                        RetroFitUtils.map2QueryString(
                                requestDto.toHashMap()
                                , "1.115.0"
                                ,WsTaskUtil.getApiKey(this)
                        )
                );

        // The network call runs on a new thread, and callbacks are delivered on the main thread so
        // fragments can be updated.
        reserveSelectApiObservable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReserveSelectResponseResults>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, a null response is passed on so the in-flight flag is cleared
                        // and the fragment still gets update 4. Exceptions thrown there are
                        // recorded in Crashlytics instead of propagating.
                        try {
                            SetReserveContentsList(reserveKbn, null);
                        }catch ( Exception ee){
                            FirebaseCrashlytics.getInstance().recordException(ee);
                        }
                    }

                    @Override
                    public void onNext(ReserveSelectResponseResults reserveSelectResponseResults) {
                        // Each list kind keeps its own ReserveContentsTask. A running one is
                        // cancelled before the new result is processed.
                        if( reserveKbn.equals("1") ) {
                            // 実行中であればキャンセル
                            if (mReserveContentsTask != null) {
                                mReserveContentsTask.cancel(true);
                                mReserveContentsTask = null;
                                mConnectReservedApiFlg = false;
                            }

                            // 非同期 予約リスト作成
                            mReserveContentsTask = new ReserveContentsTask(TopActivity.this, TopActivity.this, reserveKbn);
                            mReserveContentsTask.execute(reserveSelectResponseResults.results);
                        } else if( reserveKbn.equals("2")){
                            // 実行中であればキャンセル
                            if (mReserveContentsTask2 != null) {
                                mReserveContentsTask2.cancel(true);
                                mReserveContentsTask2 = null;
                                mConnectRequestApiFlg = false;
                            }

                            // 申し込み済み予約リスト作成
                            mReserveContentsTask2 = new ReserveContentsTask(TopActivity.this, TopActivity.this, reserveKbn);
                            mReserveContentsTask2.execute(reserveSelectResponseResults.results);
                        }
                    }
                });
    }

    /**
     * 予約一覧ラインシェア
     *
     * @param dto
     */
    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        // The share channel is stored before the detail request, so the detail response can read
        // which channel was tapped.
        this.shareButtonType = "LINE";
        doReserveDetailRequest(dto.reserveId);

    }

    /**
     * 予約一覧メールシェア
     *
     * @param dto
     */
    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        this.shareButtonType = "MAIL";
        doReserveDetailRequest(dto.reserveId);
    }

    /**
     * 予約一覧SMSシェア
     *
     * @param dto
     */
    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        this.shareButtonType = "SMS";
        doReserveDetailRequest(dto.reserveId);
    }

    /* ********************************************************
     * 予約一覧を表示次の処理 検索パラメーター
     ******************************************************** */
    @Override
    public void SetReserveContentsList(final String reserveKbn, ReserveSelectWsResponseDto responseDto) {
        // Nothing is done once the activity is finishing. In that case the in-flight flag is not
        // cleared.
        if (isFinishing()) {
            return;
        }
        // The fragment is updated before the flag is cleared, and this also happens for a null
        // response.
        bookingConfirmationFragmentControl(4, reserveKbn, responseDto);
        if(reserveKbn.equals("1")) {
            mConnectReservedApiFlg = false;
        }else if(reserveKbn.equals("2")){
            mConnectRequestApiFlg = false;
        }
        // The score badge is only recomputed when a list arrived and isScoreRegisterFlg is false.
        if( responseDto != null && responseDto.mReserveContentsDtoList != null && !isScoreRegisterFlg ) {
            // スコアボタンのバッジ管理
            setScoreBudge(responseDto.mReserveContentsDtoList);
        }
    }

    /* ********************************************************
     * ＜過去の予約＞
     ******************************************************** */

    /**
     * 過去の予約を取得
     */
    @Override
    public void reservePastReserveRequest(boolean isRefresh){
        // Only one past-reservation request runs at a time. A newer call cancels the older one.
        if (null != mPastReserveRequestTask) {
            mPastReserveRequestTask.cancel(true);
            mPastReserveRequestTask = null;
        }

        // A refresh restarts from page 1 with an unknown total. Without a refresh, the request
        // uses the page set by the last response.
        if(isRefresh){
            mPastReserveResultsAvailable = -1;
            mPastReserveResultsReturned = 0;
            mPastReservePage=1;
        }

        // パラメーター
        PastReserveWsRequestDto pastReserveWsRequestDto = new PastReserveWsRequestDto();
        // リクエストに使用するアクセストークンを設定
        pastReserveWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;
        pastReserveWsRequestDto.scoreKbn= "3";
        pastReserveWsRequestDto.page = String.valueOf(mPastReservePage);
        // Page size is 20 rows.
        pastReserveWsRequestDto.count = String.valueOf(20);

        // Wsリクエスト
        mPastReserveRequestTask = new PastReserveRequestTask(this, this);
        mPastReserveRequestTask.execute(pastReserveWsRequestDto);

        // The footer is given the page number that was just requested.
        BookingConfirmationFragment bookingConfirmationFragment = (BookingConfirmationFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 1);
        if (bookingConfirmationFragment != null) {
            bookingConfirmationFragment.setPastReserveFragmentFooterView(mPastReservePage);
        }
    }

    @Override
    public void pastReserveWsResponse(RetroFitWsResponseDto dto) {
        if (isFinishing()) {
            return;
        }
        if(dto != null) {
            // HTTP errors (status code 400 or higher) are checked first, so status is only read
            // for lower codes.
            if (dto.statusCode >= 400) {
                bookingConfirmationFragmentControl(6, null, null);
            } else {
                if (dto.status.equals("OK")) {
                    mPastReserveResultsAvailable = dto.resultsAvailable;
                    mPastReserveResultsReturned += dto.resultsReturned;
                    // The page only advances while rows remain. For example, with 45 available and
                    // 40 received, the page moves to 3, and the next response brings the total
                    // received to 45. After that the page stays where it is.
                    if (mPastReserveResultsAvailable > mPastReserveResultsReturned) {
                        mPastReservePage += 1;
                    }
                    bookingConfirmationFragmentControl(5, dto, null);
                } else if ("AUTH_FAILED".equals(dto.status)) {
                    LogoutUtils.logout(this);
                    bookingConfirmationFragmentControl(1, null, null);
                } else {
                    bookingConfirmationFragmentControl(6, null, null);
                }
            }
        }else {
            bookingConfirmationFragmentControl(6, null, null);
        }
    }

    @Override
    protected void setLoginFirstPageUrl(String loginUrlPath) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(this), loginUrlPath);
    }

    @Override
    public void onReservedListScroll() {
        // Further pages load on scroll only after an earlier request exists and has finished. The
        // first page must come from reservePastReserveRequest.
        if ((null != mPastReserveRequestTask) && mPastReserveRequestTask.getStatus() == AsyncTask.Status.FINISHED) {
            reservePastReserveRequest(false);
        }
    }

}
