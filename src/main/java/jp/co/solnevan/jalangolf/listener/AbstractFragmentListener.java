package jp.co.solnevan.jalangolf.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.EventListener;

/**
 * 共通リスナー
 *
 */
public interface AbstractFragmentListener extends EventListener{

		/**
		 * 条件変更ボタン押下時（表示・非表示切替）
		 * @param show 表示状態（true:表示、false：非表示）
		 */
		void onSearchConditionsVisible(final boolean show);
		/**
		 * 更新ボタン押下時
		 */
		void onClickReloadButton();
		/**
		 * リストフッタービュー押下時
		 * @param view 押下対象
		 */
		void onListFooterViewClick(View view);
		/**
		 * リストタッチ時
		 * @param view 対象ビュー
		 * @param event タッチイベント
		 */
		void onListTouch(View view, MotionEvent event);
		/**
		 * リストスクロール時
		 * @param view 対象ビュー
		 * @param firstVisibleItem 一番目に表示されているアイテムの位置
		 * @param visibleItemCount 　一度に表示できるアイテムの数
		 */
		void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);
		/**
		 * ウェブリンク遷移時
		 */
		void webLinkButton();
}
