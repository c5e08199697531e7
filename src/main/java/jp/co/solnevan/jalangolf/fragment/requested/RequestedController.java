/*
 * Sits between RequestedFragment and its host activity. It registers itself as the fragment's
 * listener, and passes each row action the fragment reports unchanged to a method of the
 * activity's RequestedControllerListener. In the other direction, the fragment's response handler
 * calls setAdapter, adapterRefresh, clearAdapter and the footer and progress methods, which
 * forward to the fragment, some of them only while it is still attached. The activity becomes the
 * target only if it implements RequestedControllerListener.
 */
package jp.co.solnevan.jalangolf.fragment.requested;

import android.app.Activity;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import jp.co.solnevan.jalangolf.adapter.RequestedCassetteAdapter;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.listener.RequestedFragmentListener;

/**
 * 詳細：予約リクエスト
 */
public class RequestedController implements RequestedFragmentListener {
    /**
     * 親アクティビティ
     */
    private RequestedControllerListener listener = null;
    /**
     * Fixed at construction; every forwarding method below goes to this one fragment.
     */
    private RequestedFragment mFragment;

    /**
     * インターフェース
     */
    public interface RequestedControllerListener {
        /**
         * 予約リクエスト内容の確認
         *
         * @param dto リクエスト用
         */
        void onRequestReserveDetail(ReserveSelectDto dto);

        /**
         * 予約リクエストの変更
         *
         * @param dto リクエスト用
         */
        void onChangeOfRequestReservations(ReserveSelectDto dto);

        /**
         * コースのお問い合わせ
         *
         * @param dto リクエスト用
         */
        void onGolfCourseRequestInquiry(ReserveSelectDto dto);

        /**
         * キャンセル
         *
         * @param dto リクエスト用
         */
        void onRequestCancel(ReserveSelectDto dto);

        /**
         * 同じ内容で再度予約する
         *
         * @param dto リクエスト用
         */
        void onRequestedReserveAgain(ReserveSelectDto dto);

        /**
         * コースの詳細を見る
         *
         * @param dto リクエスト用
         */
        void onRequestedCourseDetail(ReserveSelectDto dto);

        /**
         * シェアする（予約済みと同じシェア処理）
         *
         * @param dto リクエスト用
         */
        void onReservedShareButton(ReserveSelectDto dto);

        /**
         * シェアする in form Line
         *
         * @param dto リクエスト用
         */
        void onShareLineButton(ReserveSelectDto dto);

        /**
         * シェアする in form E-Mail
         *
         * @param dto リクエスト用
         */
        void onShareMailButton(ReserveSelectDto dto);

        /**
         * シェアする in form SMS
         *
         * @param dto リクエスト用
         */
        void onShareSmsButton(ReserveSelectDto dto);

        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onRequestWebLink();

        /**
         * GW更新リクエスト
         *
         * @param loadMoreFlg 予約区分
         */
        void doReserveSelectRequest(String loadMoreFlg);
    }

    /**
     * コンストラクタ
     */
    public RequestedController(Activity activity, RequestedFragment requestedFragment) {
        if (activity instanceof RequestedControllerListener) {
            listener = (RequestedControllerListener) activity;
        }
        // Registering first routes the fragment's row taps to this controller, and the fragment's
        // list is then cleared before any response arrives.
        requestedFragment.setFragmentListener(this);
        requestedFragment.clearAdapter();
        mFragment = requestedFragment;
    }

    /**
     * Shows the spinner for a fresh load. The reservation table is shared with the reserved tab,
     * so rows are replaced per reserve kind by ReserveContentsTask rather than emptied here.
     */
    public void init() {
        showProgressReading();
    }

    /**
     * アダプターをセット
     */
    public void setAdapter(RequestedCassetteAdapter requestedCassetteAdapter) {
        // The adapter is attached only while the fragment is not detached and is added to its
        // host; otherwise the call is dropped.
        if (!mFragment.isDetached() && mFragment.isAdded()) {
            mFragment.setAdapter(requestedCassetteAdapter);
        }
    }

    /**
     * アダプターリフレッシュ
     */
    public void adapterRefresh(Cursor cursor, int count) {
        // This is guarded by detachment alone, unlike setAdapter and clearAdapter, which also
        // require the fragment to be added.
        if (!mFragment.isDetached()) {
            mFragment.adapterRefresh(cursor, count);
        }
    }

    /**
     * アダプタークリア
     */
    public void clearAdapter() {
        if (!mFragment.isDetached() && mFragment.isAdded()) {
            mFragment.clearAdapter();
        }
    }

    /**
     * 下部ローディングの制御
     */
    public void setLoadMoreVisibility(int status) {
        // Forwarded with no attachment check; the response handler passes a View visibility
        // constant such as View.GONE.
        mFragment.setLoadMoreVisibility(status);
    }

    /**
     * リスト構成時の一番上の位置を設定
     */
    public void setSelectionFromTop() {
        mFragment.setSelectionFromTop();
    }

    /**
     * グルグルくるくる表示
     */
    public void showProgressReading() {
        // init calls this, so each new controller starts with the spinner shown, and the fragment
        // hides it once the response is handled.
        mFragment.showProgressReading();
    }

    @Override
    public void onConfirmationOfRequest(ReserveSelectDto dto) {
        // 内容確認・再送も予約リクエストの詳細画面で行う
        listener.onRequestReserveDetail(dto);
    }

    /**
     * The confirmation tap and the detail tap both open the same detail screen through
     * onRequestReserveDetail.
     */
    @Override
    public void onDetailOfRequest(ReserveSelectDto dto) {
        listener.onRequestReserveDetail(dto);
    }

    /**
     * Each override here is a one-to-one relay that passes the dto from the tapped row through as
     * received.
     */
    @Override
    public void onChangeOfRequest(ReserveSelectDto dto) {
        listener.onChangeOfRequestReservations(dto);
    }

    @Override
    public void onGolfCourseInquiry(ReserveSelectDto dto) {
        listener.onGolfCourseRequestInquiry(dto);
    }

    @Override
    public void onCancel(ReserveSelectDto dto) {
        listener.onRequestCancel(dto);
    }

    @Override
    public void onReserveAgain(ReserveSelectDto dto) {
        listener.onRequestedReserveAgain(dto);
    }

    @Override
    public void onCourseDetail(ReserveSelectDto dto) {
        listener.onRequestedCourseDetail(dto);
    }

    @Override
    public void onShareButton(ReserveSelectDto dto) {
        // The general share tap maps to the activity's onReservedShareButton handler.
        listener.onReservedShareButton(dto);
    }

    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        listener.onShareLineButton(dto);
    }

    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        listener.onShareSmsButton(dto);
    }

    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        listener.onShareMailButton(dto);
    }

    /**
     * 「すぐ書けるゴルフ場」へ
     */
    @Override
    public void webLinkButton() {
        listener.onRequestWebLink();
    }

    /**
     * 予約リクエスト情報リロードボタン
     */
    @Override
    public void onClickReloadButton() {
        // Reload asks the activity for reserve kind "2", the same kind that RequestedFragment
        // requests.
        listener.doReserveSelectRequest("2");
    }

    /**
     * The footer, scroll, touch and search-condition callbacks are accepted but do nothing here.
     */
    @Override
    public void onListFooterViewClick(View v) {
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
    }

    @Override
    public void onListTouch(View v, MotionEvent event) {
    }

    @Override
    public void onSearchConditionsVisible(boolean visible) {
    }
}
