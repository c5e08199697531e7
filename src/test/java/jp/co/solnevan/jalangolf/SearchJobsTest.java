package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.history.SearchHistoryActivity;
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.HowToUseForMultiplePlaceSearchActivity;
import jp.co.solnevan.jalangolf.activity.multipleplacesearch.MultiplePlaceSearchActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.FeePickerActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromBasicActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionFromDetailActivity;
import jp.co.solnevan.jalangolf.activity.top.SearchViewActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.ds.dao.MySearchConditionDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryNewDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;
import jp.co.solnevan.jalangolf.fragment.searchcondition.PlayDateFragment;
import jp.co.solnevan.jalangolf.fragment.searchhistory.SavedSearchHistoryFragment;
import jp.co.solnevan.jalangolf.fragment.searchhistory.SearchHistoryFragment;

/**
 * Searching golf courses from the top screen's search tab, as a user reaches it from the launcher,
 * against the API stand-in: each job ends on the club list, whose club search request carries the
 * conditions chosen on the way. Then the rules the search rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {

    private static final String CLUB_SEARCH = "/clubSearch/";
    /** Where the move-time map starts when the app may not know where the user is. */
    private static final double TOKYO_STATION_LAT = 35.681236267089844;
    private static final double TOKYO_STATION_LNG = 139.76712036132812;
    private static final String KANAGAWA = "\u3000\u3000神奈川県"; // a prefecture row, indented under its area

    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    // ---- jobs ------------------------------------------------------------------------------

    @Test
    public void keywordSearchSuggestsClubsAndKeepsTheWordInTheEditHistory() {
        app.toTop();
        tap("text_free_word");
        app.current(SearchViewActivity.class);
        app.type("ClubEditText", "湘南").waitFor(1000);
        app.click("湘南シーサイドカントリークラブ").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("湘南シーサイドカントリークラブ"), sent("clubName"));
        assertTrue(app.shows("神奈川県"));

        app.back();
        tap("text_free_word");
        app.current(SearchViewActivity.class);
        assertTrue(app.shows("湘南シーサイドカントリークラブ"));
    }

    @Test
    public void areaSearchIsKeptInTheHistoryAndSavedToBeRepeated() {
        app.toTop();
        app.click("top_area_linear_layout");
        app.current(SearchConditionFromBasicActivity.class);
        app.click("trans_background"); // closes the first visit's guide
        pickListRow("fragment_search_area_listview", KANAGAWA);
        app.click("search_condition_from_basic_layout");
        app.current(TopActivity.class);
        app.click("top_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("14"), sent("prefecture"));
        assertTrue(app.shows("湘南シーサイドカントリークラブ"));

        app.back();
        app.click("button_search_history");
        app.current(SearchHistoryActivity.class);
        assertTrue(app.shows("神奈川県"));
        app.click("image_search_history_saved");
        assertTrue(app.toasts().contains("検索条件を保存しました"));
        app.back();

        app.click("button_save_search_conditions");
        clickRowOf(SavedSearchHistoryFragment.class);
        app.current(SearchConditionActivity.class);
        app.click("search_condition_ok").waitFor(1000);
        app.current(ClubListActivity.class);
        assertEquals(List.of("14"), sent("prefecture"));
    }

    @Test
    public void playDateIsPickedOnTheCalendarWithTheDaysAround() {
        app.toTop();
        app.click("top_play_day_linear_layout").waitFor(1500);
        app.current(SearchConditionFromBasicActivity.class);
        Date day = daysFromToday(10);
        dayCell(day).performClick();
        app.settle();
        app.click("search_ymd_type_around_days_button");
        app.click("指定日の前後4日（9日間）");
        app.click("search_condition_from_basic_layout");
        app.current(TopActivity.class);
        app.click("top_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of(ymd(day)), sent("searchDate"));
        assertEquals(List.of("8"), sent("playAroundDays"));
    }

    @Test
    public void detailedConditionsGoIntoTheClubSearch() {
        app.toTop();
        app.click("top_area_linear_layout");
        app.click("trans_background"); // closes the first visit's guide
        pickListRow("fragment_search_area_listview", KANAGAWA);
        app.click("search_condition_from_basic_layout");

        app.click("top_favor_search_conditions_button");
        app.current(SearchConditionActivity.class);
        app.click("check_start_time_six_before");
        app.click("check_start_time_seven");
        app.click("group_plus_button");
        app.click("check_exclude_option_half");
        app.click("search_condition_fee_linearlayout");
        app.current(FeePickerActivity.class);
        pick("picker_lowest_price", 2);   // 8,000円
        pick("picker_highest_price", 7);  // 20,000円, above the club's fee on a weekend too
        app.click("frame_fee_ok");
        assertTrue(app.texts().contains("8,000円～20,000円"));

        app.click("search_condition_highway_linearlayout");
        app.current(SearchConditionFromDetailActivity.class);
        app.click("東名高速道路");
        app.click("search_condition_from_basic_layout");
        app.click("search_condition_distance_linearlayout");
        app.click("10km以内");
        app.click("search_condition_from_basic_layout");
        app.click("linear_other_option");
        app.current(SearchConditionFromDetailActivity.class);
        app.click("乗用カート");
        app.click("search_condition_from_basic_layout");
        app.current(SearchConditionActivity.class);
        app.click("search_condition_ok").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("14"), sent("prefecture"));
        // "up to 6 o'clock" stands for the hours 4, 5 and 6.
        assertEquals(List.of("4", "5", "6", "7"), sent("startTime"));
        assertEquals(List.of("8000"), sent("minimumPrice"));
        assertEquals(List.of("20000"), sent("maxPrice"));
        assertEquals(List.of("4"), sent("highway"));
        assertEquals(List.of("10"), sent("distance"));
        assertEquals(List.of("2"), sent("sequency"));
        // The options wanted (7, cart) and left out (44, 9 holes) go in one list.
        assertEquals(List.of("7", "44"), sent("option"));
        assertTrue(app.shows("湘南シーサイドカントリークラブ"));
    }

    /**
     * The departure point is where the map looks: dragging the map moves it the way the ground
     * goes, and the travel time chosen goes with it into the club search.
     */
    @Test
    public void moveTimeSearchFromADeparturePointDraggedOnTheMap() {
        app.toTop();
        moveTimeButton();
        app.current(SearchConditionFromBasicActivity.class);
        assertTrue(app.shows("2時間以内"));

        // The finger goes 200 px left and 100 px up: the map looks further east and south.
        drag(mapOf(R.id.fragment_move_time_search), -200, -100);
        app.click("move_time_condition");
        app.click("1時間以内");
        assertTrue(app.find("search_condition_from_basic_layout").isEnabled());
        app.click("search_condition_from_basic_layout").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("60"), sent("moveTime"));
        // At zoom 7.5 on an xhdpi screen 200 px are 0.78 degrees of longitude; 100 px up or down the
        // Mercator map at 35.7°N are 0.32 degrees of latitude.
        assertEquals(TOKYO_STATION_LNG + 0.78, Double.parseDouble(sent("longitude").get(0)), 0.02);
        assertEquals(TOKYO_STATION_LAT - 0.32, Double.parseDouble(sent("latitude").get(0)), 0.02);
    }

    /** A move-time search lists the clubs a drive of that time reaches from the departure point, and no others. */
    @Test
    public void moveTimeSearchListsOnlyTheClubsWithinTheTravelTime() {
        app.toTop();
        moveTimeButton();
        app.click("move_time_condition");
        app.click("1時間30分以内");
        app.click("search_condition_from_basic_layout").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("90"), sent("moveTime"));
        // From Tokyo station: 房総 79 minutes, 武蔵野台 80, 湘南 85 (the first listed, the most
        // reviewed); 成田 92 is out, and so are the far ones.
        assertTrue(app.shows("検索結果 3件"));
        assertTrue(app.shows("移動時間：約85分"));
    }

    /**
     * The area screen's move-time tab has its own map: the departure point dragged there and the
     * time chosen are kept for Top's search.
     */
    @Test
    public void areaScreenMoveTimeTabPicksTheDeparturePointOnItsMap() {
        app.toTop();
        app.click("top_area_linear_layout");
        app.current(SearchConditionFromBasicActivity.class);
        app.click("trans_background"); // closes the first visit's guide
        app.click("移動時間から探す");

        // The finger goes 150 px right and down: the map looks further west and north
        // (0.58 degrees of longitude and 0.47 of latitude at zoom 7.5).
        drag(mapOf(R.id.fragment_area), 150, 150);
        app.click("travel_time_layout");
        app.click("30分以内");
        assertTrue(app.find("search_condition_from_basic_layout").isEnabled());
        app.click("search_condition_from_basic_layout");
        app.current(TopActivity.class);
        // The geocoder names the point by the nearest place it knows, 大宮駅.
        assertTrue(app.shows("埼玉県さいたま市 付近から30分以内"));
        app.click("top_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("30"), sent("moveTime"));
        assertEquals(TOKYO_STATION_LNG - 0.58, Double.parseDouble(sent("longitude").get(0)), 0.02);
        assertEquals(TOKYO_STATION_LAT + 0.47, Double.parseDouble(sent("latitude").get(0)), 0.02);
    }

    /** A departure place searched by name on the move-time tab: Top reads its prefecture and city. */
    @Test
    public void areaScreenMoveTimeTabTakesADeparturePlaceSearchedByName() {
        app.toTop();
        app.click("top_area_linear_layout");
        app.click("trans_background"); // closes the first visit's guide
        app.click("移動時間から探す");
        app.click("search_edit");
        app.type("test_edit", "千葉").waitFor(500);
        app.click("千葉駅").waitFor(500);
        app.click("travel_time_layout");
        app.click("1時間以内");
        app.click("search_condition_from_basic_layout");
        app.current(TopActivity.class);
        assertTrue(app.shows("千葉県千葉市 付近から1時間以内"));
    }

    @Test
    public void multiplePlaceSearchFromTwoStartingPointsWithItsHowTo() {
        app.toTop();
        app.click("button_multiple_place_search");
        app.current(MultiplePlaceSearchActivity.class);
        app.back(); // closes the first visit's guide
        app.click("parts_help_button");
        app.current(HowToUseForMultiplePlaceSearchActivity.class);
        assertFalse(app.shows("候補から選びます"));
        app.click("出発地の入力・削除");
        assertTrue(app.shows("候補から選びます"));
        app.click("ic_close");
        app.current(MultiplePlaceSearchActivity.class);

        tapIn("input_multiple_place_form_1", "edit_start_place");
        app.type("test_edit", "横浜").waitFor(500);
        app.click("横浜駅").waitFor(500);
        tapIn("input_multiple_place_form_2", "edit_start_place");
        app.type("test_edit", "大宮").waitFor(500);
        app.click("大宮駅").waitFor(500);
        assertTrue(app.find("multiple_place_search_button").isEnabled());
        app.click("multiple_place_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("35.4657", "35.9064"), sent("multiplePointLat"));
        assertEquals(List.of("139.6223", "139.6239"), sent("multiplePointLng"));
        assertEquals(List.of("100"), sent("radius"));
    }

    /**
     * Top's mic: the voice input's words come back to Top as its search. On a later start: the first
     * Top takes no search until its master data is stored (mFirstStart).
     */
    @Test
    public void voiceSearchFromTopsMicListsTheClubsNamed() throws Exception {
        app.toTop();
        app.restart().waitFor(2500);
        app.click("linear_voice_search_area");
        app.voice("成田").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of("成田"), sent("clubName"));
        assertTrue(app.shows("成田パインズゴルフ倶楽部"));
    }

    // ---- rules -----------------------------------------------------------------------------

    /** A club name must be 2 to 50 characters; a shorter one stays on Top with the reason. */
    @Test
    public void keywordOfOneCharacterIsNotSearched() {
        app.toTop();
        tap("text_free_word");
        EditText field = (EditText) app.find("ClubEditText");
        field.setText("湘");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.settle();

        app.current(TopActivity.class);
        assertTrue(app.toasts().contains("ゴルフ場名は2文字以上で入力してください。"));
        assertNull(standIns.api.lastSent(CLUB_SEARCH, "clubName"));
    }

    /** The fee's lower bound may equal the upper one but not exceed it. */
    @Test
    public void feeLowerBoundAboveTheUpperIsRefusedAndEqualBoundsAreKept() {
        app.toTop();
        app.click("top_favor_search_conditions_button");
        app.click("search_condition_fee_linearlayout");
        pick("picker_lowest_price", 5);   // 15,000円
        pick("picker_highest_price", 3);  // 10,000円
        app.click("frame_fee_ok");
        app.current(FeePickerActivity.class);
        assertTrue(app.toasts().contains("下限金額が上限金額を超えての指定はできません。"));

        pick("picker_lowest_price", 3);   // 10,000円
        app.click("frame_fee_ok");
        app.current(SearchConditionActivity.class);
        app.click("search_condition_ok").waitFor(1000);
        assertEquals(List.of("10000"), sent("minimumPrice"));
        assertEquals(List.of("10000"), sent("maxPrice"));
    }

    /**
     * The play-date ranges: the chosen day alone sends no range; N days send N - 1 days around
     * it, and the weekday or weekend-and-holiday choices name their kind of day.
     */
    @Test
    public void playDateRangesGiveTheDaysAroundAndTheKindOfDay() {
        app.toTop();
        app.click("top_play_day_linear_layout").waitFor(1500);
        String[][] choices = {
                {"指定日のみ", null, null},
                {"指定日の前後4日（9日間）の平日", "8", "1"},
                {"指定日から16日間の土日祝", "15", "2"},
        };
        for (String[] choice : choices) {
            app.click("search_ymd_type_around_days_button");
            app.click(choice[0]);
            ClubSearchDto condition = new ClubSearchDto();
            playDateFragment().onSearch(condition);
            assertEquals(choice[0], choice[1], condition.playAroundDays);
            assertEquals(choice[0], choice[2], condition.searchYmdType);
        }
    }

    /** A day picked on the move-time screen's date strip drops the weekday range set before it. */
    @Test
    public void moveTimeDayPickedAfterAWeekdayRangeIsSearchedAsThatDayAlone() {
        app.toTop();
        moveTimeButton();
        app.click("play_day_linear_layout");
        app.click("search_ymd_type_around_days_button");
        app.click("指定日の前後4日（9日間）の平日");
        app.click("search_condition_from_basic_layout");
        String day = ymd(daysFromToday(3));
        tap(stripDay(app.current().getWindow().getDecorView(), day));
        app.click("play_day_linear_layout");
        ClubSearchDto condition = new ClubSearchDto();
        playDateFragment().onSearch(condition);
        assertEquals(day, condition.searchDate);
        assertNull(condition.playAroundDays);
        assertNull(condition.searchYmdType);
    }

    /** A history entry whose play date has passed is repeated with the play date now set. */
    @Test
    public void historyEntryWithAPastPlayDateIsRepeatedForTheCurrentPlayDate() {
        ClubSearchDto past = new ClubSearchDto();
        past.searchDate = ymd(daysFromToday(-3));
        past.prefecture = new ArrayList<>(List.of("14"));
        past.prefectureNameList = new ArrayList<>(List.of("神奈川県"));
        new SearchHistoryNewDao(app.context()).insert(past);
        app.toTop();

        app.click("button_search_history");
        clickRowOf(SearchHistoryFragment.class);
        app.current(SearchConditionActivity.class);
        app.click("search_condition_ok").waitFor(1000);

        assertEquals(List.of(ymd(daysFromToday(1))), sent("searchDate"));
        assertEquals(List.of("14"), sent("prefecture"));
    }

    /** The top's search repeats the latest history entry, but a play date that has passed becomes the default one. */
    @Test
    public void searchFromTopRepeatsTheHistoryEntryWithThePlayDateNowSetForAPastDate() {
        app.toTop();
        ClubSearchDto past = new ClubSearchDto();
        past.searchDate = ymd(daysFromToday(-3));
        new SearchHistoryDao(app.context()).insert(past);

        app.click("top_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertEquals(List.of(ymd(daysFromToday(1))), sent("searchDate"));
    }

    /** When every history entry is a saved condition, the top's search runs with the default condition. */
    @Test
    public void searchFromTopWhenEveryHistoryEntryIsSavedUsesTheDefaultCondition() {
        app.toTop();
        for (ClubSearchDto history : new SearchHistoryDao(app.context()).findByAll()) {
            new MySearchConditionDao(app.context()).insert(history, "保存した条件");
        }

        app.click("top_search_button").waitFor(1000);

        app.current(ClubListActivity.class);
        assertNotNull(sent("prefecture")); // the club search was sent
    }

    // ---- steps -----------------------------------------------------------------------------

    /** What the last club search request sent under name. */
    private List<String> sent(String name) {
        return standIns.api.lastSent(CLUB_SEARCH, name);
    }

    /** Clicks the first entry of a search history page. */
    private void clickRowOf(Class<? extends Fragment> page) {
        for (Fragment fragment : app.current(SearchHistoryActivity.class).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                View row = fragment.requireView().findViewById(R.id.text_search_history_condition);
                while (!row.isClickable()) {
                    row = (View) row.getParent();
                }
                row.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private PlayDateFragment playDateFragment() {
        return (PlayDateFragment) app.current(SearchConditionFromBasicActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_play_date);
    }

    /** Scrolls a list until the row showing text is laid out, and clicks it. */
    private void pickListRow(String listId, String text) {
        ListView list = (ListView) app.find(listId);
        for (int i = 0; i < list.getAdapter().getCount() && app.find(text) == null; i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        app.click(text);
    }

    /**
     * Top's move-time button, the only way to the move-time screen: its section (the B pattern) is
     * hidden by the code, which nothing shows again, so no finger can tap it; it is clicked as shown.
     */
    private void moveTimeButton() {
        app.find("button_move_time_search_b_pattern").performClick();
        app.settle();
    }

    /** A finger's tap (down and up), for views that answer touches rather than clicks. */
    private void tap(String idName) {
        tap(app.find(idName));
    }

    private void tapIn(String parentId, String idName) {
        tap(app.findIn(parentId, idName));
    }

    private void tap(View view) {
        app.touch(view, 5, 5).waitFor(300);
    }

    /** The view of the map in a search condition page. */
    private View mapOf(int pageId) {
        Fragment page = app.current(SearchConditionFromBasicActivity.class).getSupportFragmentManager()
                .findFragmentById(pageId);
        return page.getChildFragmentManager().findFragmentById(R.id.map).requireView();
    }

    /** A finger pressed on the middle of the view, moved by (dx, dy) pixels in steps, and lifted. */
    private void drag(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        app.settle();
    }

    /** Turns a wheel to the given row, as the user's fling leaves it. */
    private void pick(String pickerId, int index) {
        ((NumberPicker) app.find(pickerId)).setValue(index);
    }

    private static Date daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static String ymd(Date day) {
        return new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(day);
    }

    /** The calendar's cell for the day (id CalendarDayCell, tagged with its date). */
    private View dayCell(Date day) {
        View found = findCell(app.current().getWindow().getDecorView(), ymd(day));
        if (found == null) {
            throw new AssertionError("no cell for " + ymd(day));
        }
        return found;
    }

    /** The date strip's day (id id_photo_thumbnail_cassette, tagged with its WeekCalendarDto). */
    private static View stripDay(View view, String ymd) {
        return first(view, v -> v.getId() == R.id.id_photo_thumbnail_cassette
                && ymd.equals(((WeekCalendarDto) v.getTag(R.id.key_photo_thumbnail_cassette)).ymd));
    }

    private static View findCell(View view, String ymd) {
        return first(view, v -> v.getId() == R.id.CalendarDayCell && v.getTag(R.id.tag_calendar_date) instanceof Date
                && ymd.equals(ymd((Date) v.getTag(R.id.tag_calendar_date))));
    }

    /** The first view, depth first from view, that passes test. */
    private static View first(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
