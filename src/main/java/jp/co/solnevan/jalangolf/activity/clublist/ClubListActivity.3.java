package jp.co.solnevan.jalangolf.activity.clublist;
import android.animation.ValueAnimator;
import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.adapter.PlanListForMapRecyclerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.CourseCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.dto.ClubListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchListDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchSaveResponseDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.clublist.ClublistFragment;
import jp.co.solnevan.jalangolf.listener.ClublistFragmentListener;
import jp.co.solnevan.jalangolf.task.ClubSearchSaveTask;
import jp.co.solnevan.jalangolf.ui.ProgressButton;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.SnackBarUtils;
import jp.co.solnevan.jalangolf.util.WebImageWrapView;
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
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.ToastUtil;

public class ClubListActivity extends AbstractAuthActivity implements ClubSearchRequestTask.ClubSearchWsResponse<ClubSearchResponseType>, ClubSearchSaveTask.ClubSearchSaveResponse<ClubSearchSaveResponseDto>, View.OnClickListener, View.OnTouchListener, ClublistFragmentListener, DialogItemClickListenerInterface, CompoundButton.OnCheckedChangeListener, FloatingCouponRequestTask.FloatingCouponApiResponse<FloatingCouponResponseType>, CouponCheckRequestTask.CouponCheckResponse<CouponCheckResponseType>, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback, PlanListForMapRecyclerAdapter.OnItemClickListener, PlanListRequestTask.PlanListWsResponse<PlanListResponseType>, GetShapeCarRequestTask.GetShapeCarRequestWsResponse<GetShapeCarResponseType>, ClubAccessInfoRequestTask.ClubAccessInfoWsResponse<ClubAccessInfoResponseType> {

    private int mResultsReturned = 0;
    private int mOffset = 0;
    /**
     * Defaults to 1 until a response supplies maxSlot.
     */
    private int mMaxSlot = 1;
    private CourseCassetteDao mCourseCassetteDao;
    private ClubSearchSaveTask mClubSearchSaveTask;
    private View mErrorMessagePanel;
    private ClubSearchWsRequestDto mClubSearchWsRequestDto;
    private ClubSearchRequestTask mClubSearchRequestTask;
    private ClubSearchResponseType mClubSearchResponseType;
    private ClublistFragment mClubListLinearLayout;
    private ClublistFragment mPlanListLinearLayout;
    private boolean mSearchDescription;
    /**
     * Index of the next row in clubSearcList to be saved in a batch.
     */
    private int mResponseCount = 0;
    private ProgressButton mProgressButton;
    private View mProgressButtonLayout;
    private String mAfterPoint;
    private boolean mClublistMenuStatus;

    private MySearchConditionDao mMySearchConditionDao;

    private FloatingCouponRequestTask mFloatingCouponRequestTask;

    private CouponCheckRequestTask mCouponCheckRequestTask;

    private Thread mThread;

    private ClubSearchDto mClubSearchDto;

    private LinearLayout mPopularOrderCassette;
    private LinearLayout mHighEvaluationOrderCassette;
    private LinearLayout mCheapChargeOrderCassette;
    private LinearLayout mNearFromIcOrderCassette;
    private Button mSortNarrowingDownSettingButton;
    private CheckBox mCheckboxFavorite;
    private CheckBox mCheckBoxInstantReserve;

    //上に絞り込むボタン・絞り込みメニュー、下に絞り込むボタン・絞り込みメニューの切り替え
    private boolean mIsPointUp;
    private RelativeLayout layoutConditionA;
    private RelativeLayout layoutConditionX;
    private RelativeLayout mConditionChangeBtnA;
    private RelativeLayout mConditionChangeBtnForMapA;
    private RelativeLayout mConditionChangeBtnX;
    private RelativeLayout mViewSortNarrowingMenuX;
    private RelativeLayout mViewSortNarrowingMenu;
    private ValueAnimator mValueAnimatorUp;
    private ValueAnimator mValueAnimatorDown;

    /**
     * -1 means no successful search response has arrived yet.
     */
    private int mResultsAvailable = -1;

    private int mClubListBottomPadding;

    private View mRelativeClubList;

    private ImageButton mZoomOutBtn;

    private ImageButton mZoomOutBtnForDetailRoute;

    //検索条件
    private boolean isMap = false; // 従来ルート→false

    private RelativeLayout mViewNarrowingMenu;

    private RelativeLayout mClubCassette;

    private View mIconMap;
    private View mIconList;

    private View snackBarView;

    //PUSH通知モーダル
    private View mPushModalLayout;
    private View mPushModalHead;
    private TextView mPushModalButton;
    private TextView mPushModalText;
    private ImageView mPushModalImageView;
    private WebImageWrapView mWebImageViewBanner;

    private boolean isMultiplePlaceSearch = false; // 出発地複数検索か否か

    private PlanListRequestTask mPlanListRequestTask;

    private GetShapeCarRequestTask mGetShapeCarRequestTask;

    private ClubAccessInfoRequestTask mClubAccessInfoRequestTask;

    /**
     * バックキーが押された場合処理をオーバライドする
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the push modal if it is showing. Otherwise the area and the search
        // condition are saved before finish(). The event is consumed in both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mPushModalLayout != null && mPushModalLayout.getVisibility() == View.VISIBLE) {
                closePushModal();
            } else {
                //大エリア選択状態をSharedPreferenceに保存
                saveAreaToSharedPreferences();
                //検索条件を保存する
                insertSearchCondition();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 変数待避用
     * @param outState Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onRestoreInstanceState.
        outState.putParcelable("SearchCondition", mClubSearchDto);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 必要な値を元に戻す。
        mClubSearchDto = savedInstanceState.getParcelable("SearchCondition");
    }

    /**
     * この画面が表示されるようになったら呼ばれる。
     */
    @Override
    public void onResume() {
        super.onResume();

        mSearchDescription = false;

        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(ClubListActivity.this);
        }

        // mResultsAvailable stays -1 until a search has succeeded, so the tracking call runs on
        // resume only after results exist. mClubSearchDto must be non-null by then.
        if( mResultsAvailable > -1 ) {
            SiteCatalystWrapper.getInstance(getApplication()).trackGA040(mClubSearchWsRequestDto, mResultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);
        }

        // リスナーを復元する
        setListener(true);

        setFavoriteFilterVisible();

        callFloatingCouponApi();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * 各種停止処理
     */
    @Override
    public void onDestroy() {

        //各スレッドの停止処理
        mThread = null;
        //各Taskの停止
        if (mClubSearchRequestTask != null) {
            mClubSearchRequestTask.cancel(true);
            mClubSearchRequestTask = null;
        }
        if (mClubSearchSaveTask != null) {
            mClubSearchSaveTask.cancel(true);
            mClubSearchSaveTask = null;
        }

        if (mValueAnimatorUp != null) {
            mValueAnimatorUp.cancel();
        }
        if (mValueAnimatorDown != null) {
            mValueAnimatorDown.cancel();
        }

        if (mFloatingCouponRequestTask != null) {
            mFloatingCouponRequestTask.cancel(true);
            mFloatingCouponRequestTask = null;
        }
        if (mCouponCheckRequestTask != null) {
            mCouponCheckRequestTask.cancel(true);
            mCouponCheckRequestTask = null;
        }

        if (mPlanListRequestTask != null) {
            mPlanListRequestTask.cancel(true);
            mPlanListRequestTask = null;
        }

        if (mGetShapeCarRequestTask != null) {
            mGetShapeCarRequestTask.cancel(true);
            mGetShapeCarRequestTask = null;
        }

        if (mClubAccessInfoRequestTask != null) {
            mClubAccessInfoRequestTask.cancel(true);
            mClubAccessInfoRequestTask = null;
        }

        //全てのリスナーを削除しメモリより解放する
        mIconMap.setOnClickListener(null);
        mIconList.setOnClickListener(null);
        //コース一覧
        mProgressButtonLayout.setOnClickListener(null);
        //地図
        mZoomOutBtn.setOnClickListener(null);
        mClubCassette.setOnClickListener(null);
        //通信エラー
        findViewById(R.id.ReadErrorButton).setOnClickListener(null);
        //絞り込み
        mViewNarrowingMenu.setOnClickListener(null);
        mViewSortNarrowingMenuX.setOnClickListener(null);
        mViewSortNarrowingMenu.setOnClickListener(null);
        mConditionChangeBtnX.setOnClickListener(null);
        mConditionChangeBtnA.setOnClickListener(null);
        mConditionChangeBtnForMapA.setOnClickListener(null);
        mPopularOrderCassette.setOnClickListener(null);

        mHighEvaluationOrderCassette.setOnClickListener(null);

        mCheapChargeOrderCassette.setOnClickListener(null);

        mNearFromIcOrderCassette.setOnClickListener(null);

        mCheckboxFavorite.setOnClickListener(null);
        mCheckboxFavorite.setOnCheckedChangeListener(null);

        mCheckBoxInstantReserve.setOnClickListener(null);
        mCheckBoxInstantReserve.setOnCheckedChangeListener(null);

        mSortNarrowingDownSettingButton.setOnClickListener(null);

        mZoomOutBtnForDetailRoute.setOnClickListener(null);

        super.onDestroy();
    }

    /**
     * PUSH通知モーダルのタッチイベントの制御を行う
     * @param event MotionEvent
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the modal head are consumed so they do not reach the surrounding layout. A
        // touch on the layout outside the head closes the modal.
        boolean result = false;
        if (v.equals(mPushModalHead)) {
            result = true;
        } else if (v.equals(mPushModalLayout)) {
            //PUSH通知モーダルのクローズ処理
            closePushModal();
            result = true;
        }

        return result;
    }

    /**
     * Activity 固有のログイン後動線のセット
     * @param param マイページ以外から遷移時に渡されるパラメータ
     */
    @Override
    protected void setLoginFirstPageUrl(String param) {
        mFirstPageUrl = String.format(getString(R.string.format_oidc_login_url), WsSettings.getSiteDomain(ClubListActivity.this), param);
    }

    /**
     * PUSH通知モーダルのクローズ処理
     */
    private void closePushModal() {
        //メモリの解放
        mPushModalButton.setOnClickListener(null);
        mPushModalLayout.setOnTouchListener(null);
        mPushModalHead.setOnTouchListener(null);
        mPushModalButton.setOnTouchListener(null);
        mPushModalText.setOnTouchListener(null);
        mPushModalImageView.setOnTouchListener(null);
        mWebImageViewBanner.setOnTouchListener(null);

        //モーダルの非表示化
        mPushModalLayout.setVisibility(View.GONE);
    }

    public boolean requestStatus(int i) {
        // This returns true only when a search task exists and has finished, and index i is below
        // the total number available. While mResultsAvailable is still -1, it is always false.
        if(mClubSearchRequestTask == null || mClubSearchRequestTask.getStatus() != AsyncTask.Status.FINISHED || i >= mResultsAvailable) {
            return false;
        }
        return true;
    }

    @Override
    public void clubSearchSaveResponse(ClubSearchSaveResponseDto response) {
        invalidFragment();

        //メニューの使用を許可
        mClublistMenuStatus = true;

        // Rows are saved in batches, and each finished batch calls back here. Once mResponseCount
        // reaches the end of clubSearcList, or there is no list, the fragments receive the full
        // result and the counter resets. For example, 55 clubs with a batch size of 20 are saved
        // as 20, 20 and 15, and the callback after the third batch fills the list.
        if (mClubSearchResponseType == null || mClubSearchResponseType.clubSearcList == null || mResponseCount >= mClubSearchResponseType.clubSearcList.size()) {
            //全行保存し終わった場合のみListViewにセット
            mClubListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint,mClubSearchDto);

            mPlanListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint, mClubSearchDto);

            //一周した場合はカウンタを初期化
            mResponseCount = 0;

            // mResultsReturned is a running total, so this automatic request for the next page
            // fires only after the first page. For example, with 35 available and 10 returned, the
            // next 10 are requested. After that the total is 20, so no further automatic request
            // is made.
            if (mResultsAvailable > 10 && mResultsReturned == 10) {//取得したクラブ数 > 10 クラブ取得数が10 の場合
                // 次の10件取得
                clubSearchWsRequest();
            }
        } else {
            // The previous save task is cancelled before a new batch starts, so only one batch
            // task is referenced at a time.
            ClubSearchSaveTask _mClubSearchSaveTask = mClubSearchSaveTask;
            if (_mClubSearchSaveTask != null) {
                _mClubSearchSaveTask.cancel(true);
                mClubSearchSaveTask = null;
            }

            //コース情報テーブルをScrollListに保存（1件以上残っていた場合）
            mClubListLinearLayout.clubSearchWsResponseUpdate(mMaxSlot, this, mResultsAvailable, mAfterPoint, mClubSearchDto);

            mPlanListLinearLayout.clubSearchWsResponseUpdate(mMaxSlot, this, mResultsAvailable, mAfterPoint, mClubSearchDto);

            mClubSearchSaveTask = new ClubSearchSaveTask(mCourseCassetteDao, this);
            ClubSearchListDto list = new ClubSearchListDto();
            int limit;
            // Displays taller than 1920 real pixels save 40 rows per batch, and all others save
            // 20.
            if (DisplayUtil.getDisplayRealHeight(this) > 1920) {
                limit = 40;
            } else {
                limit = 20;
            }
            // The array always has length limit. When fewer rows remain, the trailing slots stay
            // null, so 15 remaining rows with a limit of 20 leave 5 null entries.
            list.clubSearchList = new CourseListDto[limit];

            for (int i = 0; i < limit; i++) {
                if (!(mClubSearchResponseType.clubSearcList.size() > mResponseCount)) {
                    break;
                }
                list.clubSearchList[i] = mClubSearchResponseType.clubSearcList.get(mResponseCount);
                mResponseCount++;
            }

            mClubSearchSaveTask.execute(list);
        }
    }

    @Override
    public void clubSearchWsResponse(ClubSearchResponseType response) {
        // Responses that arrive while the activity is finishing are ignored, so no views are
        // touched.
        if(isFinishing()){
            return ;
        }

        if (response != null) {
            if (response.statusCode >= 400) {
                //ステータスコードが400を超えると、ステータスコードでエラーを判断して、ダイアログを表示する。
                showDialogStatusCode(response.statusCode);
            } else {
                //初回取得時はABテストのパターンに応じてリストのパディングを設定する
                if (mOffset == 0) {
                    if(FirebaseRemoteConfigUtil.abPatternCheck(FirebaseRemoteConfigUtil.ABTestCase.AB3_109_0_1.getTestCase(),"A")){
                        if(mIsPointUp){
                            //新デザイン-絞込みメニューが上、リストが下
                            mClubListBottomPadding = layoutConditionX.getHeight();
                            mRelativeClubList.setPadding(0, 0, 0, mClubListBottomPadding);
                        }else{
                            //旧デザイン-絞込みメニューが下、リストが上
                            mClubListBottomPadding = layoutConditionA.getHeight();
                            mRelativeClubList.setPadding(0, mClubListBottomPadding, 0, 0);
                        }
                    }else{
                        //新デザイン-絞込みメニューが上、リストが下
                        mClubListBottomPadding = layoutConditionX.getHeight();
                        mRelativeClubList.setPadding(0, 0, 0, mClubListBottomPadding);
                    }
                }
                // status must be non-null here. Any value other than "OK" goes to the error view.
                if (response.status.equals("OK")) {
                    //検索履歴に保存する
                    insertSearchHistoryNew();
                    mClubSearchResponseType = response;
                    mResponseCount = 0;

                    //Taskの停止
                    cancelClubSearchSaveTask();
                    // Copies lastPlayDate onto each course whose clubName matches an entry in
                    // mClubListDtoList. A null lastPlayDate never overwrites an existing one. When
                    // clubSearcList is non-null, mClubListDtoList and every clubName must also be
                    // non-null.
                    if (response.clubSearcList != null) {
                        for (CourseListDto dto : response.clubSearcList) {
                            for (ClubListDto dto_ : response.mClubListDtoList) {
                                if (dto.clubName.equals(dto_.clubName)) {
                                    if (dto_.lastPlayDate != null) {
                                        dto.lastPlayDate = dto_.lastPlayDate;
                                    }
                                }
                            }
                        }
                    }
                    // A fresh save task is created for each successful response. The old one has
                    // already been cancelled above.
                    mClubSearchSaveTask = new ClubSearchSaveTask(mCourseCassetteDao, this);

                    //SiteCatalyst
                    SiteCatalystWrapper.getInstance(getApplication()).trackGA040(mClubSearchWsRequestDto, response.resultsAvailable, isMap, isMultiplePlaceSearch, mClubSearchDto.startPlaceAddress);

                    executeClubSearchSaveTask();

                    // The available total is replaced on each response, while the returned count
                    // accumulates across pages. The load-more button is hidden once the two are
                    // equal.
                    mResultsAvailable = response.resultsAvailable;
                    mResultsReturned += response.resultsReturned;

                    setSubTitle();
                    countUpPager();
                    setEmptyView();
                    mapDrawing();

                    if (mResultsAvailable == mResultsReturned) {
                        mProgressButtonLayout.setVisibility(View.GONE);
                    } else {
                        mProgressButtonLayout.setVisibility(View.VISIBLE);
                    }
                    mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                    //ページネーションやソートの処理を許可

                    setListener(true);

                    // 地図表示のときは０件の場合はスナックバーを表示する。
                    if ((isMap || isMultiplePlaceSearch) && mResultsAvailable == 0) {
                        SnackBarUtils.showSnackBar(snackBarView, getResources(), getApplicationContext(), "WARNING", null, getString(R.string.empty_results));
                    }

                } else {
                    setErrorView(response);
                }
            }
            // maxSlot is taken from any non-null response, including one with an error status
            // code.
            mMaxSlot = response.maxSlot;
        } else {
            // A null response is treated as a communication failure. If nothing has loaded yet,
            // the error panel replaces the list. Otherwise the rows already loaded are handed back
            // to the fragments with the existing counts.
            if (mResultsReturned == 0) {
                if (mErrorMessagePanel.getVisibility() == View.GONE) {
                    mErrorMessagePanel.setVisibility(View.VISIBLE);
                    mClubListLinearLayout.goneProgressReading();
                    mPlanListLinearLayout.goneProgressReading();
                }
                mProgressButtonLayout.setVisibility(View.VISIBLE);
                mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                setSubTitleFirstError();
            } else {
                mProgressButtonLayout.setVisibility(View.VISIBLE);
                mProgressButton.buttonFinished(getString(R.string.ClubList_Map_add_load_label));
                setSubTitle();
                mClubListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint,mClubSearchDto);
                mPlanListLinearLayout.clubSearchWsResponse(mMaxSlot, this, mResultsAvailable, mResultsReturned, mAfterPoint, mClubSearchDto);
            }
            // 地図表示のときは通信エラーのときはスナックバーを表示する。
            if (isMap || isMultiplePlaceSearch) {
                //通信エラー
                SnackBarUtils.showSnackBar(snackBarView, getResources(), getApplicationContext(), "ERROR",
                        "通信に失敗しました。", "再度アクセスし直してください。");
            }
            setListener(true);
        }

        //メニューの使用を許可
        mClublistMenuStatus = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mMySearchConditionDao == null) {
            mMySearchConditionDao = new MySearchConditionDao(ClubListActivity.this);
        }

        mSearchDescription = false;

        //選択された情報を保存しFragmentの情報を書き直す
        if (intent == null) {
            return;
        }

        if (intent.getStringExtra(SearchManager.QUERY) == null) {
            return;
        }

        // Queries longer than 50 characters are rejected with a toast, and the current condition
        // is left unchanged.
        if (intent.getStringExtra(SearchManager.QUERY).length() > 50) {
            ToastUtil.showToast(ClubListActivity.this, "ゴルフ場名は50文字以内で入力してください。");
            return;
        }

        //フリーワードは50文字分
        mClubSearchDto.clubName = intent.getStringExtra(SearchManager.QUERY);
        // This assigns the same object rather than a copy, so clearing sort also clears it on
        // mClubSearchDto.
        mClubSearchWsRequestDto = mClubSearchDto;
        mClubSearchWsRequestDto.sort = null;
        //リクエスト発行
        resetRequest();
        clubSearchRequest(false);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }
}
