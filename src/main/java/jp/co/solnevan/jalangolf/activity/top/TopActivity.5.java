package jp.co.solnevan.jalangolf.activity.top;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import java.util.List;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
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
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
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
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * This is the top screen. It receives the results of the tasks and fragment callbacks it
 * implements and updates the coupon badge, the floating coupon and the new-plan circle from them.
 */
public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener,
        AccountRequestTask.AccountWsResponse<AccountWsResponseDto>, CampaignTask.SetViewCampaign<CampaignDao>,
        GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener,
        RequestedFragment.RequestedFragmentListener,
        ReserveContentsTask.SetReserveContentsList<java.lang.String, ReserveSelectWsResponseDto>,
        BookingConfirmationFragment.BookingConfirmationFragmentListener,
        PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
        PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener,
        RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>,
        LoaderManager.LoaderCallbacks<java.lang.String>, ViewPager.OnPageChangeListener,
        RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
        NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
        RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>,
        CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver,
        ConsiderListFragment.ConsiderListFragmentListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>,
        ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>,
        RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
        ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>,
        SettingFragment.SettingFragmentListener, ReservedController.ReservedControllerListener,
        RequestedController.RequestedControllerListener, PastreservationController.PastreservationControllerListener,
        ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface,
        ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {
    private ClipDao mClipDao;

    private PushSettingDao mPushSettingDao;

    private RelativeLayout mRelativeNewPlanCircle;

    private RelativeLayout couponBudge;
    private TextView tvCoupon;
    private boolean mIsTopPush;

    private FloatingCouponResponseType mFloatingCouponResponseType;
    private CouponCheckRequestDto mCouponCheckRequestDto;
    private java.lang.String mUsableCouponCount;
    private boolean mIsOnFloatingCoupon;

    private CouponCheckRequestTask mCouponCheckRequestTask;
    private NewPlanListRequestTask mNewPlanListRequestTask;

    // クーポンバッジを表示しているかのフラグ
    private boolean mCouponCountFlg = false;

    // The my page badge is updated from the coupon count only while this is true.
    private boolean isLoginFlag = false;

    @Override
    public void floatingCouponApiResponse(FloatingCouponResponseType response) {

        // The response arrives asynchronously and may come after the activity has started
        // finishing, so no views are touched then.
        if (isFinishing()) {
            return;
        }

        // A null response hides the floating coupon. A non-null response whose status is not "OK"
        // leaves the screen unchanged.
        if (response == null) {
            // フローティングクーポンない場合は非表示処理
            golfCourseFragmentControl(9, true, null);
        } else if ("OK".equals(response.status)) {
            java.lang.String resourceType = response.floatingCoupon != null ? "floating_1" : "floating_0";
            SiteCatalystWrapper.getInstance(getApplication()).trackActionFloatingCoupon(resourceType,
                    "jg_ap_top_floating");

            // couponCheckResponse reads floatingCoupon.rCoupon.obtainStatus from this saved
            // response to pick the destination screen.
            golfCourseFragmentControl(9, response, null);
            // クーポンチェック後の遷移先判定に使うため保持しておく
            mFloatingCouponResponseType = response;

            if (response.couponState != null) {
                mUsableCouponCount = response.couponState.usableCouponCount;
                // The dates are compared as strings, which matches time order only when both are
                // digit strings of the same length. The all-zero default sorts before any such
                // date, so the badge shows if no list date has been stored yet.
                if (response.couponState.latestCouponUpdatedDate != null && PreferenceManager.getDefaultSharedPreferences(this).getString("latest_date_coupon_list", "000000000000")
                        .compareTo(response.couponState.latestCouponUpdatedDate) < 0) {
                    couponBudge.setVisibility(View.VISIBLE);
                    mCouponCountFlg = true;
                    // usableCouponCount must be a decimal integer string here, or parseInt throws.
                    // Zero or less hides the badge, 1 to 9 is shown as is, and 10 or more is shown
                    // as "9+".
                    if (Integer.parseInt(mUsableCouponCount) <= 0) {
                        couponBudge.setVisibility(View.GONE);
                    } else if (Integer.parseInt(mUsableCouponCount) <= 9) {
                        tvCoupon.setText(mUsableCouponCount);
                    } else {
                        tvCoupon.setText("9+");
                    }
                } else {
                    couponBudge.setVisibility(View.GONE);
                    mCouponCountFlg = false;
                }
            } else {
                couponBudge.setVisibility(View.GONE);
                mCouponCountFlg = false;
            }
            // When couponState is null, mUsableCouponCount still holds the value from an earlier
            // response.
            if (isLoginFlag) {
                setMyPageBudge(mUsableCouponCount);
            }

        }
    }

    @Override
    public void onFloatingCoupon(FloatingCouponInfoDto couponInfo) {
        // The flag is set before leaving for either the native or the web coupon screen.
        mIsOnFloatingCoupon = true;
        SiteCatalystWrapper.getInstance(getApplication()).trackOnFloatingCoupon();
        // An empty targetUrl means the coupon is shown on native screens. Any other value opens it
        // in the web page screen.
        if (StringUtil.isEmpty(couponInfo.targetUrl)) {
            goToCouponNative(couponInfo);
        } else {
            goToCouponWebView(couponInfo);
        }
    }

    private void goToCouponNative(FloatingCouponInfoDto couponInfo) {
        if ("1".equals(couponInfo.resourceType)) {
            if ("0".equals(couponInfo.obtainStatus)) {
                // クーポン一覧
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_1",
                        "jg_ap_top_floating_transition");
            } else if ("1".equals(couponInfo.obtainStatus)) {
                // クーポン詳細
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_2",
                        "jg_ap_top_floating_transition");
            }
            // For resourceType "1", no screen is opened here; couponCheckResponse decides where to
            // go after the check API answers. Other resource types besides "1" and "3" do nothing.
            callCouponCheckApi(couponInfo.couponId);
        } else if ("3".equals(couponInfo.resourceType)) {
            // クーポン一覧
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_0",
                    "jg_ap_top_floating_transition");

            Intent intentJal = new Intent(this, CouponListActivity.class);
            // Every coupon transition uses request code 27, so results cannot tell which path was
            // taken.
            startActivityForResult(intentJal, 27);
        }


    }

    private void goToCouponWebView(FloatingCouponInfoDto couponInfo) {
        if ("1".equals(couponInfo.resourceType)) {
            if ("0".equals(couponInfo.obtainStatus)) {
                // クーポン一覧
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_1",
                        "jg_ap_top_floating_transition");
            } else if ("1".equals(couponInfo.obtainStatus)) {
                // クーポン詳細
                SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_2",
                        "jg_ap_top_floating_transition");
            }

        } else if ("3".equals(couponInfo.resourceType)) {
            // クーポン一覧
            SiteCatalystWrapper.getInstance(getApplication()).trackActionOnFloatingCoupon("top_floating_0",
                    "jg_ap_top_floating_transition");
        }
        // The web page opens for every resourceType; the branches above only send tracking.
        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = couponInfo.targetUrl;
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivityForResult(intent, 27);
    }

    /**
     * 新着プラン一覧取得
     */
    private void callNewPlanListApi() {
        final java.lang.String deviceId = FirebaseAnalyticsUtils.getUuid(this);
        // Without network, with top push off, or with no device id, the method returns and leaves
        // the new-plan circle as it was.
        if (!ApplicationUtil.isNetworkConnected(this) || !mIsTopPush || StringUtil.isEmpty(deviceId)) {
            return;
        }

        // With no clips to send, the circle is hidden and no request is made.
        List<ClipDto> clipList = mClipDao.findAllForPush();
        if (clipList.isEmpty()) {
            mRelativeNewPlanCircle.setVisibility(View.GONE);
            return;
        }

        // Only one new-plan task is held at a time, so a request still running is cancelled before
        // a new one starts.
        if (mNewPlanListRequestTask != null) {
            mNewPlanListRequestTask.cancel(true);
            mNewPlanListRequestTask = null;
        }

        List<PushSettingDto> pushSettingDtoList = mPushSettingDao.search();
        // If no push setting is stored, a fresh DTO is used; otherwise only the first stored row
        // is used. The clips are then appended to whatever clubList already holds.
        PushSettingDto pushSettingDto = new PushSettingDto();
        if (!pushSettingDtoList.isEmpty()) {
            pushSettingDto = pushSettingDtoList.get(0);
        }
        pushSettingDto.clubList.addAll(clipList);
        pushSettingDto.key = WsTaskUtil.getApiKey(this);
        pushSettingDto.deviceId = deviceId;
        mNewPlanListRequestTask = new NewPlanListRequestTask(this, this);
        mNewPlanListRequestTask.execute(pushSettingDto);
    }


    /**
     * クーポンチェックAPIの呼び出し
     */
    private void callCouponCheckApi(java.lang.String couponId) {
        if (!ApplicationUtil.isNetworkConnected(getApplicationContext())) {
            return;
        }

        // A check still running is cancelled so that only the latest coupon id gets a response.
        if (mCouponCheckRequestTask != null) {
            mCouponCheckRequestTask.cancel(true);
            mCouponCheckRequestTask = null;
        }

        // The DTO is kept in a field because couponCheckResponse takes the coupon id for the
        // detail screen from it.
        mCouponCheckRequestDto = new CouponCheckRequestDto();
        mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this);
        mCouponCheckRequestDto.accessToken = CipherAccessTokenUtils.get(this);
        mCouponCheckRequestDto.couponId = couponId;
        mCouponCheckRequestTask = new CouponCheckRequestTask(this, this);
        mCouponCheckRequestTask.execute(mCouponCheckRequestDto);
    }

    @Override
    public void couponCheckResponse(CouponCheckResponseType response) {
        if (isFinishing()) {
            return;
        }

        // ログイン情報の制御
        if (response != null && response.statusCode >= 401) {
            // The page to return to after login is set first, then cookies are cleared, and only
            // then does login start.
            setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
            clearCookie();
            login();
            return;
        }

        // それ以外のエラーはダイアログを表示する
        if (response != null && response.statusCode >= 400) {
            showDialogStatusCode(response.statusCode);
            return;
        }

        // 正常時の制御
        if (response != null && "OK".equals(response.status) && mFloatingCouponResponseType != null) {
            // クーポンチェックAPIのレスポンスをもとに、クーポン一覧または、クーポンの詳細へ遷移する
            if (response.isUsable && mFloatingCouponResponseType.floatingCoupon != null && mFloatingCouponResponseType.floatingCoupon.rCoupon != null) {
                // obtainStatus "0" opens the coupon list and "1" opens that coupon's detail; any
                // other value opens nothing. A null response, or one without status "OK", is
                // ignored.
                if ("0".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponListActivity.class);
                    startActivityForResult(intent, 27);
                } else if ("1".equals(mFloatingCouponResponseType.floatingCoupon.rCoupon.obtainStatus)) {
                    Intent intent = new Intent(this, CouponDetailActivity.class);
                    intent.putExtra("COUPON_ID", mCouponCheckRequestDto.couponId);
                    startActivityForResult(intent, 27);
                }
            } else {
                // A coupon that is not usable, or that has no rCoupon, shows the termination
                // message if there is one and clears the floating coupon through the same control
                // code 9.
                if( !StringUtil.isEmpty(response.terminationMessage)){
                    ToastUtil.showToast(this, response.terminationMessage);
                }
                golfCourseFragmentControl(9, null, null);
            }
        }

    }
}
