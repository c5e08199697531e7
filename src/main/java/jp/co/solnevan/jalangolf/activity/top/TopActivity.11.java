package jp.co.solnevan.jalangolf.activity.top;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import java.text.MessageFormat;
import java.util.Date;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbClubActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbRoundActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreHistoryActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.RoundSearchCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreFormCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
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
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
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
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DateUtil;

/**
 * Top screen that hosts the tab pager and receives the callbacks of its fragments, controllers,
 * dialogs and request tasks, so most screen transitions and server results end up in this class.
 */
public class TopActivity extends AbstractAuthActivity
        implements View.OnClickListener, View.OnTouchListener, AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao>,
        GolfCourseFragment.GolfCourseFragmentListener,
        ReservedFragment.ReservedFragmentListener,
        RequestedFragment.RequestedFragmentListener,
        ReserveContentsTask.SetReserveContentsList<java.lang.String, ReserveSelectWsResponseDto>,
        BookingConfirmationFragment.BookingConfirmationFragmentListener,
        PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
        PastreservationFragment.PastreservationFragmentListener,
        ScoreFragment.ScoreFragmentListener,
        RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
        LoaderManager.LoaderCallbacks<java.lang.String>,
        ViewPager.OnPageChangeListener,
        RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
        NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
        RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener,
        LifecycleObserver,
        ConsiderListFragment.ConsiderListFragmentListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
        RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
        ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
        SettingFragment.SettingFragmentListener,
        ReservedController.ReservedControllerListener,
        RequestedController.RequestedControllerListener,
        PastreservationController.PastreservationControllerListener,
        ConsiderPlanListFragment.ConsiderPlanListListener,
        DialogItemClickListenerInterface,
        ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {
    /**
     * 予約状況ページ表示
     */
    public void webLinkButton(int requestCode) {

        java.lang.String apiProtocol = WsSettings.getApiProtocol(getApplicationContext());
        java.lang.String siteUrl = MessageFormat.format("{0}/my/reservestatus/", WsSettings.getSiteDomain(this));

        //
        // 「予約履歴」表示
        //
        WebPageActivity.Param param = new WebPageActivity.Param();
        // The protocol is prepended as is, so siteUrl must start with the domain and carry no
        // scheme of its own.
        param.url = apiProtocol + siteUrl;
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, requestCode);
    }

    /**
     * WEBLINKTEXT(POINT)
     */
    private void webLinkText() {
        // Opens the point history in an external app through ACTION_VIEW rather than in
        // WebPageActivity; the result comes back with request code 27.
        Uri uri = Uri.parse(WsSettings.getReqponFrontDomain(this)+"/point/usehist/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivityForResult(intent, 27);
    }

    /**
     * 同じコースを予約する
     * @param dto    Dto
     */
    private void doReserveAgain(PastReserveDto dto) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        CourseListDto courseDto = new CourseListDto();
        courseDto.clubId = dto.clubId;
        courseDto.urlCd = dto.urlCd;
        courseDto.clubName = dto.clubName;
        courseDto.path = dto.path;
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseDto);
        // searchDate is tomorrow: today is truncated to midnight, one day is added, and the result
        // is formatted as eight digits yyyyMMdd.
        intent.putExtra("searchDate", JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyyMMdd"));
        // Differs from clubDetail only in the start tab (1 here, 0 there) and in also copying
        // path.
        intent.putExtra("startTab", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * クラブ詳細
     * @param dto    Dto
     */
    private void clubDetail(PastReserveDto dto) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        CourseListDto courseDto = new CourseListDto();
        courseDto.clubId = dto.clubId;
        courseDto.urlCd = dto.urlCd;
        courseDto.clubName = dto.clubName;
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseDto);
        intent.putExtra("searchDate", JGFDateUtils.format(JGFDateUtils.getNextDay(DateUtil.truncateTime(new Date())), "yyyyMMdd"));
        intent.putExtra("startTab", 0);
        startActivityForResult(intent, 0);
    }

    /**
     * スコア
     * @param dto    Dto
     */
    private void scoreHistory(PastReserveDto dto) {
        Intent intent = new Intent(this, ScoreHistoryActivity.class);
        // A null dto means no reservation context; the score history then opens as seen from the
        // score tab.
        if (dto != null) {
            // An existing request is reused, so its token, page and clubId are kept and only the
            // name is replaced.
            if (mRoundSearchWsRequestDto == null) {
                mRoundSearchWsRequestDto = new RoundSearchWsRequestDto();
            }
            mRoundSearchWsRequestDto.name = dto.clubName;
            intent.putExtra(RoundSearchWsRequestDto.class.getCanonicalName(), mRoundSearchWsRequestDto);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());
        } else {
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
        }
        startActivityForResult(intent, 10);
    }

    // Counts logins started after AUTH_FAILED; once it reaches 1, further AUTH_FAILED results only
    // log out and do not open the login screen again.
    private int mCallLoginLauncher;
    /**
     * ラウンド履歴情報取得リクエストタスク
     */
    private RoundSearchRequestTask mRoundSearchRequestTask;
    /**
     * ラウンド履歴情報取得リクエストパラメータ
     */
    private RoundSearchWsRequestDto mRoundSearchWsRequestDto;

    /**
     * 通信状態の取得
     */
    @Override
    public void showNetworkErrorDialog() {

        // Callbacks can arrive while the activity is finishing, and a dialog must not be shown
        // then.
        if (isFinishing()) {
            return;
        }
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // Keeps a second network error dialog from stacking on one already shown.
            if (!mShowDialog) {
                showDialogFragment(82);
            }
        }
    }

    /**
     * ラウンド履歴情報取得リクエスト
     */
    private void roundSearchRequest() {
        // Does nothing until a past reservation has been selected, since clubId comes from it.
        if (mPastReserveDto != null) {

            if (!ApplicationUtil.isNetworkConnected(this)) {
                showDialogFragment(82);

            } else {
                mRoundSearchWsRequestDto = new RoundSearchWsRequestDto();
                mRoundSearchWsRequestDto.accessToken = CipherAccessTokenUtils.get(this);
                // Always asks for the first page of the round history.
                mRoundSearchWsRequestDto.page = "1";
                mRoundSearchWsRequestDto.clubId = mPastReserveDto.clubId;
                // Cancels any request still running, so only the newest request stays active.
                if (mRoundSearchRequestTask != null) {
                    mRoundSearchRequestTask.cancel(true);
                    mRoundSearchRequestTask = null;
                }
                mRoundSearchRequestTask = new RoundSearchRequestTask(this, this);
                mRoundSearchRequestTask.execute(mRoundSearchWsRequestDto);
            }
        }
    }

    /**
     * ラウンド履歴情報取得結果
     *
     * @param dto   ResponseDto
     */
    @Override
    public void roundSearchWsResponse(RoundSearchResponseType dto) {
        // Results can arrive after the user has left the screen; they are dropped then.
        if (isFinishing()) {
            return;
        }
        if (dto != null) {
            // A status code of 400 or more is handled before the status text is looked at.
            if (dto.statusCode >= 400) {
                showDialogStatusCode(dto.statusCode);

            } else if ("OK".equals(dto.status)) {
                //通信成功
                // ラウンド履歴情報取得テーブル全削除
                new RoundSearchCassetteDao(this).deleteAll();
                // With one or more rounds the score history opens; with zero, dialog 126 is shown.
                if (dto.resultsAvailable > 0) {
                    //データ有り
                    scoreHistory(mPastReserveDto);

                } else {
                    //データ無し
                    showDialogFragment(126);
                }
            } else if ("AUTH_FAILED".equals(dto.status)) {
                // The session is cleared first, so a declined login leaves the user logged out.
                LogoutUtils.logout(this);
                if (mCallLoginLauncher < 1) {
                    mCallLoginLauncher++;
                    loginFromTop(10002);
                }

            } else {
                //通信失敗
                showDialogStatusCode(dto.statusCode);
            }
        } else {
            //通信失敗
            showDialogFragment(80);
        }
    }

    /**
     * ログイン
     */
    protected void loginFromTop(int requestCode) {
        // Kept so the login result can be routed to the caller's request code.
        mRequestCode = requestCode;
        setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
        // Cookies are cleared before login, so cookies from an earlier session do not carry over.
        clearCookie();
        login();
    }

    /**
     * 過去予約
     */
    private ReserveSelectDto mReserveSelectDto;
    private PastReserveDto mPastReserveDto;
    // -1 means the past reservations have not been loaded yet; 0 is a loaded empty list.
    private int mPastReserveResultsAvailable = -1;
    private int mPastReserveResultsReturned = 0;
    private ReserveScoreDto mReserveScoreDto;

    //評価
    private void rating(PastReserveDto dto) {
        StringBuilder builder = new StringBuilder();
        java.lang.String reviewUrl;
        // Any value other than "1", null included, uses the regular review form.
        if(!"1".equals(dto.goingWithFlg)){
            reviewUrl = "my/reviewpost/register/?reserveId=";
        }else{
            reviewUrl = "my/reviewpost/goingWithRegister/?reserveId=";
        }

        builder.append(WsSettings.getApiProtocol(getApplicationContext()));
        // Example: reserveId "123" with the regular form gives protocol + domain +
        // "/my/reviewpost/register/?reserveId=123".
        builder.append(MessageFormat.format("{0}/{1}{2}", WsSettings.getSiteDomain(this), reviewUrl, dto.reserveId));

        //
        // 「評価投稿」表示
        //
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = builder.toString();
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, 11);
    }

    /**
     * 過去予約データ更新
     */
    private void updatePastReserve() {
        // Both counters return to the not-loaded state before the reload is requested.
        mPastReserveResultsAvailable = -1;
        mPastReserveResultsReturned = 0;
        bookingConfirmationFragmentControl(7, null, null);
        SiteCatalystWrapper.getInstance(getApplication()).trackRESERVED03();
    }

    /**
     * スコア中断の確認ダイアログ「はい」押下
     */
    @Override
    public void onDeleteSuspendScore() {
        // The dialog flag is cleared first, so later dialogs are not suppressed.
        mShowDialog = false;
        doScoreCancel();
    }

    /**
     * スコアのキャンセル イベントです。
     * <ol>
     * <li>スコア入力の一時保存データを削除します。</li>
     * <li>予約履歴(過去)のスコア処理のキャンセルの場合は、スコア入力の予約データを新規に作成します。</li>
     * <li>スコア入力(クラブ検索) ActivityをcallForResultします。</li>
     * </ol>
     */
    private void doScoreCancel() {
        // Both temporary score stores are emptied before any new score entry starts.
        new ScoreRequestCassetteDao(this, getClassLoader()).deleteAll();
        new ScoreFormCassetteDao(this, getClassLoader()).deleteAll();
        // Sources are checked in a fixed order: past reservation, selected reservation, existing
        // score data, then none.
        if (mPastReserveDto != null) {
            ReserveScoreDto scoreDto = new ReserveScoreDto();
            scoreDto.reserveId = mPastReserveDto.reserveId;
            scoreDto.reserveNo = mPastReserveDto.reserveNo;
            scoreDto.clubId = mPastReserveDto.clubId;
            scoreDto.clubName = mPastReserveDto.clubName;
            scoreDto.price = mPastReserveDto.price;
            // scoreInsertType "0" is used for every score built from a reservation here.
            scoreDto.scoreInsertType = "0";
            scoreDto.scoreKbn = mPastReserveDto.scoreKbn;
            scoreDto.ymd = mPastReserveDto.ymd;
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), scoreDto);
            startActivityForResult(intent, 16);
            // Cleared after use, so a later cancel does not reuse this reservation.
            mPastReserveDto = null;

        } else if (mReserveSelectDto != null) {
            ReserveScoreDto scoreDto = new ReserveScoreDto();
            scoreDto.reserveId = mReserveSelectDto.reserveId;
            scoreDto.reserveNo = mReserveSelectDto.reserveNo;
            scoreDto.clubId = mReserveSelectDto.clubId;
            scoreDto.clubName = mReserveSelectDto.clubName;
            scoreDto.price = mReserveSelectDto.price;
            scoreDto.scoreInsertType = "0";
            scoreDto.scoreKbn = mReserveSelectDto.scoreKbn;
            scoreDto.ymd = mReserveSelectDto.ymd;
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), scoreDto);
            startActivityForResult(intent, 16);
            // Cleared after use, like mPastReserveDto above.
            mReserveSelectDto = null;

        } else if (mReserveScoreDto != null) {
            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), mReserveScoreDto);
            // Page 1 reports the past reservation fragment and page 2 the score fragment; any
            // other page adds no fragment name.
            if (mViewPager.getCurrentItem() == 1) {
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());
            } else if (mViewPager.getCurrentItem() == 2) {
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
            }
            startActivityForResult(intent, 16);

        } else {
            // With no reservation context the user starts from the club search.
            startActivityForResult(new Intent(this, ScoreCrumbClubActivity.class), 16);
        }
    }

    /**
     * 最近の検索条件
     */
    private SearchHistoryDao mSearchHistoryDao;
    private ClubSearchDto mClubSearchDto;
    private LayoutPagerAdapter mLayoutPagerAdapter;
    private NonSwipeableViewPager mViewPager;

    @Override
    public void areaLinearLayoutOnClick() {
        // The action name tells the search condition screen which entry point opened it; "11" is
        // the area and "12" the play day. mClubSearchDto must already be set by setTopTabView.
        mClubSearchDto.fromActionName = "11";
        Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, 18);
    }

    @Override
    public void playDayLinearLayoutOnClick() {
        mClubSearchDto.fromActionName = "12";
        Intent intent = new Intent(this, SearchConditionFromBasicActivity.class);
        intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
        startActivityForResult(intent, 19);
    }

    @Override
    public void searchHistoryInsertListener(ClubSearchDto clubSearchDto) {
        if (isFinishing()) {
            return;
        }
        // Each search is stored as a new history row; setTopTabView later reads the most recent
        // row.
        new SearchHistoryDao(this).insert(clubSearchDto);
    }

    // Topのタブ表示設定
    public void setTopTabView(){
        // 過去の検索条件を取得
        mSearchHistoryDao = new SearchHistoryDao(this);
        // The most recent search condition becomes the initial state of the tabs.
        mClubSearchDto = mSearchHistoryDao.findByRecentOne();
        //エリア名の取得
        AreaPrefectureUtils.get(this,mClubSearchDto);
        mLayoutPagerAdapter = null;
        mLayoutPagerAdapter = new LayoutPagerAdapter(getSupportFragmentManager(), mClubSearchDto);
        // Setting a new adapter rebuilds the pages from the freshly loaded search condition.
        mViewPager.setAdapter(mLayoutPagerAdapter);
    }

}
