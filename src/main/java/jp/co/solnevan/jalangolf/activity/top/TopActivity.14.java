package jp.co.solnevan.jalangolf.activity.top;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LifecycleObserver;
import androidx.loader.app.LoaderManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CampaignDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListPageDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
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
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.util.TemplateStringUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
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
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ReserveContentsDto;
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
import calvizo.core.util.StringUtil;

public class TopActivity extends AbstractAuthActivity implements View.OnClickListener, View.OnTouchListener, AccountRequestTask.AccountWsResponse<AccountWsResponseDto>,
        CampaignTask.SetViewCampaign<CampaignDao>, GolfCourseFragment.GolfCourseFragmentListener, ReservedFragment.ReservedFragmentListener,
        RequestedFragment.RequestedFragmentListener, ReserveContentsTask.SetReserveContentsList<java.lang.String, ReserveSelectWsResponseDto>,
        BookingConfirmationFragment.BookingConfirmationFragmentListener, PastReserveRequestTask.PastReserveWsResponse<RetroFitWsResponseDto>,
        PastreservationFragment.PastreservationFragmentListener, ScoreFragment.ScoreFragmentListener,
        RoundAnalysisRequestTask.RoundAnalysisWsResponse<RoundAnalysisResponseType>, LoaderManager.LoaderCallbacks<java.lang.String>,
        ViewPager.OnPageChangeListener, RoundSearchRequestTask.RoundSearchWsResponse<RoundSearchResponseType>,
        NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>, RecommendListRequestTask.RecommendListApiResponse<RecommendListResponseType>,
        FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>,
        FirebaseRemoteConfigUtil.OnFirebaseRemoteConfigListener, LifecycleObserver, ConsiderListFragment.ConsiderListFragmentListener,
        OnetimeTokenRequestTask.OnetimeTokenRequest<OnetimeTokenWsResponseDto>, ConsiderListRegisterRequestTask.ConsiderListRegisterResponse<ConsiderListRegisterResponseType>, RatingNewVoteCountRequestTask.RatingNewVoteCountResponse<RatingNewVoteCountResponseType>,
        ReserveDetailRequestTask.ReserveDetailWsResponse<RetroFitWsResponseDto>, SettingFragment.SettingFragmentListener,
        ReservedController.ReservedControllerListener, RequestedController.RequestedControllerListener,
        PastreservationController.PastreservationControllerListener, ConsiderPlanListFragment.ConsiderPlanListListener, DialogItemClickListenerInterface, ConsiderListRequestTask.ConsiderListWsResponse<ConsiderListResponseType> {
    private boolean mCouponCountFlg = false;
    private boolean isScoreRegisterFlg = false;
    private ArrayList<ConsiderListPageDto> considerList;
    private AbstractDialogFragment dialogFragment;
    private TextView mConsiderDateText;
    private List<java.lang.String> mPlanDetailIdList;
    private ReserveDetailCassetteDao mReserveDetailCassetteDao;
    private ConsiderListDao mConsiderListDao;
    private ConsiderPlanListFragment mConsiderPlanListFragment;
    private java.lang.String shareButtonType;
    private java.lang.String  mConsiderYmd;
    private BottomNavigationView mBottomNavigationView;
    private ReserveDetailRequestTask mReserveDetailRequestTask;

    private void doReserveDetailRequest(java.lang.String reserveId) {
        findViewById(R.id.progress_reading).setVisibility(View.VISIBLE);
        ReserveDetailWsRequestDto reserveDetailWsRequestDto = new ReserveDetailWsRequestDto();
        reserveDetailWsRequestDto.reserveId = reserveId;

        reserveDetailWsRequestDto.accessToken = mAuthWsResponseDto.accessToken;

        // Any earlier request is cancelled first, so only the latest reserve ID's response drives
        // the share.
        if (mReserveDetailRequestTask != null) {
            mReserveDetailRequestTask.cancel(true);
            mReserveDetailRequestTask = null;
        }

        mReserveDetailRequestTask = new ReserveDetailRequestTask(this, this);
        mReserveDetailRequestTask.execute(reserveDetailWsRequestDto);
    }

    @Override
    public void reserveDetailWsResponse(RetroFitWsResponseDto apiResponse) {
        // Once the activity is finishing, the response is dropped without touching views or
        // starting another activity.
        if (isFinishing()) {
            return;
        }

        findViewById(R.id.progress_reading).setVisibility(View.GONE);
        if (apiResponse != null) {
            // The HTTP status is checked before the body status, so any code of 400 or more shows
            // the error dialog whatever status says.
            if (apiResponse.statusCode >= 400) {
                showDialogStatusCode(apiResponse.statusCode);
            } else if (apiResponse.status.equals("OK")) {
                if (mReserveDetailCassetteDao == null) {
                    mReserveDetailCassetteDao = new ReserveDetailCassetteDao(this);
                }
                // The detail is read from the DAO only when the response reports results. With
                // zero results, nothing is shared and only the progress view is hidden.
                if (apiResponse.resultsAvailable > 0){
                    // 取得データを読み込む
                    ReserveDetailDto reserveDetailDto = mReserveDetailCassetteDao.getReserveDetailDto();
                    if (reserveDetailDto != null) {
                        shareReserveText(reserveDetailDto);
                    }
                }

            } else if ("AUTH_FAILED".equals(apiResponse.status)) {
                // ログイン画面に戻る。
                setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
                clearCookie();
                login();
            } else {
                showDialogStatusCode(apiResponse.statusCode);
            }
        }
    }

    // shareButtonType picks the channel. A null or unrecognised value shares nothing.
    private void shareReserveText(ReserveDetailDto reserveDetail) {
        if ("NORMAL".equals(shareButtonType)) {// 共有をタップ時
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail));
            // The subject is the reservation date, rewritten from yyyyMMdd to the "yyyy年M月d日(E)"
            // pattern, followed by the reserve-info string.
            intent.putExtra(Intent.EXTRA_SUBJECT, JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)") + getResources().getString(R.string.mail_subject_reserve_info));
            startActivity(Intent.createChooser(intent, null));
        } else if ("LINE".equals(shareButtonType)) {// LINEをタップ時
            try {
                // The text goes into a query parameter, so it is URL-encoded; URLEncoder turns
                // spaces into "+". A failure here is only recorded in Crashlytics, and nothing is
                // shared.
                java.lang.String shareText = URLEncoder.encode(TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail), "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                StringBuilder uriBuilder = new StringBuilder("https://line.me/R/share?");
                uriBuilder.append("text=").append(shareText);
                intent.setData(Uri.parse(uriBuilder.toString()));
                startActivity(intent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if ("MAIL".equals(shareButtonType)) {// メールをタップ時
            java.lang.String shareText = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);

            // The bare "mailto:" has no recipient, so ACTION_SENDTO resolves only to mail apps and
            // the user fills in the address.
            intent.setData(Uri.parse("mailto:"));

            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_SUBJECT, JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)")
                    + getResources().getString(R.string.mail_subject_reserve_info));
            startActivity(intent);
        } else if ("SMS".equals(shareButtonType)) {// SMSをタップ時
            java.lang.String shareText = TemplateStringUtils.shareReserveText(WsSettings.getSiteDomain(this), reserveDetail);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // Like "mailto:", the bare "smsto:" limits the chooser to messaging apps without
            // fixing a number.
            intent.setData(Uri.parse("smsto:"));
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(intent);
        }
    }

    @Override
    public void doLogin() {
        // This is the same three steps, in the same order, as the AUTH_FAILED branch of
        // reserveDetailWsResponse. Keep the two in step.
        setLoginFirstPageUrl("799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd");
        clearCookie();
        login();
    }

    @Override
    public void doShowDialogStatusCode(int statusCode) {
        showDialogStatusCode(statusCode);
    }

    @Override
    public void doShowDialogFragment(int dialogKbn) {
        showDialogFragment(dialogKbn);
    }

    @Override
    public void doClearCookie() {
        clearCookie();
    }

    @Override
    public boolean questionnaireErrorCheck() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetwork is null with no network, and getNetworkCapabilities then returns null.
        // Both cases count as offline.
        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        boolean isNetworkConnected = capabilities != null;
        // A true return means an error: dialog 82 has been shown. False means a network with
        // internet capability is present.
        if (isNetworkConnected && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return false;
        }

        showDialogFragment(82);
        return true;
    }

    @Override
    public void doCouponCount() {
        // Logged-out users get the badge hidden at once. Logged-in users get it set later from the
        // coupon API result.
        if (super.loginStatus()) {
            callFloatingCouponApi();
        } else {
            BadgeDrawable badge = mBottomNavigationView.getOrCreateBadge(R.id.my_page_bottom_navigation);
            badge.setVisible(false);
        }
    }

    private void setMyPageBudge(java.lang.String couponCount) {
        // couponCount must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException. The badge shows only when the count is positive and
        // mCouponCountFlg is set.
        int count = Integer.parseInt(couponCount);
        BadgeDrawable badge = mBottomNavigationView.getOrCreateBadge(R.id.my_page_bottom_navigation);
        if (count > 0 && mCouponCountFlg) {
            badge.setVisible(true);
            // One dimension is used for both offsets, so the badge moves equally right and down.
            int marginLength = (int)getResources().getDimension(R.dimen.margin_6dp);
            badge.setHorizontalOffset(marginLength);
            badge.setVerticalOffset(marginLength);
            badge.setBackgroundColor(getColor(R.color.golf_red2));

        } else {
            badge.setVisible(false);
        }
    }

    private void setScoreBudge(ArrayList<ReserveContentsDto> contentsDto) {
        // The flag is set even when contentsDto is empty. The loop stops at the first reservation
        // dated today. The badge opens only if that reservation's scoreKbn is not "2". Later
        // reservations on the same day are never examined.
        isScoreRegisterFlg = true;
        for (ReserveContentsDto reserve : contentsDto) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            // 予約日
            LocalDate ymd = LocalDate.parse(reserve.ymd, dtf);
            // 現在日付
            LocalDate today = LocalDate.now();

            // 予約日と現在日付が等しい予約のみの情報にバッチを装飾
            if (!today.isEqual(ymd)) {
                continue;
            }

            // 予約日と現在日付が等しい予約が登録済みの場合、バッチを装飾しない
            if (!"2".equals(reserve.scoreKbn)) {
                openBadge();
                SiteCatalystWrapper.getInstance(getApplication()).trackTopScoreLabelView();
            }

            break;
        }

    }

    @Override
    public void pushConsiderDate(TextView considerYMD, ConsiderPlanListFragment considerPlanListFragment) {
        // トラッキング送信
        SiteCatalystWrapper.getInstance(getApplication()).trackActionConsiderChangeDate();
        // These are stored before the dialog is built because onDialogItemClick and
        // dateConsiderPlanList write to this TextView and call this fragment.
        mConsiderDateText = considerYMD;
        mConsiderPlanListFragment = considerPlanListFragment;
        btnConsiderDateList();
    }

    public void btnConsiderDateList() {
        createConsiderList();

        // The placeholder for mConsiderYmd is added only when mPlanDetailIdList is empty, with a
        // count of "0", so the date being viewed stays in the dialog even after its last plan is
        // gone. The list is then re-sorted because the new entry is appended at the end.
        // mPlanDetailIdList must be non-null whenever mConsiderYmd is set.
        if (mConsiderYmd != null && mPlanDetailIdList.isEmpty()) {
            ConsiderListPageDto considerData = new ConsiderListPageDto();
            considerData.considerCount = "0";
            considerData.searchDate = mConsiderYmd;

            considerList.add(considerData);
            // Dates are compared as yyyyMMdd strings, so string order is date order and newest
            // comes first. A null searchDate throws NullPointerException from requireNonNull.
            considerList.sort((a, b) -> {
                // 降順に
                return Objects.requireNonNull(b.searchDate).compareTo(Objects.requireNonNull(a.searchDate));
            });
        }

        List<java.lang.String> considerDatelist = new ArrayList<>();

        considerDatelist.add(0, "すべて");

        int oldIndex = 1;
        for (ConsiderListPageDto path : considerList) {
            considerDatelist.add(oldIndex++, JGFDateUtils.format(JGFDateUtils.parse(path.searchDate, "yyyyMMdd"), "yyyy/MM/dd(E)"));
        }

        // Row 0 of the dialog is "すべて", so the date at considerList index i is dialog row i + 1.
        // Counting before the compare gives that row directly: a match at index 1 ends with
        // checkValue 2. With no match, checkValue ends at considerList.size(), the last row.
        int checkValue = 0;

        if (!mConsiderDateText.getText().equals("すべて")) {
            Date formattedDate = JGFDateUtils.parse(mConsiderDateText.getText().toString(), "yyyy/MM/dd(E)");
            for (ConsiderListPageDto path : considerList) {
                checkValue++;
                if (JGFDateUtils.format(formattedDate, "yyyyMMdd").equals(path.searchDate)) {
                    break;
                }
            }
        }
        dialogFragment = AbstractDialogFragment.newInstance(this);

        dialogFragment.setTitle("比較リスト日付一覧")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(considerDatelist, checkValue)
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(getSupportFragmentManager());
    }

    public void createConsiderList() {
        // Past dates are dropped after the limit is applied, so fewer than 30 entries can remain.
        // Today's date is kept because only isBefore removes entries. An entry that is not in
        // yyyyMMdd form makes LocalDate.parse throw DateTimeParseException.
        List<java.lang.String> listTmp = mConsiderListDao.findDistinctSearchDateByLimit("30");
        considerList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(listTmp)) {
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            LocalDate now = LocalDate.now();
            // 過去日を除外
            listTmp.removeIf(d -> {
                LocalDate ymdTarget = LocalDate.parse(d, dtf);
                return ymdTarget.isBefore(now);
            });
            int position = 0;
            for (java.lang.String d : listTmp) {
                ConsiderListPageDto considerData = new ConsiderListPageDto();
                considerData.searchDate = d;
                considerData.considerCount = java.lang.String.valueOf(mConsiderListDao.findCountBySearchDate(d));
                // Entries are appended in the order the DAO returns them. considerList is rebuilt
                // on every call, so it only holds the latest read.
                considerList.add(position++, considerData);
            }
        }
    }

    @Override
    public void onDialogItemClick(int type, int position) {
        if (type == 1) {
            dialogFragment.dismiss();
            switch (position) {
                case 0:
                    mConsiderDateText.setText("すべて");
                    allConsiderPlanList();
                    break;
                default:
                    // 日付は先頭の「すべて」の後ろに最大30件
                    if (position >= 1 && position <= 30) {
                        dateConsiderPlanList(position - 1);
                    }
                    break;
            }
        }
    }

    public void allConsiderPlanList() {
        mConsiderPlanListFragment.createConsiderList(true);
    }

    public void dateConsiderPlanList(int considerCount) {
        ConsiderListDto mConsiderList = new ConsiderListDto();
        List<java.lang.String> clubIdAndPlanDetailIdPair = new ArrayList<>();

        //yyyy/MM/dd(E)　形式に修正
        Date formattedDate = JGFDateUtils.parse(considerList.get(considerCount).searchDate, "yyyyMMdd");
        mConsiderDateText.setText(JGFDateUtils.format(formattedDate, "yyyy/MM/dd(E)"));
        ArrayList<java.lang.String> clubIdList = mConsiderListDao.findClubIdBySearchDate(considerList.get(considerCount).searchDate);
        ArrayList<java.lang.String> planDetailIdLList = mConsiderListDao.findPlanDetailIdBySearchDate(considerList.get(considerCount).searchDate);

        // Club IDs and plan detail IDs are paired by index, so both DAO queries must return rows
        // in the same order. Two rows give "A:1,B:2". A shorter planDetailIdLList throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < clubIdList.size(); i++) {
            clubIdAndPlanDetailIdPair.add(clubIdList.get(i) + ":" + planDetailIdLList.get(i));
        }
        java.lang.String if_plan_master = StringUtil.join(clubIdAndPlanDetailIdPair, ",");
        mConsiderList.searchDate = considerList.get(considerCount).searchDate;
        mConsiderList.clubIdAndPlanDetailIdPair = if_plan_master;
        mConsiderList.planDetailIdList = planDetailIdLList;
        mConsiderPlanListFragment.callConsiderPlanApiCoroutines(mConsiderList, true);
    }

    @Override
    public void pushStartReserve(java.lang.String urlStr, CalendarDto calendarDto, java.lang.String ymd) {
        java.lang.String protocol = WsSettings.getApiProtocol(getApplicationContext());
        // MessageFormat fills {0} in urlStr with the site domain. It also treats single quotes in
        // urlStr as quoting.
        java.lang.String url = MessageFormat.format(urlStr, WsSettings.getSiteDomain(this));
        java.lang.String clubId = calendarDto.clubId;
        java.lang.String planDetailId = calendarDto.planDetailId;

        Intent intent = new Intent(this, WebPageActivity.class);
        WebPageActivity.Param extra = new WebPageActivity.Param();
        // Parameters are appended as-is without encoding, so the formatted URL must already end
        // where a query parameter can begin.
        extra.url = protocol + url + "clubId=" + clubId + "&detailId=" + planDetailId + "&ymd=" + ymd;
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), extra);
        startActivity(intent);
    }
}
