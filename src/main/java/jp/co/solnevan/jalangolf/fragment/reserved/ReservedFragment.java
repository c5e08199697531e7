/*
 * Shows the user's reservation list as a fragment nested inside a parent fragment. onAttach picks
 * up the activity-side listener and builds the footer view. onActivityCreated then creates a
 * ReservedController, which registers itself as this fragment's mFragmentListener and clears the
 * reservation cassette table, and asks the activity to send the reservation request. When the
 * response reaches reserveSelectWsResponse, the rows are read back from the cassette table,
 * wrapped in a new adapter through the controller and displayed. wsResponse then settles which of
 * the footer and the empty view is visible. The isApiCall flag is set when a request goes out and
 * cleared when a response arrives, so init, pull-to-refresh and the reload button do not start a
 * second request while one is in flight.
 */
package jp.co.solnevan.jalangolf.fragment.reserved;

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
import jp.co.solnevan.jalangolf.adapter.ReservedCassetteAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ReserveSelectCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ScoreRequestCassetteDao;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.fragment.top.AbstractListFragment;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;
import jp.co.solnevan.jalangolf.ui.ListFooterView;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ReserveSelectWsResponseDto;

/**
 * 詳細：予約
 */
public class ReservedFragment
        extends AbstractListFragment<ReservedCassetteAdapter, jp.co.solnevan.jalangolf.listener.ReservedFragmentListener> implements ReservedCassetteAdapter.OnItemClickListener
        , ListFooterView.OnItemClickListener {
    /**
     * 親アクティビティ
     */
    private ReservedFragmentListener listener = null;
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
    private ReservedController reservedController;
    /**
     * 予約情報
     */
    private Cursor mReservedCursor;
    /**
     * Dao
     */
    private ScoreRequestCassetteDao mScoreRequestCassetteDao;

    /**
     * 通信フラグ
     */
    private boolean isApiCall;

    /**
     * コンストラクタ
     */
    public ReservedFragment() {
    }

    /**
     * Callback interface that the activity implements. It is used to start the reservation request
     * and to open the web link from the footer guide.
     */
    public interface ReservedFragmentListener {
        /**
         * GW更新リクエスト
         * @param loadMoreFlg 次頁表示ラベル域クリック判定
         */
        void doReserveSelectRequest(String loadMoreFlg);
        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onReservedWebLink();
    }

    public static ReservedFragment newInstance() {
        return new ReservedFragment();
    }

    /**
     * 予約情報セット
     */
    public void adapterRefresh(Cursor cursor, int totalresultsAvailable, RoundScoreDataWsRequestDto roundScoreData) {

        // The adapter is only created when a response has results, so a null adapter means there
        // is nothing to list: the load-more row is hidden and the empty message is shown.
        if (mCursorAdapter == null) {
            // mCursorAdapterが未生成の場合
            if (mFooterView != null) {
                mFooterView.setLoadMoreVisibility(View.GONE);
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.VISIBLE);
            }

        } else {
            // mCursorAdapterが生成済みの場合
            mCursorAdapter.setRoundScoreWsRequestDto(roundScoreData);
            // The swapped-in cursor replaces the adapter's previous cursor, and the score DTO set
            // just above is handed to the adapter before the rows redraw.
            mCursorAdapter.swapCursor(cursor);
            mCursorAdapter.notifyDataSetChanged();

            // itemCnt is compared with the total passed in. For example, 10 rows against a total
            // of 25 shows the load-more row, while 25 against 25 hides it. In that second case the
            // empty view is made visible here, but wsResponse runs next on the OK path and hides
            // it again because the count is nonzero.
            int itemCnt = mCursorAdapter.getCount();  // 予約一覧の総件数
            mFooterView.setDescriptionLabelVisibility(View.GONE, true);
            // フッターの制御
            if (itemCnt < totalresultsAvailable) {
                // リストの件数が予約選択WSから取得した最大件数より少ない時
                mFooterView.setLoadMoreText("");
                mFooterView.setLoadMoreVisibility(View.VISIBLE);
                mFooterView.setLoading(false);
            } else {
                mFooterView.setLoadMoreVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 通信レスポンス後に呼ばれる
     */
    public void wsResponse() {
        // グルグルくるくる（縦方向）
        if (mProgressReading != null && mProgressReading.getVisibility() != View.GONE) {
            // Hides the spinner only if it is still showing, so a repeated call is harmless.
            goneProgressReading();
        }

        if (mCursorAdapter != null) {
            int itemCnt = mCursorAdapter.getCount();
            if (mFooterView != null && mEmptyView != null) {
                // With zero rows the footer's click listener is cleared, so the hidden footer
                // cannot trigger this fragment's footer callbacks.
                if (itemCnt == 0) {
                    // Cursor カウントが0の場合
                    mFooterView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);

                    // フッター クリックイベント解除(nullセット)
                    mFooterView.setOnItemClickListener(null);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);

                    // タップイベントをセットする
                    mFooterView.setOnItemClickListener(this);
                }
            }
        } else {
            // mCursorAdapter が未生成の場合
            if (mFooterView != null && mEmptyView != null) {
                mFooterView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);

                // イベントの解除
                mFooterView.setOnItemClickListener(null);
            }
        }
    }

    /**
     * アダプタ生成
     * */
    @Override
    public void setAdapter(ReservedCassetteAdapter adapter) {
        // 各アイテムのタップ時の処理をadapterに設定
        super.setAdapter(adapter);
        // Registers this fragment on the adapter so that button taps inside each row reach the
        // on... callbacks below.
        mCursorAdapter.setOnItemClickListener(this);
    }

    /**
     * 接続時
     * */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        // 親Fragmentがない場合はreturn
        if (getParentFragment() == null) {
            // Without a parent fragment this returns before mActivity, listener and mFooterView
            // are set. As a result reservedFragmentInit does nothing and
            // doReservedReserveSelectRequest returns at once.
            return;
        }
        // 親アクティビティ
        if (getActivity() instanceof ReservedFragmentListener) {
            // The listener is taken only when the activity implements the nested interface.
            // Otherwise it stays null and no reservation request is ever sent.
            listener = (ReservedFragmentListener) (getParentFragment().getActivity());
        }
        // フラグメントのアクティビティ
        mActivity = getActivity();

        // Viewがないため、見つからず
        mFooterView = new ListFooterShortView(mContext);
    }

    /**
     * Calls super first and then sets the reservation-specific empty message on mEmptyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView.setText(R.string.Reserved_empty_results);
        return view;
    }

    /**
     * アクティビティが生成された時
     * */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The controller has to exist before the request goes out, because reserveSelectWsResponse
        // calls reservedController when the reply arrives.
        reservedFragmentInit();
        startReservedFragment();
    }

    /**
     * 初期化
     */
    public void init() {
        // 通信許可判定
        if (!isApiCall) {
            // Skipped while isApiCall is true, so a refresh or reload during an outstanding
            // request does not reset the list or send a duplicate request.
            reservedFragmentInit();
            startReservedFragment();
        }
    }

    /**
     * スクロール
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // スクロールの位置を保持する
        storePosition();
    }

    /**
     * スロールのステータス
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // スクロールの位置を保持する
        storePosition();
    }

    /**
     * 同伴者の登録
     *
     * @param dto リクエスト用
     */
    @Override
    public void onRegistrationOfAccompanyingPerson(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        // mFragmentListener is the ReservedController, which set itself here in its constructor.
        // The controller passes the DTO on to the activity. The scroll position is stored first so
        // the list can return to the same row.
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onRegistrationOfAccompanyingPerson(dto);
        }
    }

    /**
     * 同伴者の変更
     *
     * @param dto リクエスト用
     */
    @Override
    public void onChangeOfAccompanyingPerson(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onChangeOfAccompanyingPerson(dto);
        }
    }

    /**
     * 予約内容の確認
     *
     * @param dto リクエスト用
     */
    @Override
    public void onReservationsInquiry(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        // The controller maps this callback to the activity's onReserveDetail.
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onReservationsInquiry(dto);
        }
    }

    /**
     * 予約の変更
     *
     * @param dto リクエスト用
     */
    @Override
    public void onChangeOfReservations(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onChangeOfReservations(dto);
        }
    }

    /**
     * コースのお問い合わせ
     *
     * @param dto リクエスト用
     */
    @Override
    public void onGolfCourseInquiry(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onGolfCourseInquiry(dto);
        }
    }

    /**
     * キャンセル
     *
     * @param dto リクエスト用
     */
    @Override
    public void onCancel(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onCancel(dto);
        }
    }

    /**
     * 同じ予約日で再度予約する
     *
     * @param dto リクエスト用
     */
    @Override
    public void onReserveAgain(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        // The controller maps this callback to onReservedReserveAgain on the activity.
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onReserveAgain(dto);
        }
    }

    /**
     * コースの詳細を見る
     *
     * @param dto リクエスト用
     */
    @Override
    public void onCourseDetail(ReserveSelectDto dto) {
        // スクロールの位置を保持する
        storePosition();

        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onCourseDetail(dto);
        }
    }

    /**
     * シェアする
     * @param dto リクエスト用
     *
     */
    @Override
    public void onShareButton(ReserveSelectDto dto) {
        // Unlike the row actions above, the share callbacks and the score-input callback forward
        // without storing the scroll position.
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onShareButton(dto);
        }
    }/**
     * シェアする in form Line
     * @param dto リクエスト用
     * */
    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onShareLineButton(dto);
        }
    }
    /**
     * シェアする in form E-Mail
     * @param dto リクエスト用
     * */
    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onShareMailButton(dto);
        }
    }
    /**
     * シェアする in form SMS
     * @param dto リクエスト用
     * */
    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onShareSmsButton(dto);
        }
    }





    /**
     * 配信スコア入力
     *
     * @param dto リクエスト用
     */
    @Override
    public void onScoreInput(ReserveSelectDto dto) {
        if (mFragmentListener != null) {
            // コントローラーへの伝達
            mFragmentListener.onScoreInput(dto);
        }
    }

    public void startReservedFragment() {
        // 予約情報のリクエスト
        doReservedReserveSelectRequest();
    }

    /**
     * 予約フラグメントの初期化
     */
    public void reservedFragmentInit() {
        // mActivity is null when onAttach returned early. Each call builds a new controller, whose
        // constructor clears the cassette table and the adapter, then shows the spinner through
        // init.
        if (mActivity != null) {
            // コントローラーの生成
            reservedController = new ReservedController(mActivity,this);

            // DAO生成
            mScoreRequestCassetteDao = new ScoreRequestCassetteDao(
                    mActivity, mActivity.getClassLoader());

            // コントローラーの初期化
            reservedController.init();
        }
    }

    /**
     * GW更新リクエスト
     */
    private void doReservedReserveSelectRequest() {
        // When there is no listener, isApiCall stays false, so a later init can try again.
        if (listener == null) {
            return;
        }
        isApiCall = true;
        // The activity performs the actual request. The footer's load-more row, web guide and
        // footer itself stay hidden until the response handler decides what to show.
        listener.doReserveSelectRequest("1");
        super.request("");
        mFooterView.setLoadMoreVisibility(View.GONE, true);
        // webガイドの消去
        mFooterView.setWebGuideVisibility(View.GONE);
        // フッター非表示
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * 通信ハンドラー
     *
     * @param response WSレスポンス用DTO
     */
    public void reserveSelectWsResponse(ReserveSelectWsResponseDto response) {
        // 通信終了判定の設定
        isApiCall = false;
        // isApiCall is cleared before this check, so even a response that arrives after detach or
        // while the activity is finishing allows the next init to request again.
        if (mActivity == null || mActivity.isFinishing() || this.isDetached()) {
            return;
        }

        if (response != null) {
            // The status string selects the branch. "OK" displays the data, "AUTH_FAILED" logs
            // out, and any other value shows the reload view.
            if (response.status.equals("OK")) {

                // リロードボタンを非表示
                goneReloadView();

                // The rows come from the local cassette table, which the controller emptied when
                // it was built, rather than from the response object. The cursor is kept in
                // mReservedCursor.
                ReserveSelectCassetteDao dao = new ReserveSelectCassetteDao(mContext);
                // リストの表示表示
                mReservedCursor = dao.findByAll("1");

                // スコア入力ボタン制御に使用するデータを生成
                RoundScoreDataWsRequestDto roundScoreData = setLatestScore();

                // データ有りの時
                if (response.resultsAvailable > 0) {

                    // Two text styles for the main and sub text are passed to every row of the new
                    // adapter.
                    TextAppearanceSpan mainTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonMainTextAppearance);
                    TextAppearanceSpan subTextAppearanceSpan = new TextAppearanceSpan(mContext, R.style.ReserveButtonSubTextAppearance);

                    // A fresh adapter is built on each successful response with results, replacing
                    // the one from the previous request.
                    ReservedCassetteAdapter reservedCassetteAdapter = new ReservedCassetteAdapter(mContext, mReservedCursor, false, mainTextAppearanceSpan, subTextAppearanceSpan);

                    // 準備された予定一覧アダプタをリストビューにセットする
                    reservedController.setAdapter(reservedCassetteAdapter);

                    // The total used for the footer's load-more decision is the row count stored
                    // in the table under the same "1" argument as the cursor query.
                    int countCassette = dao.findByCount("1");
                    // アダプタのリフレッシュ
                    reservedController.adapterRefresh(mReservedCursor, countCassette, roundScoreData);
                    // ListViewのの先頭を選択する
                    reservedController.setSelectionFromTop();
                } else {
                    // データ無しの場合
                    reservedController.clearAdapter();
                    // When the response has no results the adapter is cleared first.
                    // adapterRefresh then receives the same cursor and count.
                    int countCassette = dao.findByCount("1");
                    // アダプタのリフレッシュ
                    reservedController.adapterRefresh(mReservedCursor, countCassette, roundScoreData);
                }
                // Runs after the adapter work so that the final footer and empty-view visibility
                // depends on the adapter's actual row count.
                wsResponse();

            } else if (response.status.equals("AUTH_FAILED")) {
                // 認証失敗の場合ログアウト
                LogoutUtils.logout(mContext);
                // くるくる終了
                goneProgressReading();
                ((BookingConfirmationFragment) getParentFragment())
                        .startBookingConfirmationFragment(true, -1, true);
            } else {
                // くるくる終了
                goneProgressReading();
                // リロードメッセージを起動する
                showReloadView();
            }
            // 次頁表示ラベル域を押下後消す
            reservedController.setLoadMoreVisibility(View.GONE);
        } else {
            // くるくる終了
            goneProgressReading();
            // webガイドの消去
            mWebGuideLinearLayout.setVisibility(View.GONE);
            // A null response gets the same reload view as a failed status, and the web guide is
            // hidden as well.
            showReloadView();
        }
    }

    /**
     * フットガイドクリック時
     */
    @Override
    public void onWebGuideClick() {
        // Forwards the footer web-guide tap to the activity through the listener captured in
        // onAttach.
        listener.onReservedWebLink();
    }

    /**
     * 下部ローディングクリック時
     */
    @Override
    public void onLoadMoreLabel() {
        //下部ローディングは予約にない為、未使用
    }

    /**
     * スワイプ時処理セット
     */
    @Override
    public void onRefresh() {
        // After a 300 ms delay, init is run and the swipe spinner is stopped. If a request is
        // still in flight, init does nothing but the spinner is still stopped.
        super.onRefresh();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
        // Only the floating reload button triggers a reload. Other clicks are handled only by
        // super.
        if(v.equals(mFloatingBtnReloadList)) {
            init();
        }
    }

    /**
     * 最新のログを取得
     * @return 最新ログデータ
     */
    private RoundScoreDataWsRequestDto setLatestScore() {
        // The first DTO returned by findAll is treated as the latest score data.
        ArrayList<RoundScoreDataWsRequestDto> roundScoreDataWsRequestDtos = mScoreRequestCassetteDao.findAll();

        if (roundScoreDataWsRequestDtos != null && !roundScoreDataWsRequestDtos.isEmpty()) {
            return roundScoreDataWsRequestDtos.get(0);
        }
        // Null is returned when no score data is stored, and that null is passed on to the adapter
        // unchanged.
        return null;
    }
}
