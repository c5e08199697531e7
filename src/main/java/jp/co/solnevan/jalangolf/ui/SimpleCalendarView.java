/*
 * Draws a Monday-first month grid of six week rows with a navigation header and lets the user pick
 * a start and end day by touch. All painting goes into an offscreen bitmap that onDraw copies to
 * the screen. onTouchEvent sends header hits to the arrow handler, which slides to the adjacent
 * month through a doubled-height bitmap. Grid hits update the range held by DateHelper, then
 * redrawCalendar rebuilds the per-cell drawable-state cache and invalidates. MonthDisplayHelper
 * maps each row and column to a year, month and day. Min and max dates limit which cells are
 * enabled, and SavedState carries the selection and the shown month across view recreation.
 */
package jp.co.solnevan.jalangolf.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.util.CalendarUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

/**
 * The view holds three kinds of state: layout sizes, set in init and onSizeChanged; the selection,
 * held in mDateHelper; and the shown month, held in mMonthDisplayHelper. Every change to the
 * selection or the shown month has to be followed by setStateCache or redrawCalendar, because
 * drawing reads only the cached cell states.
 */
public class SimpleCalendarView extends View {
    /**
     * Screen density at or above this value switches the weekday-name text to a fixed 24 px
     * instead of 12 × density. Both init and onSizeChanged apply the same rule.
     */
    private static final float SCALE_THRETHOLD_LEVEL = 3;
    private static final int SCALE_ADJUST = 2;

    /*
     * Time object fixed to the Asia/Tokyo timezone
     */
    static final class CalendarViewTime extends Time {
        /**
         * Every constructor passes this zone, so year, month and monthDay are always read in Tokyo
         * local time, whatever the device zone is.
         */
        private static final String TIME_ZONE = "Asia/Tokyo";

        CalendarViewTime() {
            super(TIME_ZONE);
        }

        /**
         * Copies all fields of the other instance through Time.set(Time), keeping the same zone.
         */
        CalendarViewTime(CalendarViewTime o) {
            super(TIME_ZONE);
            this.set(o);
        }

        /**
         * Takes epoch milliseconds and spreads them into the date and time fields in the fixed
         * zone.
         */
        CalendarViewTime(long date) {
            super(TIME_ZONE);
            this.set(date);
        }

        /**
         * Converts the Date through a Calendar to epoch milliseconds, so the same instant is then
         * expressed in Tokyo time.
         */
        CalendarViewTime(Date date) {
            super(TIME_ZONE);
            init(date);
        }

        CalendarViewTime(Calendar calendar) {
            super(TIME_ZONE);
            init(calendar);
        }

        /**
         * Expects year, month and day joined by hyphens, although the parameter name suggests no
         * separators.
         */
        CalendarViewTime(String yyyyMMdd) {
            super(TIME_ZONE);
            try {
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
                Date d = sdformat.parse(yyyyMMdd);
                init(d);
            } catch (ParseException e) {
                // When parsing fails, the exception is only reported to Crashlytics, and the
                // object keeps whatever the base constructor gave it.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        private void init(Date now){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(now);
            init(calendar);
        }

        /**
         * The Calendar's zone only affects how the instant was built. Once it is converted to
         * milliseconds, set() re-expresses that instant in the fixed zone.
         */
        private void init(Calendar calendar) {
            long date = calendar.getTimeInMillis();
            set(date);
        }

        /**
         * Compares the calendar day only; hour, minute, second and the normalized state are
         * ignored. Touch handling uses it to tell whether the touched cell is the current start or
         * end of the range.
         */
        boolean equalsCalendarViewTime(CalendarViewTime time) {
            return year == time.year && month == time.month && monthDay == time.monthDay;
        }

        /**
         * Works on a copy, so this instance stays unchanged. The copy is switched to the zone it
         * already has before toMillis is applied.
         */
        long toMillisUtc(boolean ignoreDst){
            CalendarViewTime time = new CalendarViewTime();
            time.set(this);
            time.switchTimezone(TIME_ZONE);

            return time.toMillis(ignoreDst);
        }

        @Override
        public String toString() {
            // Shifts the zero-based month to one-based and zero-pads month and day. For example,
            // month 2 and monthDay 5 render as year/03/05. setStayDateCount returns strings in
            // this form.
            return year + "/" + (month + 1 >= 10 ? (month + 1) : ("0" + (month + 1))) + "/" + (monthDay >= 10 ? monthDay : ("0" + monthDay));
        }
    }

    /**
     * Called after a touch changes the selection and after setStartDate or setEndDate, once
     * DateHelper already holds the new values, so listeners can read them through the getters.
     */
    public interface OnDateChangedListener {
        void onDateChanged(SimpleCalendarView view);
    }

    /**
     * The direction decides which way the doubled bitmap is laid out in startAnimation and which
     * sign mAnimationDistance takes.
     */
    protected static final int ANIMATION_DIRECTION_PREVIOUS = 0;
    protected static final int ANIMATION_DIRECTION_NEXT = 1;
    /**
     * Length of the month slide in milliseconds. drawCalendarWithAnimation divides elapsed time by
     * it to get a progress factor between 0 and 1.
     */
    protected static final long ANIMATION_DURATION = 300;

    /**
     * Created as a field initializer, so it exists before each constructor calls init().
     */
    protected DateHelper mDateHelper = new DateHelper();
    protected int mWidth;
    protected int mHeight;
    protected float mCellWidth;
    protected float mCellHeight;

    /**
     * Starts at 50 dp from init. onSizeChanged may enlarge it to a seventh of the view height.
     */
    protected float mHeaderHeight;
    protected float mHeaderTextSize;
    protected float mWeekDayTextSize;
    /**
     * Only ever grows. onSizeChanged raises it to the larger cell dimension when the cells exceed
     * the 70 dp default.
     */
    protected int mPopupWidthHeight;
    /**
     * Set in onSizeChanged and used as-is for drawing. onTouchEvent hit-tests enlarged copies of
     * these rectangles.
     */
    protected Rect mArrowPrevRect;
    protected Rect mArrowNextRect;
    /**
     * Twice the view height, so the old and new month grids can sit one above the other while the
     * slide runs.
     */
    protected Bitmap mAnimationBitmap;
    protected Canvas mAnimationCanvas;
    /**
     * Signed distance of the slide: positive for the previous month, negative for the next month.
     * Its magnitude is the grid height below the header.
     */
    protected float mAnimationDistance;
    protected AccelerateDecelerateInterpolator mAnimationInterpolator;
    protected long mAnimationStart;
    /**
     * Offscreen buffer that every frame is painted into. It is recycled on detach and recreated on
     * attach or resize.
     */
    protected Bitmap mBitmap;
    protected Canvas mCanvas;
    /**
     * Uses PorterDuff CLEAR so the header rectangle can be punched back to transparent after the
     * shadow is painted.
     */
    protected Paint mClearPaint;
    /**
     * While true, touches are ignored, startAnimation returns early, and onDraw paints the sliding
     * bitmap instead of the static grid.
     */
    protected boolean mIsAnimating;
    protected int mShadowColor;
    protected int mGridLineColor;
    protected int mCurrentMonthDefaultTextColor;
    protected int mCurrentMonthHolidayTextColor;
    protected int mCurrentMonthSaturdayTextColor;
    protected int mOtherMonthDefaultTextColor;
    protected int mOthetMonthHolidayTextColor;
    protected int mOtherMonthSaturdayTextColor;
    protected MonthDisplayHelper mMonthDisplayHelper;
    protected Paint mPaint;
    /**
     * onDraw paints nothing unless this is true. Every state change sets it before invalidating.
     */
    protected boolean mRedraw;
    /**
     * Forty-two entries, indexed row × 7 + column. Each entry holds three slots for the enabled,
     * selected and pressed drawable states, in that order.
     */
    protected int[][] mStateCache;
    /**
     * -1 means no touch is in progress. The down pair guards against processing a second
     * ACTION_DOWN before the next ACTION_UP resets it.
     */
    protected int mTouchDownRow;
    protected int mTouchDownColumn;
    protected int mTouchMoveRow;
    protected int mTouchMoveColumn;
    /**
     * The calendar day under the finger with its time zeroed. It is rebuilt on every accepted
     * touch event.
     */
    protected CalendarViewTime mTouchMoveTime;
    protected boolean mTouchCellChanged;
    protected OnDateChangedListener mOnDateChangedListener;
    /**
     * Replaces View's own enabled flag through the setEnabled and isEnabled overrides.
     * onTouchEvent reads it.
     */
    protected boolean mEnabled;
    /**
     * Today's date formatted as yyyyMMdd, computed once in init.
     */
    protected String nowDate;

    protected Drawable mHeaderDrawable;
    protected Drawable mPrevMonthDrawable;
    protected Drawable mNextMonthDrawable;
    protected Drawable mCellDrawable;
    protected Drawable mOtherMonthCellDrawable;
    protected Drawable mRangeStartCellDrawable;
    protected Drawable mRangeEndCellDrawable;
    protected Drawable mTodayCellDrawable;

    /**
     * Today at midnight in Tokyo. It is refreshed in init, on window visibility changes and on
     * restore, and is used to pick the today cell drawable.
     */
    protected CalendarViewTime mToday;
    /**
     * Ordered Monday first to match MonthDisplayHelper's default week start. Indexes 5 and 6
     * (Saturday and Sunday) get distinct colours in the header.
     */
    protected String[] mDayNames;

    /**
     * Records whether the current touch began on the range's start day or end day.
     */
    protected boolean mStartHandleGrabbed;
    protected boolean mEndHandleGrabbed;

    /**
     * Number of days added to the tapped day to form the range end on ACTION_UP. setStayDateCount
     * stores its argument minus one, so a count of 3 makes the end two days after the start.
     */
    protected int mStayDateCount = 1;

    /**
     * All three constructors finish in init(), so colours, drawables, today and the shown month
     * are set up the same way however the view is inflated.
     */
    public SimpleCalendarView(Context context) {
        super(context);
        init();
    }

    public SimpleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero or negative size leaves the previous buffer and measurements in place.
        if (w <= 0 || h <= 0) return;

        mWidth = w;
        mHeight = h;

        // The old buffer is recycled before a new one of the new size replaces it.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);

        // Compute cell size
        mCellWidth = mWidth / 7.0f;
        // The height left under the header is split into six week rows. For example, height 1000
        // with header 150 gives cells of about 141.7 px.
        mCellHeight = (mHeight - mHeaderHeight) / 6.0f;

        // When the cells would be taller than the header, header and cells are made equal at
        // height/7. For example, height 1400 with header 150 gives cells of 208.3, so header and
        // cells both become 200, and seven rows of 200 fill the view.
        if (mHeaderHeight < mCellHeight) {
            mHeaderHeight = mHeight / 7.0f;
            mCellHeight = mHeaderHeight;
        }

        final float dpi = getContext().getResources().getDisplayMetrics().density;

        //ナビゲータ部のフォントを解像度に応じて変更する
        if (w >= 800) {
            // Text sizes are recomputed only for widths of 800 px or more, using the same density
            // rule as init.
            if (dpi >= SCALE_THRETHOLD_LEVEL) {
                mHeaderTextSize = (int)(20 * dpi + 0.5f);
                mWeekDayTextSize = 24;
            } else {
                mHeaderTextSize = (int)(20 * dpi + 0.5f);
                mWeekDayTextSize = (int)(12 * dpi + 0.5f);
            }
        }

        // Keeps the popup size at least as large as the bigger cell dimension, truncated to whole
        // pixels.
        if (mPopupWidthHeight < Math.max((int) mCellWidth, (int) mCellHeight)) {
            mPopupWidthHeight = Math.max((int) mCellWidth, (int) mCellHeight);
        }

        // Each arrow is one cell wide and runs from the top down to 90% of the header minus the
        // weekday text size, so it stays above the weekday-name baseline. For example, a header of
        // 150 with weekday text 24 gives a bottom of 111.
        mArrowPrevRect = new Rect(0, 0, (int) mCellWidth, (int) (mHeaderHeight * 0.9f - mWeekDayTextSize));
        mArrowNextRect = new Rect((int) (mWidth - mCellWidth), 0, mWidth, (int) (mHeaderHeight * 0.9f - mWeekDayTextSize));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0xff is the action mask, which drops the pointer-index bits of multi-touch actions.
        final int MASK = 0xff;
        int action = event.getAction() & MASK;

        // While a slide runs or the view is disabled, the event is consumed without any effect.
        if (!mIsAnimating && mEnabled) {
            // Copies are enlarged for hit-testing: down to the full header height, and inward by
            // the weekday text size. The rectangles used for drawing keep their size.
            Rect arrowPrevRect = new Rect(mArrowPrevRect);
            Rect arrowNextRect = new Rect(mArrowNextRect);
            arrowPrevRect.bottom = (int) mHeaderHeight;
            arrowNextRect.bottom = (int) mHeaderHeight;
            arrowPrevRect.right += mWeekDayTextSize;
            arrowNextRect.left -= mWeekDayTextSize;

            // Only a press can change the month. A header hit on a press is consumed before any
            // cell logic runs.
            if(action == MotionEvent.ACTION_DOWN && handleCalendarHeaderTouchEvent(event, arrowPrevRect, arrowNextRect)){
                return true;
            }

            int x = (int) event.getX();
            int y = (int) event.getY();
            // The final test consumes every touch at or above the header's bottom edge, so the
            // cell code below only sees touches inside the grid.
            if (arrowPrevRect.contains(x, y) || arrowNextRect.contains(x, y) ||
                    arrowNextRect.bottom >= y) {
                return true;
            }

            // getRow and getColumnAt clamp to the grid, so a touch on the lowest edge still maps
            // to row 5.
            mTouchMoveRow = getRow(event.getY());
            mTouchMoveColumn = getColumnAt(event.getX());
            // The date fields are assigned directly without normalizing. The cell handler then
            // compares them only by calendar day, and normalization happens afterwards.
            mTouchMoveTime = new CalendarViewTime();
            mTouchMoveTime.year = mMonthDisplayHelper.getYearAt(mTouchMoveRow, mTouchMoveColumn);
            mTouchMoveTime.month = mMonthDisplayHelper.getMonthAt(mTouchMoveRow, mTouchMoveColumn);
            mTouchMoveTime.monthDay = mMonthDisplayHelper.getDayAt(mTouchMoveRow, mTouchMoveColumn);
            mTouchMoveTime.hour = 0;
            mTouchMoveTime.minute = 0;
            mTouchMoveTime.second = 0;

            // Goes through the overridable hook, so subclasses can replace the cell behaviour
            // while keeping the header and hit-test logic.
            handleCalendarCellTouch(event);

            mTouchMoveTime.normalize(true);
        }

        // Always returns true, so the whole gesture stays with this view even when nothing
        // changed.
        return true;
    }

    /**
     * Default hook that applies the range-selection rules in handleCalendarCellTouchEvent.
     */
    protected void handleCalendarCellTouch(MotionEvent event) {
        handleCalendarCellTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size pass or after a detach there is no buffer, and the frame is
        // skipped.
        if (!mRedraw || mCanvas == null) {
            return;
        }
        // The whole buffer is cleared each frame because the header is built from a shadow plus a
        // cleared rectangle, and leftovers from the previous frame would show through.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (mIsAnimating) {
            drawCalendarWithAnimation(mCanvas);
        } else {
            drawCalendar(mCanvas);
        }
        // Copies the finished buffer to the screen in one bitmap draw.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow recycles the buffer. If a size is already known, it is recreated
        // here so drawing can resume without waiting for a new size change.
        if (mBitmap == null && mWidth > 0 && mHeight > 0) {
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both bitmaps and cancels any slide. Until the buffer is recreated, onDraw
        // returns early.
        if (mAnimationBitmap != null) {
            mAnimationBitmap.recycle();
            mAnimationBitmap = null;
        }
        mAnimationCanvas = null;
        mIsAnimating = false;
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        mCanvas = null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Update today cache
        mToday = new CalendarViewTime(System.currentTimeMillis());
        // Today is truncated to midnight, so comparisons by date alone match the cell times.
        mToday.hour = 0;
        mToday.minute = 0;
        mToday.second = 0;
        mToday.normalize(true);

        // Becoming visible again may happen on a later day, so the selection is pulled back inside
        // the min and max limits. Each call returns immediately when its limit is unset.
        enforceMinDate();
        enforceMaxDate();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable p) {
        // State that this class did not write is handed straight to the superclass.
        if (!(p instanceof SavedState)) {
            super.onRestoreInstanceState(p);
            return;
        }
        SavedState ss = (SavedState) p;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restores the range, the single selected day and the maximum range. Min and max dates are
        // not part of the saved state.
        mDateHelper.setStartTime(ss.mSelectedStartDay, ss.mSelectedStartMonth, ss.mSelectedStartYear);
        mDateHelper.setEndTime(ss.mSelectedEndDay, ss.mSelectedEndMonth, ss.mSelectedEndYear);
        mDateHelper.setTime(ss.mSelectedDay, ss.mSelectedMonth, ss.mSelectedYear);
        mDateHelper.setMaxRange(ss.mMaxRange);

        // Today is recomputed from the clock rather than restored, so a restore on a later day
        // highlights the new today.
        mToday = new CalendarViewTime(System.currentTimeMillis());
        mToday.hour = 0;
        mToday.minute = 0;
        mToday.second = 0;
        mToday.normalize(true);
        // The shown month is restored separately from the selection, so the user returns to the
        // month they were browsing.
        mMonthDisplayHelper = new MonthDisplayHelper(ss.mYear, ss.mMonth);

        // The cache has to be rebuilt because it depends on both the restored selection and the
        // new month grid.
        setStateCache();
        mRedraw = true;
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable p = super.onSaveInstanceState();
        SavedState ss = new SavedState(p);
        ss.mSelectedStartDay = getStartDayOfMonth();
        ss.mSelectedStartMonth = getStartMonth();
        ss.mSelectedStartYear = getStartYear();
        ss.mSelectedEndDay = getEndDayOfMonth();
        ss.mSelectedEndMonth = getEndMonth();
        ss.mSelectedEndYear = getEndYear();
        ss.mSelectedDay = getDayOfMonth();
        ss.mSelectedMonth = getMonth();
        ss.mSelectedYear = getYear();
        ss.mMaxRange = mDateHelper.getMaxRange();
        // Saves the shown month as well as the selection. It can differ from the selected month
        // after arrow navigation.
        ss.mMonth = mMonthDisplayHelper.getMonth();
        ss.mYear = mMonthDisplayHelper.getYear();
        return ss;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////

    protected void init() {
        // -1 sentinels mean no touch is in progress; handleCalendarCellTouchEvent tests them
        // before accepting a press.
        mRedraw = true;
        mIsAnimating = false;
        mTouchDownRow = -1;
        mTouchDownColumn = -1;
        mTouchMoveRow = -1;
        mTouchMoveColumn = -1;
        mTouchCellChanged = false;
        mEnabled = true;

        // 本日算出
        String pattern = "yyyyMMdd";
        // The local variable shadows the field of the same name, so the result is stored through
        // this.nowDate.
        Date nowDate = new Date(JGFDateUtils.getCalendar(new Date()).getTimeInMillis());
        this.nowDate = JGFDateUtils.format(nowDate, pattern);

        // All colours are loaded once here and reused for every frame.
        mShadowColor = getContext().getResources().getColor(R.color.calendar_view_shadow);
        mGridLineColor = getContext().getResources().getColor(R.color.calendar_view_grid_line);
        mCurrentMonthDefaultTextColor = getContext().getResources().getColor(R.color.calendar_view_current_month_default_text);
        mCurrentMonthHolidayTextColor = getContext().getResources().getColor(R.color.calendar_view_current_month_holiday_text);
        mCurrentMonthSaturdayTextColor = getContext().getResources().getColor(R.color.calendar_view_current_month_saturday_text);
        mOtherMonthDefaultTextColor = getContext().getResources().getColor(R.color.calendar_view_other_month_default_text);
        mOthetMonthHolidayTextColor = getContext().getResources().getColor(R.color.calendar_view_other_month_holiday_text);
        mOtherMonthSaturdayTextColor = getContext().getResources().getColor(R.color.calendar_view_other_month_saturday_text);
        // Monday-first weekday names, drawn one per column in the header.
        mDayNames =  new String[]{
                "月",
                "火",
                "水",
                "木",
                "金",
                "土",
                "日"
        };

        //デフォルトサイズ
        final float dpi = getContext().getResources().getDisplayMetrics().density;
        // For example, at density 2 the header is 100 px, the header text 40 and the weekday text
        // 24. At density 3 the header is 150 and the header text 60, while the weekday text is
        // fixed at 24.
        mHeaderHeight = (int) (50 * dpi);
        if (dpi >= SCALE_THRETHOLD_LEVEL) {
            mHeaderTextSize = (int) (20 * dpi+0.5f);
            mWeekDayTextSize = 24;
        }

        else {
            mHeaderTextSize = (int) (20 * dpi+0.5f);
            mWeekDayTextSize = (int) (12 * dpi+0.5f);
        }
        // Default popup size of 70 dp; onSizeChanged may enlarge it.
        mPopupWidthHeight = (int) (70 * dpi);
        mAnimationInterpolator = new AccelerateDecelerateInterpolator();

        // Initialize resource
        mHeaderDrawable = ResourcesCompat.getDrawable(getResources(), R.color.golf_beige3, null);
        // The arrow drawables' state is switched between enabled and unset in setHeaderStates
        // before each header draw.
        mPrevMonthDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_arrow_left, null);
        mNextMonthDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_arrow_right, null);
        mRangeStartCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_cell_checkin, null);
        mRangeEndCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_cell_checkout, null);
        mCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_current_month_cell, null);
        mTodayCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_today_cell, null);
        mOtherMonthCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_other_month_cell, null);

        // A single anti-aliased Paint is shared by the shadow, text and grid lines. Each drawing
        // step sets colour, size, style and typeface before it draws.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mClearPaint = new Paint();
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Update today cache
        mToday = new CalendarViewTime(System.currentTimeMillis());
        // Midnight today in Tokyo, used both for the today highlight and as the initial shown
        // month.
        mToday.hour = 0;
        mToday.minute = 0;
        mToday.second = 0;
        mToday.normalize(true);

        // Initialize calendar fields for the current date
        mMonthDisplayHelper = new MonthDisplayHelper(mToday.year, mToday.month);
        // The cache must exist before the first onDraw, because drawCalendarCells indexes it for
        // all 42 cells.
        setStateCache();
    }

    /**
     * Returns whether the selection changed. Callers in this class ignore the return value.
     */
    protected boolean handleCalendarCellTouchEvent(MotionEvent event) {
        int[] screenLocation = new int[2];
        boolean redraw = false;

        final int action = event.getAction();
        final int MASK = 0xff;

        getLocationInWindow(screenLocation);

        //ACTION_DOWN
        if ((action & MASK) == MotionEvent.ACTION_DOWN) {
            // Only the first press after a release is processed, because ACTION_UP resets these to
            // -1.
            if (mTouchDownRow < 0 && mTouchDownColumn < 0) {
                mTouchDownRow = mTouchMoveRow;
                mTouchDownColumn = mTouchMoveColumn;

                CalendarViewTime startHandleEdge = mDateHelper.getSelectedStartTime();
                // A press on the current start or end day marks that end as grabbed, and the range
                // stays unchanged.
                mStartHandleGrabbed = mTouchMoveTime.equalsCalendarViewTime(startHandleEdge);

                CalendarViewTime endHandleEdge = mDateHelper.getSelectedEndTime();
                mEndHandleGrabbed = mTouchMoveTime.equalsCalendarViewTime(endHandleEdge);

                // A press on any other day collapses the range to that single day and treats the
                // end as grabbed. For example, pressing a day inside an existing three-day span
                // starts a new one-day range there.
                if (!mStartHandleGrabbed && !mEndHandleGrabbed) {
                    mDateHelper.setStartTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mDateHelper.setEndTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mEndHandleGrabbed = true;

                    redraw = true;
                }
            }
        }

        //ACTION_UP
        if ((action & MASK) == MotionEvent.ACTION_UP) {

            // On release, a one-day range is expanded only if the touched day lies strictly
            // between the min and max dates.
            if (mDateHelper.getSelectedStartTime().equalsCalendarViewTime(mDateHelper.getSelectedEndTime()) &&
                    mTouchMoveTime.after(mDateHelper.getMinTime()) &&
                    mTouchMoveTime.before(mDateHelper.getMaxTime())) {
                // The day after the touched one must still be before the max date. The new end,
                // which is mStayDateCount days after the start, is normalized by setEndTime, so an
                // end past the month's last day rolls into the next month.
                CalendarViewTime diffTime = new CalendarViewTime();
                diffTime.set(mTouchMoveTime.monthDay + 1, mTouchMoveTime.month, mTouchMoveTime.year);
                if (diffTime.before(mDateHelper.getMaxTime())) {
                    mDateHelper.setStartTime(mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    mDateHelper.setEndTime(mStayDateCount+mTouchMoveTime.monthDay, mTouchMoveTime.month, mTouchMoveTime.year);
                    redraw = true;
                }
            }

            // Resetting the sentinels lets the next press be processed and removes the pressed
            // state on the next cache rebuild.
            mTouchDownRow = -1;
            mTouchDownColumn = -1;
            mTouchMoveRow = -1;
            mTouchMoveColumn = -1;
        }

        // The listener is notified before the redraw, with DateHelper already updated.
        if (redraw) {
            if (mOnDateChangedListener != null) {
                mOnDateChangedListener.onDateChanged(this);
            }
            redrawCalendar();
        }
        return redraw;
    }

    /**
     * Returns true whenever either arrow area is hit, even if navigation is refused, so the touch
     * never reaches the grid.
     */
    private boolean handleCalendarHeaderTouchEvent(MotionEvent event, Rect arrowPrevRect, Rect arrowNextRect){
        int x = (int) event.getX();
        int y = (int) event.getY();
        //PrevArrow
        if (arrowPrevRect.contains(x, y)) {
            // The first day of the shown month must be after the min date for the slide to the
            // previous month to start. A missing min date always allows it.
            CalendarViewTime nextViewTime = new CalendarViewTime();
            nextViewTime.monthDay = 1;
            nextViewTime.month = mMonthDisplayHelper.getMonth();
            nextViewTime.year = mMonthDisplayHelper.getYear();
            if(mDateHelper.getMinTime() == null || nextViewTime.after(mDateHelper.getMinTime())){
                startAnimation(ANIMATION_DIRECTION_PREVIOUS);
            }
            return true;
        }
        //NextArrow
        if (arrowNextRect.contains(x, y)) {
            // The "ActualData" values describe the month two after the shown one. Navigation
            // forward starts only if that month's last day is before the max date, or if there is
            // no max date. For example, while March is shown, the end of May is checked.
            CalendarViewTime nextViewTime = new CalendarViewTime();
            nextViewTime.monthDay = mMonthDisplayHelper.getNumberOfDaysInMonthActualData();
            nextViewTime.month = mMonthDisplayHelper.getMonthActualData();
            nextViewTime.year = mMonthDisplayHelper.getYearActualData();
            if(mDateHelper.getMaxTime() == null || nextViewTime.before(mDateHelper.getMaxTime())){
                startAnimation(ANIMATION_DIRECTION_NEXT);
            }
            return true;
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Drawing
    ///////////////////////////////////////////////////////////////////////////

    private void drawCalendar(Canvas canvas) {
        // Cells are drawn first so the header, with its shadow, is painted over the top of the
        // grid.
        drawCalendarCells(canvas);
        drawCalendarHeader(canvas);
    }

    /**
     * Runs once per frame while sliding and schedules the next frame itself through invalidate.
     */
    private void drawCalendarWithAnimation(Canvas canvas) {
        final float END_POS = 0;
        float animationLevel;
        long currentTime = System.currentTimeMillis();
        float elapsedTime = currentTime - mAnimationStart;
        // Progress is elapsed time over 300 ms, capped at 1. For example, 150 ms gives 0.5.
        float animationFactor = elapsedTime / ANIMATION_DURATION;

        if (animationFactor > 1) {
            animationFactor = 1;
        }

        // For the previous month the offset runs from -distance up to 0. For the next month it
        // runs from 0 down to the negative distance. With distance 600 at progress 0.5, the
        // previous-month offset is 300 - 600 = -300.
        animationLevel = mAnimationInterpolator.getInterpolation(animationFactor) * mAnimationDistance;
        if (mAnimationDistance > END_POS) {
            animationLevel -= mAnimationDistance;
        }
        // The doubled bitmap is drawn at the offset, and the header is redrawn on top so the
        // sliding grid passes under it.
        canvas.drawBitmap(mAnimationBitmap, END_POS, animationLevel, mPaint);
        drawCalendarHeader(canvas);

        // Once the duration has passed, the bitmap is released and the flag cleared, so the next
        // frame paints the static grid.
        if (currentTime - mAnimationStart >= ANIMATION_DURATION) {
            mAnimationBitmap.recycle();
            mAnimationBitmap = null;
            mAnimationCanvas = null;
            mIsAnimating = false;
        }

        mRedraw = true;
        invalidate();
    }

    /**
     * The single path for state changes: the cell states are rebuilt, drawing is enabled, and a
     * frame is requested.
     */
    protected void redrawCalendar() {
        // Create cache to store enabled and pressed states of the
        // day cells
        setStateCache();
        mRedraw = true;
        invalidate();
    }

    private void drawCalendarHeader(Canvas canvas) {
        // The arrow drawable states are refreshed before every header draw, so they follow the
        // current month and limits.
        setHeaderStates();

        //shadow
        mPaint.setShadowLayer(6, 0, 0, mShadowColor);
        // The rectangle extends 6 px past each side, so its shadow appears only along the bottom
        // edge once the header area is cleared.
        canvas.drawRect(-6, 0, mWidth + 6, mHeaderHeight, mPaint);
        mPaint.clearShadowLayer();

        //Clear
        canvas.drawRect(0, 0, mWidth, mHeaderHeight, mClearPaint);
        // After the clear, only the shadow below the header remains. The header drawable is then
        // painted clipped to the header rectangle.
        canvas.save();
        canvas.clipRect(0, 0, mWidth, mHeaderHeight);

        //mHeaderDrawable
        mHeaderDrawable.setBounds(0, 0, mWidth, (int) mHeaderHeight);
        mHeaderDrawable.draw(canvas);
        canvas.restore();

        //Month year
        mPaint.setColor(mCurrentMonthDefaultTextColor);
        mPaint.setTextSize(mHeaderTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setTextAlign(Paint.Align.CENTER);

        float x = mWidth/2f;
        // Baseline of the month-year title. At density 2 with header 100, title 40 and weekday 24,
        // it is (100 + 40 - 24 - 20) / 2 = 48.
        float y = (mHeaderHeight+mHeaderTextSize-mWeekDayTextSize - mHeaderHeight*0.2f) / 2.0f;
        canvas.drawText(mMonthDisplayHelper.getMonthYearString(), x, y, mPaint);

        // Weekday names are sized to a third of a cell width. For example, a width of 1080 gives
        // 51 px.
        mPaint.setTextSize((int) (mWidth / 21.0f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //Week Name
        x = mCellWidth / 2f;
        // Names sit on a baseline at 90% of the header height, centred in each column.
        y = (mHeaderHeight * 0.9f);
        for ( int i = 0; i < 7; i++) {
            // Columns 5 and 6 are Saturday and Sunday in the Monday-first order.
            if(i == 5){
                mPaint.setColor(mCurrentMonthSaturdayTextColor);
            }else if(i == 6){
                mPaint.setColor(mCurrentMonthHolidayTextColor);
            }else{
                mPaint.setColor(mCurrentMonthDefaultTextColor);
            }
            canvas.drawText(mDayNames[i], x, y, mPaint);
            x += mCellWidth;
        }

        //Prev
        canvas.save();
        // Each arrow is clipped to its own rectangle, so an oversized drawable cannot spill into
        // the title.
        canvas.clipRect(mArrowPrevRect);
        mPrevMonthDrawable.setBounds(mArrowPrevRect);
        mPrevMonthDrawable.draw(canvas);
        canvas.restore();

        //Next
        canvas.save();
        canvas.clipRect(mArrowNextRect);
        mNextMonthDrawable.setBounds(mArrowNextRect);
        mNextMonthDrawable.draw(canvas);
        canvas.restore();

    }

    /**
     * Also used by startAnimation to paint both month grids into the animation canvas, which may
     * be translated by then.
     */
    protected void drawCalendarCells(Canvas canvas) {
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                // These are the cached arrays themselves, so changes made below persist until
                // setStateCache builds new ones.
                int[] stateCache = mStateCache[row * 7 + column];
                // Rounding each edge from the float cell size lets neighbouring cells share edges
                // without gaps. For example, a cell width of 154.3 puts column 1 from 154 to 309.
                int left = (int)(mCellWidth * column + 0.5);
                int top = (int)(mCellHeight * row + 0.5 + mHeaderHeight);
                int right = (int)(mCellWidth * (column + 1) + 0.5);
                int bottom = (int)(mCellHeight * (row + 1) + 0.5 + mHeaderHeight);
                // Starts from today so the time fields stay at midnight, then replaces the date
                // fields with the cell's day without normalizing.
                CalendarViewTime time = new CalendarViewTime(mToday);
                time.monthDay = mMonthDisplayHelper.getDayAt(row, column);
                time.month = mMonthDisplayHelper.getMonthAt(row, column);
                time.year = mMonthDisplayHelper.getYearAt(row, column);

                Drawable drawable = mCellDrawable;
                // Days from the min date up to, but not including, the expected min date get the
                // other-month drawable, and the enabled state in their cached array is cleared.
                if (mDateHelper.getExpectedMinTime() != null &&
                        mDateHelper.getMinTime() != null &&
                        (time.equalsCalendarViewTime(mDateHelper.getMinTime()) || time.after(mDateHelper.getMinTime())) &&
                        time.before(mDateHelper.getExpectedMinTime())) {
                    drawable = mOtherMonthCellDrawable;
                    for (int i = 0; i < stateCache.length; i++) {
                        if (stateCache[i] == android.R.attr.state_enabled) {
                            stateCache[i] = 0;
                        }
                    }
                } else if ((mToday.monthDay == time.monthDay) &&
                        (mToday.month == time.month) &&
                        (mToday.year == time.year)) {
                    // Today's cell gets its own drawable unless the previous branch already
                    // claimed it.
                    drawable = mTodayCellDrawable;
                } else if (!mMonthDisplayHelper.isWithinCurrentMonth(row, column) ||
                        time.before(mDateHelper.getMinTime())) {
                    drawable = mCellDrawable;
                }

                // The state must be set before drawing so that state-list drawables pick the right
                // look.
                drawable.setState(stateCache);
                drawable.setBounds(left, top, right, bottom);
                canvas.save();
                canvas.clipRect(left, top, right, bottom);
                drawable.draw(canvas);
                canvas.restore();

                //Day Number Box
                mPaint.setStrokeWidth(2);
                // The day number is drawn twice: a 2 px white outline first, then the coloured
                // fill on top.
                mPaint.setColor(Color.WHITE);
                // Text is 40% of the cell height, and the baseline is shifted to roughly centre
                // the digits. For a cell of 150 the text is 60 and the baseline is top + (150 +
                // 45.6) / 2, about top + 98.
                mPaint.setTextSize(mCellHeight * 0.4f);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setStyle(Paint.Style.STROKE);
                canvas.drawText(String.valueOf(time.monthDay),
                        left + mCellWidth / 2,
                        top + (mCellHeight + mPaint.getTextSize() * 0.76f) / 2,
                        mPaint);

                //Day Number
                mPaint.setStrokeWidth(0);
                // Cells outside the shown month use the dimmer set of colours.
                setTextColor(mPaint, time, !mMonthDisplayHelper.isWithinCurrentMonth(row, column));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(String.valueOf(time.monthDay),
                        left + mCellWidth / 2,
                        top + (mCellHeight + mPaint.getTextSize() * 0.76f) / 2,
                        mPaint);
            }
        }

        //Grid
        mPaint.setColor(mGridLineColor);
        // Vertical lines run at every column boundary from 1 to 7, the last at the right edge,
        // from the header down.
        for (int i = 1; i <= 7; i++) {
            float startX = i * mCellWidth;
            float startY = mHeaderHeight;
            float stopX = startX;
            float stopY = mHeight;
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
        // Horizontal lines run at every row boundary from 0 to 6, including the line directly
        // under the header.
        for (int i = 0; i <= 6; i++) {
            float startX = 0;
            float startY = (i * mCellHeight) + mHeaderHeight;
            float stopX = mWidth;
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        }
    }

    /**
     * The Paint parameter shadows the field of the same name. Only the argument is recoloured.
     */
    protected void setTextColor(Paint mPaint, CalendarViewTime time, boolean isOtherMonth){
        // Builds a default-zone Calendar for the cell's date and truncates its time before the
        // holiday lookup.
        Calendar cellCal = Calendar.getInstance();
        cellCal.set(Calendar.YEAR, time.year);
        cellCal.set(Calendar.MONTH, time.month);
        cellCal.set(Calendar.DATE, time.monthDay);
        CalendarUtils.truncateTime(cellCal);
        // A holiday takes priority over the weekday, so a holiday on a Saturday gets the holiday
        // colour.
        boolean isHoliday = CalendarUtils.isHoliday(cellCal.getTime());

        if (isHoliday) {
            if(!isOtherMonth){
                mPaint.setColor(mCurrentMonthHolidayTextColor);
            }else{
                mPaint.setColor(mOthetMonthHolidayTextColor);
            }
        } else {
            // Sundays share the holiday colour; all other weekdays use the default colour.
            int dayOfWeek = cellCal.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.SATURDAY:
                    if(!isOtherMonth){
                        mPaint.setColor(mCurrentMonthSaturdayTextColor);
                    }else{
                        mPaint.setColor(mOtherMonthSaturdayTextColor);
                    }
                    break;
                case Calendar.SUNDAY:
                    if(!isOtherMonth){
                        mPaint.setColor(mCurrentMonthHolidayTextColor);
                    }else{
                        mPaint.setColor(mOthetMonthHolidayTextColor);
                    }
                    break;
                default:
                    if(!isOtherMonth){
                        mPaint.setColor(mCurrentMonthDefaultTextColor);
                    }else{
                        mPaint.setColor(mOtherMonthDefaultTextColor);
                    }
            }
        }
    }

    /**
     * 月移動アニメーション開始
     *
     * @param direction 移動方向
     */
    private void startAnimation(final int direction) {
        // A second arrow tap during a slide is ignored, so only one animation bitmap exists at a
        // time.
        if (mIsAnimating) {
            return;
        }
        // The slide distance is the grid height below the header. For example, height 900 with
        // header 150 gives 750.
        mAnimationDistance = mHeight - mHeaderHeight;
        // Make sure we have a bitmap to draw the animation into
        mAnimationBitmap = Bitmap.createBitmap(mWidth, mHeight * 2, Bitmap.Config.ARGB_8888);
        mAnimationCanvas = new Canvas(mAnimationBitmap);

        // For the next month, the old grid is drawn in place and the new grid one grid-height
        // lower. The slide then moves the bitmap up.
        if (direction == ANIMATION_DIRECTION_NEXT) {
            mAnimationDistance *= -1;
            drawCalendarCells(mAnimationCanvas);
            // The month is advanced and the cache rebuilt between the two draws, so the second
            // draw shows the new month.
            mMonthDisplayHelper.nextMonth();
            setStateCache();
            mAnimationCanvas.translate(0, -mAnimationDistance);
            drawCalendarCells(mAnimationCanvas);
        } else if (direction == ANIMATION_DIRECTION_PREVIOUS) {
            // For the previous month, the old grid is drawn one grid-height lower and the new grid
            // in place. The slide starts shifted up and moves down into place.
            mAnimationCanvas.save();
            mAnimationCanvas.translate(0, mAnimationDistance);
            drawCalendarCells(mAnimationCanvas);
            mAnimationCanvas.restore();
            mMonthDisplayHelper.previousMonth();
            setStateCache();
            drawCalendarCells(mAnimationCanvas);
        }
        // The start time is taken after both grids are painted, so the paint work does not eat
        // into the 300 ms.
        mAnimationStart = System.currentTimeMillis();
        mIsAnimating = true;

        mRedraw = true;
        invalidate();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Date control
    ///////////////////////////////////////////////////////////////////////////

    private void enforceMaxDate() {
        // Pulls the range end and the single selected day back to the max date. The range start is
        // not moved.
        if (mDateHelper.getMaxTime() == null) {
            // Max date has not been set yet
            return;
        }
        CalendarViewTime maxTime = mDateHelper.getMaxTime();
        if (mDateHelper.getSelectedEndTime().after(maxTime)) {
            mDateHelper.setEndTime(maxTime.monthDay, maxTime.month, maxTime.year);
        }
        if (mDateHelper.getTime().after(maxTime)) {
            mDateHelper.setTime(maxTime.monthDay, maxTime.month, maxTime.year);
        }
    }

    /**
     * Pulls the range start and the single selected day up to the min date. The comparison uses a
     * copy of the min date.
     */
    private void enforceMinDate() {
        if (mDateHelper.getMinTime() == null) {
            // Min date has not been set yet
            return;
        }
        CalendarViewTime minTime = new CalendarViewTime(mDateHelper.getMinTime());
        if (mDateHelper.getSelectedStartTime().before(minTime)) {
            mDateHelper.setStartTime(minTime.monthDay, minTime.month, minTime.year);
        }
        if (mDateHelper.getTime().before(minTime)) {
            mDateHelper.setTime(minTime.monthDay, minTime.month, minTime.year);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Cell calculations
    ///////////////////////////////////////////////////////////////////////////

    private int getRow(float y) {
        // Row is the offset from the header divided by the cell height, clamped to 0 to 5. With
        // header 100 and cell 150, y = 420 gives 2.13, so row 2.
        int row = (int) ((y - mHeaderHeight) / mCellHeight);
        if (row < 0) {
            row = -1;
        }
        if (row > 5) {
            row = 5;
        } else if (row <= -1) {
            row = 0;
        }
        return row;
    }

    private int getColumnAt(float x) {
        // Columns above 6 are clamped to 6; values below zero are not clamped here.
        int column = (int) (x / mCellWidth);
        if (column >= 7) {
            column = 6;
        }
        return column;
    }

    /**
     * Sets the arrow drawables' state only; the rules that decide whether navigation starts are in
     * handleCalendarHeaderTouchEvent.
     */
    private void setHeaderStates() {
        CalendarViewTime tempCal = new CalendarViewTime();

        tempCal.monthDay = 1;
        tempCal.month = mMonthDisplayHelper.getMonth();
        tempCal.year = mMonthDisplayHelper.getYear();
        // カレンダー情報の最初の日付が有効値を超えている場合
        mPrevMonthDrawable.setState(null);
        // The previous arrow gets state_enabled when there is no min date or when the first day of
        // the shown month is not after it. Otherwise its state is cleared.
        if (mDateHelper.getMinTime() == null ||
                !tempCal.after(mDateHelper.getMinTime())) {
            // 有効化する
            int[] newState = {android.R.attr.state_enabled};
            mPrevMonthDrawable.setState(newState);
        }

        tempCal.monthDay = mMonthDisplayHelper.getNumberOfDaysInMonth();
        mNextMonthDrawable.setState(null);

        // The check uses the last day of the month two after the shown one. The next arrow gets
        // state_enabled when there is no max date or that day is not before it.
        tempCal.monthDay = mMonthDisplayHelper.getNumberOfDaysInMonthActualData();
        tempCal.month = mMonthDisplayHelper.getMonthActualData();
        tempCal.year = mMonthDisplayHelper.getYearActualData();

        // カレンダー情報の最後の日付が有効値を超えている場合
        if (mDateHelper.getMaxTime() == null ||
                !tempCal.before(mDateHelper.getMaxTime())) {
            // 有効化する
            int[] newState = {android.R.attr.state_enabled};
            mNextMonthDrawable.setState(newState);
        }
    }

    /**
     * Create a cache of the enabled, selected and pressed states of all of the
     * day cells.
     */
    private void setStateCache() {
        // Forty-two cells, six rows of seven. Fresh arrays are created each time, which also
        // restores any enabled state that drawCalendarCells cleared.
        final int CELL_COUNT = 42;
        mStateCache = new int[CELL_COUNT][];
        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 7; column++) {
                mStateCache[(row * 7) + column] = getGridCellState(row, column);
            }
        }
    }

    /**
     * Calculates the enabled, selected and pressed states needed for the cell
     * at (row, column).
     *
     * @return returns an array of the 3 states needed to draw a cell.
     */
    private int[] getGridCellState(int row, int column) {
        // Unset slots stay 0, which state-list drawables ignore, so a plain cell has the state {0,
        // 0, 0}.
        int[] retval = new int[3];

        CalendarViewTime tempCal = new CalendarViewTime();

        tempCal.year = mMonthDisplayHelper.getYearAt(row, column);
        tempCal.month = mMonthDisplayHelper.getMonthAt(row, column);
        tempCal.monthDay = mMonthDisplayHelper.getDayAt(row, column);
        // normalize returns the cell's midnight in Tokyo as epoch milliseconds. It is compared
        // with the min, max, range and disabled dates.
        final long MILLIS = tempCal.normalize(true);

        // 指定日が最小日付より前ではないかどうかを取得
        boolean isGreaterThanMinTime =
                (mDateHelper.getMinTime() != null) ?
                        MILLIS < mDateHelper.getMinTime().toMillis(true) ? false : true : true;

        // 指定日が最大日付より後ではないかどうかを取得
        boolean isLessThanMaxTime =
                (mDateHelper.getMaxTime() != null) ?
                        MILLIS > mDateHelper.getMaxTime().toMillis(true) ? false : true : true;

        // Disabled解除
        if (!mDateHelper.dateIsDisabled(MILLIS) && isGreaterThanMinTime && isLessThanMaxTime) {
            // A cell is enabled only when it is not listed as disabled and lies within the min and
            // max dates, inclusive. An unset limit counts as satisfied.
            retval[0] = android.R.attr.state_enabled;
        }
        // Selected設定
        if (MILLIS >= mDateHelper.getSelectedStartTime().toMillis(true) && MILLIS <= mDateHelper.getSelectedEndTime().toMillis(true)) {
            // Every day from start to end, inclusive, is marked selected, including days shown
            // from adjacent months.
            retval[1] = android.R.attr.state_selected;
        }
        // Pressed設定
        if (isGreaterThanMinTime && isLessThanMaxTime && mTouchMoveRow == row && mTouchMoveColumn == column) {
            // The pressed state follows the cell under the current touch. It disappears on the
            // first rebuild after ACTION_UP resets the touch row and column.
            retval[2] = android.R.attr.state_pressed;
        }
        return retval;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter
    ///////////////////////////////////////////////////////////////////////////

    public int getDayOfMonth() {
        // The single selected day kept by DateHelper is separate from the range. getDayOfMonth,
        // getMonth and getYear read it.
        return mDateHelper.getTime().monthDay;
    }

    public long[] getDisabledDates() {
        return mDateHelper.getDisabledDates();
    }

    public int getEndDayOfMonth() {
        return mDateHelper.getSelectedEndTime().monthDay;
    }

    public int getEndMonth() {
        return mDateHelper.getSelectedEndTime().month;
    }

    public int getEndYear() {
        return mDateHelper.getSelectedEndTime().year;
    }

    public int getMonth() {
        return mDateHelper.getTime().month;
    }

    public int getSelectedRange() {
        // Inclusive day count of the range, so a one-day range gives 1.
        return getDayRange(mDateHelper.getSelectedStartTime(), mDateHelper.getSelectedEndTime());
    }

    public int getStartDayOfMonth() {
        return mDateHelper.getSelectedStartTime().monthDay;
    }

    public int getStartMonth() {
        return mDateHelper.getSelectedStartTime().month;
    }

    public int getStartYear() {
        return mDateHelper.getSelectedStartTime().year;
    }

    public int getYear() {
        return mDateHelper.getTime().year;
    }

    public int getMaxRange() {
        return mDateHelper.getMaxRange();
    }

    /**
     * 指定開始日〜終了日を含む日数を取得する
     * @param startTime 開始日
     * @param endTime 終了日
     * @return 日数
     */
    protected int getDayRange(CalendarViewTime startTime, CalendarViewTime endTime){
        // Works on copies, so the stored range is left unchanged.
        CalendarViewTime startTime2 = new CalendarViewTime(startTime);
        CalendarViewTime endTime2 = new CalendarViewTime(endTime);
        startTime2.hour = 0;
        startTime2.minute = 0;
        startTime2.second = 0;
        endTime2.hour = 0;
        endTime2.minute = 0;
        endTime2.second = 0;

        // normalize with ignoreDst returns epoch milliseconds for each midnight.
        long start = startTime2.normalize(true);
        long end = endTime2.normalize(true);

        // The difference is rounded to whole days and then counted inclusively. A start on the
        // 10th and an end on the 12th give 2 + 1 = 3.
        return (int) (((end-start)/86400000f)+0.5f) + 1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setter
    ///////////////////////////////////////////////////////////////////////////

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        mOnDateChangedListener = onDateChangedListener;
    }

    /** {@inheritDoc} */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag changes; View's own enabled state stays as it was. onTouchEvent
        // consults this flag.
        mEnabled = enabled;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    public void setMaxRange(int maxRange) {
        mDateHelper.setMaxRange(maxRange);
        redrawCalendar();
    }

    /**
     * Only the calendar date is kept, at midnight in Tokyo. The current selection is not clamped
     * here; enforceMinDate runs on setStartDate and on visibility changes.
     */
    public void setMinDate(Calendar minDate) {
        CalendarViewTime time = new CalendarViewTime();

        time.year = minDate.get(Calendar.YEAR);
        time.month = minDate.get(Calendar.MONTH);
        time.monthDay = minDate.get(Calendar.DAY_OF_MONTH);
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        time.normalize(true);

        mDateHelper.setMinTime(time);
        redrawCalendar();
    }

    public void setMaxDate(Calendar maxDate) {
        CalendarViewTime time = new CalendarViewTime();
        time.year = maxDate.get(Calendar.YEAR);
        time.month = maxDate.get(Calendar.MONTH);
        time.monthDay = maxDate.get(Calendar.DAY_OF_MONTH);
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        time.normalize(true);

        mDateHelper.setMaxTime(time);
        redrawCalendar();
    }

    /**
     * The start is clamped to the min date, and the shown month jumps to the month of the
     * requested start. The end is left unchanged, even if it is now earlier.
     */
    public void setStartDate(Calendar startDate) {
        mDateHelper.setStartTime(startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.MONTH), startDate.get(Calendar.YEAR));
        enforceMinDate();
        // The shown month comes from the argument, not from the clamped start, so clamping may
        // select a day in another month.
        mMonthDisplayHelper = new MonthDisplayHelper(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH));
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this);
        }
        redrawCalendar();
    }

    /**
     * The end is set first and then checked against the start.
     */
    public void setEndDate(Calendar endDate) {
        mDateHelper.setEndTime(endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.MONTH), endDate.get(Calendar.YEAR));
        if (mDateHelper.getSelectedStartTime() != null) {
            Time start = new Time(mDateHelper.getSelectedStartTime());
            // An end on or before the start is replaced by the start, leaving a one-day range.
            if (!mDateHelper.getSelectedEndTime().after(start)) {
                mDateHelper.setEndTime(start.monthDay, start.month, start.year);
            }
        }
        // The end is then clamped to the max date, after the start check.
        enforceMaxDate();
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this);
        }
        redrawCalendar();
    }

    /**
     * Sets the end to stayDateCount - 1 days after the current start. The result is not checked
     * against the min or max dates.
     */
    public SparseArray<String> setStayDateCount(int stayDateCount){
        mStayDateCount = stayDateCount-1;
        CalendarViewTime startDate = mDateHelper.getSelectedStartTime();

        // Overflow rolls into the next month through normalize. A start on the 30th of a 30-day
        // month with a count of 3 gives monthDay 32, which becomes the 2nd of the following month.
        mDateHelper.setEndTime(mStayDateCount + startDate.monthDay, startDate.month, startDate.year);
        redrawCalendar();

        // Key 0 holds the start and key 1 the end, both formatted by CalendarViewTime.toString.
        SparseArray<String> dateArray = new SparseArray<>();
        dateArray.append(0,mDateHelper.getSelectedStartTime().toString());
        dateArray.append(1,mDateHelper.getSelectedEndTime().toString());

        return dateArray;
    }

    /**
     * Swaps the three cell drawables. The change shows on the next redraw, since this method does
     * not invalidate.
     */
    public void setCellForScore() {
        // Initialize resource
        mCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_score_current_month_cell, null);
        mTodayCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_score_today_cell, null);
        mOtherMonthCellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.calendar_view_score_other_month_cell, null);
    }

    /**
     * 日付管理用ヘルパー部
     */
    class DateHelper  {
        // Start date
        private CalendarViewTime mSelectedStartTime;
        // End date
        private CalendarViewTime mSelectedEndTime;
        // 指定日付
        private CalendarViewTime mSelectedTime;
        // Min date restriction
        private CalendarViewTime mMinTime;
        // Max date restriction
        private CalendarViewTime mMaxTime;
        // Expected min date restriction
        private CalendarViewTime mExpectedMinTime;
        // Disabled dates
        private long[] mDisabledDates = new long[0];
        // Max range
        private int mMaxRange;


        // How many milliseconds in a day
        private static final long MILLIS_IN_DAY = 1000L * 60L * 60L * 24L;

        /**
         * Constructor
         */
        DateHelper() {
            // Min, max and expected-min dates start unset, so every bounds check treats them as
            // absent.
            mExpectedMinTime = null;
            mMaxTime = null;
            mMinTime = null;
            // Set defaults if not set yet
            final long DEFAULT_VALUE = System.currentTimeMillis();
            // The selected day defaults to today at midnight.
            mSelectedTime = new CalendarViewTime(DEFAULT_VALUE);
            mSelectedTime.hour = 0;
            mSelectedTime.minute = 0;
            mSelectedTime.second = 0;
            mSelectedTime.normalize(true);

            // Start and end are separate copies of today, so the initial range is one day and
            // changing one end leaves the other alone.
            mSelectedStartTime = new CalendarViewTime(mSelectedTime);
            mSelectedEndTime = new CalendarViewTime(mSelectedTime);
            mSelectedEndTime.monthDay = mSelectedEndTime.monthDay;
            mSelectedEndTime.normalize(true);
        }

        /**
         * 月日時間を設定
         *
         * @param monthDay 月日
         * @param month 月
         * @param year 年
         */
        void setTime(int monthDay, int month, int year) {
            // Time.set with a day, month and year replaces the date and clears the time. normalize
            // then rolls out-of-range days into neighbouring months, which callers rely on when
            // they add day offsets.
            mSelectedTime.set(monthDay, month, year);
            mSelectedTime.normalize(true);
        }

        /**
         * 開始日時間を設定
         *
         * @param monthDay 月日
         * @param month 月
         * @param year 年
         */
        void setStartTime(int monthDay, int month, int year) {
            mSelectedStartTime.set(monthDay, month, year);
            mSelectedStartTime.normalize(true);
        }

        /**
         * 終了日時間を設定
         *
         * @param monthDay 月日
         * @param month 月
         * @param year 年
         */
        void setEndTime(int monthDay, int month, int year) {
            // The same instance is reused on every call, so a reference obtained from
            // getSelectedEndTime sees later changes.
            mSelectedEndTime.set(monthDay, month, year);
            mSelectedEndTime.normalize(true);
        }

        /**
         * 想定最小日付を設定
         * @param expectedMinTime 想定最小日付
         */
        void setExpectedMinTime(CalendarViewTime expectedMinTime) {
            mExpectedMinTime = expectedMinTime;
        }

        /**
         * 最大日付を設定
         * @param maxTime 最大日付
         */
        void setMaxTime(CalendarViewTime maxTime) {
            mMaxTime = maxTime;
        }

        /**
         * 最小日付を設定
         * @param time 最小日付
         */
        void setMinTime(CalendarViewTime time) {
            // Stores the given instance itself. setMinDate passes a freshly built one.
            mMinTime = time;
        }

        /**
         * 範囲を設定
         * @param maxRange 範囲
         */
        void setMaxRange(int maxRange) {
            mMaxRange = maxRange;
        }

        /**
         * 無効日付を設定
         * @param dates 無効日付
         */
        void setDisabledDates(long [] dates) {
            // Each entry is truncated to a whole-day multiple of epoch milliseconds before
            // storing.
            mDisabledDates = new long[dates.length];
            for (int i = 0; i < dates.length; i++) {
                mDisabledDates[i] = truncateDay(dates[i]);
            }
        }

        //////////////////////////////////////////////////////////////////

        /**
         * 1日を切り捨てる
         *
         * @param date インプット日付
         * @return 1日切捨て日
         */
        private long truncateDay(long date) {
            // The day count is cast to int and multiplied back. For example, one and a half days'
            // worth of milliseconds becomes exactly 86,400,000.
            return ((int) (date / MILLIS_IN_DAY)) * MILLIS_IN_DAY;
        }

        /**
         * 日付が指定の日付かどうかを判別
         *
         * @param date 日付
         * @return TRUE:一致 FALSE:不一致
         */
        boolean dateIsDisabled(long date) {
            // Exact millisecond equality against the stored values; with the default empty array
            // it returns false.
            for (int i = 0; i < mDisabledDates.length; i++) {
                if (mDisabledDates[i] == date) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the internal array itself.
         */
        long[] getDisabledDates() {
            return mDisabledDates;
        }

        CalendarViewTime getExpectedMinTime() {
            return mExpectedMinTime;
        }

        int getMaxRange() {
            return mMaxRange;
        }

        CalendarViewTime getMaxTime() {
            return mMaxTime;
        }

        CalendarViewTime getMinTime() {
            return mMinTime;
        }

        CalendarViewTime getSelectedEndTime() {
            return mSelectedEndTime;
        }

        CalendarViewTime getSelectedStartTime() {
            return mSelectedStartTime;
        }

        CalendarViewTime getTime() {
            return mSelectedTime;
        }
    }

    /**
     * カレンダー操作補助
     */
    static class MonthDisplayHelper {
        // Week start day
        private final int mWeekStartDay;
        // 月別最大日付
        private int mNumDaysInCurrentMonth;
        // 前月 月別最大日付
        private int mNumDaysInPreviousMonth;
        // 次月 月別最大日付
        private int mNumDaysInNextMonth;
        // 前前月 月別最大日付
        private int mNumDaysInPreviousPreviousMonth;
        // Offset in this month
        private int mOffsetInThisMonth;
        // Offset in previous month
        private int mOffsetInPreviousMonth;
        // Offset in next month
        private int mOffsetInNextMonth;
        // Current calendar
        private final Calendar mCalendar;
        // Month string
        private String mMonthYearString;

        /**
         * カレンダー表示補助コンストラクタ
         */
        MonthDisplayHelper(int year, int month) {
            // Uses Monday as the first column, matching the order of the weekday names.
            this(year, month, Calendar.MONDAY);
        }

        MonthDisplayHelper(int year, int month, int weekStartDay) {
            // Accepts only Calendar.SUNDAY through Calendar.SATURDAY (1 to 7).
            if ((weekStartDay < Calendar.SUNDAY) || (weekStartDay > Calendar.SATURDAY)) {
                throw new IllegalArgumentException();
            }
            mWeekStartDay = weekStartDay;

            // A default-zone Calendar pinned to day 1 of the month at midnight. Keeping day 1
            // means adding months never clamps the day.
            mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            CalendarUtils.truncateTime(mCalendar);

            recalculate();
        }

        /**
         * 値再計算
         */
        private void recalculate() {
            // Builds the header title as the year followed by 年 and the one-based month followed
            // by 月.
            mMonthYearString = getYear() + "年" + (getMonth()+1) +"月";

            // Figure out how many days are in this month.
            mNumDaysInCurrentMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Offset印の算出
            int offsetDiff = getFirstDayOfMonth() - mWeekStartDay;
            // The offset is the number of leading cells before day 1. With a Monday start (2) and
            // a month that begins on Sunday (1), -1 + 7 = 6, so day 1 sits in column 6.
            if(offsetDiff < 0) offsetDiff = offsetDiff + 7;

            mOffsetInThisMonth = offsetDiff;

            // The calendar steps through two months back, one back and one ahead, reading each
            // month's length, and the final step returns it to the shown month. Later reads depend
            // on that return.
            mCalendar.add(Calendar.MONTH, -2);
            mNumDaysInPreviousPreviousMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // カレンダーを前の月に移動
            mCalendar.add(Calendar.MONTH, 1);
            mNumDaysInPreviousMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 前の月のOffset
            offsetDiff = mCalendar.get(Calendar.DAY_OF_WEEK) - mWeekStartDay;
            // Offsets of the adjacent months come from their own first weekdays, read while the
            // calendar sits on them.
            if (offsetDiff < 0) offsetDiff += 7;
            mOffsetInPreviousMonth = offsetDiff;

            // カレンダーを先の月に移動
            mCalendar.add(Calendar.MONTH, 2);
            // Figure out how many days are in the next month.
            mNumDaysInNextMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 次の月のOffset
            offsetDiff = mCalendar.get(Calendar.DAY_OF_WEEK) - mWeekStartDay;
            if (offsetDiff < 0) offsetDiff += 7;
            mOffsetInNextMonth = offsetDiff;

            //カレンダーを元の月に戻す
            mCalendar.add(Calendar.MONTH, -1);
        }

        /**
         * DISP先の祖カラムを取得
         *
         * @param date 日付
         * @return カラム番号
         */
        int getColumnOf(int date) {
            // For example, with offset 6, date 1 is in column 6 and date 2 wraps to column 0.
            return (mOffsetInThisMonth + (date - 1)) % 7;
        }

        /**
         * DISP先の日付を取得
         *
         * @param row    行番号
         * @param column カラム番号
         * @return 日付
         */
        int getDayAt(int row, int column) {
            // Columns 0 to 6 index the shown grid. Columns below 0 or above 6 are measured against
            // the previous or next month's offsets.
            int ret;
            if (column < 0) {
                // 先頭の月の場合
                ret = (row * 7) + (column + 7) + 1 - mOffsetInPreviousMonth;
                if (ret >= 1) {
                    ret += mNumDaysInPreviousPreviousMonth;
                } else if (ret > mNumDaysInPreviousMonth) {
                    ret -= mNumDaysInPreviousMonth;
                }
            } else {
                //最終日の月の場合
                if (column > 6) {
                    ret = (row * 7) + (column - 7) + 1 - mOffsetInNextMonth;
                    if (ret < 1) {
                        ret += mNumDaysInCurrentMonth;
                    } else if (ret > mNumDaysInNextMonth) {
                        ret -= mNumDaysInNextMonth;
                    }
                } else {
                    // 現在の月の場合
                    ret = (row * 7) + column + 1 - mOffsetInThisMonth;
                    // In the shown grid, cell index + 1 - offset is the day. With offset 6 and a
                    // 31-day previous month, row 0 column 0 gives -5 + 31 = 26. Row 5 column 6
                    // gives 36, which in a 30-day month becomes 6.
                    if (ret <= 0) {
                        ret += mNumDaysInPreviousMonth;
                    } else if (ret > mNumDaysInCurrentMonth) {
                        ret -= mNumDaysInCurrentMonth;
                    }
                }
            }
            return ret;
        }

        /**
         * 指定行の日付（カラム）を配列として取得
         *
         * @param row 指定行
         * @return 一週間日付配列
         */
        int[] getDigitsForRow(int row) {
            // Rows outside 0 to 5 throw, matching the six-row grid.
            if (row < 0 || row > 5) {
                throw new IllegalArgumentException("row " + row + " out of range (0-5)");
            }

            int[] result = new int[7];
            for (int i = 0; i < 7; i++) {
                result[i] = getDayAt(row, i);
            }

            return result;
        }

        /** 最初の日を取得 */
        int getFirstDayOfMonth() {
            return mCalendar.get(Calendar.DAY_OF_WEEK);
        }

        /**
         * 月取得
         *
         * @return 月
         */
        int getMonth() {
            return mCalendar.get(Calendar.MONTH);
        }

        /**
         * 月の最大値を取得
         *
         * @return 月最大値
         */
        int getNumberOfDaysInMonthActualData() {
            // Works on a clone moved two months ahead, so the shared calendar is not disturbed.
            // Because it sits on day 1, no clamping occurs.
            Calendar tempCal = (Calendar) mCalendar.clone();
            tempCal.add(Calendar.MONTH, 2);
            return tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        int getYearActualData() {
            Calendar tempCal = (Calendar) mCalendar.clone();
            tempCal.add(Calendar.MONTH, 2);
            return tempCal.get(Calendar.YEAR);
        }

        int getMonthActualData() {
            Calendar tempCal = (Calendar) mCalendar.clone();
            tempCal.add(Calendar.MONTH, 2);
            return tempCal.get(Calendar.MONTH);
        }

        int getMonthAt(int row, int column) {
            int month = getMonth();
            // Leading row-0 cells belong to the previous month, and indexes past the last day
            // belong to the next. Adding 12 before the modulo wraps, so January's previous month,
            // -1, becomes 11.
            if (row == 0 && column < mOffsetInThisMonth) {
                month = month - 1;
            } else if ((row * 7) + column - mOffsetInThisMonth + 1 > mNumDaysInCurrentMonth) {
                month = month + 1;
            }
            month = month + 12;
            month = month % 12;
            return month;
        }

        /**
         * 月テキスト取得
         *
         * @return 月テキスト
         */
        String getMonthYearString() {
            return mMonthYearString;
        }

        /**
         * 月の最大値を取得
         *
         * @return 月最大値
         */
        int getNumberOfDaysInMonth() {
            return mNumDaysInCurrentMonth;
        }

        int getOffset() {
            return mOffsetInThisMonth;
        }

        /**
         * カレンダー表示映え情報取得
         *
         * @param date 日付
         * @return 行数
         */
        int getRowOf(int date) {
            // For example, with offset 6, date 1 is in row 0 and date 2 in row 1.
            return ((date - 1) + mOffsetInThisMonth) / 7;
        }

        int getWeekStartDay() {
            return mWeekStartDay;
        }
        int getYear() {
            return mCalendar.get(Calendar.YEAR);
        }

        /**
         * The year changes only when a leading December cell precedes a January grid, or a
         * trailing January cell follows a December grid.
         */
        int getYearAt(int row, int column) {
            int year = getYear();
            int month = getMonthAt(row, column);

            if (month == 11 && isWithinPreviousMonth(row, column)) {
                year = year - 1;
            } else if (month == 0 && isWithinNextMonth(row, column)) {
                year = year + 1;
            }
            return year;
        }

        /**
         * 入力情報が現在の月内にあるかどうかを判別
         *
         * @param row    行番号
         * @param column カラム番号
         * @return TRUE:現在の月内 FALSE:指定行列は現在の月外
         */
        boolean isWithinCurrentMonth(int row, int column) {
            // Coordinates outside the 6 × 7 grid never count as the current month.
            if (row < 0 || column < 0 || row > 5 || column > 6) {
                return false;
            }
            if ((isWithinPreviousMonth(row, column)) || (isWithinNextMonth(row, column))) {
                return false;
            }
            return true;
        }

        /**
         * 入力情報が次の月に含まれるかどうかを判別
         *
         * @param row    行番号
         * @param column カラム番号
         * @return TRUE:次の月に含まれる FALSE:次の月外
         */
        boolean isWithinNextMonth(int row, int column) {
            // True when the cell's day index runs past the month's length. Cells in row 0 before
            // day 1 have small indexes and give false.
            return !(column + (row * 7) - mOffsetInThisMonth + 1 <= mNumDaysInCurrentMonth);
        }

        /**
         * 入力情報が前の月に含まれるかどうかを判別
         *
         * @param row    行番号
         * @param column カラム番号
         * @return TRUE:前の月に含まれる FALSE:前の月外
         */
        boolean isWithinPreviousMonth(int row, int column) {
            // Only row 0 can hold previous-month days, in the columns before the offset.
            return (row == 0 && column < mOffsetInThisMonth);
        }

        /**
         * Moves by one month and recomputes all lengths, offsets and the title. Day 1 stays fixed,
         * so no day clamping happens.
         */
        void nextMonth() {
            mCalendar.add(Calendar.MONTH, 1);
            recalculate();
        }

        void previousMonth() {
            mCalendar.add(Calendar.MONTH, -1);
            recalculate();
        }
    }

    /**
     * Plain integer fields parcelled by position. The read order in the Parcel constructor must
     * match the write order in writeToParcel.
     */
    public static class SavedState extends BaseSavedState {
        // Start date
        int mSelectedStartDay;
        int mSelectedStartMonth;
        int mSelectedStartYear;
        // End date
        int mSelectedEndDay;
        int mSelectedEndMonth;
        int mSelectedEndYear;
        // 選択月
        int mSelectedDay;
        int mSelectedMonth;
        int mSelectedYear;
        // Max range
        int mMaxRange;
        // Our month/year
        int mMonth;
        int mYear;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the twelve integers in the same order writeToParcel writes them.
         */
        public SavedState(Parcel in) {
            super(in);
            mSelectedStartDay = in.readInt();
            mSelectedStartMonth = in.readInt();
            mSelectedStartYear = in.readInt();
            mSelectedEndDay = in.readInt();
            mSelectedEndMonth = in.readInt();
            mSelectedEndYear = in.readInt();
            mSelectedDay = in.readInt();
            mSelectedMonth = in.readInt();
            mSelectedYear = in.readInt();
            mMaxRange = in.readInt();
            mMonth = in.readInt();
            mYear = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state is written first, matching super(in) reading it first.
            super.writeToParcel(dest, flags);
            dest.writeInt(mSelectedStartDay);
            dest.writeInt(mSelectedStartMonth);
            dest.writeInt(mSelectedStartYear);
            dest.writeInt(mSelectedEndDay);
            dest.writeInt(mSelectedEndMonth);
            dest.writeInt(mSelectedEndYear);
            dest.writeInt(mSelectedDay);
            dest.writeInt(mSelectedMonth);
            dest.writeInt(mSelectedYear);
            dest.writeInt(mMaxRange);
            dest.writeInt(mMonth);
            dest.writeInt(mYear);
        }

        /**
         * Lets the framework rebuild this state from a Parcel when the view is restored.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
