package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity;
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity;
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.description.AppDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.license.LicenseActivity;
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity;
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity;
import jp.co.solnevan.jalangolf.activity.score.ScoreHistoryActivity;
import jp.co.solnevan.jalangolf.activity.score.ScorePhotoListActivity;
import jp.co.solnevan.jalangolf.activity.setting.PlanPushSettingActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.tutorial.TutorialActivity;
import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.fragment.top.BookingConfirmationFragment;
import stubserver.api.MemberSeeds;

/**
 * The top screen and its five tabs, reached from the launcher as a user reaches them, against the
 * API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopTabsTest {

    /**
     * Both fields are rebuilt for every test, so no server state, proxy setting or driver history
     * carries over from one test to the next.
     */
    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // This clears the proxy properties and stops both servers, freeing their loopback ports
        // for the next test.
        standIns.stop();
    }

    @Test
    public void reservationListsShowTheMembersBookingsAndPagePastOnesOnScroll() {
        // Without a saved token the reservation tab shows only its login prompt, as
        // bottomNavigationSwitchesTheTabs checks.
        standIns.logIn();
        MemberSeeds.addPastReservations(standIns.api, StandIns.MEMBER_ID, 25);
        app.toTop();

        app.click("reservation_bottom_navigation").waitFor(500);
        // Each list's adapter also counts the footer row, so one is taken off: 4 rows here means 3
        // bookings.
        assertEquals(3, listOf("reserved_fragment").getAdapter().getCount() - 1);
        assertTrue(app.shows("武蔵野台カントリー倶楽部"));

        app.click("tab_requested").waitFor(500);
        assertEquals(1, listOf("requested_fragment").getAdapter().getCount() - 1);
        assertTrue(app.shows("那須高原グリーンヒルズ"));

        app.click("tab_past_reservation").waitFor(500);
        ListView past = listOf("past_reservation_fragment");
        assertEquals("ポイント履歴", ReserveJobsTest.linked((TextView) app.find("point_history_guide")));
        // The first page of past reservations holds 20 rows, plus the footer.
        assertEquals(20, past.getAdapter().getCount() - 1);
        // Selecting the last position, the footer, scrolls to the end of the list, which asks for
        // the next page. The wait gives that request time to answer.
        past.setSelection(past.getAdapter().getCount() - 1);
        app.waitFor(1000);
        // The list grows from 20 to 28 rows, so the second page brought the 8 remaining past
        // reservations.
        assertEquals(28, past.getAdapter().getCount() - 1);
    }

    @Test
    public void firstLaunchShowsTheTutorialAfterFillingTheMasterTables() {
        // No token is saved and the preferences are fresh, so this is a first launch. The wait
        // covers Splash filling the master tables before it moves on.
        app.launch().waitFor(2500);

        app.current(TutorialActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.context());
        // tutorialStatus is 1 while the tutorial is showing and becomes 2 once the user leaves it
        // without logging in, as the check at the end shows.
        assertEquals(1, prefs.getInt("tutorialStatus", 0));
        assertTrue(prefs.getBoolean("masterRecordsInsertFinish", false));
        app.click("はじめる");
        assertTrue(app.shows("ログインせずにはじめる"));

        app.click("ログインせずにはじめる");
        app.current(TopActivity.class);
        assertEquals(2, prefs.getInt("tutorialStatus", 0));
    }

    @Test
    public void bottomNavigationSwitchesTheTabs() {
        TopActivity top = app.toTop();
        ViewPager pager = top.findViewById(R.id.view_pager);

        // Pager pages follow the navigation order: search 0, reservation 1, score 2, consider list
        // 3, my page 4.
        app.click("reservation_bottom_navigation");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(app.shows("予約の確認にはログインが必要です"));
        app.click("score_bottom_navigation");
        assertEquals(2, pager.getCurrentItem());
        app.click("consider_list_bottom_navigation");
        assertEquals(3, pager.getCurrentItem());
        assertTrue(app.shows("検討中のプランはありません"));
        app.click("my_page_bottom_navigation");
        assertEquals(4, pager.getCurrentItem());
        assertTrue(app.shows("ログイン・会員登録"));
        app.click("search_bottom_navigation");
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void searchHomeShowsTheServersAndTheLocalTablesSections() {
        standIns.logIn();
        Gson gson = new Gson();
        new BrowseHistoryDao(app.context()).insert(gson.fromJson(
                "{clubId:'102801', urlCd:'102801', clubName:'六甲北ゴルフクラブ', prefectureName:'兵庫県', path:'/img/club/102801/main.jpg'}", ClubDto.class));
        new ClipDao(app.context()).insert(gson.fromJson(
                "{clubId:'104001', urlCd:'104001', clubName:'玄海カントリークラブ', prefectureId:'40', prefectureName:'福岡県', path:'/img/club/104001/main.jpg'}",
                CourseListDto.class), false);
        app.toTop();

        assertSection(R.id.linear_browsing_history_field, "六甲北ゴルフクラブ");
        assertSection(R.id.linear_clip_field, "玄海カントリークラブ");
        assertSection(R.id.linear_past_reserve_history_field, "成田パインズゴルフ倶楽部");
        assertSection(R.id.linear_recommend_field, "富士見高原ゴルフコース");
    }

    @Test
    public void playedAndRecommendedClubCardsOpenTheClub() {
        standIns.logIn();
        app.toTop();
        // Scrolling the main panel brings the played and recommended club cards, which sit lower
        // on the page, into view before they are clicked.
        app.scroll("main_panel");

        app.click("成田パインズゴルフ倶楽部");
        assertEquals("101202", openedClubId());

        app.back();
        app.click("富士見高原ゴルフコース");
        assertEquals("101901", openedClubId());
    }

    /** The club the course detail shown was opened for. */
    private String openedClubId() {
        // The course detail screen carries its club as a parcelable extra whose key is the
        // canonical name of CourseListDto.
        CourseListDto club = app.current(CourseDetailActivity.class).getIntent()
                .getParcelableExtra(CourseListDto.class.getCanonicalName());
        return club.clubId;
    }

    private void assertSection(int fieldId, String clubName) {
        // The section must be visible, and the club's name must be drawn inside that section and
        // not in some other one.
        View field = app.current().findViewById(fieldId);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertTrue(clubName, app.find(clubName) != null && isInside(app.find(clubName), field));
    }

    private static boolean isInside(View view, View ancestor) {
        // This walks up from the view's parent until the parent is no longer a View (the root).
        // The view itself does not count, and an ancestor at any depth matches.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scoreTabShowsTheMembersRecordAndOpensTheScoreLists() {
        standIns.logIn();
        TopActivity top = app.toTop();

        app.click("score_bottom_navigation");
        // The seeded member has one round on record, with a best score of 89.
        assertEquals("1", ((TextView) top.findViewById(R.id.TotalRound)).getText().toString());
        assertEquals("89", ((TextView) top.findViewById(R.id.BestScore)).getText().toString());
        app.click("スコア履歴");
        app.current(ScoreHistoryActivity.class);
        assertTrue(app.shows("成田パインズゴルフ倶楽部"));
        app.back();
        app.click("スコアフォト");
        app.current(ScorePhotoListActivity.class);
    }

    @Test
    public void considerListShowsThePlayDatesAndOpensTheirPlans() {
        // The date is ten days ahead so it stays in the future. The L keeps the product a long: 10
        // days is 864,000,000 ms and would fit an int, but 25 days would not.
        Date playDate = new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000);
        String date = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(playDate);
        ConsiderListDao dao = new ConsiderListDao(app.context());
        Gson gson = new Gson();
        // Two plans for different clubs on the same date fall under one date cell, so its count
        // below reads "2".
        dao.insert(gson.fromJson("{clubId:'101101', searchDate:'" + date + "', planDetailId:'10110101'}", ConsiderListDto.class));
        dao.insert(gson.fromJson("{clubId:'101401', searchDate:'" + date + "', planDetailId:'10140101'}", ConsiderListDto.class));
        app.toTop();

        app.click("consider_list_bottom_navigation");
        // The date header uses the Japanese weekday name, so the expected text is built with the
        // same locale.
        assertTrue(app.shows(new SimpleDateFormat("yyyy年M月d日(E)", Locale.JAPAN).format(playDate)));
        assertEquals("2", ((TextView) app.find("text_consider_count")).getText().toString());
        app.click("cell_consider");
        app.current(ConsiderListPlanSetActivity.class);
        assertTrue(app.shows("湘南シーサイドカントリークラブ"));
    }

    /** The plan-by-plan consider list (A/B pattern A): a date picked offline shows the error, and no loading dialog stays. */
    @Test
    public void considerPlanListDatePickedOfflineLeavesNoLoadingDialog() throws IOException {
        String playDate = toConsiderPlanList();
        // With no active network the app treats itself as offline before it sends any request.
        shadowOf((ConnectivityManager) app.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.click("linear_play_date");
        app.click(playDate);
        assertTrue(app.shows("ネットワークに接続できません"));
        // The loading dialog's text must be gone once the error is shown.
        assertFalse(app.shows("読み込み中..."));
    }

    /** The same list: a date picked while the server cannot be reached shows the error. */
    @Test
    public void considerPlanListDatePickedWithNoAnswerShowsTheError() throws IOException {
        String playDate = toConsiderPlanList();
        // The proxy still points at the stopped port, so each request fails to connect. The wait
        // gives that failure time to reach the screen.
        standIns.api.stop();
        app.click("linear_play_date");
        app.click(playDate).waitFor(1500);
        assertTrue(app.shows("ネットワークに接続できません"));
        assertFalse(app.shows("読み込み中..."));
    }

    /** The same list for all dates, with the plan kept on the next day too: a memo typed for one of the two is saved. */
    @Test
    public void considerPlanListSavesTheMemoOfAPlanKeptOnTwoDates() throws IOException {
        // The same plan is kept on day 11, and toConsiderPlanList then keeps it on day 10, so one
        // plan sits on two dates.
        keep("101401", "10140101", new Date(System.currentTimeMillis() + 11L * 24 * 60 * 60 * 1000)); // the day after toConsiderPlanList's
        toConsiderPlanList();
        app.type("memo_edit", "朝一スタート希望");
        boolean kept = false;
        for (ConsiderListDto plan : new ConsiderListDao(app.context()).findAll()) {
            // The memo counts as saved if any stored row holds the text; |= keeps a match from
            // being overwritten by a later row.
            kept |= "朝一スタート希望".equals(plan.memo);
        }
        assertTrue(kept);
    }

    /** The same list for all dates: once the plan with a saved memo is deleted, the next day's plan moved into its place shows no memo. */
    @Test
    public void considerPlanListShowsNoMemoOnThePlanMovedIntoADeletedOnesPlace() throws IOException {
        // A different plan on day 11 is the one that moves into the first place once the day-10
        // plan is deleted.
        keep("101101", "10110101", new Date(System.currentTimeMillis() + 11L * 24 * 60 * 60 * 1000));
        toConsiderPlanList();
        app.type("memo_edit", "朝一スタート希望");
        app.click("delete_img");
        assertEquals("", ((TextView) app.find("memo_edit")).getText().toString());
    }

    /** Keeps the plan on the consider list for the play date. */
    private void keep(String clubId, String planDetailId, Date playDate) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(playDate);
        new ConsiderListDao(app.context()).insert(new Gson().fromJson(
                "{clubId:'" + clubId + "', searchDate:'" + date + "', planDetailId:'" + planDetailId + "'}", ConsiderListDto.class));
    }

    /** Top's consider tab as the plan-by-plan list (A/B pattern A) with one saved plan; returns its date as the date list shows it. */
    private String toConsiderPlanList() throws IOException {
        // The values file is written before Top opens, so the consider tab is built with pattern A
        // for that key.
        Files.write(new File(app.context().getFilesDir(), FirebaseRemoteConfig.VALUES_FILE).toPath(),
                "{\"AB3_104_0_3\": \"A\"}".getBytes(StandardCharsets.UTF_8));
        Date playDate = new Date(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000);
        keep("101401", "10140101", playDate);
        app.toTop();
        app.click("consider_list_bottom_navigation").waitFor(1500);
        // The returned text matches the date as the date list draws it, so the caller can click it
        // by its text.
        return new SimpleDateFormat("yyyy/MM/dd(E)", Locale.JAPAN).format(playDate);
    }

    @Test
    public void myPageEntriesOpenTheirScreens() {
        standIns.logIn();
        app.toTop();
        app.click("my_page_bottom_navigation");

        // Each row pairs a my-page view's id name with the screen that tapping it should open.
        Object[][] entries = {
                {"text_booking_confirmation", BookingConfirmationActivity.class},
                {"text_browsing_history", BrowseHistoryActivity.class},
                {"text_bookmark", BookmarkActivity.class},
                {"text_consider_list", ConsiderListActivity.class},
                {"text_coupon", CouponListActivity.class},
                {"text_new_plan_list", NewPlanListActivity.class},
                {"text_new_plan_setting", PlanPushSettingActivity.class},
                {"rating_history_layout", RatingHistoryActivity.class},
                {"fragment_setting_application_textview", AppDescriptionActivity.class},
                {"fragment_setting_license_textview", LicenseActivity.class},
                {"fragment_setting_icon_description_textview", IconDescriptionActivity.class},
        };
        for (Object[] entry : entries) {
            app.click((String) entry[0]);
            assertEquals((String) entry[0], entry[1], app.current().getClass());
            // Going back and checking that Top is in front again means each entry is tapped from
            // the my-page tab and not from the screen the last entry opened.
            app.back();
            app.current(TopActivity.class);
        }
        // The site's pages open in the browser.
        app.click("fragment_setting_rule_layout");
        // The rule page leaves the app. The last intent sent outside is checked to be ACTION_VIEW,
        // and startsWith("http") accepts both http and https.
        Intent browser = app.outsideIntents().get(app.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getData().getScheme().startsWith("http"));
    }

    /** The list of one of the booking tab's pages (adapter rows and the footer). */
    private ListView listOf(String pageTag) {
        TopActivity top = app.current(TopActivity.class);
        // The booking tab's three pages are child fragments found by tag. requireView throws if a
        // page's view has not been created yet.
        for (Fragment fragment : top.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookingConfirmationFragment) {
                return fragment.getChildFragmentManager().findFragmentByTag(pageTag).requireView()
                        .findViewById(android.R.id.list);
            }
        }
        // This is reached only when Top holds no BookingConfirmationFragment.
        throw new AssertionError("no booking tab");
    }
}
