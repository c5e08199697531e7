/*
 * Sits between PastreservationFragment and the host activity. It registers itself as the
 * fragment's listener, and forwards each row action, the reload tap and end-of-list scrolling to
 * the activity through PastreservationControllerListener. Building one empties the
 * past-reservation table and clears the fragment's adapter, so each new load starts from no rows.
 * The forwarding methods call listener without a null check, so the activity passed in must
 * implement the interface.
 */
package jp.co.solnevan.jalangolf.fragment.pastreservation;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import jp.co.solnevan.jalangolf.adapter.PastReservationCassetteAdapter;
import jp.co.solnevan.jalangolf.ds.dao.PastReserveCassetteDao;
import jp.co.solnevan.jalangolf.dto.PastReserveDto;
import jp.co.solnevan.jalangolf.listener.PastreservationFragmentListener;

/**
 * 詳細：過去の予約
 */
public class PastreservationController implements PastreservationFragmentListener {
    /**
     * 親アクティビティ
     */
    private PastreservationControllerListener listener = null;
    /**
     * Dao
     */
    private PastReserveCassetteDao mPastReserveCassetteDao;
    /**
     * The fragment whose adapter this controller sets and whose progress view init shows.
     */
    private PastreservationFragment mFragment;

    /**
     * インターフェース
     */
    public interface PastreservationControllerListener {
        /**
         * スコア入力
         * @param dto 過去予約情報
         */
        void onScoreInput(PastReserveDto dto);

        /**
         * スコア履歴
         * @param dto 過去予約情報
         */
        void onScoreHistory(PastReserveDto dto);

        /**
         * クチコミ投稿
         * @param dto 過去予約情報
         */
        void onRating(PastReserveDto dto);

        /**
         * もう一度予約
         * @param dto 過去予約情報
         */
        void onPastReservationReserveAgain(PastReserveDto dto);

        /**
         * コースの詳細を見る
         * @param dto 過去予約情報
         */
        void onPastReservationCourseDetail(PastReserveDto dto);

        /**
         * ポイント明細
         * @param dto 過去予約情報
         */
        void onPointDetail(PastReserveDto dto);

        /**
         * ポイント履歴
         */
        void onPointHistory();

        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onPastReservedWebLink();

        /**
         * リスト末尾までのスクロール（次のページ）
         */
        void onReservedListScroll();

        /**
         * 過去の予約の取得
         * @param isRefresh true:1ページ目から取得し直す
         */
        void reservePastReserveRequest(boolean isRefresh);
    }

    /**
     * コンストラクタ
     */
    public PastreservationController(Activity activity, PastreservationFragment pastreservationFragment) {
        // When the activity does not implement the interface, listener stays null and any
        // forwarded call then throws NullPointerException.
        if (activity instanceof PastreservationControllerListener) {
            listener = (PastreservationControllerListener) activity;
        }
        // Emptied so the first page starts from no rows; later pages are added to the table.
        mPastReserveCassetteDao = new PastReserveCassetteDao(activity);
        mPastReserveCassetteDao.deleteAll();

        // The fragment is wired to this controller before its adapter is cleared and before the
        // reference is stored for init and setAdapter.
        pastreservationFragment.setFragmentListener(this);
        pastreservationFragment.clearAdapter();
        mFragment = pastreservationFragment;
    }

    /**
     * グルグルくるくる表示
     */
    public void init() {
        // Only the loading indicator is shown here; the request itself is started by the fragment.
        mFragment.showProgressReading();
    }

    /**
     * アダプターをセット
     */
    public void setAdapter(PastReservationCassetteAdapter adapter) {
        // The adapter is attached only while the fragment is added and not detached. Otherwise
        // nothing is set on the fragment, and no item-click listener is installed.
        if (!mFragment.isDetached() && mFragment.isAdded()) {
            mFragment.setAdapter(adapter);
            // Item clicks from the adapter go to the fragment, which stores the scroll position
            // and routes them back here through its listener.
            adapter.setOnItemClickListener(mFragment);
        }
    }

    @Override
    public void onPointDetail(PastReserveDto dto) {
        listener.onPointDetail(dto);
    }

    @Override
    public void onPointHistory() {
        listener.onPointHistory();
    }

    @Override
    public void onCourseDetail(PastReserveDto dto) {
        listener.onPastReservationCourseDetail(dto);
    }

    @Override
    public void onReserveAgain(PastReserveDto dto) {
        listener.onPastReservationReserveAgain(dto);
    }

    @Override
    public void onRating(PastReserveDto dto) {
        listener.onRating(dto);
    }

    @Override
    public void onScoreInput(PastReserveDto dto) {
        listener.onScoreInput(dto);
    }

    @Override
    public void onScoreHistory(PastReserveDto dto) {
        listener.onScoreHistory(dto);
    }

    @Override
    public void webLinkButton() {
        listener.onPastReservedWebLink();
    }

    @Override
    public void onClickReloadButton() {
        // A reload always asks for the first page again (isRefresh true).
        listener.reservePastReserveRequest(true);
    }

    /**
     * リスト末尾までスクロールした時：次のページ
     */
    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount) {
        // The scroll arguments are not read, and each call asks the activity for the next page.
        // The fragment decides whether to pass a scroll on at all.
        listener.onReservedListScroll();
    }

    /**
     * Footer clicks, list touches and search-condition visibility are accepted but do nothing in
     * this controller.
     */
    @Override
    public void onListFooterViewClick(View v) {
    }

    @Override
    public void onListTouch(View v, MotionEvent event) {
    }

    @Override
    public void onSearchConditionsVisible(boolean visible) {
    }
}
