/*
 * Builds a month table that keeps, beside its rows, an ordered list of day cell views handed to it
 * through addDayView. Both constructors call init, so the list exists before any cell is added.
 * init is public, and calling it again replaces the list with an empty one, which drops every cell
 * registered so far.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 月表示テーブル
 *
 */
public class CalendarMonthLayout extends TableLayout {

    /*===========================================================================
    フィールド
    ===========================================================================*/

    /*---------------------------------------------------------------------------
    protected プロパティ
    ---------------------------------------------------------------------------*/
    /**
     * 表示中の日付セルリスト
     */
	protected List<AbstractCalendarDayView> dayViewList;

    /*===========================================================================
    コンストラクタ
    ===========================================================================*/
	public CalendarMonthLayout(Context context) {
		super(context);
		init();
	}

	public CalendarMonthLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		// The list holds AbstractCalendarDayView cells in the order they are added, and duplicates
		// are kept.
		dayViewList = new ArrayList<AbstractCalendarDayView>();
	}

    /*===========================================================================
    メソッド
    ===========================================================================*/

    /*---------------------------------------------------------------------------
    public メソッド
    ---------------------------------------------------------------------------*/
	/**
	 * 日付セルを追加
	 *
	 * @param view
	 */
	public void addDayView(AbstractCalendarDayView view) {
		// The cell is only recorded in the list; it is not attached to the table as a child view
		// here.
		dayViewList.add(view);
	}

}
