package jp.co.solnevan.jalangolf.listener;

import android.widget.AbsListView;

import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.CalendarDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;

/**
 * プラン一覧Fragmentリスナー
 *
 */
public interface PlanlistFragmentListener extends AbstractFragmentListener{

	/**
	 * 検討リスト登録ボタン押下時
	 * @param dao ConsiderListDao
	 * @param key planId
	 */
	void onClickConsiderListButton(ConsiderListDao dao, String key);

	/**
	 * リストの検討リスト登録済みボタン押下時
	 * @param key planId
	 */
	void onItemClickConsiderListRemove(String key);

	/**
	 * ポイントアッププランボタン押下時
	 */
	void onClickPointUpPlanButton();

	/**
	 * リストView上へ（scrollY：負の値）
	 * @param scrolled スクロール量
	 */
	void onListChangePlanButton(float scrolled);

	/**
	 * リストアイテムタッチ時
	 * @param courseListDto CourseListDto
	 */
	void onListCourseItemClickListener(CourseListDto courseListDto);

	/**
	 * スクロールを上に遷移した場合に現れるタイトルバーの遷移調整
	 * @param view AbsListView
	 * @param scrolled スクロール量
	 */
	void onListChangeToolBar(AbsListView view, int scrolled);

	/**
	 * 翌週2件
	 * @param calendarDto CalendarDto
	 */
	void onListItemClickCalendarSlot(CalendarDto calendarDto);

	/**
	 * カレンダーマスク部のボタン処理
	 * @param dto WeekCalendarDto
	 */
	void onItemClickWeeklyCalendarSlot(WeekCalendarDto dto);

}
