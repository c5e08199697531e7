package jp.co.solnevan.jalangolf.activity.top;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.ArrayList;
import java.util.HashMap;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.score.ScoreCrumbRoundActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePagerActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.LayoutPagerAdapter;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ImportantInformationDto;
import jp.co.solnevan.jalangolf.dto.MiddleInformationDto;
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
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.task.CampaignTask;
import jp.co.solnevan.jalangolf.task.ReserveContentsTask;
import jp.co.solnevan.jalangolf.ui.NonSwipeableViewPager;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SettingResponseResults;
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
import calvizo.core.util.StringUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopActivity extends AbstractAuthActivity
        implements View.OnClickListener, View.OnTouchListener, AccountRequestTask.AccountWsResponse<AccountWsResponseDto>
        , CampaignTask.SetViewCampaign<CampaignDao>, GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener
        , RequestedFragment.RequestedFragmentListener, ReserveContentsTask.SetReserveContentsList<String, ReserveSelectWsResponseDto>
        , BookingConfirmationFragment.BookingConfirmationFragmentListener, PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>
        , PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener, RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>
        , LoaderManager.LoaderCallbacks<String>
        , ViewPager.OnPageChangeListener, RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>, NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>
        , RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>
        , CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver
        , ConsiderListFragment.ConsiderListFragmentListener, OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>
        , ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>, RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>
        , ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>, SettingFragment.SettingFragmentListener
        , ReservedController.ReservedControllerListener, RequestedController.RequestedControllerListener
        , PastreservationController.PastreservationControllerListener, ConsiderPlanListFragment.ConsiderPlanListListener
        , DialogItemClickListenerInterface
        , ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {

    private ScoreRequestCassetteDao mScoreRequestCassetteDao;

    private ClubSearchDto mClubSearchDto;
    private SearchHistoryDao mSearchHistoryDao;

    private LayoutPagerAdapter mLayoutPagerAdapter;

    private NonSwipeableViewPager mViewPager;
    private ReserveSelectDto mReserveSelectDto;
    private PastReserveDto mPastReserveDto;

    private FloatingCouponResponseType mFloatingCouponResponseType;
    // Set when a floating coupon has to wait. Control code 8 consumes it once the point bar is
    // laid out.
    private boolean mIsOnFloatingCoupon;

    // プッシュ通知によるモーダル
    private View mPushModalHead;
    private View mPushModalLayout;
    // The link for the push modal button. When it is blank, the button only closes the modal.
    private String mPushModalButtonLink;


    /**
     * FCMによるモーダルのボタン処理.
     */
    private void pushModalButton() {
        // UI設定
        mPushModalHead.setVisibility(View.GONE);
        mPushModalLayout.setVisibility(View.GONE);

        // リンク処理
        if (StringUtil.isNotBlank(mPushModalButtonLink)) {
            Intent toWebPage = new Intent(this, WebPageActivity.class);
            WebPageActivity.Param webParam = new WebPageActivity.Param();
            webParam.url = mPushModalButtonLink;
            toWebPage.putExtra(WebPageActivity.Param.class.getCanonicalName(), webParam);
            // Every web page opened from this screen uses request code 27, while score entry uses
            // 16.
            this.startActivityForResult(toWebPage, 27);
        }
    }

    /**
     * お知らせの遷移処理.
     *
     * @param goUrl  遷移先のURL
     * @param onlyIn 外部アプリで開く場合true
     */
    @Override
    public void clickMiddleInformation(String goUrl, boolean onlyIn) {
        // An empty or null URL does nothing.
        if (StringUtil.isNotEmpty(goUrl)) {
            // True opens the URL in an outside app through ACTION_VIEW. False keeps it inside
            // WebPageActivity.
            if (onlyIn) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(goUrl));
                startActivityForResult(viewIntent, 27);
            } else {
                WebPageActivity.Param webPageParam = new WebPageActivity.Param();
                webPageParam.url = goUrl;
                Intent toWedPage = new Intent(this, WebPageActivity.class)
                        .putExtra(WebPageActivity.Param.class.getCanonicalName(), webPageParam);
                startActivityForResult(toWedPage, 27);
            }
        }
    }

    private RelativeLayout informationBudge;
    private TextView tvInformation;

    private void checkInformationCount() {
        final SharedPreferences preferences
                = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String key = "midoku_information_numbers";
        // 未読のお知らせ番号をカンマ区切りで取得し、その件数をバッジに表示する
        String values = preferences.getString(key, "");
        // The value is a comma-separated list of unread numbers; the empty default hides the
        // badge. Example: "3,7,12" shows 3. Trailing empty pieces are dropped by split, so "3,7,"
        // shows 2.
        if (!values.equals("")) {
            String[] countValue = values.split(",");
            int count = countValue.length;
            tvInformation.setText(String.valueOf(count));
            informationBudge.setVisibility(View.VISIBLE);
        } else {
            informationBudge.setVisibility(View.GONE);
        }
    }


    /**
     * 設定APIの接続処理.
     */
    @Override
    public void requestSettingApi(final boolean isFromScore) {
        String url = WsTaskUtil.baseUrlDomain(this, WsSettings.getApiProtocol(this));
        final JalanGolfRestClient.SettingApi mSettingApi = RetroFitUtils.getRestAdapter(this.getString(R.string.jalangolf_debug_tracking), url).create(JalanGolfRestClient.SettingApi.class);

        mSettingApi.getSetting(RetroFitUtils.map2QueryString(new HashMap<>(), "", WsTaskUtil.getApiKey(this)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SettingResponseResults>() {
                    @Override
                    public void onCompleted() {
                        // 処理なし
                    }

                    // The point bar is still set up when the settings call fails, so the golf
                    // course page is drawn either way. Any exception here, including a failed cast
                    // or a missing fragment, goes to Crashlytics instead of being thrown.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (!isFromScore) {
                                GolfCourseFragment golfCourseFragment
                                        = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager,
                                        0);
                                if (!golfCourseFragment.isDetached()) {
                                    golfCourseFragment.pointBarSetting();
                                }
                            }
                        } catch (Exception d) {
                            FirebaseCrashlytics.getInstance().recordException(d);
                        }
                    }

                    @Override
                    public void onNext(SettingResponseResults settingResponse) {
                        // Coming from the score side, the event setting goes to the score fragment
                        // with control code 8. Otherwise the golf course fragment at page 0 is
                        // refreshed.
                        if (isFromScore) {
                            scoreFragmentControl(8, settingResponse.results.setting.event);
                        } else {
                            final GolfCourseFragment golfCourseFragment
                                    = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager,
                                    0);
                            golfCourseFragment.pointBarSetting();
                        }

                    }
                });
    }

    /**
     * WebPageActivityへの遷移処理.
     */
    @Override
    public void transitWebView(String url) {
        // 遷移先のURLが空じゃないか確認
        if (!TextUtils.isEmpty(url)) {
            // WebPageActivity
            final WebPageActivity.Param param = new WebPageActivity.Param();
            param.url = url;
            Intent intent = new Intent(this.getApplicationContext(), WebPageActivity.class);
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            startActivityForResult(intent, 27);
        }
    }

    /**
     * スコア入力処理の遷移処理.
     *
     * @param pastData 遷移先判別用Dto
     */
    private void scoreInput(PastReserveDto pastData) {
        // Only the suspend flag on the reservation picks the resume path. A non-suspended
        // reservation still runs into locally saved score data, which is caught below.
        if (pastData.isSuspend == 0) { // 中断していない場合

            ArrayList<RoundScoreDataWsRequestDto> roundScoreDataDtoList = mScoreRequestCassetteDao.findAll();
            // スコア登録のDBに登録されているか判別
            if (roundScoreDataDtoList != null && !roundScoreDataDtoList.isEmpty()) {

                // mShowDialog keeps repeated taps from stacking a second dialog. The reservation
                // is stored so it can be used after the dialog closes.
                if (!mShowDialog) {
                    mPastReserveDto = pastData;
                    showScoreSuspendDialog();
                }

            } else { // 通常時

                ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
                reserveScoreDto.reserveId    = pastData.reserveId; // 申込内容ID
                reserveScoreDto.reserveNo    = pastData.reserveNo; // 申込ID
                reserveScoreDto.clubId       = pastData.clubId; // 施設ID
                reserveScoreDto.clubName     = pastData.clubName; // 施設名
                reserveScoreDto.price        = pastData.price; // 申込金額
                reserveScoreDto.scoreInsertType = "0"; // スコア登録種別
                reserveScoreDto.scoreKbn     = pastData.scoreKbn;
                reserveScoreDto.ymd          = pastData.ymd;
                reserveScoreDto.urlCd        = pastData.urlCd;

                Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
                intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
                intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
                intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());

                startActivityForResult(intent, 16);

                // Cleared only after a fresh entry starts, so a reservation held for the dialog
                // stays until that path runs.
                mPastReserveDto = null;
            }
        } else { // 中断時
            // Resuming carries no reservation data. ScorePagerActivity gets only the entry action,
            // so the saved score data is what it continues from.
            Intent intent = new Intent(this, ScorePagerActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            startActivityForResult(intent, 16);
        }
    }

    /**
     * スコア入力処理の遷移処理.
     *
     * @param reserveSelectDto 遷移先判別用Dto
     */
    private void scoreInput(ReserveSelectDto reserveSelectDto) {

        // 遷移先取得
        ArrayList<RoundScoreDataWsRequestDto> roundScoreDataDtoList = mScoreRequestCassetteDao.findAll();
        // Null and an empty list both count as "no saved score data". Example: findAll() returning
        // an empty list makes this true.
        boolean isNotroundScore = (roundScoreDataDtoList == null || roundScoreDataDtoList.isEmpty()); // スコア登録のデータが無い場合true

        // Resuming needs both the suspend flag and saved data. A suspended reservation with no
        // saved data falls through to the new-entry branch at the end.
        if (reserveSelectDto.isSuspend != 0 && !isNotroundScore) { // 中断時

            Intent intent = new Intent(this, ScorePagerActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            startActivityForResult(intent, 16);

        } else if (!isNotroundScore) { // 中断中のデータがあるのに新規入力をしようとした場合

            if (!mShowDialog) {
                mReserveSelectDto = reserveSelectDto;
                showScoreSuspendDialog();
            }

        } else { // 中断中のデータが無い場合のスコア入力時

            ReserveScoreDto reserveScoreDto = new ReserveScoreDto();
            reserveScoreDto.reserveId = reserveSelectDto.reserveId; // 申込内容ID
            reserveScoreDto.reserveNo = reserveSelectDto.reserveNo; // 申込ID
            reserveScoreDto.clubId = reserveSelectDto.clubId; // 施設ID
            reserveScoreDto.clubName = reserveSelectDto.clubName; // 施設名
            reserveScoreDto.price = reserveSelectDto.price; // 申込金額
            reserveScoreDto.scoreInsertType = "0"; // スコア登録種別
            reserveScoreDto.scoreKbn = reserveSelectDto.scoreKbn;
            reserveScoreDto.ymd = reserveSelectDto.ymd;
            reserveScoreDto.urlCd = reserveSelectDto.urlCd;

            Intent intent = new Intent(this, ScoreCrumbRoundActivity.class);
            intent.putExtra("ACTION_ENTRY", "ACTION_ENTRY_RESERVATIONS_INQUIRY");
            intent.putExtra(ReserveScoreDto.class.getCanonicalName(), reserveScoreDto);
            intent.putExtra("INTENT_NOW_FRAGMENT_NAME", PastreservationFragment.class.getCanonicalName());

            startActivityForResult(intent, 16);

            // Cleared only on a fresh start. The dialog branch keeps mReserveSelectDto for use
            // once the dialog is answered.
            mReserveSelectDto = null;
        }
    }

    /**
     * 中断復帰時の注意ダイアログ呼び出し.
     */
    private void showScoreSuspendDialog() {

        // Dialog id 202 is the one shown when saved score data would block a new score entry.
        showDialogFragment(202,
                this.getResources().getString(R.string.ScoreHome_suspend_Label));
    }

    /**
     * TopActivityからFragmentのメソッド実行.
     *
     * @param control 実行するメソッド指定値
     * @param param   メソッド実行時に渡す値
     * @param option  param以外を渡すときに利用する
     * @param <T>     メソッド実行時に渡す値 型指定
     * @param <U>     メソッド実行時に渡す値 型指定
     */
    private <T, U> void golfCourseFragmentControl(int control, T param, U option) {

        // Page index 0 of the pager holds GolfCourseFragment. If it is not there, no control code
        // has any effect.
        GolfCourseFragment golfCourseFragment = (GolfCourseFragment) mLayoutPagerAdapter.getNowFragmentPosition(mViewPager, 0);
        if (golfCourseFragment != null) { // Nullcheck
            switch (control) {
                case 1:

                    // A non-Boolean param makes codes 1, 2 and 8 do nothing at all.
                    if (param instanceof Boolean) {
                        golfCourseFragment.pointBarLayoutSetting((Boolean) param);
                        golfCourseFragment.revocationSiteCatalyst();
                    }
                    break;
                case 2:

                    if (param instanceof Boolean) {
                        // Code 2 reloads the most recent search history and area before rerunning
                        // the page. option is used only when it is a RecommendListResponseType;
                        // anything else reruns with null.
                        mClubSearchDto = mSearchHistoryDao.findByRecentOne();
                        AreaPrefectureUtils.get(this, mClubSearchDto);

                        // おすすめクラブ取得メソッドを呼ぶ
                        if(option instanceof RecommendListResponseType) {
                            golfCourseFragment.rerunGolfCourseFragment(mClubSearchDto, (Boolean) param, (RecommendListResponseType) option);
                        }
                        else {
                            golfCourseFragment.rerunGolfCourseFragment(mClubSearchDto, (Boolean) param, null);
                        }
                    }
                    break;
                case 3:

                    golfCourseFragment.setClubEditText();
                    break;
                case 4:

                    // Any param that is not a MiddleInformationDto, including null, clears the
                    // layout. Code 10 below follows the same rule for ImportantInformationDto.
                    if (param instanceof MiddleInformationDto) {
                        golfCourseFragment.setMiddleInformationLayout((MiddleInformationDto) param);
                    } else {
                        golfCourseFragment.setMiddleInformationLayout(null);
                    }
                    break;
                case 10:

                    if (param instanceof ImportantInformationDto) {
                        golfCourseFragment.setImportantInformationLayout((ImportantInformationDto) param);
                    } else {
                        golfCourseFragment.setImportantInformationLayout(null);
                    }
                    break;
                case 5:

                    if (param instanceof CampaignDao) {
                        golfCourseFragment.setViewCampaign((CampaignDao) param);
                    }
                    break;
                case 7:
                    if (param instanceof RecommendListResponseType) {
                        golfCourseFragment.buildRecommend((RecommendListResponseType) param);
                    }
                    break;
                case 8:
                    if (param instanceof Boolean) {
                        golfCourseFragment.pointBarLayoutSetting((Boolean) param);

                        // Code 8 also starts the recommend list request each time the point bar is
                        // laid out.
                        callRecommendApi();     // おすすめ一覧APIの呼び出し

                        if (mIsOnFloatingCoupon) {
                            // The pending flag is reset before navigating, so a deferred floating
                            // coupon opens only once. mFloatingCouponResponseType must be set
                            // whenever the flag is true.
                            mIsOnFloatingCoupon = false;
                            goToCouponNative(mFloatingCouponResponseType.floatingCoupon.rCoupon);
                        }
                    }
                    break;
                case 11:
                    golfCourseFragment.setMoveTimeSearchVisible();
                    break;
                case 9:
                    // Code 9 picks its action by param type. A coupon response builds the coupon,
                    // any Boolean hides it whatever its value, and anything else, null included,
                    // requests the floating coupon API.
                    if (param instanceof FloatingCouponResponseType) {
                        golfCourseFragment.buildRFloatingCoupon((FloatingCouponResponseType) param);
                    } else if (param instanceof Boolean) {
                        golfCourseFragment.hideFloatingCoupon();
                    } else {
                        callFloatingCouponApi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * TopActivityからFragmentのメソッド実行.
     *
     * @param control 実行するメソッド指定値
     * @param param   メソッド実行時に渡す値
     * @param option  param以外を渡すときに利用する
     * @param <T>     メソッド実行時に渡す値 型指定
     */
    private <T> void bookingConfirmationFragmentControl(int control, T param, T option) {
        // Page index 1 holds BookingConfirmationFragment. Both null and a detached fragment skip
        // every control code.
        BookingConfirmationFragment bookingConfirmationFragment
                = (BookingConfirmationFragment) mLayoutPagerAdapter.getNowFragmentPosition(
                mViewPager, 1);

        if (bookingConfirmationFragment != null && !bookingConfirmationFragment.isDetached()) { // Nullcheck
            switch (control) {
                case 1:
                case 2:

                    // Codes 1 and 2 restart the fragment with a final argument of true. Codes 9 to
                    // 11 below differ only by passing false.
                    bookingConfirmationFragment.startBookingConfirmationFragment(true, mViewPager.getCurrentItem(), true);
                    break;
                case 3:

                    bookingConfirmationFragment.pastReservationFragmentControl(4, null, true);
                    break;
                case 4:

                    // param must be a String or null, because the fallback still casts it to
                    // String. An option of any other type is passed on as null.
                    if (param instanceof String && option instanceof ReserveSelectWsResponseDto) {
                        bookingConfirmationFragment.reserveSelectWsResponse((String) param, (ReserveSelectWsResponseDto) option);
                    }else{
                        bookingConfirmationFragment.reserveSelectWsResponse((String) param, null);
                    }
                    break;
                case 5:

                    // Only a RetroFitWsResponseDto is forwarded as past reservation control 2. Any
                    // other param is ignored.
                    if (param instanceof RetroFitWsResponseDto) {
                        bookingConfirmationFragment.pastReservationFragmentControl(2, param, true);
                    }
                    break;
                case 6:

                    bookingConfirmationFragment.pastReservationFragmentControl(1, null, true);
                    break;
                case 7:

                    bookingConfirmationFragment.pastReservationFragmentControl(3, null, false);
                    break;
                case 9:
                case 10:
                case 11:

                    bookingConfirmationFragment.startBookingConfirmationFragment(true, mViewPager.getCurrentItem(), false);
                    break;
                case 8:

                    // Code 8 opens the point detail only for a PastReserveDto param.
                    if (param instanceof PastReserveDto) {
                        bookingConfirmationFragment.openPointDetailLayout((PastReserveDto) param);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
