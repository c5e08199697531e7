/*
 * End-to-end tests that drive the app from Top to the club list, the course detail, its tabs,
 * booking, reviews, favourites and the consider list, using AppDriver against a fresh StandIns for
 * each test. Each test reaches its screen by clicks and touches, then checks shown texts, view
 * state, the requests standIns.api recorded, or rows in the app's local DAOs. Helpers walk the
 * current window's view tree to find shown views by id or text. ListViews are scrolled by
 * setSelection followed by a forced measure and layout, so rows off screen can be reached. To make
 * a request fail, failNext is called before the step that sends it: before toCourseDetail for
 * requests made while the detail loads, or after it for requests a later click sends.
 */
package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.activity.clublist.FavoriteNotificationCheckActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseLayoutActivity;
import jp.co.solnevan.jalangolf.activity.photo.PhotoGalleryActivity;
import jp.co.solnevan.jalangolf.activity.pointupplanlist.PointUpPlanListActivity;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.activity.special.SpecialActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.PlanCassetteAdapter;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.WeekCalendarDto;

/**
 * The club list and the course detail (and the booking of a plan from it), reached from the
 * launcher as a user reaches them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClubDetailJobsTest {

    /** 湘南シーサイドカントリークラブ in the stand-in's catalog. */
    private static final String CLUB_ID = "101401";
    /**
     * Clicked as text in the club list and looked for on several screens, so it must match the
     * name exactly as those screens render it.
     */
    private static final String CLUB_NAME = "湘南シーサイドカントリークラブ";

    /**
     * Its api field is used both to make a chosen request fail and to read the parameters the app
     * last sent.
     */
    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        // A new instance starts for each test and is stopped in tearDown, so each test runs
        // against its own start and stop.
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** A logged-in member from the launcher: Splash, the first launch's tutorial, Top's search tab. */
    private void toTop() {
        // The member is logged in at the server side before the app is driven, so Top is reached
        // as a logged-in member.
        standIns.logIn();
        app.toTop();
    }

    /** Top's search button, then the club picked from the list. */
    private CourseDetailActivity toCourseDetail() {
        toTop();
        app.click("top_search_button").waitFor(500);
        // Used here as a check that the club list is the screen shown; the returned activity is
        // not needed.
        app.current(ClubListActivity.class);
        // The guides are closed before the club's name is clicked.
        closeGuides();
        app.click(CLUB_NAME).waitFor(1000);
        return app.current(CourseDetailActivity.class);
    }

    /** The club list's first-visit guides (the map's, then the consider list's), each closed by a tap. */
    private void closeGuides() {
        // click returns the driver, so the second tap goes to whatever trans_background shows once
        // the first guide has closed.
        app.click("trans_background").click("trans_background");
    }

    /** The favourite icons of the club list's rows, top first. */
    private List<View> favouriteIcons() {
        return shown(R.id.id_favorite_club_filter_icon);
    }

    /** The shown views of the id on the current screen, top first. */
    private List<View> shown(int id) {
        // Only the current activity's window is searched, from its decor view, so views in other
        // windows, such as a dialog's, are not found.
        List<View> out = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), id, out);
        return out;
    }

    /**
     * Depth-first and parent before children, in child index order, so views come out in tree
     * order, which for a vertical list is top first; isShown also requires every ancestor to be
     * visible, so children of a hidden group are visited but never added.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The plans tab's date strip: the days it shows selected (checked). */
    private List<String> selectedDays() {
        List<String> out = new ArrayList<>();
        // Every day cell of the strip shares this id; each is a CheckBox tagged with its
        // WeekCalendarDto, and a view of another type would fail the cast.
        for (View day : shown(R.id.id_photo_thumbnail_cassette)) {
            if (((CheckBox) day).isChecked()) {
                out.add(((WeekCalendarDto) day.getTag(R.id.key_photo_thumbnail_cassette)).ymd);
            }
        }
        return out;
    }

    private static String dayOfMonth(int daysAhead) {
        // Takes the characters from index 6 of the day string and round-trips them through int,
        // dropping a leading zero: a tail of "05" becomes "5", the form the month calendar's cells
        // show.
        return String.valueOf(Integer.parseInt(ReserveJobsTest.day(daysAhead).substring(6)));
    }

    /** A tap on the date strip's day. */
    private void tapDay(String ymd) {
        for (View day : shown(R.id.id_photo_thumbnail_cassette)) {
            if (ymd.equals(((WeekCalendarDto) day.getTag(R.id.key_photo_thumbnail_cassette)).ymd)) {
                // The cell gets a touch at (5, 5) inside it rather than performClick, so the touch
                // handling the user's tap goes through is exercised.
                app.touch(day, 5, 5).waitFor(1000);
                return;
            }
        }
        throw new AssertionError("no " + ymd + " on the strip");
    }

    private static ListView listOf(View view) {
        // The view must lie inside a ListView; otherwise the climb runs off the top of the
        // hierarchy and fails.
        while (!(view instanceof ListView)) {
            view = (View) view.getParent();
        }
        return (ListView) view;
    }

    /** Scrolls the list to bring the row at position to its top, as the user's swipe does. */
    private void showRow(ListView list, int position) {
        // setSelection alone only records the position; the measure and layout at the list's
        // current size lay out the rows from that position at once, so shown() can see them
        // without waiting for a frame.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        app.waitFor(100);
    }

    /** Scrolls the club list down to the next club that is not yet a favourite; its favourite icon. */
    private View favouriteIconOfAnotherClub(ListView clubs) {
        // Starts at row 1 and moves one row down each time; after each scroll all shown favourite
        // icons, several rows' worth, are scanned and the first unchecked one is returned, checked
        // meaning already a favourite.
        for (int row = 1; row < clubs.getCount(); row++) {
            showRow(clubs, row);
            for (View icon : favouriteIcons()) {
                if (!((CheckBox) icon).isChecked()) {
                    return icon;
                }
            }
        }
        throw new AssertionError("no other club in the list");
    }

    private int shownTab(CourseDetailActivity detail) {
        // The tests show the index as 0 after btn_detail, 1 after btn_plans, 2 after btn_course
        // and 3 after btn_reviews.
        return ((ViewFlipper) detail.findViewById(R.id.contentFlipper)).getDisplayedChild();
    }

    /** Clicks the button showing text in the list row that shows mark (each row has its own). */
    private void clickInRowOf(String mark, String text) {
        // Climbs from the mark's view one ancestor at a time and searches each subtree for the
        // text, so the nearest ancestor holding both wins: the row's own button, not another row's
        // with the same text. If mark is not found the loop does not run and the assertion below
        // is thrown.
        for (View row = app.find(mark); row != null; row = (View) row.getParent()) {
            View target = withText(row, text);
            if (target != null) {
                // The matched TextView may not take clicks itself, so the click goes to its first
                // clickable ancestor.
                while (!target.isClickable()) {
                    target = (View) target.getParent();
                }
                target.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " beside " + mark);
    }

    private static View withText(View view, String text) {
        // contentEquals compares the characters only, so styled text matches plain text; the first
        // shown match in depth-first order is returned.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void searchListsTheClubsAndTheCourseDetailShowsInfoReviewsCoursesAndLayouts() {
        toTop();
        app.click("top_search_button").waitFor(500);
        app.current(ClubListActivity.class);
        assertTrue(app.shows("検索結果 12件"));
        assertTrue(app.shows("【セルフ】昼食付プラン"));

        closeGuides();
        app.click(CLUB_NAME).waitFor(1000);
        CourseDetailActivity detail = app.current(CourseDetailActivity.class);
        assertTrue(app.shows("〒243-0001"));
        assertTrue(app.shows("1979年5月1日"));
        // The screen puts the prefecture before the address it gets.
        assertTrue(app.shows("神奈川県厚木市湘南14-1"));
        // The prefecture shows once: the prefix the screen adds is not doubled on the address.
        assertFalse(app.shows("神奈川県神奈川県"));
        // The access map shows once its map has been handed over.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.map_layout).getVisibility());

        // Read from the header before the tab changes, so the reviews tab can be checked for the
        // same text.
        String rating = ((TextView) detail.findViewById(R.id.header_rating_count)).getText().toString();
        app.click("btn_reviews").waitFor(500);
        assertEquals(3, shownTab(detail));
        assertTrue(app.shows("3件"));
        // The reviews' summary gives the club's rating the header gave, and each reviewer reads plainly.
        assertTrue(rating, app.shows(rating));
        assertTrue(app.shows("男性／50代／平均スコア"));

        app.click("btn_course").waitFor(500);
        assertEquals(2, shownTab(detail));
        assertTrue(app.shows("6401ヤード"));
        assertTrue(app.shows("90万㎡"));
        app.click("showLayoutButton").waitFor(300);
        app.current(CourseLayoutActivity.class);
        assertTrue(app.shows("OUT HOLE 1"));
        // The hole's par label is not shown doubled.
        assertFalse(app.shows("PAR PAR"));
        app.back();
        app.current(CourseDetailActivity.class);

        app.click("btn_plans").waitFor(500);
        assertEquals(1, shownTab(detail));
        assertTrue(app.shows("(総額 "));

        app.click("btn_detail").waitFor(300);
        app.click("photo_gallery_button").waitFor(500);
        app.current(PhotoGalleryActivity.class);
        // describe() is the failure message, so a failing run prints what the screen showed.
        assertTrue(app.describe(), app.shows("フォトギャラリー(21枚)"));
    }

    @Test
    public void aClubFromTheListOpensOnItsDetailAndItsPlansTabShowsThePlans() {
        CourseDetailActivity detail = toCourseDetail();
        // The tab lit is the page shown (the rating summary's answer once lit プラン over 詳細).
        assertTrue(((RadioButton) detail.findViewById(R.id.btn_detail)).isChecked());
        assertEquals(0, shownTab(detail));

        app.click("btn_plans").waitFor(500);
        assertEquals(1, shownTab(detail));
        assertTrue(app.shows("(総額 "));
        assertTrue(app.shows("Web限定")); // the label of a plan of type おすすめ

        // A day tapped on the week strip: its lowest price is the cheapest plan of its list.
        String day = ((TextView) app.find("id_photo_thumbnail_cassette")).getText().toString();
        app.click(day).waitFor(1000);
        ListView plans = listOf(app.find("price"));
        int lowest = Integer.MAX_VALUE;
        // getView with no recycled view builds every row, including those off screen; rows with no
        // price view keep lowest as it was. If no row had a price, lowest would stay MAX_VALUE and
        // the comparison below would fail.
        for (int i = 0; i < plans.getAdapter().getCount(); i++) {
            TextView price = plans.getAdapter().getView(i, null, plans).findViewById(R.id.price);
            lowest = price == null ? lowest : Math.min(lowest, Integer.parseInt(price.getText().toString().replace(",", "")));
        }
        // The cheapest row's price is formatted back to the strip's form: a lowest of 12800
        // becomes "12,800円" with comma grouping.
        assertEquals(day.split("\n")[2], String.format("%,d円", lowest));
    }

    @Test
    public void aDayPickedOnThePlansDateStripOrItsMonthIsTheOnlyOneSelected() {
        toCourseDetail();
        app.click("btn_plans").waitFor(500);
        tapDay(ReserveJobsTest.day(2));
        tapDay(ReserveJobsTest.day(3));
        // Two taps in a row leave only the second day selected.
        assertEquals(List.of(ReserveJobsTest.day(3)), selectedDays());

        // The month calendar, opened from the strip, draws the picked day (alone) in bold.
        app.click("month_toggle_button");
        View picked = null;
        List<String> bold = new ArrayList<>();
        for (View cell : shown(R.id.day_item_view)) {
            TextView number = cell.findViewById(R.id.calendar_day);
            // getTypeface can be null for the default face, so it is checked before isBold.
            if (number.getTypeface() != null && number.getTypeface().isBold()) {
                bold.add(number.getText().toString());
            }
            // Cells without a click listener are passed over, so only a cell that takes a pick can
            // match; the first such cell showing the day ten days ahead is kept.
            if (picked == null && cell.hasOnClickListeners() && dayOfMonth(10).contentEquals(number.getText())) {
                picked = cell;
            }
        }
        assertEquals(List.of(dayOfMonth(3)), bold);
        // A day picked there is the strip's only selected day.
        app.touch(picked, 5, 5).waitFor(1000);
        assertEquals(List.of(ReserveJobsTest.day(10)), selectedDays());
    }

    @Test
    public void aPlanBookedFromTheCourseDetailShowsOnTheReservationTabAndInItsDetail() throws Exception {
        toCourseDetail();
        app.click("btn_course").waitFor(300);
        app.click("btn_plans").waitFor(500);

        // Kept to check it on the booking page and again in the reservation's detail.
        String plan = ((TextView) app.find("planDetailName")).getText().toString();
        app.click("planDetailName");
        // The site's login check: the login screen logs the member in and goes on to the booking page.
        WebViewPlayer web = LoginJobsTest.logInForTheSite(app);
        assertTrue(web.url(), web.url().startsWith("http://" + StandIns.DOMAIN
                + "/reserve/start/?clubId=" + CLUB_ID + "&detailId=" + CLUB_ID));
        assertTrue(web.page(), web.page().contains(plan));
        // Captures the per-person price shown on the booking page, for comparison with the
        // reservation tab.
        String perPerson = ReserveJobsTest.found("1名あたり ([\\d,]+円)", web.page());
        // The first start time, as the form shows it chosen, for three players.
        web.submit("players", "3");
        assertTrue(web.page(), web.page().contains("<title>予約完了</title>"));
        // The reservation number, JG followed by digits, read from the completion page to find the
        // booking again on Top.
        String reserveNo = ReserveJobsTest.found("予約番号 (JG\\d+)", web.page());

        // Back through the login screen, the course detail and the club list: Top reads the
        // booking tab again for the new login.
        app.back().back().back();
        app.click("reservation_bottom_navigation").waitFor(500);
        assertTrue(app.describe(), app.shows(reserveNo));
        // The per-person price from the booking page, shown with the tax label.
        assertTrue(app.shows(perPerson + "（税込）"));
        // Every reservation row has this button, so the click is scoped to the row that shows this
        // number.
        clickInRowOf(reserveNo, "予約内容を確認する");
        app.current(ReserveDetailActivity.class);
        assertTrue(app.shows("予約番号：" + reserveNo));
        assertTrue(app.shows(plan));
    }

    @Test
    public void aVoteOnAReviewIsPostedWhenTheMemberLeavesAndShowsOnTheNextVisit() {
        toCourseDetail();
        app.click("btn_reviews").waitFor(500);
        // The reviews tab's list, found as the one holding the sort control, is scrolled so row 1
        // is at its top before the vote count is read.
        showRow(listOf(app.find("rating_sort_text")), 1);
        int votes = Integer.parseInt(((TextView) app.find("vote_number")).getText().toString());
        app.click("vote_button_layout").waitFor(300);
        // The count goes up by one on the screen at once, before anything is posted.
        assertEquals(String.valueOf(votes + 1), ((TextView) app.find("vote_number")).getText().toString());

        app.back().waitFor(1000);
        // One voteInfo value sent, whose JSON holds voteFlg "1", shows the vote was posted once,
        // on leaving the detail.
        List<String> sent = standIns.api.lastSent("/voteRegister/", "voteInfo");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("\"voteFlg\":\"1\""));

        // Back on the club list, the club is opened again, so the vote's state and count come from
        // a fresh load of the detail.
        app.click(CLUB_NAME).waitFor(1000);
        app.click("btn_reviews").waitFor(500);
        showRow(listOf(app.find("rating_sort_text")), 1);
        assertTrue(((CheckBox) app.find("vote_button")).isChecked());
        assertEquals(String.valueOf(votes + 1), ((TextView) app.find("vote_number")).getText().toString());
    }

    @Test
    public void deepLinkOpensTheCourseDetailOfItsClub() {
        standIns.logIn();
        // The path carries the club id and a review segment; the detail opens on the reviews tab,
        // child 3.
        app.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/" + CLUB_ID + "/review/")));
        app.waitFor(1000);
        CourseDetailActivity detail = app.current(CourseDetailActivity.class);
        assertTrue(app.shows(CLUB_NAME));
        assertEquals(3, shownTab(detail));
    }

    @Test
    public void courseDetailReportsAFailedClubDetailInsteadOfShowingIt() {
        // Set before toCourseDetail, so the club detail request made while the detail loads gets a
        // 500.
        standIns.api.failNext("/clubDetail/", 500);
        toCourseDetail();
        assertTrue(app.shows("エラー"));
        assertFalse(app.shows("〒243-0001"));
    }

    @Test
    public void courseDetailReportsAFailedReviewSummaryAndClosesItsLoadingDialog() {
        standIns.api.failNext("/ratingSummary/", 500);
        toCourseDetail();
        assertTrue(app.shows("通信エラーが発生しました"));
        app.click("OK");
        // The error's OK must also leave no loading dialog behind.
        assertFalse(app.shows("読み込み中..."));
    }

    @Test
    public void clubListOpensTheClubsPointUpPlans() {
        toTop();
        app.click("top_search_button").waitFor(500);
        closeGuides();
        app.click("ポイントアッププランを見る").waitFor(500);
        app.current(PointUpPlanListActivity.class);
        assertTrue(app.shows(CLUB_NAME + "のポイントアップ一覧 (1件)"));
        assertTrue(app.shows("【早朝】スループレー"));
        // The period runs from today to sixty days ahead, both in the form shownDay gives.
        assertTrue(app.shows(ReserveJobsTest.shownDay(0) + " - " + ReserveJobsTest.shownDay(60)));
    }

    @Test
    public void specialOpensTheClubsOfItsFeature() {
        toTop();
        app.click("frame_special");
        app.waitFor(500);
        app.current(SpecialActivity.class);
        app.click("関東の早朝スループレー特集").waitFor(500);
        app.current(ClubListActivity.class);
        // The feature's plans are offered from today, not from days gone by.
        assertEquals(List.of(ReserveJobsTest.day(0)), standIns.api.lastSent("/clubSearch/", "startYmd"));
        assertTrue(app.shows("関東の早朝スループレー特集"));
        assertTrue(app.shows(CLUB_NAME));
    }

    @Test
    public void considerListTakesAPlanOfTheCourse() {
        toCourseDetail();
        app.click("btn_course").waitFor(300);
        app.click("btn_plans").waitFor(500);

        app.click("image_save_consider_list_off").waitFor(300);
        // Read straight from the local database through the app's context, not from the screen.
        List<ConsiderListDto> saved = new ConsiderListDao(app.context()).findAll();
        assertEquals(1, saved.size());
        assertEquals(CLUB_ID, saved.get(0).clubId);
    }

    /** A request plan has hourly slots but no remaining count: its row in the plan list shows the request label. */
    @Test
    public void planListShowsARequestPlanWithHourlySlotsAndNoRemainingCount() {
        TopActivity top = app.toTop();
        // Gson's default lenient parsing takes the single quotes and unquoted names; only the
        // eight o'clock slot has a frame, and there is no remaining count.
        CourseListDto club = new Gson().fromJson("{clubId:'" + CLUB_ID + "', plan:{planDetailId:'10140101',"
                + " planDetailName:'リクエストプラン', price:'8000', totalPrice:'8800', point:'80', isPointUp:false, reserveType:'3',"
                + " remainFrameOfHour:{sevenOclockFrame:'0', eightOclockFrame:'1', nineOclockFrame:'0', otherOclockFrame:'0'}}}",
                CourseListDto.class);
        // The adapter's cursor rows hold the club in a CLUB column as a marshalled Parcel of a
        // Bundle keyed by the DTO's canonical class name; one such row is built here.
        Bundle bundle = new Bundle();
        bundle.putParcelable(CourseListDto.class.getCanonicalName(), club);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "CLUB"});
        cursor.addRow(new Object[] {1, parcel.marshall()});

        // The row is built directly from the adapter, without opening a screen that lists plans.
        View row = new PlanCassetteAdapter(top, cursor, false, 1, new ClubSearchDto()).getView(0, null, new FrameLayout(top));
        assertEquals("リクエスト受付", ((TextView) row.findViewById(R.id.reserveType)).getText().toString());
    }

    // ---- favourite add: the server's answer decides what is kept -------------------------

    @Test
    public void favouriteAddIsSavedWhenTheServerTakesIt() {
        toCourseDetail();
        app.click("btn_detail");
        app.click("parts_bookmark_button").waitFor(500);
        // findByClipClubId gives a count; 1 means the club was kept after the server took the add.
        assertEquals(1, new ClipDao(app.context()).findByClipClubId(CLUB_ID));
    }

    @Test
    public void favouriteAddIsNotSavedWhenTheServerFails() {
        toCourseDetail();
        app.click("btn_detail");
        // Set after the detail has loaded and before the bookmark click, so only the favourite
        // sync request fails, with 503, and nothing is kept.
        standIns.api.failNext("/favorite/unitSync/", 503);
        app.click("parts_bookmark_button").waitFor(500);
        assertEquals(0, new ClipDao(app.context()).findByClipClubId(CLUB_ID));
    }

    @Test
    public void firstFavouriteAddFromTheClubListAsksOnceToTurnOnNotifications() {
        toTop();
        app.click("top_search_button").waitFor(500);
        List<View> favourites = favouriteIcons();
        // The first favourite added from the list opens the notification check screen.
        app.touch(favourites.get(0), 5, 5).waitFor(500);
        app.current(FavoriteNotificationCheckActivity.class);
        app.click("on_notification_btn");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS",
                app.outsideIntents().get(app.outsideIntents().size() - 1).getAction());
        app.current(ClubListActivity.class);

        // A second add, for a club not yet a favourite, stays on the club list without asking
        // again and leaves two clips saved.
        app.touch(favouriteIconOfAnotherClub(listOf(favourites.get(0))), 5, 5).waitFor(500);
        app.current(ClubListActivity.class);
        assertEquals(2, new ClipDao(app.context()).findAll().size());
    }
}
