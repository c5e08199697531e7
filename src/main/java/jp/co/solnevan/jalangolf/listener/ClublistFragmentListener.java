package jp.co.solnevan.jalangolf.listener;

import android.widget.AbsListView;

import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;

/**
 * クラブ一覧Fragmentリスナー
 *
 */
public interface ClublistFragmentListener extends AbstractFragmentListener{

	/**
	 * 検討リスト登録
	 * @param clubId クラブID
	 * @param dao ConsiderListDao
	 */
	void onClickConsiderListButton(String clubId , ConsiderListDao dao);

	/**
	 * 検討リスト解除
	 * @param clubId クラブID
	 * @param considerId 削除対象の検討リストID
	 */
	void onClickConsiderListRemove(String clubId, String considerId);

	/**
	 * ポイントアップ開催ラベル押下時（お知らせリンク）
	 */
	void onClickPointUpNoticeLink();

	/**
	 * ポイントアップブースターボタン他押下時（おすすめプランボタン）
	 * @param planList CourseListDto
	 */
	void onClickPointUpPlanButton(CourseListDto planList);

	/**
	 * ポイントアップ参加条件ボタン押下時
	 * @param pointUpId ポイントアップID
	 */
	void onClickPointUpConditionButton(String pointUpId);

	/**
	 * リストアイテムタッチ時
	 * @param courseListDto CourseListDto
	 */
	void onListCourseItemClickListener(CourseListDto courseListDto);

	/**
	 * プラン予約再開
	 * @param monthWithoutPlay 前回プレーからの経過月
	 */
	void onClickPlanCassettePastPlay(String monthWithoutPlay);
	/**
	 * クラブ予約再開
	 * @param monthWithoutPlay 前回プレーからの経過月
	 */
	void onClickClubCassettePastPlay(String monthWithoutPlay);

	/**
	 * 日付更新
	 */
	void checkNotification();
	/**
	 * スクロールを上に遷移した場合に現れるタイトルバーの遷移調整
	 * @param view AbsListView
	 * @param scrolled スクロール量
	 */
	void onListChangeToolBar(AbsListView view, int scrolled);
	/**
	 * 共通リスナーより継承
	 * スクロールリスナーの調整
	 */
	@Override
	void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);
	/**
	 * 翌週2件
	 * @param calendarDto CalendarDto
	 */
	void onListItemClickCalendarSlot(CalendarDto calendarDto);
	/**
	 * アクドミクス測定用
	 * @param source クラス名
	 */
	void onSiteCatalyst(String source);
	/**
	 *
	 * @param clubId クラブID
	 * @param clubName クラブ名
	 * @param price 料金
	 */
	void onClickClubCoupon(String clubId, String clubName, String price);

}
