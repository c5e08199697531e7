/*
 * Extends a base calendar view with touch selection of a day range and its own painting of the
 * month grid. Every touch first goes through handleCalendarCellTouch, which ignores days earlier
 * than nowDate. It then reaches handleCalendarCellTouchEvent, which moves the selected start and
 * end days held by mDateHelper and tracks the touched cell and any grabbed handle in fields shared
 * with the base class. When a touch changes the selection, the listener is told and the calendar
 * is redrawn. drawCalendarCells then chooses each cell's background from that selection, nowDate
 * and the min limits, and setTextColor picks the colour of each day number.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Calendar;

import jp.co.solnevan.jalangolf.util.CalendarUtils;

public class CalendarView extends SimpleCalendarView {

    /*===========================================================================
    コンストラクタ
    ===========================================================================*/
    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context) {
        super(context);
        init();
    }

    /*===========================================================================
    メソッド
    ===========================================================================*/

    /*---------------------------------------------------------------------------
    public メソッド
    ---------------------------------------------------------------------------*/
    /* (非 Javadoc)
     * カレンダーセル体に触れている場合の処理を行うメソッド
     * 
     * @see SimpleCalendarView#handleCalendarCellTouch(android.view.MotionEvent)
     */
    @Override
    public void handleCalendarCellTouch(final MotionEvent event) {
        // The touched day becomes a text key of the year, a two-digit month (the index plus one)
        // and a two-digit day, so month index 0 and day 5 end in 0105. Because the comparison is
        // on text, the order is right only while nowDate uses the same form. Touches on earlier
        // days are dropped before any selection logic runs.
        if ((mTouchMoveTime.year + String.format("%02d", mTouchMoveTime.month + 1) + String.format("%02d", mTouchMoveTime.monthDay)).compareTo(nowDate) >= 0) {
            handleCalendarCellTouchEvent(event);
        }
    }
    
    
    /**
     * カレンダーセル体に触れた際のイベント処理を行うメソッド
     *
     * @param event タッチイベント
     *
     * @return boolean
     */
    @Override
    public boolean handleCalendarCellTouchEvent(final MotionEvent event) {
        // Masking with ACTION_MASK strips the pointer index bits, so multi-touch down and up codes
        // do not match ACTION_DOWN or ACTION_UP here.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean isHandled = false;
        final long touchTime = mTouchMoveTime.toMillis(true);
        // A null min or max time means that side is unbounded, so with neither limit set every
        // touched day counts as in range.
        final boolean timeInMinRange = (mDateHelper.getMinTime() == null || touchTime >= mDateHelper.getMinTime().toMillis(true));
        final boolean timeInMaxRange = (mDateHelper.getMaxTime() == null || touchTime <= mDateHelper.getMaxTime().toMillis(true));
        final int[] cord = new int[2];

        this.getLocationInWindow(cord);

        if (action == MotionEvent.ACTION_DOWN) {
            // A new press is taken only when no touch-down cell is recorded. ACTION_UP resets the
            // row and column to -1, so the next gesture passes this check.
            if (timeInMinRange && timeInMaxRange && mTouchDownRow < 0 && mTouchDownColumn < 0) {
                mTouchDownRow = mTouchMoveRow;
                mTouchDownColumn = mTouchMoveColumn;
                // A press on the current start or end day grabs that handle, so later moves drag
                // that end of the range.
                mStartHandleGrabbed = mTouchMoveTime.equalsCalendarViewTime(mDateHelper.getSelectedStartTime());
                mEndHandleGrabbed = mTouchMoveTime.equalsCalendarViewTime(mDateHelper.getSelectedEndTime());

                // A press on neither handle collapses the selection to the touched day and grabs
                // the end handle, so the following moves stretch the end.
                if (!mStartHandleGrabbed && !mEndHandleGrabbed) {
                    mDateHelper.setStartTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mDateHelper.setEndTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mEndHandleGrabbed = true;
                    isHandled = true;
                }

            }
        }

        // Once the finger has left the press cell, the flag stays true until ACTION_UP clears it.
        if ((mTouchDownRow != mTouchMoveRow) || (mTouchDownColumn != mTouchMoveColumn)) {
            mTouchCellChanged = true;
        }

        if (timeInMinRange && timeInMaxRange) {
            // A maxRange of zero or less turns off both handle drags below. Otherwise a handle
            // follows the finger only while the span stays within maxRange days.
            int maxRange = mDateHelper.getMaxRange();

            // tapping for a day range
            if (mStartHandleGrabbed && maxRange > 0
                    && Math.abs(getDayRange(mTouchMoveTime, mDateHelper.getSelectedEndTime())) <= maxRange) {
                mDateHelper.setStartTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                isHandled = true;
            } else if (mEndHandleGrabbed && maxRange > 0
                    && Math.abs(getDayRange(mDateHelper.getSelectedStartTime(), mTouchMoveTime)) <= maxRange) {
                mDateHelper.setEndTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                isHandled = true;
            }

            // change start handle and end handle grabbed
            if (mDateHelper.getSelectedStartTime().after(mDateHelper.getSelectedEndTime()) && timeInMinRange && timeInMaxRange) {
                if (Math.abs(getDayRange(mDateHelper.getSelectedStartTime(), mDateHelper.getSelectedEndTime())) <= maxRange) {
                    CalendarViewTime oldStart = new CalendarViewTime(mDateHelper.getSelectedStartTime());
                    CalendarViewTime oldEnd = new CalendarViewTime(mDateHelper.getSelectedEndTime());
                    mDateHelper.setStartTime(oldEnd.monthDay, oldEnd.month, oldEnd.year);
                    mDateHelper.setEndTime(oldStart.monthDay, oldStart.month, oldStart.year);
                    mStartHandleGrabbed = !mStartHandleGrabbed;
                    mEndHandleGrabbed = !mEndHandleGrabbed;
                    isHandled = true;
                }
            }
        }

        if (action == MotionEvent.ACTION_UP) {
            // On release after a drag that left a multi-day selection, the range is clamped or
            // finished here. A release with no drag, or on a single-day selection, falls through
            // to the tap branches below.
            if (mTouchCellChanged && !mDateHelper.getSelectedStartTime().equalsCalendarViewTime(mDateHelper.getSelectedEndTime())) {
                if (Math.abs(getDayRange(mDateHelper.getSelectedStartTime(), mDateHelper.getSelectedEndTime())) > mDateHelper.getMaxRange()) {
                    // The end is clamped to start plus maxRange minus one, in the start's month
                    // and year. Example: start day 3 and maxRange 5 give end day 7.
                    mDateHelper.setEndTime(mDateHelper.getSelectedStartTime().monthDay + mDateHelper.getMaxRange() - 1, mDateHelper.getSelectedStartTime().month, mDateHelper.getSelectedStartTime().year);
                    isHandled = true;
                } else if (!mStartHandleGrabbed && !mEndHandleGrabbed) {
                    // With neither handle grabbed, the release day becomes the end, and the same
                    // clamp is then applied.
                    mDateHelper.setEndTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);

                    if (Math.abs(getDayRange(mDateHelper.getSelectedStartTime(), mDateHelper.getSelectedEndTime())) > mDateHelper.getMaxRange()) {
                        mDateHelper.setEndTime(
                            mDateHelper.getSelectedStartTime().monthDay + mDateHelper.getMaxRange() - 1,
                            mDateHelper.getSelectedStartTime().month, mDateHelper.getSelectedStartTime().year);
                    }
                    isHandled = true;
                }
            } else if ( mTouchMoveTime.after(mDateHelper.getMinTime())
                    &&  mTouchMoveTime.before(mDateHelper.getMaxTime()) ) {
                // A plain tap strictly between min and max selects the touched day as start and
                // day + mStayDateCount as end. This happens only if that end day is still
                // before max.
                CalendarViewTime pickDate = new CalendarViewTime();
                // Example: tapping day 10 with mStayDateCount 2 builds day 12 of the same month
                // and year. Start 10 and end 12 are set only when that day is before max.
                pickDate.set(mTouchMoveTime.monthDay + mStayDateCount, mTouchMoveTime.month, mTouchMoveTime.year);
                if ( pickDate.before(mDateHelper.getMaxTime()) ) {
                    mDateHelper.setStartTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mDateHelper.setEndTime(mTouchMoveTime.monthDay + mStayDateCount,
                                           mTouchMoveTime.month, mTouchMoveTime.year);
                    isHandled = true;
                }
            } else if (!mTouchMoveTime.before(mDateHelper.getMaxTime())) {
                mDateHelper.setEndTime(mDateHelper.getMaxTime().monthDay, mDateHelper.getMaxTime().month, mDateHelper.getMaxTime().year);
                mDateHelper.setStartTime(mDateHelper.getMaxTime().monthDay - 1, mDateHelper.getMaxTime().month, mDateHelper.getMaxTime().year);
                isHandled = true;
            } else if (!mTouchMoveTime.after(mDateHelper.getMinTime())) {
                mDateHelper.setEndTime(mDateHelper.getMinTime().monthDay + 1, mDateHelper.getMinTime().month,
                    mDateHelper.getMinTime().year);
                mDateHelper.setStartTime(mDateHelper.getMinTime().monthDay, mDateHelper.getMinTime().month, mDateHelper.getMinTime().year);
                isHandled = true;
            }

            // All touch cells go back to -1, and this is what lets the next ACTION_DOWN start a
            // fresh selection.
            mTouchDownRow = -1;
            mTouchDownColumn = -1;
            mTouchMoveRow = -1;
            mTouchMoveColumn = -1;
            mTouchCellChanged = false;
        }

        // The listener and the redraw run only when some branch changed the selection, so plain
        // moves that change nothing cost no repaint.
        if (isHandled) {
            if (this.mOnDateChangedListener != null) {
                this.mOnDateChangedListener.onDateChanged(this);
            }

            redrawCalendar();
        }

        return isHandled;
    }

    @Override
    public void drawCalendarCells(Canvas canvas) {
        // The grid is always 6 rows by 7 columns, and mStateCache is indexed row*7+column, so it
        // needs 42 entries.
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                final int[] state = mStateCache[(row * 7) + column];
                // Adding 0.5 before the int cast rounds each positive edge to the nearest pixel.
                // Example: row 2, cell height 40.3 and header 50 give 80.6+0.5+50 = 131.1, so the
                // edge is 131. A cell's bottom edge uses the same formula as the next row's top,
                // so neighbouring cells share edges without gaps.
                final int cellY1 = ((int)((row * mCellHeight) + 0.5 + mHeaderHeight));
                final int cellX1 = ((int)((column * mCellWidth) + 0.5));
                final int cellY2 = ((int)(((row + 1) * mCellHeight) + 0.5 + mHeaderHeight));
                final int cellX2 = ((int)(((column + 1) * mCellWidth) + 0.5));
                final String todate = "%02d";
                // Copying mToday and then overwriting day, month and year keeps today's other
                // fields while pointing at this cell's date, which may fall in the previous or
                // next month.
                CalendarViewTime calendarTime = new CalendarViewTime(mToday);
                Drawable cellDrawable = mCellDrawable;
                calendarTime.monthDay = mMonthDisplayHelper.getDayAt(row, column);
                calendarTime.month = mMonthDisplayHelper.getMonthAt(row, column);
                calendarTime.year = mMonthDisplayHelper.getYearAt(row, column);

                final CalendarViewTime start = mDateHelper.getSelectedStartTime();
                final CalendarViewTime end = mDateHelper.getSelectedEndTime();

                // paste past day
                if ((calendarTime.year + String.format(todate, calendarTime.month + 1) + String.format(todate, calendarTime.monthDay)).compareTo(nowDate) < 0) {
                    // Days before nowDate get the other-month background even inside the shown
                    // month. This check comes first, so a past day never shows as a selection
                    // start or end.
                    cellDrawable = mOtherMonthCellDrawable;
                } else {
                    // The start match is tested before the end match, so when start and end are
                    // the same day that cell shows the start drawable.
                    if ((start.monthDay == calendarTime.monthDay) && (start.month == calendarTime.month) && (start.year == calendarTime.year)) {
                        cellDrawable = mRangeStartCellDrawable;
                    } else if ((end.monthDay == calendarTime.monthDay) && (end.month == calendarTime.month) && (end.year == calendarTime.year)) {
                        cellDrawable = mRangeEndCellDrawable;
                    }else{

                        // Days from min up to, but not including, the expected min time are shown
                        // with the other-month background. state_enabled is also zeroed in their
                        // cached state array, which is changed in place, so the change remains in
                        // mStateCache for later draws.
                        if(mDateHelper.getExpectedMinTime() != null && mDateHelper.getMinTime() != null && ((calendarTime.equalsCalendarViewTime(mDateHelper.getMinTime()) || calendarTime.after(mDateHelper.getMinTime())) && calendarTime.before(mDateHelper.getExpectedMinTime()))){

                            cellDrawable = mOtherMonthCellDrawable;
                            for (int stateIndex = 0; stateIndex < state.length; stateIndex++) {
                                if(state[stateIndex] == android.R.attr.state_enabled){
                                    state[stateIndex] = 0;
                                }
                            }
                        }else{

                            // Today gets its own background only when it is neither a range end
                            // nor inside the min to expected-min band.
                            if(mToday.monthDay == calendarTime.monthDay && mToday.month == calendarTime.month && mToday.year == calendarTime.year){
                                cellDrawable = mTodayCellDrawable;
                            }else{
                                if (!mMonthDisplayHelper.isWithinCurrentMonth(row, column) || calendarTime.before(mDateHelper.getMinTime())) {
                                    cellDrawable = mCellDrawable;
                                }
                            }
                        }

                    }
                }

                // The state is set before the bounds and the draw, so a state-list drawable picks
                // the matching image for this cell.
                cellDrawable.setState(state);
                cellDrawable.setBounds(cellX1, cellY1, cellX2, cellY2);

                // The clip keeps a drawable larger than its bounds from painting into the
                // neighbouring cells, and restore removes the clip before the text is drawn.
                canvas.save();
                canvas.clipRect(cellX1, cellY1, cellX2, cellY2);
                cellDrawable.draw(canvas);
                canvas.restore();

                // The day number is drawn twice. First comes a white outline 2 px wide, with text
                // 40% of the cell height, bold and centred.
                mPaint.setStrokeWidth(2);
                mPaint.setColor(Color.rgb(255, 255, 255));
                mPaint.setTextSize(mCellHeight * 0.40f);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setTextAlign(Align.CENTER);
                mPaint.setStyle(Style.STROKE);

                // The baseline is offset by half of the cell height plus 0.76 of the text size,
                // which centres the digits vertically. Example: cell height 50 gives text size 20
                // and an offset of (50+15.2)/2 = 32.6.
                canvas.drawText(
                    String.valueOf(calendarTime.monthDay)
                    ,cellX1 + (mCellWidth / 2.0f)
                    ,cellY1 + ((mCellHeight + (mPaint.getTextSize() * 0.76f)) / 2.0f)
                    ,mPaint);

                // Second comes a filled copy in the colour from setTextColor, drawn over the white
                // outline with hairline stroke width.
                mPaint.setStrokeWidth(0);
                this.setTextColor(mPaint, calendarTime, !mMonthDisplayHelper.isWithinCurrentMonth(row, column));
                mPaint.setStyle(Style.FILL);

                canvas.drawText(
                    String.valueOf(calendarTime.monthDay)
                    ,cellX1 + (mCellWidth / 2.0f)
                    ,cellY1 + ((mCellHeight + (mPaint.getTextSize() * 0.76f)) / 2.0f)
                    ,mPaint);
            }
        }

        // Draw the grid lines
        mPaint.setColor(mGridLineColor);

        // The vertical lines sit at one through seven cell widths, so there is a line on the right
        // edge but none at x = 0. They run from under the header to the view height.
        for (int row = 1; row <= 7; row++) {
            canvas.drawLine((mCellWidth * row), mHeaderHeight, (mCellWidth * row), mHeight, mPaint);
        }

        // The horizontal lines sit at zero through six cell heights below the header, giving the
        // top of the first row and the bottom of each row.
        for (int column = 0; column <= 6; column++) {
            canvas.drawLine(0, (mHeaderHeight + (mCellHeight * column)), mWidth, (mHeaderHeight + (mCellHeight * column)), mPaint);
        }
    }

    /**
     * テキストの色を設定する。
     * 　　休日なら、休日カラー
     * 　　月内日付なら土日のカラー
     * 　　日付が過去の日付の場合にはグレーの色。
     *
     * @param paint ペイント対象。
     * @param ct 対象の日付。
     * @param isOtherMonth 表示月以外の日付か否か。
     */
    @Override
    protected void setTextColor(final Paint paint, final CalendarViewTime ct, final boolean isOtherMonth) {
        // A Calendar set to the cell's year, month and day is truncated before the holiday lookup
        // and the weekday switch below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, ct.year);
        calendar.set(Calendar.MONTH, ct.month);
        calendar.set(Calendar.DATE, ct.monthDay);
        CalendarUtils.truncateTime(calendar);

        final String todate = "%02d";

        // The holiday check is made before the weekday, so a holiday on a Saturday takes the
        // holiday colour rather than the Saturday colour.
        if (CalendarUtils.isHoliday(calendar.getTime())) {
            // 休日の場合。
            if(!isOtherMonth){
                // A strict greater-than is used, so a holiday falling on today itself gets the dim
                // colour.
                if ((ct.year + String.format(todate, ct.month + 1) + String.format(todate, ct.monthDay)).compareTo(nowDate) > 0) {
                    // 日付が未来の場合は通常カラー
                    paint.setColor(mCurrentMonthHolidayTextColor);
                }else{
                    // 日付が過去の場合は半透明にする
                    paint.setColor(mOthetMonthHolidayTextColor);
                }
            }else{
                paint.setColor(mOthetMonthHolidayTextColor);
            }
        } else {
            // Sundays share the holiday colours, and Saturdays have their own pair.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if(!isOtherMonth){
                    if ((ct.year + String.format(todate, ct.month + 1) + String.format(todate, ct.monthDay)).compareTo(nowDate) > 0) {
                        // 日付が未来の場合は通常カラー
                        paint.setColor(mCurrentMonthHolidayTextColor);
                    }else{
                        // 日付が過去の場合は半透明にする
                        paint.setColor(mOthetMonthHolidayTextColor);
                    }
                }else{
                    paint.setColor(mOthetMonthHolidayTextColor);
                }
                break;
            case Calendar.SATURDAY:
                if(!isOtherMonth){
                    if ((ct.year + String.format(todate, ct.month + 1) + String.format(todate, ct.monthDay)).compareTo(nowDate) > 0) {
                        // 日付が未来の場合は通常カラー
                        paint.setColor(mCurrentMonthSaturdayTextColor);
                    }else{
                        // 日付が過去の場合は半透明にする
                        paint.setColor(mOtherMonthSaturdayTextColor);
                    }
                }else{
                    paint.setColor(mOtherMonthSaturdayTextColor);
                }
                break;
            default:
                if(!isOtherMonth){
                    // This branch uses >=, so an ordinary weekday that is today keeps the normal
                    // colour, while Saturdays, Sundays and holidays dated today are dimmed.
                    if ((ct.year + String.format(todate, ct.month + 1) + String.format(todate, ct.monthDay)).compareTo(nowDate) >= 0) {
                        // 日付が今日以降の場合は通常カラー
                        paint.setColor(this.mCurrentMonthDefaultTextColor);
                    }else{
                        // 日付が過去の場合は半透明にする
                        paint.setColor(this.mOtherMonthDefaultTextColor);
                    }
                }else{
                    paint.setColor(mOtherMonthDefaultTextColor);
                }
                break;
            }
        }
    }

}
