package jp.co.solnevan.jalangolf.fragment.reserved;

import android.app.Activity;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import jp.co.solnevan.jalangolf.adapter.ReservedCassetteAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ReserveSelectCassetteDao;
import jp.co.solnevan.jalangolf.dto.ReserveSelectDto;
import jp.co.solnevan.jalangolf.listener.ReservedFragmentListener;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundScoreDataWsRequestDto;

/**
 * 詳細：予約
 */
public class ReservedController implements ReservedFragmentListener {
    /**
     * 親アクティビティ
     */
    private ReservedControllerListener listener = null;
    /**
     * Dao
     */
    private ReserveSelectCassetteDao mReserveSelectCassetteDao;
    private ReservedFragment mFragment;

    /**
     * インターフェース
     */
    public interface ReservedControllerListener {
        /**
         * 同伴者の登録
         *
         * @param dto リクエスト用
         */
        void onRegistrationOfAccompanyingPerson(ReserveSelectDto dto);

        /**
         * 同伴者の変更
         *
         * @param dto リクエスト用
         */
        void onChangeOfAccompanyingPerson(ReserveSelectDto dto);

        /**
         * 予約内容の確認
         *
         * @param dto リクエスト用
         */
        void onReserveDetail(ReserveSelectDto dto);

        /**
         * 予約の変更
         *
         * @param dto リクエスト用
         */
        void onChangeOfReservations(ReserveSelectDto dto);

        /**
         * コースのお問い合わせ
         *
         * @param dto リクエスト用
         */
        void onGolfCourseInquiry(ReserveSelectDto dto);

        /**
         * キャンセル
         *
         * @param dto リクエスト用
         */
        void onCancel(ReserveSelectDto dto);

        /**
         * 同じ予約日で再度予約する
         *
         * @param dto リクエスト用
         */
        void onReservedReserveAgain(ReserveSelectDto dto);

        /**
         * コースの詳細を見る
         *
         * @param dto リクエスト用
         */
        void onReservedCourseDetail(ReserveSelectDto dto);

        /**
         * シェアする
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
         * 配信スコア入力
         *
         * @param dto リクエスト用
         */
        void onScoreInput(ReserveSelectDto dto);

        /**
         * 「すぐ書けるゴルフ場」へ
         */
        void onReservedWebLink();

        /**
         * GW更新リクエスト
         *
         * @param loadMoreFlg 次頁表示ラベル域クリック判定
         */
        void doReserveSelectRequest(String loadMoreFlg);
    }

    /**
     * コンストラクタ
     */
    public ReservedController(Activity activity, ReservedFragment reservedFragment) {
        // The forwarding methods below call listener with no null check, so the activity passed in
        // must implement ReservedControllerListener; any other activity leaves listener null.
        if (activity instanceof ReservedControllerListener) {
            listener = (ReservedControllerListener) activity;
        }

        // The DAO is built on the activity and emptied at once, so no reservation rows from an
        // earlier load remain before this controller's first request.
        mReserveSelectCassetteDao = new ReserveSelectCassetteDao(activity);
        mReserveSelectCassetteDao.deleteAll();

        // Registers this controller as the fragment's listener, so the fragment's row callbacks
        // are forwarded here and then to the activity.
        reservedFragment.setFragmentListener(this);
        // Called on the parameter without the attached check that clearAdapter() below applies,
        // and before mFragment is assigned.
        reservedFragment.clearAdapter();

        mFragment = reservedFragment;
    }

    /**
     * Shows the spinner first, then empties the reservation table again, so rows are cleared for
     * every fresh load, not only at construction.
     */
    public void init() {
        showProgressReading();
        mReserveSelectCassetteDao.deleteAll();
    }

    /**
     * アダプターをセット
     */
    public void setAdapter(ReservedCassetteAdapter reservedCassetteAdapter) {
        // The adapter is set only while the fragment is attached to its activity; at other times
        // it is dropped without notice.
        if (!mFragment.isDetached() && mFragment.isAdded()) {
            mFragment.setAdapter(reservedCassetteAdapter);
        }
    }

    /**
     * アダプターリフレッシュ
     */
    public void adapterRefresh(Cursor cursor, int count, RoundScoreDataWsRequestDto roundScoreDataWsRequestDto) {
        // Unlike setAdapter and clearAdapter, this checks only isDetached, not isAdded.
        if (!mFragment.isDetached()) {
            mFragment.adapterRefresh(cursor, count, roundScoreDataWsRequestDto);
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
        // Passed straight to the fragment with no attached check.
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
        mFragment.showProgressReading();
    }

    /**
     * グルグルくるくる非表示
     */
    public void goneProgressReading() {
        mFragment.goneProgressReading();
    }

    /**
     * 同伴者の登録
     *
     * @param dto リクエスト用
     */
    @Override
    public void onRegistrationOfAccompanyingPerson(ReserveSelectDto dto) {
        listener.onRegistrationOfAccompanyingPerson(dto);
    }

    /**
     * 同伴者の変更
     *
     * @param dto リクエスト用
     */
    @Override
    public void onChangeOfAccompanyingPerson(ReserveSelectDto dto) {
        listener.onChangeOfAccompanyingPerson(dto);
    }

    /**
     * 予約内容の確認
     *
     * @param dto リクエスト用
     */
    @Override
    public void onReservationsInquiry(ReserveSelectDto dto) {
        // The fragment's onReservationsInquiry is forwarded as onReserveDetail.
        listener.onReserveDetail(dto);
    }

    /**
     * 予約の変更
     *
     * @param dto リクエスト用
     */
    @Override
    public void onChangeOfReservations(ReserveSelectDto dto) {
        listener.onChangeOfReservations(dto);
    }

    /**
     * コースのお問い合わせ
     *
     * @param dto リクエスト用
     */
    @Override
    public void onGolfCourseInquiry(ReserveSelectDto dto) {
        listener.onGolfCourseInquiry(dto);
    }

    /**
     * キャンセル
     *
     * @param dto リクエスト用
     */
    @Override
    public void onCancel(ReserveSelectDto dto) {
        listener.onCancel(dto);
    }

    /**
     * 同じ予約日で再度予約する
     *
     * @param dto リクエスト用
     */
    @Override
    public void onReserveAgain(ReserveSelectDto dto) {
        // Forwarded under a different name, onReservedReserveAgain.
        listener.onReservedReserveAgain(dto);
    }

    /**
     * コースの詳細を見る
     *
     * @param dto リクエスト用
     */
    @Override
    public void onCourseDetail(ReserveSelectDto dto) {
        listener.onReservedCourseDetail(dto);
    }

    /**
     * シェアボタンをクリックする
     *
     * @param dto リクエスト用
     */
    @Override
    public void onShareButton(ReserveSelectDto dto) {
        // Forwarded as onReservedShareButton; the LINE, mail and SMS variants keep their names.
        listener.onReservedShareButton(dto);
    }  /**
     * シェアする in form Line
     *
     * @param dto リクエスト用
     */
    @Override
    public void onShareLineButton(ReserveSelectDto dto) {
        listener.onShareLineButton(dto);
    }
    /**
     * シェアする in form E-Mail
     *
     * @param dto リクエスト用
     */
    @Override
    public void onShareMailButton(ReserveSelectDto dto) {
        listener.onShareMailButton(dto);
    }
    /**
     * シェアする in form SMS
     *
     * @param dto リクエスト用
     */
    @Override
    public void onShareSmsButton(ReserveSelectDto dto) {
        listener.onShareSmsButton(dto);
    }

    /**
     * 配信スコア入力
     *
     * @param dto リクエスト用
     */
    @Override
    public void onScoreInput(ReserveSelectDto dto) {
        listener.onScoreInput(dto);
    }

    /**
     * 「すぐ書けるゴルフ場」へ
     */
    @Override
    public void webLinkButton() {
        listener.onReservedWebLink();
    }

    /**
     * 予約情報リロードボタン
     */
    @Override
    public void onClickReloadButton() {
        // The reload button sends "1", the same flag the fragment uses for its own first request.
        listener.doReserveSelectRequest("1");
    }

    /**
     * フッタービューが押された時の処理
     *
     * @param v フッタービュー
     */
    @Override
    public void onListFooterViewClick(View v) {
    }

    /**
     * Scroll, touch, footer and search-condition callbacks are required by the interface but do
     * nothing here.
     */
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
