/*
 * Shows a paged list of new golf plans for the clubs the user has marked for plan notifications,
 * with an optional play-period filter. Startup builds the views and then either shows an empty
 * notice or calls callNewPlanListApi, which sends the stored push settings, club list and page
 * number to a background request task. The task's result comes back through
 * newPlanListApiResponse, which fills the adapter and advances mPage. onScroll and the footer's
 * load-more button then fetch later pages. A filter choice in the dialog, or a saved return from
 * the push settings screen, clears the list and paging and loads page 1 again.
 */
package jp.co.solnevan.jalangolf.activity.plan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.setting.PlanPushSettingActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.NewPlanAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.PushSettingDao;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.NewPlanClubDto;
import jp.co.solnevan.jalangolf.dto.NewPlanDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
import jp.co.solnevan.jalangolf.ui.ListFooterView;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DateUtil;
import calvizo.core.util.StringUtil;
import calvizo.core.util.ToastUtil;

/**
 * 新着プラン一覧
 */
public class NewPlanListActivity extends AbstractCommonDialogSetActivity implements View.OnClickListener,
        NewPlanListRequestTask.NewPlanListApiResponse<NewPlanListResponseType>,
        NewPlanAdapter.OnItemClickListener,
        AbsListView.OnScrollListener,
        ListFooterView.OnItemClickListener,
        DialogItemClickListenerInterface {

    /**
     * Data access for clipped clubs: the full list decides the favorites-empty screen, and the
     * push-enabled lists decide whether a request can be sent and what it carries.
     */
    private ClipDao mClipDao;
    private PushSettingDao mPushSettingDao;
    /**
     * Request body reused for every call; callNewPlanListApi may replace it with the stored row,
     * and it carries the current play-period filter code between calls.
     */
    private PushSettingDto mPushSettingDto;

    private LinearLayout mLinearPushSetting;
    private LinearLayout mProgressReading;
    private LinearLayout mLinearError;
    private TextView mTextReadErrorMessage;
    private TextView mTextPlayTerm;
    private FrameLayout mFrameReadErrorButton;
    private ListView mListClub;
    private ViewStub mStubFavoriteClubEmpty;
    private LinearLayout mLinearPlayTerm;

    private ListFooterView mFooterView;
    private NewPlanAdapter mNewPlanAdapter;

    // リスト用
    private int mPage;
    /**
     * Page number most recently sent; onScroll fetches only while it differs from mPage, so one
     * page is never requested twice.
     */
    private int mRequestPage;
    /**
     * Running total of results received across pages, compared with the server's available count
     * to decide whether another page exists.
     */
    private int mResultsReturned;
    private NewPlanListRequestTask mNewPlanListRequestTask;
    private AbstractDialogFragment mDialogFragment;

    /**
     * Set when a later page could not be requested offline; it stops onScroll from retrying until
     * the footer button calls the API again.
     */
    private boolean mIsNetworkError;

    private static final int REQUEST_PUSH_SETTING = 1;
    /**
     * The order matters: the tapped index is passed both to buildSelectedPlayTerm for the label
     * and to setPlayDateNarrowCd for the request.
     */
    private static final List<String> PLAY_TERM_DIALOG_LIST = new ArrayList<>();
    static {
        PLAY_TERM_DIALOG_LIST.add("指定しない");
        PLAY_TERM_DIALOG_LIST.add("直近2週間");
        PLAY_TERM_DIALOG_LIST.add("2週間後〜1ヶ月後");
        PLAY_TERM_DIALOG_LIST.add("1ヶ月後以降");
    }

    /**
     * With no favorite clubs at all, the notice is shown and no request is made. The header and
     * views must be set up before either branch runs, because both use fields that init assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newplanlist);
        initHeader();
        init();

        // お気に入りコース未登録判定を行う
        if (isFavoriteClubEmpty()) {
            // お気に入りコースが未登録な旨を伝え、プラン通知設定画面を案内する
            buildEmptyView(getString(R.string.new_plan_favorite_empty), View.GONE, View.VISIBLE);
        } else {
            callNewPlanListApi();
        }

        // edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.new_plan_list_layout), (v, insets) -> {
            // Pads the root layout by the system bar insets so that content drawn edge to edge is
            // not hidden under the status or navigation bars.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SiteCatalystWrapper.getInstance(getApplication()).trackNewPlanList();
    }

    /**
     * Cancels a request still running so that its callback does not update views of a destroyed
     * screen.
     */
    @Override
    public void onDestroy() {
        if (mNewPlanListRequestTask != null) {
            mNewPlanListRequestTask.cancel(true);
            mNewPlanListRequestTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        // The push settings screen is started for a result so that onActivityResult can reload the
        // list if the user saved there.
        if (v.equals(mLinearPushSetting)) {
            Intent intent = new Intent(this, PlanPushSettingActivity.class);
            startActivityForResult(intent, REQUEST_PUSH_SETTING);
        } else if (v.equals(mFrameReadErrorButton)) {
            // エラーエリアのクリック処理
            mLinearError.setVisibility(View.GONE);
            // Retry from the error panel swaps it for the progress view before requesting the same
            // mPage again.
            mProgressReading.setVisibility(View.VISIBLE);
            callNewPlanListApi();
        } else if (v.equals(mLinearPlayTerm)) {
            showNarrowDownPlayTermDialog();
        }

    }

    @Override
    public void onWebGuideClick() {
    }

    @Override
    public void newPlanListApiResponse(final NewPlanListResponseType responseData) {
        // Skips a result that arrives after the screen started finishing.
        if (isFinishing()) {
            return;
        }

        mProgressReading.setVisibility(View.GONE);
        // 余分なView追加が行われていて、remove処理を行う
        mFooterView.setLoaingViewVisibility(false);
        // The footer is removed on every response and added back only in the later-page error
        // branch, so a successful page never keeps a stale loading footer.
        mListClub.removeFooterView(mFooterView);

        if (responseData != null) {
            // The newest plan creation time is saved only for an unfiltered first page. A filtered
            // or later page does not represent the newest data overall. The fixed fallback is
            // saved when the response has none.
            if (mPage == 1 && StringUtil.isEmpty(mPushSettingDto.playDateNarrowCd)) {
                // 最新のデータチェック
                String latestPlanCreatedDate = "00000000000000";
                if (StringUtil.isNotEmpty(responseData.newestPlanCreatedDate)) {
                    latestPlanCreatedDate = responseData.newestPlanCreatedDate;
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NewPlanListActivity.this);
                preferences.edit().putString("L6Up5OJe3R", latestPlanCreatedDate).apply();
            }
            if (responseData.clubList == null || responseData.clubList.isEmpty()) {
                // 1ページ目でデータが無い場合は新着プランが無い旨を表示する
                if (mPage == 1) {
                    buildEmptyView();
                }
            } else {
                mLinearPlayTerm.setVisibility(View.VISIBLE);
                int restultsAvaliable = responseData.resultsAvailable;
                // Because of short-circuiting, the count is added only when resultsAvailable is
                // positive. For example, with 45 available and 20 per page, the totals 20 and 40
                // move mPage to 2 and 3; after page 3 the total is 45, which is not less than 45,
                // so mPage stays at 3, matching mRequestPage, and scrolling stops fetching.
                if (restultsAvaliable > 0 && restultsAvaliable > (mResultsReturned += responseData.resultsReturned)) {
                    mPage++;
                }

                // データがある場合
                mNewPlanAdapter.add(responseData.clubList);
                mNewPlanAdapter.notifyDataSetChanged();
            }
        } else {
            // 通信 or パースエラー
            if (mPage == 1) {
                mTextReadErrorMessage.setText(R.string.message_api_read_error);
                mLinearError.setVisibility(View.VISIBLE);
            } else {
                // フッタなどに置き換え
                ToastUtil.showToast(this, R.string.message_api_read_error);
                mFooterView.setLoadMoreText(getString(R.string.list_more));
                mFooterView.setLoadMoreVisibility(true);
                mFooterView.setOnItemClickListener(this);
                mFooterView.setVisibility(View.VISIBLE);
                // Adds the footer only when none is attached, because it may already be present
                // from onScroll.
                if (mListClub.getFooterViewsCount() == 0) {
                    mListClub.addFooterView(mFooterView);
                }
            }
        }
    }

    @Override
    public void onClickClubCassette(final NewPlanClubDto newPlanClubDto) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // Only the URL code, club id and club name are copied into the DTO that the course detail
        // screen reads.
        final CourseListDto clubcourseDto = new CourseListDto();
        clubcourseDto.urlCd = newPlanClubDto.urlCd;
        clubcourseDto.clubId = newPlanClubDto.clubId;
        clubcourseDto.clubName = newPlanClubDto.clubName;
        intent.putExtra(CourseListDto.class.getCanonicalName(), clubcourseDto);

        // 明日の日付を設定
        Date today = DateUtil.truncateTime(new Date());
        Date nextDay = JGFDateUtils.getNextDay(today);
        final String todayString = JGFDateUtils.format(nextDay, "yyyyMMdd");
        intent.putExtra("searchDate", todayString);

        startActivity(intent);
    }

    @Override
    public void onClickPlanCassette(final NewPlanDto newPlanDto, String clubId) {
        final WebPageActivity.Param param = new WebPageActivity.Param();
        // The plan page URL is the configured protocol and site domain followed by /club/plan/,
        // the plan detail id, a slash, the club id and a trailing slash.
        param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/club/plan/", WsSettings.getSiteDomain(this)) + newPlanDto.planDetailId + "/" + clubId + "/";
        final Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        // Fires only when the list is longer than the screen and its last row is visible. Without
        // the first check, a short list would show its last row at once and keep triggering. After
        // an offline failure on a later page, the method waits for the footer button instead.
        if (visibleItemCount < totalItemCount && (firstVisibleItem + visibleItemCount == totalItemCount) && (!mIsNetworkError)) {
            // mPage moves ahead of mRequestPage only after a response shows that more results
            // exist. This blocks repeat requests while one is in flight and after the last page.
            if (mRequestPage != mPage) {
                mFooterView.setVisibility(View.VISIBLE);
                mFooterView.setLoaingViewVisibility(true);
                mFooterView.setLoadMoreVisibility(false);
                if (mListClub.getFooterViewsCount() == 0) {
                    mListClub.addFooterView(mFooterView);
                }
                callNewPlanListApi();
            }

        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == REQUEST_PUSH_SETTING) {
            //保存ボタンをクリックして設定画面を抜けた場合は一覧をリセットする
            boolean isSaveButtonClicked;
            if (intent != null) {
                isSaveButtonClicked = intent.getBooleanExtra("is_save_button_clicked", false);
            } else {
                isSaveButtonClicked = false;
            }
            if (isSaveButtonClicked) {
                //VIEW初期化だけ行い、お気に入り判定は行わない
                mStubFavoriteClubEmpty.setVisibility(View.GONE);
                //一覧の表示をリセット(クリア、プログレスバー表示)する
                mPushSettingDto.playDateNarrowCd = "";
                mTextPlayTerm.setText(R.string.label_no_select);
                resetNewPlanList();
            }
        }
    }

    /**
     * Footer retry: switches the footer to its loading state and requests the page held in mPage.
     * After an offline failure this also clears mIsNetworkError if the device is now connected.
     */
    @Override
    public void onLoadMoreLabel() {
        // UIの変更処理
        mFooterView.setLoadMoreVisibility(false);
        mFooterView.setLoaingViewVisibility(true);
        callNewPlanListApi();
    }

    /**
     * Must run before any request. The views, adapter, DAOs and the initially empty push settings
     * DTO all have to exist before callNewPlanListApi or the empty views use them.
     */
    private void init() {
        mLinearPushSetting = (LinearLayout) findViewById(R.id.linear_push_setting);
        mProgressReading = (LinearLayout) findViewById(R.id.progress_reading);
        mLinearError = (LinearLayout) findViewById(R.id.linear_error);
        mTextReadErrorMessage = (TextView) findViewById(R.id.ReadErrorMessage);
        mTextPlayTerm = (TextView) findViewById(R.id.text_play_term);
        mFrameReadErrorButton = (FrameLayout) findViewById(R.id.ReadErrorButton);
        mListClub = (ListView) findViewById(R.id.list_club);
        mStubFavoriteClubEmpty = (ViewStub) findViewById(R.id.stub_favorite_club_empty);
        mLinearPlayTerm = (LinearLayout) findViewById(R.id.linear_play_term);

        mFooterView = new ListFooterView(this);

        mTextPlayTerm.setText(R.string.label_no_select);
        mNewPlanAdapter = new NewPlanAdapter(this, new ArrayList<>());
        mListClub.setAdapter(mNewPlanAdapter);

        mLinearPushSetting.setOnClickListener(this);
        mFrameReadErrorButton.setOnClickListener(this);
        mNewPlanAdapter.setOnClickListener(this);
        mListClub.setOnScrollListener(this);
        mLinearPlayTerm.setOnClickListener(this);

        mClipDao = new ClipDao(this);
        mPushSettingDao = new PushSettingDao(this);
        mPushSettingDto = new PushSettingDto();

        clearPaging();
    }

    /**
     * Paging restarts with page 1 as the next page and 0 as the last requested, so the first
     * onScroll check never matches before a request is made.
     */
    private void clearPaging() {
        mResultsReturned = 0;
        mPage = 1;
        mRequestPage = 0;
    }

    /**
     * ページの種類や状態と接続状態でAPIを使い分ける
     */
    private void callNewPlanListApi() {
        List<ClipDto> appClubList;
        String playDateNarrowCd;

        // When no club has notifications enabled, nothing is sent and the empty notice explains
        // that clubs must be set for notification.
        if (mClipDao.findByPushClubList().isEmpty()) {
            // プッシュ設定対象がゼロのため、コース編集画面でプッシュ設定する旨のViewを表示する
            buildEmptyView(getString(R.string.new_plan_empty_club_check), View.GONE, View.VISIBLE);
            return;
        }

        appClubList = mClipDao.findAllForPush();

        // ネットワークが繋がってない場合、エラーフォームを表示する
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // Offline on a later page shows a toast and the footer retry button and blocks further
            // scroll fetches. Offline on page 1 shows the error panel in place of the progress
            // view.
            if (mPage > 1) {
                mFooterView.setLoaingViewVisibility(false);
                mFooterView.setLoadMoreText(getString(R.string.list_more));
                mFooterView.setOnItemClickListener(this);
                mFooterView.setLoadMoreVisibility(true);
                mFooterView.setVisibility(View.VISIBLE);
                mIsNetworkError = true;
                ToastUtil.showToast(this, R.string.message_network_error);
            } else {
                // エラーフォームの表示
                mProgressReading.setVisibility(View.GONE);
                mTextReadErrorMessage.setText(R.string.message_network_error);
                mLinearError.setVisibility(View.VISIBLE);
            }
            return;
        }

        mIsNetworkError = false;
        // A pending request is cancelled so that only the newest call can deliver a response.
        if (mNewPlanListRequestTask != null) {
            mNewPlanListRequestTask.cancel(true);
            mNewPlanListRequestTask = null;
        }

        // The filter code is saved before the DTO may be replaced by the stored row, then written
        // back. Without this, the user's dialog choice would be overwritten by the stored
        // settings.
        playDateNarrowCd = mPushSettingDto.playDateNarrowCd;
        List pushSettingDtoList = mPushSettingDao.search();
        if (!pushSettingDtoList.isEmpty()) {
            // DBから取得した情報を用いる
            mPushSettingDto = (PushSettingDto) pushSettingDtoList.get(0);
        } else {
            // With no stored row, the reused DTO's club list is emptied first, so repeated calls
            // do not add the same clubs again.
            mPushSettingDto.clubList.clear();
        }

        mPushSettingDto.clubList.addAll(appClubList);
        mPushSettingDto.key = WsTaskUtil.getApiKey(this);
        mPushSettingDto.deviceId = FirebaseAnalyticsUtils.getUuid(this);
        mPushSettingDto.page = Integer.toString(mPage);
        mPushSettingDto.playDateNarrowCd = playDateNarrowCd;
        // Records the page now in flight; onScroll compares it with mPage to avoid duplicate
        // requests.
        mRequestPage = mPage;

        // 新着プランリスト取得
        mNewPlanListRequestTask = new NewPlanListRequestTask(NewPlanListActivity.this, this);
        mNewPlanListRequestTask.execute(mPushSettingDto);
    }

    /**
     * Checks every clipped club, not only those with notifications enabled, which
     * callNewPlanListApi checks separately.
     */
    private boolean isFavoriteClubEmpty() {
        //お気に入りコースを初期化されたかお気に入りコースの登録者ゼロ
        return (mClipDao.findAll().isEmpty());
    }

    /**
     * An empty first page with a play-period filter shows a short message and keeps the filter bar
     * so the user can change it. Without a filter, it hides the filter bar and shows the title and
     * flag with guidance to change the notification settings.
     */
    private void buildEmptyView() {
        // 絞り込みがされているか否かで表示を変更
        if (mPushSettingDto.isSelectedPlayTerm()) {
            buildEmptyView(getString(R.string.new_plan_empty_narrow_play_term), View.GONE, View.GONE);
        } else {
            mLinearPlayTerm.setVisibility(View.GONE);
            // プッシュ通知設定で設定したプラン日付を変更する旨のViewを表示する
            buildEmptyView(getString(R.string.new_plan_empty_detail), View.VISIBLE, View.VISIBLE);
        }
    }

    private void buildEmptyView(String detailText, int titleVisibility, int imaegFlagVisibility) {
        mProgressReading.setVisibility(View.GONE);
        // Making the ViewStub visible inflates its layout on first use. The image and text views
        // found below exist only after this step, so it must come first.
        mStubFavoriteClubEmpty.setVisibility(View.VISIBLE);

        ImageView imageEmptyFlag = (ImageView) findViewById(R.id.image_empty_flag);
        imageEmptyFlag.setVisibility(imaegFlagVisibility);
        TextView textEmptyTitle = (TextView) findViewById(R.id.text_empty_title);
        textEmptyTitle.setVisibility(titleVisibility);
        TextView textEmptyDetail = (TextView) findViewById(R.id.text_empty_detail);
        textEmptyDetail.setText(detailText);
    }

    /**
     * ヘッダ構築処理
     */
    private void initHeader() {

        final Bundle params = getIntent().getExtras();
        // A true refererKey extra gives the toolbar a close icon in place of the back icon.
        if (params != null && params.getBoolean("refererKey")) {
            setToolbar(R.id.tool_bar, R.string.title_new_plan, R.drawable.ic_close);
        } else {
            setToolbar(R.id.tool_bar, R.string.title_new_plan, R.drawable.ic_back);
        }
    }

    /**
     * プレー期間を絞り込むダイアログを表示する
     */
    private void showNarrowDownPlayTermDialog() {
        // The dialog preselects the current filter code and reports the tapped index to
        // onDialogItemClick through this activity.
        mDialogFragment = AbstractDialogFragment.newInstance(this);
        mDialogFragment.setTitle("プレー期間を絞り込む")
                .setTitleColor(R.color.golf_02_main_green)
                .setDialogSelect(2)
                .setContents(PLAY_TERM_DIALOG_LIST, mPushSettingDto.getPlayDateNarrowCd())
                .setItemClickListener(1, this)
                .setCanceledOnTouchOutside(true)
                .showDialog(getSupportFragmentManager());
    }

    /**
     * Clears the rows, shows the progress view and resets paging so the next request is page 1.
     * The API call comes last so it sends the reset page number.
     */
    private void resetNewPlanList() {
        mNewPlanAdapter.clear();
        mNewPlanAdapter.notifyDataSetChanged();
        mProgressReading.setVisibility(View.VISIBLE);
        clearPaging();
        callNewPlanListApi();
    }

    /**
     * Builds only the label text, using offsets from today: 1 gives tomorrow to 14 days ahead, 2
     * gives 15 to 30 days, 3 gives 31 days onward with no end, and 0 or any other value shows the
     * not-selected label.
     */
    private void buildSelectedPlayTerm(int playTerm) {
        Calendar calendarSince = Calendar.getInstance();
        Calendar calendarUntil = Calendar.getInstance();
        String selectedPlayTerm;

        switch (playTerm) {
        case 0:
            // 指定しない
            selectedPlayTerm = getString(R.string.label_no_select);
            break;
        case 1:
            // 直近2週間
            calendarSince.add(Calendar.DATE, 1);
            calendarUntil.add(Calendar.DATE, 14);
            selectedPlayTerm = DateFormatUtils.getDateJpnWeekString(calendarSince.getTime())
                    + "〜" + DateFormatUtils.getDateJpnWeekString(calendarUntil.getTime());
            break;
        case 2:
            // 2週間〜1か月
            calendarSince.add(Calendar.DATE, 15);
            calendarUntil.add(Calendar.DATE, 30);
            selectedPlayTerm = DateFormatUtils.getDateJpnWeekString(calendarSince.getTime())
                    + "〜" + DateFormatUtils.getDateJpnWeekString(calendarUntil.getTime());
            break;
        case 3:
            // 1か月以降
            calendarSince.add(Calendar.DATE, 31);
            selectedPlayTerm = DateFormatUtils.getDateJpnWeekString(calendarSince.getTime())
                    + "〜";
            break;
        default:
            // 未設定状態
            selectedPlayTerm = getString(R.string.label_no_select);
            break;
        }

        mTextPlayTerm.setText(selectedPlayTerm);
    }

    /**
     * Hides any error panel or empty notice, updates the label and the request's filter code,
     * reloads from page 1, then closes the dialog.
     */
    @Override
    public void onDialogItemClick(int dialogId, int index) {
        // エラー画面を非表示
        mLinearError.setVisibility(View.GONE);
        // お気に入りコース設定なしView 表示時
        mStubFavoriteClubEmpty.setVisibility(View.GONE);
        buildSelectedPlayTerm(index);

        mPushSettingDto.setPlayDateNarrowCd(index);

        resetNewPlanList();
        mDialogFragment.dismissDialog();
    }
}
