/*
 * Lists rows stored under reserve kind "2" in a cursor-backed list with a footer, an empty view,
 * pull-to-refresh and a reload button. init starts a load only when none is in flight: it builds a
 * RequestedController, which shows the spinner, and then asks the host activity to fetch kind "2".
 * The activity later calls reserveSelectWsResponse, which reads the rows back from the local
 * table, installs or clears the adapter through the controller, and then sets the footer and empty
 * view in wsResponse. Row button taps go to mFragmentListener, and most of them store the scroll
 * position first.
 */
package jp.co.solnevan.jalangolf.fragment.requested;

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

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.adapter.RequestedCassetteAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ReserveSelectCassetteDao;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.fragment.top.AbstractListFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;
import jp.co.solnevan.jalangolf.ui.ListFooterView;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;

/**
 * 詳細：予約リクエスト
 */
public class RequestedFragment
        extends AbstractListFragment<RequestedCassetteAdapter, jp.co.solnevan.jalangolf.listener.RequestedFragmentListener> implements RequestedCassetteAdapter.OnItemClickListener
        , ListFooterView.OnItemClickListener {

    /** 予約区分：予約リクエスト */
    private static final String RESERVE_KBN_REQUEST = "2";

    /**
     * 親アクティビティ
     */
    private RequestedFragmentListener listener = null;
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
    private RequestedController requestedController;
    /**
     * 予約リクエスト情報
     */
    private Cursor mRequestedCursor;
    /**
     * 通信フラグ
     */
    private boolean isApiCall;

    /**
     * コンストラクタ
     */
    public RequestedFragment() {
    }

    /**
     * The host activity implements it; the controller interface carries the row actions.
     */
    public interface RequestedFragmentListener {
        /**
         * GW更新リクエスト
         * @param loadMoreFlg 予約区分
         */
        void doReserveSelectRequest(String loadMoreFlg);
        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onRequestWebLink();
    }

    public static RequestedFragment newInstance() {
        return new RequestedFragment();
    }

    /**
     * 予約リクエスト情報セット
     */
    public void adapterRefresh(Cursor cursor, int totalresultsAvailable) {
        // Without an adapter there is nothing to swap, so only the empty view is shown and
        // load-more is hidden.
        if (mCursorAdapter == null) {
            if (mFooterView != null) {
                mFooterView.setLoadMoreVisibility(View.GONE);
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mCursorAdapter.swapCursor(cursor);
            mCursorAdapter.notifyDataSetChanged();

            int itemCnt = mCursorAdapter.getCount();
            mFooterView.setDescriptionLabelVisibility(View.GONE, true);
            // フッターの制御
            if (itemCnt < totalresultsAvailable) {
                mFooterView.setLoadMoreText("");
                mFooterView.setLoadMoreVisibility(View.VISIBLE);
                mFooterView.setLoading(false);
            } else {
                mFooterView.setLoadMoreVisibility(View.GONE);
            }
        }
    }

    /**
     * 通信レスポンス後に呼ばれる
     */
    public void wsResponse() {
        // The spinner is hidden before the null check, so it goes away even when the footer or
        // empty view was never created.
        goneProgressReading();
        if (mFooterView == null || mEmptyView == null) {
            return;
        }
        // With at least one row, the footer is shown and wired to this fragment; otherwise the
        // empty view replaces it and the footer's click listener is removed.
        if (mCursorAdapter != null && mCursorAdapter.getCount() > 0) {
            mFooterView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mFooterView.setOnItemClickListener(this);
        } else {
            mFooterView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mFooterView.setOnItemClickListener(null);
        }
    }

    /**
     * アダプタ生成
     */
    @Override
    public void setAdapter(RequestedCassetteAdapter adapter) {
        super.setAdapter(adapter);
        // Row button taps of the adapter held in mCursorAdapter come back to this fragment's
        // handlers below.
        mCursorAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // 親Fragmentがない場合はreturn
        if (getParentFragment() == null) {
            return;
        }
        // The listener is taken only from an activity that implements the nested
        // RequestedFragmentListener; otherwise no request can be started.
        if (getActivity() instanceof RequestedFragmentListener) {
            listener = (RequestedFragmentListener) getActivity();
        }
        mActivity = getActivity();
        mFooterView = new ListFooterShortView(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView.setText(R.string.Requested_empty_results);
        return view;
    }

    /**
     * 初期化
     * The requested tab loads on its first tap (BookingConfirmationFragment), not on creation.
     */
    public void init() {
        // isApiCall stays true from the moment a request is sent until reserveSelectWsResponse
        // runs, so a tap, refresh or reload in that window starts nothing.
        if (!isApiCall) {
            requestedFragmentInit();
            startRequestedFragment();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The position is saved on every scroll callback, not only when scrolling stops.
        storePosition();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        storePosition();
    }

    public void startRequestedFragment() {
        doRequestedReserveSelectRequest();
    }

    /**
     * 予約リクエストフラグメントの初期化
     */
    public void requestedFragmentInit() {
        if (mActivity != null) {
            // Each init that passes the isApiCall check builds a new controller, which registers
            // itself as this fragment's listener and clears the list.
            requestedController = new RequestedController(mActivity, this);
            requestedController.init();
        }
    }

    /**
     * GW更新リクエスト
     */
    private void doRequestedReserveSelectRequest() {
        // With no activity listener, the method returns before setting isApiCall, so a later init
        // can try again.
        if (listener == null) {
            return;
        }
        isApiCall = true;
        listener.doReserveSelectRequest(RESERVE_KBN_REQUEST);
        super.request("");
        // The footer parts stay hidden while waiting, and wsResponse shows the footer again when
        // rows exist.
        mFooterView.setLoadMoreVisibility(View.GONE, true);
        mFooterView.setWebGuideVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 通信ハンドラー
     *
     * @param response WSレスポンス用DTO
     */
    public void reserveSelectWsResponse(ReserveSelectWsResponseDto response) {
        // This flag is cleared before any early return, so a response that arrives after the
        // fragment is gone still lets the next init send a request.
        isApiCall = false;
        // Nothing else is touched once the activity is finishing, the fragment is detached, or no
        // controller was built.
        if (mActivity == null || mActivity.isFinishing() || this.isDetached() || requestedController == null) {
            return;
        }

        if (response != null) {
            if ("OK".equals(response.status)) {
                goneReloadView();

                // The list is read back from the local table under "2", where ReserveContentsTask
                // stored it.
                ReserveSelectCassetteDao dao = new ReserveSelectCassetteDao(mContext);
                // The rows and their count are read back from the local table for kind "2"; from
                // the response, only status and resultsAvailable are used.
                mRequestedCursor = dao.findByAll(RESERVE_KBN_REQUEST);
                int countCassette = dao.findByCount(RESERVE_KBN_REQUEST);

                // A positive resultsAvailable gets a new adapter over the cursor, while zero or
                // less clears the adapter; in both cases adapterRefresh then runs with the same
                // cursor and count.
                if (response.resultsAvailable > 0) {
                    TextAppearanceSpan mainTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonMainTextAppearance);
                    TextAppearanceSpan subTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonSubTextAppearance);
                    RequestedCassetteAdapter requestedCassetteAdapter = new RequestedCassetteAdapter(mContext, mRequestedCursor, false, mainTextAppearanceSpan, subTextAppearanceSpan);
                    requestedController.setAdapter(requestedCassetteAdapter);
                    requestedController.adapterRefresh(mRequestedCursor, countCassette);
                    requestedController.setSelectionFromTop();
                } else {
                    requestedController.clearAdapter();
                    requestedController.adapterRefresh(mRequestedCursor, countCassette);
                }
                wsResponse();
            } else if ("AUTH_FAILED".equals(response.status)) {
                // 認証失敗の場合ログアウト
                LogoutUtils.logout(mContext);
                // After logout the parent is restarted, and the parent must be a
                // BookingConfirmationFragment or the cast throws.
                goneProgressReading();
                ((BookingConfirmationFragment) getParentFragment())
                        .startBookingConfirmationFragment(true, -1, true);
            } else {
                // Any other status hides the spinner and offers the reload view.
                goneProgressReading();
                showReloadView();
            }
            // Reached for every non-null response, including the auth failure.
            requestedController.setLoadMoreVisibility(View.GONE);
        } else {
            // A null response is treated as a failed call: the spinner goes, the web guide is
            // hidden and the reload view is shown.
            goneProgressReading();
            mWebGuideLinearLayout.setVisibility(View.GONE);
            showReloadView();
        }
    }

    /**
     * フットガイドクリック時
     */
    @Override
    public void onWebGuideClick() {
        // The footer web guide tap goes straight to the activity, not through the controller.
        if (listener != null) {
            listener.onRequestWebLink();
        }
    }

    /**
     * 下部ローディングクリック時
     */
    @Override
    public void onLoadMoreLabel() {
        //下部ローディングは予約リクエストにない為、未使用
    }

    /**
     * スワイプ時処理セット
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        // After a 300 ms delay, init runs and the refresh indicator is stopped; if a request is
        // still in flight, init starts nothing but the indicator stops anyway.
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
        // Only the floating reload button starts a new load; other clicks are left to the base
        // class.
        if (v.equals(mFloatingBtnReloadList)) {
            init();
        }
    }

    // ---- 各ボタンタップ：スクロール位置を保持してコントローラーへ伝達 ----

    @Override
    public void onConfirmationOfRequest(ReserveSelectDto dto) {
        // The position is stored before the tap leaves this fragment; the controller registers
        // itself through setFragmentListener and relays the tap to the activity.
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onConfirmationOfRequest(dto);
        }
    }

    @Override
    public void onDetailOfRequest(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onDetailOfRequest(dto);
        }
    }

    @Override
    public void onChangeOfRequest(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onChangeOfRequest(dto);
        }
    }

    @Override
    public void onGolfCourseInquiry(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onGolfCourseInquiry(dto);
        }
    }

    @Override
    public void onCancel(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onCancel(dto);
        }
    }

    @Override
    public void onReserveAgain(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onReserveAgain(dto);
        }
    }

    @Override
    public void onCourseDetail(ReserveSelectDto dto) {
        storePosition();
        if (mFragmentListener != null) {
            mFragmentListener.onCourseDetail(dto);
        }
    }

    @Override
    public void onShareButton(ReserveSelectDto dto) {
        // Share taps are forwarded without storing the scroll position, unlike the other row
        // actions.
        if (mFragmentListener != null) {
            mFragmentListener.onShareButton(dto);
        }
    }

    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            mFragmentListener.onShareLineButton(dto);
        }
    }

    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            mFragmentListener.onShareMailButton(dto);
        }
    }

    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            mFragmentListener.onShareSmsButton(dto);
        }
    }
}
