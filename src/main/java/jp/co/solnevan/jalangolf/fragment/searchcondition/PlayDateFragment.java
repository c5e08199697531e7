/*
 * Lets the user pick a play date and a search span on a scrolling list of month calendars, and
 * writes the choice back into a club search condition. onAttach seeds the date, span,
 * weekday/holiday plan and dialog index from the host activity's intent. onCreateView builds the
 * screen, then builds the month grids after a one-second delay. Clicks on day cells or on the span
 * dialog update the shared fields mPlayDate, mPlayCount, mPlayDateCondition and mCheckNum, and the
 * grid is then rebuilt or recolored. When the host is the score calendar activity, the fragment
 * shows 67 months instead of 7, hides the play date layout and highlights one tracked cell instead
 * of rebuilding.
 */
package jp.co.solnevan.jalangolf.fragment.searchcondition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.dialogutil.AbstractDialogFragment;
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.adapter.PlayDateAdapter;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.listener.IonFocusListenable;
import jp.co.solnevan.jalangolf.listener.ScoreCalendarActivityListener;
import jp.co.solnevan.jalangolf.ui.AbstractCalendarDayView;
import jp.co.solnevan.jalangolf.ui.CalendarDayView;
import jp.co.solnevan.jalangolf.ui.CalendarMonthLayout;
import jp.co.solnevan.jalangolf.util.CalendarUtils;
import jp.co.solnevan.jalangolf.util.JGFDateUtils;

import calvizo.core.util.StringUtil;

/**
 * プレー日の選択
 */
public class PlayDateFragment extends Fragment implements SearchConditionFromBasicActivity.SearchConditionFromBasicActivityListener,
        IonFocusListenable, View.OnClickListener, DialogItemClickListenerInterface {

    /**
     * 定数
     */
    /** スコアカレンダー表示月開始 */
    private static final int SCORE_CALENDAR_BEFORE_MONTHS = -60;
    /** カレンダー表示月数 */
    private static final int CALENDAR_MONTHS = 7;
    /**
     * スコアカレンダー画面のアクティビティ名
     */
    private static final String ACTIVITY_NAME = "activity.score.ScoreCalendarActivity";
    /** カレンダー表示月数 */
    private static final int SCORE_CALENDAR_MONTHS = 67;
    /**
     * Span length for a single day; onSearch treats any other mPlayCount as an around-days search
     * and writes mPlayCount - 1.
     */
    private static final int MIN_TERM = 1;
    /**
     * Counterpart of playAroundDays "8" read in onAttach: 8 + 1 = 9 days, counted forward from the
     * chosen date.
     */
    private static final int TERM_NINE_DAYS = 9;
    /**
     * Counterpart of playAroundDays "15": 15 + 1 = 16 days.
     */
    private static final int TERM_SIXTEEN_DAYS = 16;
    private static final String FORMAT_YYYYMMDD = "yyyyMMdd";
    /**
     * searchYmdType codes; setSelectedDialogItem compares against the same literal strings "1" and
     * "2", so both places must change together.
     */
    private static final String HOLYDAY_PLAN = "2";
    private static final String WEEKDAY_PLAN = "1";
    /**
     * Id handed to the dialog and checked in onDialogItemClick to pick out this dialog's clicks.
     */
    private static final int SEARCH_YMD_TYPE_AROUND_DAYS_LISTENER_ID = 1;
    /**
     * インスタンス変数
     */
    private Context mContext;
    /** 指定した日付 */
    private Date mPlayDate;
    /** N日間 */
    private int mPlayCount;
    /** 検索日時条件 */
    private String mPlayDateCondition;
    /** 選択したダイアログアイテムのインデックス */
    private int mCheckNum;

    /** テープ情報 */
    private ClubSearchDto mClubSearchDto;

    /**
     * Local class name of the host activity; comparing it with ACTIVITY_NAME decides
     * score-calendar mode everywhere in this fragment, and it stays null if onAttach found no
     * activity.
     */
    private String activityName;

    /**
     * Set only in score-calendar mode and null otherwise, which onCreateView checks before showing
     * the OK button.
     */
    private ScoreCalendarActivityListener mScoreCalendarActivityListener;

    /**
     * Month layouts in display order, each tagged under tag_month_calendar with a Calendar in that
     * month; replaced as a whole by every createCalendar call and read by
     * getDisplayMonthCoordinate and the move-time cell lookup.
     */
    private ArrayList<CalendarMonthLayout> mCalendarMonthLayouts;

    /** ダイアログ */
    private AbstractDialogFragment dialogFragment;
    /** 選択されたプラン */
    private TextView mTextSearchYmdTypeAroundDays;
    /** ボタン */
    private View mSearchYmdTypeAroundDaysButton;

    private View mProgressReadingLayout;

    private TextView mTextPlayDate;
    private NestedScrollView mScrollView;
    private RecyclerView mCalendarLayout;
    /**
     * Score-calendar mode only: the single highlighted cell, set by createDayView for the active
     * cell or by a click, and restored by changeCalendar before another cell is highlighted.
     */
    private CalendarDayView mSelectedDay;

    /**
     * Derives the initial date, span, plan and dialog index from the host's intent; runs before
     * onCreateView, whose date text and dialog preselection read these fields.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        ReserveScoreDto mReserveScoreDto = null;
        if (getActivity() != null) {
            activityName = getActivity().getLocalClassName();

            // Score-calendar mode requires the host to implement ScoreCalendarActivityListener,
            // since the activity is cast without a check.
            if (ACTIVITY_NAME.equals(activityName)) {
                mScoreCalendarActivityListener = ((ScoreCalendarActivityListener)getActivity());
            }

            // Both extras are keyed by the DTO class's canonical name, and either may be absent.
            Intent mActivityIntent = getActivity().getIntent();
            mClubSearchDto = mActivityIntent.getParcelableExtra(ClubSearchDto.class.getCanonicalName());
            mReserveScoreDto = mActivityIntent.getParcelableExtra(ReserveScoreDto.class.getCanonicalName());
        }

        if (null != mClubSearchDto) {
            // カレンダー日付
            mPlayDate = JGFDateUtils.parse(mClubSearchDto.searchDate, FORMAT_YYYYMMDD);
            // ダイアログ番号
            setSelectedDialogItem(mClubSearchDto.playAroundDays, mClubSearchDto.searchYmdType);

            // Only "8" and "15" are recognized spans; e.g. "8" gives mPlayCount 9 and keeps a
            // non-empty searchYmdType as the plan, while any other value, null included, falls
            // back to one day and leaves mPlayDateCondition untouched.
            if ("8".equals(mClubSearchDto.playAroundDays) || "15".equals(mClubSearchDto.playAroundDays)) {
                mPlayCount = Integer.parseInt(mClubSearchDto.playAroundDays) + 1;
                if (!StringUtil.isEmpty(mClubSearchDto.searchYmdType)) {
                    mPlayDateCondition = mClubSearchDto.searchYmdType;
                }
            } else {
                mPlayCount = 1;
            }
        }

        // Checked after the club search DTO, so when both extras exist the reserve score date wins
        // and the span is forced to one day, while mCheckNum and mPlayDateCondition keep what the
        // club DTO set.
        if (null != mReserveScoreDto) {
            // カレンダー日付
            mPlayDate = JGFDateUtils.parse(mReserveScoreDto.ymd, FORMAT_YYYYMMDD);
            mPlayCount = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance and its fields across configuration changes; onAttach still runs on
        // each attach and recomputes the fields from the intent.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parts_searchcondition_playdate_fragment, container, false);

        // 指定期間の日付表示
        mTextPlayDate = (TextView)view.findViewById(R.id.text_play_date);
        mTextPlayDate.setText(JGFDateUtils.format(mPlayDate, "M月d日(E)"));

        mSearchYmdTypeAroundDaysButton = view.findViewById(R.id.search_ymd_type_around_days_button);
        // スコアカレンダーの設定
        if (ACTIVITY_NAME.equals(activityName)) {
            // In score-calendar mode the play date layout is hidden, leaving the month grids.
            view.findViewById(R.id.play_date_layout).setVisibility(View.GONE);
        }

        // ダイアログ
        mSearchYmdTypeAroundDaysButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // リストを作成
                ArrayList<String> mList = new ArrayList<String>();
                // The index order here must match setTextSearchYmdTypeAroundDays,
                // onDialogItemClick and setSelectedDialogItem, since all four address the options
                // by position 0 to 6.
                mList.add(0, getString(R.string.calendar_one_day));
                mList.add(1, getString(R.string.calendar_nine_days));
                mList.add(2, getString(R.string.calendar_nine_days_weekday));
                mList.add(3, getString(R.string.calendar_nine_days_holiday));
                mList.add(4, getString(R.string.calendar_sixteen_days));
                mList.add(5, getString(R.string.calendar_sixteen_days_weekday));
                mList.add(6, getString(R.string.calendar_sixteen_days_holiday));

                dialogFragment = AbstractDialogFragment.newInstance(mContext);
                // mCheckNum preselects the current option, and this fragment receives the click
                // through onDialogItemClick with SEARCH_YMD_TYPE_AROUND_DAYS_LISTENER_ID.
                dialogFragment.setDialogSelect(2)
                            .setContents(mList, mCheckNum)
                            .setItemClickListener(SEARCH_YMD_TYPE_AROUND_DAYS_LISTENER_ID, PlayDateFragment.this)
                            .setCanceledOnTouchOutside(true)
                            .showDialog(getChildFragmentManager());
            }
        });

        // mCheckNum already holds the index set in onAttach, so the label reflects the incoming
        // condition.
        mTextSearchYmdTypeAroundDays = (TextView)view.findViewById(R.id.text_search_ymd_type_around_days);
        // 選択中の期間を表示
        setTextSearchYmdTypeAroundDays(mCheckNum);

        mCalendarLayout = (RecyclerView)view.findViewById(R.id.calendar_layout);
        mScrollView = (NestedScrollView)view.findViewById(R.id.scroll_calendar);

        /** プログレス表示 */
        mProgressReadingLayout = view.findViewById(R.id.progress_reading_layout);
        // The progress overlay stays up until the delayed build below has finished and the list
        // has been scrolled.
        mProgressReadingLayout.setVisibility(View.VISIBLE);

        // Building the month grids is deferred by one second on the main thread; createCalendar
        // inflates up to 67 months of day cells, and the overlay covers that wait.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                createCalendar();

                // Posted as a separate task so the scroll and overlay removal run after the
                // adapter has been set and after main-thread work already queued ahead of it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the score calendar host has an OK button to reveal, once the grid
                        // exists.
                        if (null != mScoreCalendarActivityListener) {
                            mScoreCalendarActivityListener.setOkButtonVisible();
                        }

                        // Scrolls to the month holding mPlayDate; see getDisplayMonthCoordinate
                        // for why this can come out as 0.
                        final int mCoordinate = getDisplayMonthCoordinate();// 座標
                        mScrollView.smoothScrollTo(0, mCoordinate);
                        mProgressReadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);

        return view;
    }

    /**
     * Scrolls to the month of mPlayDate each time the window gains focus; losing focus does
     * nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            final int mCoordinate = getDisplayMonthCoordinate();
            mScrollView.smoothScrollTo(0, mCoordinate);
        }
    }

    /**
     * Applies a span option picked in the dialog: index 0 is one day, 1 to 3 are 9 days and 4 to 6
     * are 16 days, each triple being any day, weekday plan "1" and holiday plan "2"; e.g. index 5
     * sets mPlayCount 16 and mPlayDateCondition "1". An index outside 0 to 6 updates mCheckNum but
     * leaves count and plan as they were.
     */
    @Override
    public void onDialogItemClick(int listenerId, int which) {
        if (listenerId == SEARCH_YMD_TYPE_AROUND_DAYS_LISTENER_ID) {
            dialogFragment.dismiss();

            mCheckNum = which;

            setTextSearchYmdTypeAroundDays(mCheckNum);

            if (mCheckNum == 0) {
                // 一日
                mPlayCount = MIN_TERM;
                mPlayDateCondition = null;
            } else if (mCheckNum == 1) {
                // 9日間前後
                mPlayCount = TERM_NINE_DAYS;
                mPlayDateCondition = null;
            } else if (mCheckNum == 2) {
                // 9日間前後（平日）
                mPlayCount = TERM_NINE_DAYS;
                mPlayDateCondition = WEEKDAY_PLAN;
            } else if (mCheckNum == 3) {
                // 9日間前後（休日）
                mPlayCount = TERM_NINE_DAYS;
                mPlayDateCondition = HOLYDAY_PLAN;
            } else if (mCheckNum == 4) {
                // 16日間前後
                mPlayCount = TERM_SIXTEEN_DAYS;
                mPlayDateCondition = null;
            } else if (mCheckNum == 5) {
                // 16日間前後（平日）
                mPlayCount = TERM_SIXTEEN_DAYS;
                mPlayDateCondition = WEEKDAY_PLAN;
            } else if (mCheckNum == 6) {
                // 16日間前後（休日）
                mPlayCount = TERM_SIXTEEN_DAYS;
                mPlayDateCondition = HOLYDAY_PLAN;
            }

            // Rebuilds every month so the highlighted range matches the new span; the scroll
            // position is not changed here.
            createCalendar();
        }
    }

    /**
     * Writes the current selection into the caller's condition and always reports success; e.g.
     * mPlayCount 9 becomes playAroundDays "8", the inverse of the + 1 in onAttach, and a one-day
     * span clears playAroundDays.
     */
    @Override
    public boolean onSearch(ClubSearchDto condition) {
        // N日間
        if (mPlayCount != MIN_TERM) {
            // 〇日間前後を指定した場合、playAroundDaysにはN日間の「N - 1の値」をセット
            condition.playAroundDays = String.valueOf(mPlayCount - 1);
        } else {
            // 1を指定した場合、playAroundDaysにはnullをセット
            condition.playAroundDays =null;
        }

        // 指定日時は常に入れる
        condition.searchDate = JGFDateUtils.format(mPlayDate, FORMAT_YYYYMMDD);

        // 日時条件
        condition.searchYmdType = mPlayDateCondition;

        return true;
    }

    @Override
    public void onClick(View v) {
        // Only day cells are handled; active cells get this fragment as click listener in
        // createCurrentMonthDayCell.
        if (v.getId() == R.id.CalendarDayCell) {
            onClickDayCell(v);
        }
    }

    /*
     * テープのカレンダー日時のみの変更
     */
    public void notifyDataChange(ClubSearchDto clubSearchDto) {
        // Public entry for the host to push a new condition; the move-time path reads searchDate,
        // playAroundDays and searchYmdType from it.
        mClubSearchDto = clubSearchDto;

        onClickDayCellForMoveTime();
    }

    /**
     * Sets the span label from a dialog index 0 to 6, with the same strings and order as the
     * dialog list; any other index leaves the label unchanged.
     */
    private void setTextSearchYmdTypeAroundDays(int what) {
        switch (what) {
            case 0:
                // 一日
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_one_day));
                break;
            case 1:
                // 9日間前後
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_nine_days));
                break;
            case 2:
                // 9日間前後（平日）
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_nine_days_weekday));
                break;
            case 3:
                // 9日間前後（休日）
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_nine_days_holiday));
                break;
            case 4:
                // 16日間前後
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_sixteen_days));
                break;
            case 5:
                // 16日間前後（平日）
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_sixteen_days_weekday));
                break;
            case 6:
                // 16日間前後（休日）
                mTextSearchYmdTypeAroundDays.setText(getString(R.string.calendar_sixteen_days_holiday));
                break;
        }
    }

    /**
     * カレンダー作成
     */
    private void createCalendar() {
        // Clears the RecyclerView's child views before a new layout manager and adapter replace
        // the old ones.
        mCalendarLayout.removeAllViews();

        // カレンダーレイアウト初期化
        mCalendarMonthLayouts = new ArrayList<CalendarMonthLayout>();

        // カレンダー生成
        Calendar mTargetCalendar = null;
        if (!ACTIVITY_NAME.equals(activityName)) {
            // Normal mode: the current month plus the next six, CALENDAR_MONTHS = 7.
            for (int i = 0; i < CALENDAR_MONTHS; i++) {
                mTargetCalendar = Calendar.getInstance();
                if (i != 0) {
                    mTargetCalendar.add(Calendar.MONTH, i);
                }
                // 1ヶ月分生成
                CalendarMonthLayout mCalendar = createMonthCalendar(mTargetCalendar);
                // 追加
                mCalendarMonthLayouts.add(mCalendar);
                // The tag is set after createMonthCalendar, which moves this Calendar to the last
                // day of the same month, so the tag still gives the month and year that
                // getDisplayMonthCoordinate compares.
                mCalendar.setTag(R.id.tag_month_calendar, mTargetCalendar);
            }
        } else {
            // Score mode: i = 0 gives today minus 60 months and i = 66 gives today plus 6, so 60
            // past months, the current month and six ahead make 67.
            for (int i = 0; i < SCORE_CALENDAR_MONTHS; i++) {
                mTargetCalendar = Calendar.getInstance();
                mTargetCalendar.add(Calendar.MONTH, SCORE_CALENDAR_BEFORE_MONTHS);
                if (i != 0) {
                    mTargetCalendar.add(Calendar.MONTH, i);
                }
                // 1ヶ月分生成
                CalendarMonthLayout mCalendar = createMonthCalendar(mTargetCalendar);
                // 追加
                mCalendarMonthLayouts.add(mCalendar);
                mCalendar.setTag(R.id.tag_month_calendar, mTargetCalendar);
            }
        }

        /* レイアウト作成 */
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mCalendarLayout.setLayoutManager(layoutManager);

        // All month layouts and their cells are built before the adapter is created and handed
        // over as a list.
        final PlayDateAdapter playDateAdapter = new PlayDateAdapter(mContext, mCalendarMonthLayouts);
        mCalendarLayout.setAdapter(playDateAdapter);
    }

    /**
     * 1ヶ月分生成
     * 
     * @param calendar
     * @return monthLayout
     */
    private CalendarMonthLayout createMonthCalendar(Calendar calendar) {
        // インフレータ取得
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // 月単位のレイアウトを作成
        CalendarMonthLayout monthLayout = (CalendarMonthLayout)inflater.inflate(R.layout.calendar_table_layout, null);

        // 1週間単位のLinearLayout
        LinearLayout weekLayout = new LinearLayout(mContext);
        // Row for the first week; createPreviousMonthDayCell pads it with blanks and
        // createCurrentMonthDayCell keeps filling it.
        weekLayout.setBackgroundColor(mContext.getResources().getColor(R.color.golf_01_white));

        // Calendar.MONTH is zero-based, so January gives 0 + 1 = 1 for the 月 label.
        int mTargetMonth = calendar.get(Calendar.MONTH) + 1;
        String monthName = String.valueOf(mTargetMonth) + "月";
        int mTargetYear = calendar.get(Calendar.YEAR);
        String yearName = String.valueOf(mTargetYear) + "年";

        // 月年表示
        TextView monthTextView = (TextView)monthLayout.findViewById(R.id.text_month);
        TextView yearTextView = (TextView)monthLayout.findViewById(R.id.text_year);

        monthTextView.setText(monthName);
        yearTextView.setText(yearName);

        // セル生成
        createDayCell(inflater, calendar, monthLayout, weekLayout);

        // By now the cell builders have moved the passed Calendar to the month's last day.
        return monthLayout;
    }

    /**
     * セル生成
     * 
     * @param inflater
     * @param calendar
     * @param monthLayout
     * @param weekLayout
     */
    private void createDayCell(LayoutInflater inflater, Calendar calendar, CalendarMonthLayout monthLayout,
            LinearLayout weekLayout) {
        // 前月の日付セル生成
        createPreviousMonthDayCell(inflater, calendar, monthLayout, weekLayout);

    }

    /**
     * 前月の日付セル生成
     * 
     * @param inflater
     * @param calendar
     * @param monthLayout
     * @param weekLayout
     */
    private void createPreviousMonthDayCell(LayoutInflater inflater, Calendar calendar,
            CalendarMonthLayout monthLayout, LinearLayout weekLayout) {
        // 1日を指定
        calendar.set(Calendar.DATE, 1);
        // 曜日を取得
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // Weeks run Monday to Sunday. DAY_OF_WEEK is 1 for Sunday to 7 for Saturday, so Sunday is
        // remapped to 8 and the loop adds week - 2 leading blanks: a month starting on Wednesday
        // (4) gets 2, one starting on Sunday gets 6, one starting on Monday none.
        if (Calendar.MONDAY != week) {

            if (Calendar.SUNDAY == week) {
                // 日曜は8
                week = 8;
            }

            AbstractCalendarDayView dayView = null;

            // 前日の使用しない場所を設定
            for (int i = Calendar.MONDAY; i < week; i++) {
                // 非表示の営業日セル生成
                dayView = createDayView(inflater, null, Calendar.getInstance(), false, null);
                // Blank cells have no date, no active state and no listener, but are still
                // registered with the month layout as day views.
                monthLayout.addDayView(dayView);
                weekLayout.addView(dayView);
            }
        }

        // 現在月の日付セル生成
        createCurrentMonthDayCell(inflater, calendar, monthLayout, weekLayout);
    }

    /**
     * 当月の日付セル生成
     * 
     * @param inflater
     * @param calendar
     * @param monthLayout
     * @param weekLayout
     */
    private void createCurrentMonthDayCell(LayoutInflater inflater, Calendar calendar, CalendarMonthLayout monthLayout,
            LinearLayout weekLayout) {

        // 当月の末日取得
        calendar.set(Calendar.DATE, 1);
        // Day 1, plus one month, minus one day lands on this month's last day; e.g. for February
        // in a leap year, March 1 minus one day gives the 29th.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);

        // Copied so the loop bound stays fixed while the loop moves calendar through each day.
        Calendar endCal = (Calendar)calendar.clone();

        // 当月の日付セルを作成
        for (int day = 1; day <= endCal.get(Calendar.DATE); day++) {
            // 1週間単位のLinearLayout
            if (null == weekLayout) {
                // A new row starts after each Sunday, once the previous row has been added and
                // weekLayout set to null.
                weekLayout = new LinearLayout(mContext);
                weekLayout.setBackgroundColor(mContext.getResources().getColor(R.color.golf_01_white));
            }

            // 日付セット
            calendar.set(Calendar.DATE, day);
            // 曜日を取得
            int week = calendar.get(Calendar.DAY_OF_WEEK);

            // セル生成(選択可)
            AbstractCalendarDayView dayView = createDayView(inflater, calendar, Calendar.getInstance(), isSelected(calendar),
                    this);
            // Each real day is active when isSelected places it inside the chosen span, and gets
            // this fragment as click listener.
            monthLayout.addDayView(dayView);
            weekLayout.addView(dayView);

            // Sunday closes the row and adds it to the month; a month ending on Sunday leaves
            // weekLayout null for the trailing-blank step.
            if (Calendar.SUNDAY == week) {
                monthLayout.addView(weekLayout);
                weekLayout = null;
            }
        }

        // 次月の1週目分の日付セル生成
        createLastWeekDayCell(inflater, calendar, monthLayout, weekLayout);
    }

    /**
     * 次月の1週目分の日付セル生成
     * 
     * @param inflater
     * @param calendar
     * @param monthLayout
     * @param weekLayout
     */
    private void createLastWeekDayCell(LayoutInflater inflater, Calendar calendar, CalendarMonthLayout monthLayout,
            LinearLayout weekLayout) {

        // calendar is on the month's last day here. Calendar.DAY_OF_WEEK is the field index 7, so
        // the loop runs 8 - week times: a month ending on Wednesday (4) gets 4 trailing blanks for
        // Thursday to Sunday, one ending on Saturday (7) gets 1.
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // 次日の使用しない場所を設定
        for (int i = 1; i <= Calendar.DAY_OF_WEEK + 1 - week; i++) {
            // A month ending on Sunday has weekLayout null, so its 7 iterations add nothing.
            if (null != weekLayout) {
                // 非表示の営業日セル生成
                AbstractCalendarDayView dayView = createDayView(inflater, null, Calendar.getInstance(), false, null);
                monthLayout.addDayView(dayView);
                weekLayout.addView(dayView);
            }
        }

        // Adds the padded final row; skipped when the last row was already added on Sunday.
        if (null != weekLayout) {
            monthLayout.addView(weekLayout);
        }
    }

    /**
     * カレンダーセル生成
     * 
     * @param inflater
     * @param date
     * @param today
     * @param isActive
     * @param listener
     * @return Calendar day view
     */
    private AbstractCalendarDayView createDayView(LayoutInflater inflater, Calendar date, Calendar today,
            boolean isActive, View.OnClickListener listener) {
        // The last argument of setDateState is false in normal mode and true in score-calendar
        // mode.
        CalendarDayView dayView = (CalendarDayView)inflater.inflate(R.layout.parts_calendar_cell, null);

        if (!ACTIVITY_NAME.equals(activityName)) {
            dayView.setDateState(date, today, isActive, listener, false);
        } else {
            dayView.setDateState(date, today, isActive, listener, true);

            // Score mode keeps the active cell as mSelectedDay; if several cells are active, the
            // last one built wins.
            if (isActive) {
                mSelectedDay = dayView;
            }
        }

        return dayView;
    }

    /**
     * セルをクリック
     * 選択した行にフォーカスが当たるよう処理
     * 
     * @param v
     */
    private void onClickDayCell(View v) {

        // changeCalendar recolors the old highlighted cell from mPlayDate, so it must run before
        // mPlayDate is replaced below, and mSelectedDay must already be set.
        if (ACTIVITY_NAME.equals(activityName)) {
            // カレンダーを戻す
            changeCalendar();
        }

        // 指定したカレンダー日付
        mPlayDate = (Date)v.getTag(R.id.tag_calendar_date);

        // 指定期間の日付表示
        mTextPlayDate.setText(JGFDateUtils.format(mPlayDate, "M月d日(E)"));

        // 指定月
        final int mCoordinate = getDisplayMonthCoordinate();

        // The scroll target is taken before createCalendar replaces mCalendarMonthLayouts, because
        // newly inflated month layouts are not yet measured and report zero heights.
        if (!ACTIVITY_NAME.equals(activityName)) {
            // カレンダーを作り直す
            createCalendar();
        } else {

            // スコアカレンダー
            mSelectedDay = (CalendarDayView)v;

            // スコアカレンダー色変更
            mSelectedDay.setBackgroundResource(R.drawable.bg_calendar_day_circle_pressed);
            // Score mode repaints only the clicked cell instead of rebuilding all 67 months.
            mSelectedDay.setTextColor(this.getResources().getColor(R.color.golf_01_white));
        }

        // 選択された日付を見せる
        mScrollView.smoothScrollTo(0, mCoordinate);
    }

    /*
     * テープの検索時のみのカレンダー日時変更
     */
    private void onClickDayCellForMoveTime() {

        // Restores the old highlight while mPlayDate still holds that cell's date.
        if (ACTIVITY_NAME.equals(activityName)) {
            // カレンダーを戻す
            changeCalendar();
        }

        // 指定したカレンダー日付
        mPlayDate = JGFDateUtils.parse(mClubSearchDto.searchDate, FORMAT_YYYYMMDD);

        // ダイアログ番号
        setSelectedDialogItem(mClubSearchDto.playAroundDays, mClubSearchDto.searchYmdType);

        // The plan is reset first, so a DTO with no searchYmdType or a one-day span clears any
        // plan set earlier; onAttach, by contrast, leaves it untouched.
        mPlayDateCondition = null;
        // Same span mapping as onAttach: "15" gives 16 days, anything else one day.
        if ("8".equals(mClubSearchDto.playAroundDays) || "15".equals(mClubSearchDto.playAroundDays)) {
            mPlayCount = Integer.parseInt(mClubSearchDto.playAroundDays) + 1;
            if (!StringUtil.isEmpty(mClubSearchDto.searchYmdType)) {
                mPlayDateCondition = mClubSearchDto.searchYmdType;
            }
        } else {
            mPlayCount = 1;
        }

        // 指定期間の日付表示
        mTextPlayDate.setText(JGFDateUtils.format(mPlayDate, "M月d日(E)"));

        // 指定月
        final int mCoordinate = getDisplayMonthCoordinate();

        if (!ACTIVITY_NAME.equals(activityName)) {
            // カレンダーを作り直す
            createCalendar();
        } else {
            // Searches the existing month layouts for the cell whose date tag matches the new
            // mPlayDate, stopping at the first hit.
            for (CalendarMonthLayout monthLayout : mCalendarMonthLayouts) {
                CalendarDayView found = findDayView(monthLayout);
                if (null != found) {
                    mSelectedDay = found;
                    break;
                }
            }
            // スコアカレンダー色変更
            mSelectedDay.setBackgroundResource(R.drawable.bg_calendar_day_circle_pressed);
            // The found cell gets the same pressed look as a clicked cell in onClickDayCell.
            mSelectedDay.setTextColor(this.getResources().getColor(R.color.golf_01_white));
        }

        // 選択された日付を見せる
        mScrollView.smoothScrollTo(0, mCoordinate);
    }

    /**
     * 指定日付のセルを探す
     */
    private CalendarDayView findDayView(View view) {
        // Depth-first search through a month layout's rows; a CalendarDayView is treated as a
        // leaf, so its own children are not searched.
        if (view instanceof CalendarDayView) {
            Object tag = view.getTag(R.id.tag_calendar_date);
            // Compares as yyyyMMdd strings, so only the calendar day matters, not the time of day;
            // a tag that is not a Date never matches.
            if (tag instanceof Date && JGFDateUtils.format((Date)tag, FORMAT_YYYYMMDD)
                    .equals(JGFDateUtils.format(mPlayDate, FORMAT_YYYYMMDD))) {
                return (CalendarDayView)view;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CalendarDayView found = findDayView(group.getChildAt(i));
                if (null != found) {
                    return found;
                }
            }
        }
        // Null when no cell in this subtree carries mPlayDate.
        return null;
    }

    /**
     * カレンダーを戻す
     */
    private void changeCalendar() {

        // スコアカレンダー元に戻す
        mSelectedDay.setBackgroundColor(getResources().getColor(R.color.golf_01_white));

        // The holiday and weekday checks use mPlayDate, which must still be the date of
        // mSelectedDay when this runs.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mPlayDate);

        // A holiday takes the red color whatever its weekday, before Saturday and Sunday colors
        // are considered.
        boolean isHoliday = CalendarUtils.isHoliday(mCalendar.getTime());

        // 祝日は休日色で表示。祝日でない時は、土曜日→水色/日曜日→赤色/平日→濃い灰色で表示
        if (isHoliday) {
            // 休日色
            mSelectedDay.setTextColor(getResources().getColor(R.color.golf_09_red));
        } else {
            int what = mCalendar.get(Calendar.DAY_OF_WEEK);
            switch (what) {
                case Calendar.SATURDAY:
                    // 土曜日：水色
                    mSelectedDay.setTextColor(getResources().getColor(R.color.golf_58_grayish_blue));
                    break;
                case Calendar.SUNDAY:
                    // 日曜日：赤色
                    mSelectedDay.setTextColor(getResources().getColor(R.color.golf_09_red));
                    break;
                default:
                    // 平日：濃い灰色
                    mSelectedDay.setTextColor(getResources().getColor(R.color.golf_52_dark_gray));
                    break;
            }
        }
    }

    /**
     * N日間 初期選択設定
     * 
     * @param playAroundDays N日間前後(null:指定日時のみ、8:9日間前後、15:16日間前後)
     * @param searchYmdType プランを指定（※指定日時以外の場合を検索対象）(1:平日、2:休日)
     */
    private void setSelectedDialogItem(String playAroundDays, String searchYmdType) {

        // Maps a stored condition to the dialog index: e.g. ("8", "2") gives 3 and ("15", null)
        // gives 4; any playAroundDays other than "8" or "15" gives 0, whatever the plan.
        if ("8".equals(playAroundDays)) {
            if ("1".equals(searchYmdType)) {
                mCheckNum = 2;
            } else if ("2".equals(searchYmdType)) {
                mCheckNum = 3;
            } else {
                mCheckNum = 1;
            }
        } else if ("15".equals(playAroundDays)) {
            if ("1".equals(searchYmdType)) {
                mCheckNum = 5;
            } else if ("2".equals(searchYmdType)) {
                mCheckNum = 6;
            } else {
                mCheckNum = 4;
            }
        } else {
            mCheckNum = 0;
        }
    }

    /**
     * True when the day lies in the inclusive span from mPlayDate to mPlayDate + mPlayCount - 1
     * days; e.g. mPlayDate on the 10th with mPlayCount 9 marks the 10th through the 18th.
     */
    private boolean isSelected(Calendar calendar) {
        // 時分秒を丸める
        CalendarUtils.truncateTime(calendar);
        // Date.compareTo works to the millisecond, so a match needs this day and mPlayDate to
        // carry the same time part after truncation.
        Date date = calendar.getTime();

        // 指定日からN日間の末日を算出
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(mPlayDate);

        if (1 != mPlayCount) {
            mCalendar.add(Calendar.DATE, mPlayCount - 1);
        } else {
            // This one-day early return gives the same answer as the range check below, where
            // tmpDate then equals mPlayDate.
            if (date.compareTo(mPlayDate) == 0) {
                return true;
            }
        }

        Date tmpDate = mCalendar.getTime();

        return !(date.compareTo(mPlayDate) < 0 || date.compareTo(tmpDate) > 0);
    }

    /**
     * 表示月の座標を取得する
     * 
     * @return coordinate
     */
    private int getDisplayMonthCoordinate() {
        // スクロール座標
        int mCoordinate = 0;

        // Sums the heights of the month layouts above the one holding mPlayDate; e.g. in normal
        // mode with mPlayDate two months ahead, the first two heights are added.
        Calendar mPlayCalendar = JGFDateUtils.getCalendar(mPlayDate);

        // 指定月までの座標を取得
        if (null != mCalendarMonthLayouts) {
            // With no layouts built yet the result is 0; if no month matches, every height is
            // added.
            for (CalendarMonthLayout monthLayout : mCalendarMonthLayouts) {
                Calendar mTagCalendar = (Calendar)monthLayout.getTag(R.id.tag_month_calendar);

                int mTargetMonth = mTagCalendar.get(Calendar.MONTH);
                int mTargetYear = mTagCalendar.get(Calendar.YEAR);
                int mPlayMonth = mPlayCalendar.get(Calendar.MONTH);
                int mPlayYear = mPlayCalendar.get(Calendar.YEAR);

                if (mTargetMonth == mPlayMonth && mTargetYear == mPlayYear) {
                    break;
                }
                // getHeight is 0 for a layout that has not been laid out yet, so calls made before
                // layout undercount.
                mCoordinate += monthLayout.getHeight();
            }
        }
        return mCoordinate;
    }

    /**
     * Returns the chosen date as yyyyMMdd for the host to read; no state is changed.
     */
    public String setReserveScoreYmd() {

        return JGFDateUtils.format(mPlayDate, FORMAT_YYYYMMDD);
    }
}
