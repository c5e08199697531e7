/*
 * Base for cursor-backed list screens. It inflates one shared layout holding a pull-to-refresh
 * list, an empty text, a full-screen spinner, a guide panel and a reload overlay, and hides all of
 * them except the list at creation. Subclasses supply the adapter and may supply their own footer,
 * and a listener receives footer clicks and end-of-list scrolls. The request, progress and reload
 * methods switch which of these views shows during a load, while storePosition and
 * setSelectionFromTop keep the scroll offset across a reload and onRefresh resets it to the top.
 */
package jp.co.solnevan.jalangolf.fragment.top;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.listener.AbstractFragmentListener;
import jp.co.solnevan.jalangolf.ui.ListFooterShortView;
import jp.co.solnevan.jalangolf.ui.ListFooterView;

/**
 * 予約一覧（予約済み・リクエスト中・過去の予約）の共通Fragment
 * ListViewにカーソルアダプタを設定し、フッター・空表示・くるくる・リロード表示を制御する。
 */
public abstract class AbstractListFragment<Tadapter extends CursorAdapter, Tlistener extends AbstractFragmentListener>
        extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /** リスト */
    protected ListView mListView;
    /** 0件時の表示 */
    protected TextView mEmptyView;
    /** グルグルくるくる（縦方向） */
    protected View mProgressReading;
    /** webガイド */
    protected View mWebGuideLinearLayout;
    /** リロード表示 */
    protected View mReloadView;
    /** リロードボタン */
    protected View mFloatingBtnReloadList;
    /** 引っ張って更新 */
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /** アダプタ */
    protected Tadapter mCursorAdapter;
    /** フッター */
    protected ListFooterView mFooterView;
    /** リスナー（コントローラー） */
    protected Tlistener mFragmentListener;

    /** 保持しているスクロール位置 */
    private int mPosition;
    /**
     * Pixel offset of the first visible row's top from the list's top, paired with mPosition.
     */
    private int mY;

    /**
     * Without a listener, footer clicks and end-of-list scrolls are ignored.
     */
    public void setFragmentListener(Tlistener listener) {
        mFragmentListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The subclasses replace it in their own onAttach; onCreateView adds whichever is set.
        if (mFooterView == null) {
            mFooterView = new ListFooterShortView(context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.parts_reserve_list, container, false);
        mSwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView = root.findViewById(android.R.id.list);
        mEmptyView = root.findViewById(android.R.id.empty);
        mEmptyView.setVisibility(View.GONE);
        mProgressReading = root.findViewById(R.id.progress_reading);
        mProgressReading.setVisibility(View.GONE);
        mWebGuideLinearLayout = root.findViewById(R.id.linear_web_guide);
        mWebGuideLinearLayout.setVisibility(View.GONE);
        mReloadView = root.findViewById(R.id.reload_layout);
        mReloadView.setVisibility(View.GONE);
        mFloatingBtnReloadList = root.findViewById(R.id.floating_btn_reload_list);
        mFloatingBtnReloadList.setOnClickListener(this);

        // The footer is added before any adapter is set, so it stays below the cursor rows.
        mFooterView.setLoading(false);
        // Footer taps go to onClick, which saves the scroll position before asking the listener
        // for the next page.
        mFooterView.setOnClickListener(this);
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);
        mListView.setOnScrollListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // The adapter is released while mListView is still set, so setAdapter(null) still reaches
        // the list and changeCursor(null) closes the cursor along with the view.
        clearAdapter();
        if (mListView != null) {
            mListView.setOnScrollListener(null);
            mListView = null;
        }
        super.onDestroyView();
    }

    /**
     * アダプタ設定
     */
    public void setAdapter(Tadapter adapter) {
        // Before onCreateView the list is null, so only the field is kept, and onCreateView itself
        // does not set it on the list.
        mCursorAdapter = adapter;
        if (mListView != null) {
            mListView.setAdapter(mCursorAdapter);
        }
    }

    /**
     * アダプタ解除（カーソルも閉じる）
     */
    public void clearAdapter() {
        if (mCursorAdapter != null) {
            // changeCursor closes the old cursor, unlike swapCursor.
            mCursorAdapter.changeCursor(null);
            if (mListView != null) {
                mListView.setAdapter(null);
            }
            mCursorAdapter = null;
        }
    }

    /**
     * 下部ローディングの制御
     */
    public void setLoadMoreVisibility(int visibility) {
        if (mFooterView != null) {
            mFooterView.setLoadMoreVisibility(visibility);
        }
    }

    /**
     * スクロール位置の保持
     */
    public void storePosition() {
        // With no rows on screen nothing is saved, and the last saved values stay.
        if (mListView != null && mListView.getChildCount() > 0) {
            mPosition = mListView.getFirstVisiblePosition();
            // The value is negative when the row is partly scrolled off: row 5 sitting 20px above
            // the top saves 5 and -20.
            mY = mListView.getChildAt(0).getTop();
        }
    }

    /**
     * 保持したスクロール位置へ戻す
     */
    public void setSelectionFromTop() {
        if (mListView != null) {
            // The values are read now, so a storePosition or onRefresh after this call does not
            // change where the list returns.
            final int position = mPosition;
            final int y = mY;
            // Posting makes this run after the list has laid out rows from a newly set cursor; the
            // inner null check covers a view destroyed before the post runs.
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListView != null) {
                        mListView.setSelectionFromTop(position, y);
                    }
                }
            });
        }
    }

    /**
     * リクエスト開始時の表示
     * @param loadMoreFlg 空:初回（全面くるくる）、それ以外:次頁（フッターのくるくる）
     */
    public void request(String loadMoreFlg) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Any reload overlay left by a failed load is hidden before the new request.
        goneReloadView();
        if (loadMoreFlg == null || loadMoreFlg.isEmpty()) {
            showProgressReading();
        } else if (mFooterView != null) {
            mFooterView.setLoading(true);
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * グルグルくるくる表示
     */
    public void showProgressReading() {
        if (mProgressReading != null) {
            mProgressReading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * グルグルくるくる非表示
     */
    public void goneProgressReading() {
        if (mProgressReading != null) {
            mProgressReading.setVisibility(View.GONE);
        }
    }

    /**
     * リロード表示
     */
    public void showReloadView() {
        // The footer and empty text are hidden so that only the reload overlay shows; the spinner
        // is left for the caller to hide.
        if (mReloadView != null) {
            mReloadView.setVisibility(View.VISIBLE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * リロード非表示
     */
    public void goneReloadView() {
        if (mReloadView != null) {
            mReloadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The position is saved before the listener loads more rows, so the caller can return to
        // this spot with setSelectionFromTop.
        if (v == mFooterView && mFragmentListener != null) {
            storePosition();
            mFragmentListener.onListFooterViewClick(v);
        }
    }

    /**
     * 引っ張って更新：先頭から表示し直す
     */
    @Override
    public void onRefresh() {
        // Zero for both makes the next setSelectionFromTop go to the first row.
        mPosition = 0;
        mY = 0;
    }

    /**
     * リストの末尾までスクロールしたらリスナーへ通知する
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True only when the list is longer than what is shown and its last item is visible: first
        // 10, visible 5, total 15 gives 15 == 15 and notifies, while total 5 means every row fits
        // and nothing is sent. The check runs on each scroll callback, so it can fire again while
        // the end stays on screen.
        if ((visibleItemCount < totalItemCount) && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
            if (mFragmentListener != null) {
                mFragmentListener.onListScroll(view, firstVisibleItem, visibleItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
