/*
 * Shows the plans offered by one club on a searched date, fetched from a web service, and opens a
 * plan's detail page in a web view when the user taps it. onCreate restores the club-search and
 * course DTOs from saved state or the launching intent, binds the views, then, if the network is
 * up, fills a request with the stored access token, club ID and date and runs an asynchronous
 * task. The task calls back planListWsResponse, which hides the progress view and shows an error
 * dialog, an empty-state stub, or an adapter over the returned plans. Any running task is
 * cancelled on destroy and before each new request.
 */
package jp.co.solnevan.jalangolf.activity.pointupplanlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.MessageFormat;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PointUpPlanAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PointUpPlanDto;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PlanListResponseType;
import jp.co.solnevan.jalangolf.ws.task.PointUpPlanListRequestTask;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.ToastUtil;

/**
 * ポイントアッププラン一覧Activityクラス
 */
public class PointUpPlanListActivity extends AbstractCommonDialogSetActivity
        implements View.OnClickListener,
        PointUpPlanListRequestTask.PlanListWsResponse<PlanListResponseType>,
        PointUpPlanAdapter.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Bundle keys for the two search DTOs; onSaveInstanceState and both restore paths must use the
     * same keys.
     */
    private static final String SAVE_INSTANCE_STATE_CLUB_SEARCH_KEY = "clubSearch";
    private static final String SAVE_INSTANCE_STATE_COURSE_LIST_KEY = "courseList";

    private LinearLayout mProgressReading;
    private ListView mListPointUpPlan;
    private ViewStub mStubPointUpPlanEmpty;

    /**
     * Created once in init and refilled by request on each call, so init must run first.
     */
    private PlanListWsRequestDto mPlanListWsRequestDto;
    private ClubSearchDto mClubSearchDto;
    private CourseListDto mCourseListDto;

    /**
     * Kept so the running task can be cancelled on destroy or replaced by a newer request.
     */
    private PointUpPlanListRequestTask mPointUpPlanListRequestTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_up_plan_list);
        // On recreation the saved bundle takes precedence over the intent extras, whose keys are
        // each DTO class's canonical name.
        if (savedInstanceState != null) {
            // savedInstanceStateがある場合はそこから復元
            mClubSearchDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_CLUB_SEARCH_KEY);
            mCourseListDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_COURSE_LIST_KEY);
        } else {
            // Bundleからパラメータ取得
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // 検索情報
                mClubSearchDto = extras.getParcelable(ClubSearchDto.class.getCanonicalName());
                mCourseListDto = extras.getParcelable(CourseListDto.class.getCanonicalName());
            }
        }

        // init has to run before callPlanListApi, because the request reuses the DTO created in
        // init and the response handler uses the views it looks up.
        init();
        callPlanListApi();

        setToolbar(R.id.tool_bar, R.string.title_point_up_plan_list, R.drawable.ic_back);

        // Pads the root layout by the system bar insets so the toolbar and list are not drawn
        // under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.point_up_plan_list_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable(SAVE_INSTANCE_STATE_CLUB_SEARCH_KEY, mClubSearchDto);
        outState.putParcelable(SAVE_INSTANCE_STATE_COURSE_LIST_KEY, mCourseListDto);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same keys that onCreate already read from the saved bundle.
        mClubSearchDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_CLUB_SEARCH_KEY);
        mCourseListDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_COURSE_LIST_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling the task on destroy keeps its callback from updating a destroyed screen; the
        // callback also checks isFinishing.
        if (mPointUpPlanListRequestTask != null) {
            mPointUpPlanListRequestTask.cancel(true);
            mPointUpPlanListRequestTask = null;
        }
        super.onDestroy();
    }

    // region onItemClick
    @Override
    public void onClickPlanCassette(PointUpPlanDto planCassete, String type) {
        final WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = WsSettings.getApiProtocol(getApplicationContext()) + MessageFormat.format("{0}/club/plan/", WsSettings.getSiteDomain(this)) + planCassete.planDetailId + "/" + type + "/";
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        startActivity(intent);
    }
    // endregion

    // region Listener
    /**
     * プラン取得レスポンス処理インタフェース
     *
     * @param responseType APIレスポンス実態
     */
    @Override
    public void planListWsResponse(PlanListResponseType responseType) {
        // A response that arrives after the activity has begun finishing is dropped without
        // touching the views.
        if (isFinishing()) {
            return;
        }

        // プログレスを非表示
        mProgressReading.setVisibility(View.GONE);

        // A status code of 400 or more is handled before the status text is checked; a null
        // response only hides the progress view.
        if (responseType != null && responseType.statusCode >= 400) {     // APIエラー処理
            showDialogStatusCode(responseType.statusCode);
            return;
        }


        if (responseType != null) {
            // Only the exact status "OK" counts as success, so any other status shows the
            // status-code dialog even when the code is below 400.
            if ("OK".equals(responseType.status)) {
                // API呼び出しが成功した場合
                SiteCatalystWrapper.getInstance(getApplication()).trackPointUpPlanList(mCourseListDto);

                // A null or empty plan list inflates the empty-state stub by making it visible,
                // and no adapter is set.
                if (CollectionUtils.isEmpty(responseType.mPointUpPlanDtoList)) {
                    mProgressReading.setVisibility(View.GONE);
                    mStubPointUpPlanEmpty.setVisibility(View.VISIBLE);
                } else {
                    // Adapterを生成
                    final PointUpPlanAdapter adapter = new PointUpPlanAdapter(this,
                            mCourseListDto,
                            responseType.mPointUpPlanDtoList);

                    // List表示
                    mListPointUpPlan.setAdapter(adapter);
                    // The adapter reports plan taps back to onClickPlanCassette.
                    adapter.setOnClickListener(this);
                    mListPointUpPlan.setOnScrollListener(this);
                }
            } else {
                showDialogStatusCode(responseType.statusCode);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    // endregion

    // region protected
    /**
     * アクセストークン取得<br/>
     *
     * @return アクセストークン
     */
    protected final String accessToken() {
        // Stays null when cipher setup or the token read throws R2SystemException; the exception
        // is reported to Crashlytics and request then sends a null token.
        String accessToken = null;
        try {
            // The cipher is set up again before every token read.
            CipherUtil.init(this);
            accessToken = CipherAccessTokenUtils.get(this);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return accessToken;
    }
    // endregion

    // region private
    /**
     * 初期化<br/>
     */
    private void init() {
        // Viewの設定
        mProgressReading = (LinearLayout) findViewById(R.id.progress_reading);           // プログレス

        mListPointUpPlan = (ListView) findViewById(R.id.list_point_up_plan);
        mStubPointUpPlanEmpty = (ViewStub) findViewById(R.id.stub_point_up_plan_empty);
        mPlanListWsRequestDto = new PlanListWsRequestDto();
    }

    /**
     * プラン一覧APIを呼び出し<br/>
     */
    private void callPlanListApi() {
        // 通信エラー対応
        if (!ApplicationUtil.isNetworkConnected(this)) {
            // With no connection, only a toast is shown; no request is made and nothing here
            // retries it.
            ToastUtil.showToast(this, R.string.message_network_error);
        } else {
            request();
        }
    }

    /**
     * APIリクエスト.
     */
    private void request() {
        // Cancelling any earlier task ensures that only the latest request's response reaches
        // planListWsResponse.
        if (mPointUpPlanListRequestTask != null) {
            mPointUpPlanListRequestTask.cancel(true);
            mPointUpPlanListRequestTask = null;
        }
        // アクセストークンを設定
        mPlanListWsRequestDto.accessToken = this.accessToken();
        // 予約カレンダー種別
        mPlanListWsRequestDto.calendarType = "1";
        // クラブIDを設定
        mPlanListWsRequestDto.club = mCourseListDto.clubId;
        // 日付を設定
        mPlanListWsRequestDto.date = mClubSearchDto.searchDate;
        // A fixed version string sent with every request.
        mPlanListWsRequestDto.apiVersion = "1.57.0";

        // プラン一覧APIを呼び出し
        mPointUpPlanListRequestTask = new PointUpPlanListRequestTask(PointUpPlanListActivity.this, PointUpPlanListActivity.this);
        // The task receives this activity as its response listener, so its result comes back
        // through planListWsResponse.
        mPointUpPlanListRequestTask.execute(mPlanListWsRequestDto);
    }
    // endregion
}
