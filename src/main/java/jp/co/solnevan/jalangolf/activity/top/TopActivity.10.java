package jp.co.solnevan.jalangolf.activity.top;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.text.MessageFormat;
import java.util.Date;
import jp.co.solnevan.jalangolf.JsonUtil.JsonMappingUtil;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.party.PartyRegisterActivity;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreAnalysisActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbClubActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbRoundActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePagerActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePhotoListActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreReserveListActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.dto.CompeCampaignDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.dto.RoundAnalysisDto;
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
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ScoreReserveListResponseDto;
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
import calvizo.core.util.DateUtil;

/**
 * Top screen hosting a NonSwipeableViewPager driven by a BottomNavigationView. It implements the
 * listener interfaces of its page fragments, controllers and request tasks so that their callbacks
 * all arrive here. Page indexes, as mapped in onPageSelected: 0 search, 1 reservations, 2 score, 3
 * compare list, 4 my page.
 */
public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener,
        AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
        CampaignTask.SetViewCampaign<CampaignDao>,
        GolfCourseFragment.GolfCourseFragmentListener,
        ReservedFragment.ReservedFragmentListener, RequestedFragment.RequestedFragmentListener,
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
        SettingFragment.SettingFragmentListener, ReservedController.ReservedControllerListener,
        RequestedController.RequestedControllerListener,
        PastreservationController.PastreservationControllerListener,
        ConsiderPlanListFragment.ConsiderPlanListListener,
        DialogItemClickListenerInterface,
        ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

    /**
     * BottomNavigationView
     */
    private BottomNavigationView mBottomNavigationView;

    /**
     * ViewPager
     */
    private NonSwipeableViewPager mViewPager;

    /**
     * ViewPagerAdapter
     */
    private LayoutPagerAdapter mLayoutPagerAdapter;

    /**
     * 削除確認対象のスコア
     */
    private ReserveScoreDto mReserveScoreDto;

    /**
     * スコア管理
     */
    private View mTodayScoreRegisterLayout;

    /**
     * WSから取得の未使用有効クーポン数
     */
    private java.lang.String mUsableCouponCount;

    /**
     * WSから取得の新着投票数
     */
    private java.lang.String mNewVoteCount;

    /**
     * WSから取得の過去予約
     */
    private PastReserveDto mPastReserveDto;

    /**
     * 共有ボタンの処理判断用
     */
    private java.lang.String shareButtonType;

    /**
     * ScoreFragment呼び出し
     *
     * @param functionType 呼び出し種別
     * @param t            共通パラメータ
     * @param <T>          任意の型
     */
    private <T> void scoreFragmentControl(int functionType, T t) {

        // The cast relies on page 2 being the score page, the same index onPageSelected uses. If
        // the adapter order changes, this throws ClassCastException.
        ScoreFragment scoreFragment = (ScoreFragment) mLayoutPagerAdapter
                .getNowFragmentPosition(mViewPager, 2);

        // If the page is not there or is detached, the call is dropped, not queued. A caller must
        // repeat it once the page exists.
        if (scoreFragment == null || scoreFragment.isDetached()) {
            return;
        }

        // Codes: 1 start, 2 analysis, 3 chart, 4 reserve list, 6 event banner, 7 login init, 8
        // login banner. Code 5 and any other value do nothing. T is unchecked, so for 2, 4 and 6
        // an argument of the wrong type, or null, is silently ignored.
        if (functionType == 1) {
            // スコア管理画面の開始
            scoreFragment.startScoreFragment(true);
        } else if (functionType == 2) {
            // スコア分析を表示する
            if (t instanceof RoundAnalysisDto) {
                scoreFragment.setAnalyzeView((RoundAnalysisDto) t);
            }
        } else if (functionType == 3) {
            // グラフViewの設定
            scoreFragment.setUpBarChart();
        } else if (functionType == 4) {
            // 予約一覧エリアの表示
            if (t instanceof ScoreReserveListResponseDto) {
                scoreFragment.setReserveListLayout((ScoreReserveListResponseDto) t);
            }
        } else if (functionType == 6) {
            // イベントのバナー表示
            if (t instanceof JsonMappingUtil.AccountAuth) {
                scoreFragment.showEventBannerLayout((JsonMappingUtil.AccountAuth) t);
            }
        } else if (functionType == 7) {
            scoreFragment.otherFragmentLoginInit(true);
        } else if (functionType == 8) {
            // ログイン時のイベントバナー表示
            if (t instanceof CompeCampaignDto) {
                scoreFragment.showEventBannerLayoutForLogin((CompeCampaignDto) t);
            } else {
                // Unlike the other codes, a null or wrong-typed argument still reaches the
                // fragment, as null.
                scoreFragment.showEventBannerLayoutForLogin(null);
            }
        }
    }

    /**
     * マイページのFragmentを制御する
     *
     * @param functionType 呼び出し種別
     * @param t            共通パラメータ
     * @param u            共通パラメータ
     * @param <T>          任意の型
     */
    private <T> void myPageFragmentControl(int functionType, T t, T u) {
        // Page 4 must hold the SettingFragment for this cast to hold.
        SettingFragment myPageFragment = (SettingFragment) mLayoutPagerAdapter
                .getNowFragmentPosition(mViewPager, 4);

        if (myPageFragment != null && !myPageFragment.isDetached()) {
            if (functionType == 1) {
                // The counts are whatever the last responses stored, and either may still be null.
                // setArguments replaces any earlier bundle, and androidx throws if it is called
                // after the fragment's state has been saved.
                Bundle args = new Bundle();
                args.putString("usableCouponCount", mUsableCouponCount);
                args.putString("newVoteCount", mNewVoteCount);
                myPageFragment.setArguments(args);
                myPageFragment.myPageFragmentControl();
            }
        }
    }

    // Keeps the bottom navigation's checked item in step with the page. The index-to-menu mapping
    // must match the adapter's page order. Page 4 sends no tracking, and any other index changes
    // nothing.
    @Override
    public void onPageSelected(int position) {
        // スライダー操作時、BottomNavigationViewの色を制御する
        switch (position) {
            case 0:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.search_bottom_navigation).setChecked(true);
                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackGA010();
                break;
            case 1:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.reservation_bottom_navigation).setChecked(true);
                // スライダー値が1の時は「予約表示」
                reviewSet(3);
                reviewApplicationFlag();

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("予約確認");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackRESERVED01();
                break;
            case 2:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.score_bottom_navigation).setChecked(true);

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("スコア管理");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackSCORE02();
                break;
            case 3:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.consider_list_bottom_navigation).setChecked(true);

                // SiteCatalystヒットソース
                SiteCatalystWrapper.getInstance(getApplication()).trackActionTopContentsPush("比較リスト");
                // SiteCatalystのページタグ用
                SiteCatalystWrapper.getInstance(getApplication()).trackConsiderList();
                break;
            case 4:
                mBottomNavigationView.getMenu().findItem(jp.co.solnevan.jalangolf.R.id.my_page_bottom_navigation).setChecked(true);
                break;

        }
    }

    @Override
    public void onRegistrationOfAccompanyingPerson(ReserveSelectDto reserveSelectDto) {
        // Request codes 22 and 23 let the party register result be told apart as registration or
        // change.
        accompanyingPerson(reserveSelectDto, 22);
    }

    @Override
    public void onChangeOfAccompanyingPerson(ReserveSelectDto reserveSelectDto) {
        accompanyingPerson(reserveSelectDto, 23);
    }

    @Override
    public void onReserveDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_calendar");
        // Detail codes: 6 for a confirmed reservation, 14 for a request.
        detail(reserveSelectDto, 6);
    }

    @Override
    public void onRequestReserveDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_calendar");
        detail(reserveSelectDto, 14);
    }

    @Override
    public void onChangeOfReservations(ReserveSelectDto reserveSelectDto) {
        // Request codes are shared. 3 is used by change, cancel, inquiry and web link for
        // confirmed reservations, and 15 by the same four for requests. A result carrying 3 or 15
        // cannot show which of these screens returned.
        change(reserveSelectDto, 3);
    }

    @Override
    public void onChangeOfRequestReservations(ReserveSelectDto reserveSelectDto) {
        change(reserveSelectDto, 15);
    }

    @Override
    public void onCancel(ReserveSelectDto reserveSelectDto) {
        cancel(reserveSelectDto, 3);
    }

    @Override
    public void onReservedReserveAgain(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_reserveagain");
        doReserveAgain(reserveSelectDto);
    }

    @Override
    public void onReservedCourseDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_list_for_gctop");
        clubDetail(reserveSelectDto);
    }

    @Override
    public void onReservedShareButton(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackShareReserveList();
        // Set before the request goes out, so the value is already there when the detail response
        // comes back. It stays "NORMAL" until something overwrites it.
        shareButtonType = "NORMAL";
        doReserveDetailRequest(reserveSelectDto.reserveId);
    }

    @Override
    public void onRequestCancel(ReserveSelectDto reserveSelectDto) {
        cancel(reserveSelectDto, 15);
    }

    @Override
    public void onRequestedReserveAgain(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_reserveagain");
        doReserveAgain(reserveSelectDto);
    }

    @Override
    public void onRequestedCourseDetail(ReserveSelectDto reserveSelectDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_request_for_gctop");
        clubDetail(reserveSelectDto);
    }

    @Override
    public void onGolfCourseInquiry(ReserveSelectDto reserveSelectDto) {
        golfCourseInquiry(reserveSelectDto, 3);
    }

    @Override
    public void onGolfCourseRequestInquiry(ReserveSelectDto reserveSelectDto) {
        golfCourseInquiry(reserveSelectDto, 15);
    }

    @Override
    public void onScoreHistory(PastReserveDto pastReserveDto) {
        // A non-null item is stored for the round search to use. Null skips the request and opens
        // score history directly. The stored item is kept until the next non-null call.
        if (pastReserveDto != null) {
            mPastReserveDto = pastReserveDto;
            roundSearchRequest();
        } else {
            scoreHistory(null);
        }
    }

    @Override
    public void onRating(PastReserveDto pastReserveDto) {
        rating(pastReserveDto);
    }

    @Override
    public void onPastReservationReserveAgain(PastReserveDto pastReserveDto) {
        doReserveAgain(pastReserveDto);
    }

    @Override
    public void onPastReservationCourseDetail(PastReserveDto pastReserveDto) {
        SiteCatalystWrapper.getInstance(getApplication()).trackReserved("jg_ap_reserve_playlist_for_gctop");
        clubDetail(pastReserveDto);
    }

    @Override
    public void onPointDetail(PastReserveDto pastReserveDto) {
        bookingConfirmationFragmentControl(8, pastReserveDto, null);
    }

    @Override
    public void onScorePhotoList() {
        Intent intent = new Intent(this, ScorePhotoListActivity.class);
        // Photo list returns with code 12 and analysis with 13.
        startActivityForResult(intent, 12);
    }

    @Override
    public void onScoreAnalysis() {
        Intent intent = new Intent(this, ScoreAnalysisActivity.class);
        startActivityForResult(intent, 13);
    }

    @Override
    public void onReservedWebLink() {
        // Web link codes reuse the tab codes: 3 confirmed, 15 requested, 17 past.
        webLinkButton(3);
    }

    @Override
    public void onRequestWebLink() {
        webLinkButton(15);
    }

    @Override
    public void onPastReservedWebLink() {
        webLinkButton(17);
    }

    @Override
    public void onPointHistory() {
        webLinkText();
    }

    @Override
    public void onScoreNewRegister() {
        Intent intent = new Intent(this, ScoreCrumbClubActivity.class);
        // All four score entry screens use code 16, so their results cannot be told apart by code.
        startActivityForResult(intent, 16);
    }

    @Override
    public void onScoreNewRegister(ReserveScoreDto reserveScoreDto) {
        Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
        intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
        intent.putExtra("INTENT_NOW_FRAGMENT_NAME", ScoreFragment.class.getCanonicalName());
        startActivityForResult(intent, 16);
    }

    @Override
    public void onScoreRegisterRestart() {
        Intent intent = new Intent(this, ScorePagerActivity.class);
        startActivityForResult(intent, 16);
    }

    @Override
    public void onScoreRegisterDeleteConfirm(ReserveScoreDto reserveScoreDto) {
        // While a dialog is showing, a second request is ignored, so the item behind the open
        // dialog is not replaced.
        if (!mShowDialog) {
            mReserveScoreDto = reserveScoreDto;
            showScoreSuspendDialog();
        }
    }

    @Override
    public void onScoreReserveList() {
        Intent intent = new Intent(this, ScoreReserveListActivity.class);
        startActivityForResult(intent, 16);
    }

    /**
     * スコア管理の文言を非表示
     */
    @Override
    public void scoreTodayBatchGone() {

        // Only a visible layout is hidden, and one that is INVISIBLE stays INVISIBLE. The layout
        // must already be set when this is called.
        if (mTodayScoreRegisterLayout.getVisibility() == View.VISIBLE) {
            mTodayScoreRegisterLayout.setVisibility(View.GONE);
        }
    }

    /**
     *  連れ合い候補登録・編集
     */
    private void accompanyingPerson(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, PartyRegisterActivity.class);
        // 予約IDを渡す
        intent.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto.reserveId);
        // reserveSelectDto must be non-null, because reserveId is read directly.
        startActivityForResult(intent, startActivityNumber);
    }

    private void detail(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, ReserveDetailActivity.class);
        // 予約IDを渡す
        intent.putExtra("RESERVEDETAIL_RESERVEID", reserveSelectDto.reserveId);
        // リクエストステータスを渡す
        intent.putExtra("RESERVEDETAIL_REQUESTSTATUS", reserveSelectDto.requestStatus);
        // The request status is sent alongside the id, so the detail screen can tell a request
        // from a confirmed reservation.
        startActivityForResult(intent, startActivityNumber);
    }

    private void change(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // The protocol string is prepended as-is, so it must carry its own separator. If reserveId
        // is a number, MessageFormat applies locale grouping, so 1234567 would appear as
        // "1,234,567" in the path.
        java.lang.String url = MessageFormat.format("{0}/my/r-change/register/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    /**
     * ゴルフ場への問い合わせ1件　web表示アクティビティ起動
     *
     * @param reserveSelectDto :idを渡す
     * @param startActivityNumber ：呼び出し元の判別
     */
    private void golfCourseInquiry(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // Same URL layout as the change page: protocol, then domain, then path and reserveId.
        java.lang.String url = MessageFormat.format("{0}/my/info/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    private void cancel(ReserveSelectDto reserveSelectDto, int startActivityNumber) {
        // アクティビティ呼び出し
        java.lang.String baseUrl = WsSettings.getApiProtocol(getApplicationContext());
        // Same URL layout as the change page: protocol, then domain, then path and reserveId.
        java.lang.String url = MessageFormat.format("{0}/my/canceled/confirm/{1}", WsSettings.getSiteDomain(this), reserveSelectDto.reserveId);

        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = baseUrl + url;

        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, startActivityNumber);
    }

    /**
     * 予約の再予約ボタン押下時の処理
     */
    private void doReserveAgain(ReserveSelectDto reserveSelectDto) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // DTOに必要な値をセット
        CourseListDto courseListDto = new CourseListDto();
        // Only these four fields are filled in, and the rest of the DTO keeps its defaults.
        // doReserveAgain and clubDetail differ only in startTab: 1 here, 0 there.
        courseListDto.clubId = reserveSelectDto.clubId;
        courseListDto.urlCd = reserveSelectDto.urlCd;
        courseListDto.clubName = reserveSelectDto.clubName;
        courseListDto.path = reserveSelectDto.path;
        // DTOのインテントセット
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
        // 検索日は翌日
        Date targetDate = DateUtil.truncateTime(new Date());
        // searchDate is tomorrow as eight digits in yyyyMMdd form. It is computed from the device
        // clock at tap time, with the time part dropped first, so the hour of the tap does not
        // matter.
        java.lang.String format = JGFDateUtils.format(JGFDateUtils.getNextDay(targetDate), "yyyyMMdd");
        intent.putExtra("searchDate", format);
        // 開始タブの設定
        intent.putExtra("startTab", 1);
        // ゴルフ場詳細アクティビティ起動
        startActivityForResult(intent, 0);
    }

    /**
     * ゴルフ場詳細表示
     */
    private void clubDetail(ReserveSelectDto reserveSelectDto) {
        // アクティビティ呼び出し
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // DTOに必要な値をセット
        CourseListDto courseListDto = new CourseListDto();
        // The same four-field copy as in doReserveAgain. The two copies must be kept in step.
        courseListDto.clubId = reserveSelectDto.clubId;
        courseListDto.urlCd = reserveSelectDto.urlCd;
        courseListDto.clubName = reserveSelectDto.clubName;
        courseListDto.path = reserveSelectDto.path;
        // DTOのインテントセット
        intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
        // 検索日は翌日
        Date targetDate = DateUtil.truncateTime(new Date());
        // Same next-day yyyyMMdd rule as in doReserveAgain.
        java.lang.String format = JGFDateUtils.format(JGFDateUtils.getNextDay(targetDate), "yyyyMMdd");
        intent.putExtra("searchDate", format);
        // 開始タブの設定
        intent.putExtra("startTab", 0);
        // ゴルフ場詳細アクティビティ起動
        startActivityForResult(intent, 0);
    }


}
