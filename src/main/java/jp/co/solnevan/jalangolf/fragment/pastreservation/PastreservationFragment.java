/*
 * Shows past reservations as a paged list built on AbstractListFragment. init creates a new
 * PastreservationController, which empties the stored rows, and then asks the host activity for
 * page one. The response arrives in pastReserveWsResponse, which reads every row already saved in
 * PastReserveCassetteDao. It creates the adapter on the first response and swaps the cursor on
 * later ones. isApiCall stops a second init while a request is outstanding; it is cleared by
 * pastReserveWsResponse or setReloadView. mResultsAvailable, the total from the last response,
 * decides whether the footer shows and whether scrolling requests more pages.
 */
package jp.co.solnevan.jalangolf.fragment.pastreservation;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.adapter.PastReservationCassetteAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.PastReserveCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.fragment.top.AbstractListFragment;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;
import jp.co.solnevan.jalangolf.ui.ListFooterView;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 詳細：過去の予約
 * 1ページ20件。リストの末尾までスクロールすると次のページを読み込む。
 */
public class PastreservationFragment
        extends AbstractListFragment<PastReservationCassetteAdapter, jp.co.solnevan.jalangolf.listener.PastreservationFragmentListener> implements PastReservationCassetteAdapter.OnItemClickListener
        , ListFooterView.OnItemClickListener {
    /**
     * 親アクティビティ
     */
    private PastreservationFragmentListener listener = null;
    /**
     * コンテキスト
     */
    private Context mContext;
    /**
     * アクティビティ
     */
    private Activity mActivity;
    /**
     * コントローラー
     */
    private PastreservationController pastreservationController;
    /**
     * Dao
     */
    private ScoreRequestCassetteDao mScoreRequestCassetteDao;
    /**
     * 過去の予約の総件数（API）
     */
    private int mResultsAvailable;
    /**
     * 通信フラグ
     */
    private boolean isApiCall;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public PastreservationFragment() {
    }

    /**
     * The host activity implements it; the controller interface carries the row actions.
     */
    public interface PastreservationFragmentListener {
        /**
         * 過去の予約の取得
         * @param isRefresh true:1ページ目から取得し直す
         */
        void reservePastReserveRequest(boolean isRefresh);
        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onPastReservedWebLink();
        /**
         * 通信できない旨のダイアログを表示する
         */
        void showNetworkErrorDialog();
    }

    public static PastreservationFragment newInstance() {
        return new PastreservationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getParentFragment() == null) {
            return;
        }
        if (getActivity() instanceof PastreservationFragmentListener) {
            listener = (PastreservationFragmentListener) getActivity();
        }
        mActivity = getActivity();
        // The footer is created only here, which is why footerViewController and setReloadView
        // check it for null.
        mFooterView = new ListFooterShortView(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mEmptyView comes from the superclass layout and gets the no-results text.
        mEmptyView.setText(R.string.Pastreservation_empty_results);
        return view;
    }

    /**
     * 初期化（1ページ目から読み込む）
     */
    public void init() {
        // Example: a pull-to-refresh while page one is still loading reaches this guard with
        // isApiCall true and does nothing.
        if (!isApiCall) {
            pastreservationFragmentInit();
            doPastReserveRequest();
        }
    }

    /**
     * 過去予約データ更新
     */
    public void updatePastReserve() {
        init();
    }

    /**
     * 過去の予約フラグメントの初期化
     */
    private void pastreservationFragmentInit() {
        if (mActivity != null) {
            // Each init builds a new controller, and its constructor empties
            // PastReserveCassetteDao and clears the adapter before the new request.
            pastreservationController = new PastreservationController(mActivity, this);
            mScoreRequestCassetteDao = new ScoreRequestCassetteDao(mActivity, mActivity.getClassLoader());
            pastreservationController.init();
        }
    }

    private void doPastReserveRequest() {
        if (listener == null) {
            return;
        }
        // mResultsAvailable is reset to 0 so that onScroll's check (count < 0) stays false, and no
        // next page is requested until a response sets the new total.
        isApiCall = true;
        mResultsAvailable = 0;
        // An empty string marks the first-page request, while footerViewController passes the page
        // number for later pages.
        super.request("");
        mFooterView.setWebGuideVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
        // The host activity is always asked to restart from page one here.
        listener.reservePastReserveRequest(true);
    }

    /**
     * 要求したページに応じてフッターを切り替える
     * @param page 要求したページ（2ページ目以降はフッターにくるくるを表示）
     */
    public void footerViewController(int page) {
        if (mFooterView == null) {
            return;
        }
        // Example: page 2 marks a request in flight and calls super.request("2"). Page 1 or lower
        // only stops the footer's loading state.
        if (page > 1) {
            isApiCall = true;
            super.request(String.valueOf(page));
        } else {
            mFooterView.setLoading(false);
        }
    }

    /**
     * 通信ハンドラー
     * @param response WSレスポンス用DTO（行はPastReserveCassetteDaoに保存済み）
     */
    public void pastReserveWsResponse(RetroFitWsResponseDto response) {
        // The flag is cleared before the checks below, so even an ignored response lets a later
        // init run.
        isApiCall = false;
        // The response is dropped when the activity is gone or finishing, when the fragment is
        // detached, or when no controller was built because mActivity was null at init.
        if (mActivity == null || mActivity.isFinishing() || this.isDetached() || pastreservationController == null) {
            return;
        }
        goneProgressReading();
        goneReloadView();
        mResultsAvailable = response.resultsAvailable;

        PastReserveCassetteDao dao = new PastReserveCassetteDao(mContext);
        // The cursor covers every stored row, including rows from earlier pages, and count is
        // their total.
        Cursor cursor = dao.findByAll();
        int count = dao.findByCount();
        // The first response builds the adapter through the controller, which attaches it only
        // while the fragment is added. Later responses reuse mCursorAdapter.
        if (mCursorAdapter == null) {
            TextAppearanceSpan normalTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonSubTextAppearance);
            TextAppearanceSpan boldTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonMainTextAppearance);
            PastReservationCassetteAdapter adapter = new PastReservationCassetteAdapter(mContext, cursor, false,
                    normalTextAppearanceSpan, boldTextAppearanceSpan, setLatestScore());
            pastreservationController.setAdapter(adapter);
        } else {
            // The rows of the next page are appended in the table, so the cursor is replaced and the
            // scroll position kept.
            mCursorAdapter.setRoundScoreWsRequestDto(setLatestScore());
            mCursorAdapter.changeCursor(cursor);
            mCursorAdapter.notifyDataSetChanged();
        }

        mFooterView.setLoading(false);
        mFooterView.setDescriptionLabelVisibility(View.GONE, true);
        mFooterView.setLoadMoreVisibility(View.GONE);
        if (count == 0) {
            mFooterView.setVisibility(View.GONE);
            mFooterView.setOnItemClickListener(null);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            // Example: 20 rows stored of 45 available shows the footer, while 45 of 45 hides it.
            mFooterView.setVisibility(count < mResultsAvailable ? View.VISIBLE : View.GONE);
            mFooterView.setOnItemClickListener(this);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 通信エラー時：リロード表示
     */
    public void setReloadView() {
        isApiCall = false;
        goneProgressReading();
        if (mFooterView != null) {
            mFooterView.setLoading(false);
        }
        // Rows already shown stay visible on an error; the reload view appears only when there is
        // no adapter or it is empty.
        if (mCursorAdapter == null || mCursorAdapter.getCount() == 0) {
            showReloadView();
        }
    }

    /**
     * 末尾までスクロールし、未取得の行が残っている時だけ次のページを要求する
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The position is stored on every scroll callback, before the paging check.
        storePosition();
        // Example: 40 rows shown of 45 available passes scrolling to the superclass, which may
        // request the next page. At 45 of 45, or before any adapter exists, it does not.
        if (mCursorAdapter != null && mCursorAdapter.getCount() < mResultsAvailable) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        storePosition();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // init runs after 300 ms, and the refresh spinner is stopped even when init is skipped
        // because a request is still in flight.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The floating reload button restarts loading from page one.
        if (v.equals(mFloatingBtnReloadList)) {
            init();
        }
    }

    @Override
    public void onWebGuideClick() {
        if (listener != null) {
            listener.onPastReservedWebLink();
        }
    }

    @Override
    public void onLoadMoreLabel() {
        // 次頁はスクロールで読み込むため未使用
    }

    /**
     * 最新のスコア入力中データを取得
     */
    private RoundScoreDataWsRequestDto setLatestScore() {
        // The DAO is null until an init has run with a non-null activity.
        if (mScoreRequestCassetteDao == null) {
            return null;
        }
        ArrayList<RoundScoreDataWsRequestDto> list = mScoreRequestCassetteDao.findAll();
        if (list != null && !list.isEmpty()) {
            // The first entry returned by findAll is used, so which entry counts as latest depends
            // on the order findAll returns.
            return list.get(0);
        }
        return null;
    }

    // ---- 各ボタンタップ：スクロール位置を保持してコントローラーへ伝達 ----

    @Override
    public void onScoreInput(PastReserveDto pastReserveDto) {
        // Each row action stores the scroll position before forwarding, and nothing is forwarded
        // when mFragmentListener is null.
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onScoreInput(pastReserveDto);
        }
    }

    @Override
    public void onScoreHistory(PastReserveDto pastReserveDto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onScoreHistory(pastReserveDto);
        }
    }

    @Override
    public void onRating(PastReserveDto pastReserveDto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onRating(pastReserveDto);
        }
    }

    @Override
    public void onReserveAgain(PastReserveDto pastReserveDto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onReserveAgain(pastReserveDto);
        }
    }

    @Override
    public void onCourseDetail(PastReserveDto pastReserveDto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onCourseDetail(pastReserveDto);
        }
    }

    @Override
    public void onPointDetail(PastReserveDto pastReserveDto) {
        // Point detail and point history forward without storing the scroll position, unlike the
        // row actions above.
        if (mFragmentListener != null) {
            mFragmentListener.onPointDetail(pastReserveDto);
        }
    }

    @Override
    public void onPointHistory() {
        if (mFragmentListener != null) {
            mFragmentListener.onPointHistory();
        }
    }

    @Override
    public void siteCatalystScoreRegister() {
        // These tracking hooks read mActivity directly, so they depend on onAttach having found a
        // parent fragment.
        SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackActionScoreRegister();
    }

    @Override
    public void siteCatalystPastScore() {
        SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackActionPastScore();
    }

    @Override
    public void siteCatalystPostReviews() {
        SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackActionPostReviews();
    }

    @Override
    public void siteCatalystBookAgain() {
        SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackActionBookAgain();
    }

    @Override
    public void siteCatalystBookAgainPrimary() {
        SiteCatalystWrapper.getInstance(mActivity.getApplication()).trackActionBookAgainPrimary();
    }
}
