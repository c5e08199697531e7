/*
 * Drives the app from Top, a push intent or a web page intent through bookings, requests, tickets,
 * web pages, favourites, browse history, the consider list and new plans, and checks the text
 * shown, the intents started and what the DAOs hold. Each test gets a freshly started StandIns and
 * a new AppDriver, and StandIns is stopped afterwards, so server and device state do not carry
 * between tests. Dates are built from the current clock, so seeded bookings and search dates stay
 * relative to today. The rules section calls WebPageActivity's URL handling and ConsiderListDao's
 * limits directly. MyPageJobsTest reuses the static helpers webViewOf and loadedBehindTheLogin.
 */
package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.solnevan.jalangolf.activity.booking.BookingConfirmationActivity;
import jp.co.solnevan.jalangolf.activity.bookmark.BookmarkActivity;
import jp.co.solnevan.jalangolf.activity.browsehistory.BrowseHistoryActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListPlanSetActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.login.SsoLoginActivity;
import jp.co.solnevan.jalangolf.activity.pastreservehistory.PastReserveHistoryActivity;
import jp.co.solnevan.jalangolf.activity.plan.NewPlanListActivity;
import jp.co.solnevan.jalangolf.activity.reserve.ReserveDetailActivity;
import jp.co.solnevan.jalangolf.activity.setting.PlanPushSettingActivity;
import jp.co.solnevan.jalangolf.activity.splash.SplashActivity;
import jp.co.solnevan.jalangolf.activity.ticket.TicketActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.ds.dao.BrowseHistoryDao;
import jp.co.solnevan.jalangolf.ds.dao.ClipDao;
import jp.co.solnevan.jalangolf.ds.dao.ConsiderListDao;
import jp.co.solnevan.jalangolf.dto.ClubDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;

/**
 * Reservations, tickets, web pages, favourites, the consider list, new plans and the browse
 * history, reached from the launcher as a user reaches them, against the API stand-in; then the
 * rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReserveJobsTest {

    /**
     * Gson's fromJson reads leniently, so the single-quoted literals with bare keys below parse
     * into the DTOs.
     */
    private static final Gson GSON = new Gson();

    /**
     * Started in setUp and stopped in tearDown; logIn() on it is called before the app reaches
     * Top, so Top opens with the member's session.
     */
    private StandIns standIns;
    /**
     * Created without a launch, so each test starts the app itself through toTop() or launch().
     */
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the next test never meets a server left
        // running.
        standIns.stop();
    }

    /**
     * Only taps the bottom navigation tab, so Top must already be current; callers run app.toTop()
     * first.
     */
    private void toMyPage() {
        app.click("my_page_bottom_navigation");
    }

    /** A favourite added on the device (as the course detail's star does). */
    private void favourite() {
        // Writes straight to ClipDao, so the bookmark and new plan screens find the club without
        // the course detail screen running. clubId and urlCd are the same club number, and the
        // tests then look for that club's name.
        new ClipDao(app.context()).insert(GSON.fromJson("{clubId:'104001', urlCd:'104001', clubName:'玄海カントリークラブ',"
                + " prefectureId:'40', prefectureName:'福岡県', path:'/img/club/104001/main.jpg'}", CourseListDto.class), false);
    }

    /**
     * Taps the row showing clubName and takes the start of the course detail it asks for, without
     * running that screen (another area's; it does not settle under Robolectric yet).
     */
    private Intent assertOpensCourseDetail(String clubName, String clubId) {
        // The text itself is usually not clickable, so the loop climbs to the first clickable
        // ancestor, which is the row that handles the tap.
        View row = app.find(clubName);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(app.current()).getNextStartedActivityForResult();
        Intent started = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
        // The club travels as a Parcelable extra keyed by CourseListDto's canonical name. The
        // started intent is returned so callers can check further extras such as startTab.
        CourseListDto club = started.getParcelableExtra(CourseListDto.class.getCanonicalName());
        assertEquals(clubId, club.clubId);
        return started;
    }

    static WebView webViewOf(WebPageActivity page) {
        // Expects the WebView to be the first child of web_FrameLayout; any other view at index 0
        // makes the cast fail.
        return (WebView) ((ViewGroup) page.findViewById(R.id.web_FrameLayout)).getChildAt(0);
    }

    /** The address the web page screen loaded, under the login screen its site page's login check opened. */
    static String loadedBehindTheLogin(AppDriver app) {
        // The login screen is on top and the web page screen sits directly under it at size minus
        // 2. Its WebView's shadow still reports the last URL loaded there, although that screen is
        // covered.
        app.current(SsoLoginActivity.class);
        List<Activity> stack = app.activities();
        return shadowOf(webViewOf((WebPageActivity) stack.get(stack.size() - 2))).getLastLoadedUrl();
    }

    static String day(int daysAhead) {
        // Formats as yyyyMMdd in the default time zone. The 24L keeps the arithmetic in long, so a
        // large daysAhead cannot overflow int. A negative value gives a past day, and day(0) is
        // today's eight digits.
        return new SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
                .format(new Date(System.currentTimeMillis() + daysAhead * 24L * 60 * 60 * 1000));
    }

    /** A day as the screens that show a date as they get it show it. */
    static String shownDay(int daysAhead) {
        // Same arithmetic as day(), but with slashes, so the result matches dates as the screens
        // print them, for example shownDay(30) followed by 更新 on the ticket screen.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN)
                .format(new Date(System.currentTimeMillis() + daysAhead * 24L * 60 * 60 * 1000));
    }

    /** What the first group of regex finds in a page. */
    static String found(String regex, String page) {
        Matcher m = Pattern.compile(regex).matcher(page);
        // find() takes the first match only. If nothing matches, the assertion fails with the
        // whole page as its message. The regex must hold a capturing group, because group(1) is
        // returned; "予約番号 (JG\\d+)" returns only the JG number.
        assertTrue(page, m.find());
        return m.group(1);
    }

    // ---------------------------------------------------------------- jobs

    /** The request page (a plan the club answers to) files the request under リクエスト中. */
    @Test
    public void aRequestBookingShowsUnderRequests() throws Exception {
        standIns.logIn();
        app.toTop();
        // The request start page sits behind the site's login check. The login screen opens over
        // it, and logInForTheSite goes on to the page.
        WebPageActivity page = open("http://" + StandIns.DOMAIN + "/request/start/?clubId=101201&detailId=10120102&ymd="
                + day(9));
        WebViewPlayer web = LoginJobsTest.logInForTheSite(app);
        // The six chosen as the time zone comes back on the list as 6時台, which is checked below.
        web.submit("timeZone", "6", "players", "2");
        assertTrue(web.page(), web.page().contains("<title>リクエスト受付完了</title>"));

        app.back();
        // The pause gives the tab time to load the member's bookings from the server before the
        // requested tab is picked.
        app.click("reservation_bottom_navigation").waitFor(500);
        app.click("tab_requested").waitFor(500);
        // The booking number comes from the completion page, so the test does not depend on how
        // the server numbers requests.
        assertTrue(app.shows(found("予約番号 (JG\\d+)", web.page())));
        assertTrue(app.shows("6時台"));
    }

    /**
     * Top's 予約 tab opens on 予約済み, drawn selected; today's booking offers score entry, one five days
     * ahead not yet. A request not yet answered opens its detail, its change, inquiry and cancel pages,
     * the club's plans and detail, and shares; cancelled, it shows so.
     */
    @Test
    public void aRequestsRowOpensWhatItsButtonsNameAndShowsItCancelled() throws Exception {
        standIns.logIn();
        app.toTop();
        app.click("reservation_bottom_navigation").waitFor(500);
        // The selected tab's text is drawn in golf_white; the unselected requested tab must be
        // drawn in some other colour.
        int white = app.context().getColor(R.color.golf_white);
        assertEquals(white, ((TextView) app.find("tab_reserved")).getCurrentTextColor());
        assertFalse(white == ((TextView) app.find("tab_requested")).getCurrentTextColor());
        // Today's booking offers score entry; the one five days ahead does not yet.
        assertTrue(scoreEntryShown("武蔵野台カントリー倶楽部"));
        assertFalse(scoreEntryShown("房総オーシャンゴルフクラブ"));
        app.click("tab_requested").waitFor(500);
        app.click("リクエストの詳細を見る");
        app.current(ReserveDetailActivity.class);
        assertTrue(app.shows("那須高原グリーンヒルズ"));
        app.back().click("リクエストを変更する");
        // The change page is behind the login check, so the login screen comes first and then
        // continues to that page.
        assertTrue(LoginJobsTest.logInForTheSite(app).page().contains("予約の変更"));
        app.back().click("ゴルフ場に問い合わせる");
        assertTrue(app.web().page().contains("ゴルフ場へのお問い合わせ"));
        app.back();
        // Both buttons open the same club, 100901; startTab tells them apart: 1 for booking again,
        // 0 for the detail.
        assertEquals(1, assertOpensCourseDetail("同じ内容でもう一度予約する", "100901").getIntExtra("startTab", -1));
        assertEquals(0, assertOpensCourseDetail("コースの詳細を見る", "100901").getIntExtra("startTab", -1));
        app.click("リクエスト内容を共有する").waitFor(500);
        // Sharing goes through a chooser whose EXTRA_INTENT holds the send intent that carries the
        // text.
        Intent send = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("那須高原グリーンヒルズ"));

        // follow confirms on the site's cancel page. The list is then reopened from My page to see
        // the cancelled state.
        app.click("リクエストをキャンセルする").follow("キャンセルする").back().back();
        toMyPage();
        app.click("text_booking_confirmation").click("tab_requested").waitFor(500);
        assertTrue(app.shows("リクエストがキャンセルされました"));
        assertFalse(app.shows("リクエストをキャンセルする"));
    }

    /** Whether the 予約 tab's row of the club shows its スコアを入力する button. */
    private boolean scoreEntryShown(String clubName) {
        View row = app.find(clubName);
        // Climbs until the parent is the list, so row is the list's own child and the lookup below
        // stays inside that club's row, not another row's button.
        while (((View) row.getParent()).getId() != android.R.id.list) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.score_register_status).isShown();
    }

    /** The login screen's 戻る goes from the booking form's answer (five players refused) back to the form. */
    @Test
    public void backFromARefusedBookingShowsTheFormAgain() throws Exception {
        standIns.logIn();
        app.toTop();
        open("http://" + StandIns.DOMAIN + "/reserve/start/?clubId=101401&detailId=10140101&ymd=" + day(9));
        WebViewPlayer web = LoginJobsTest.logInForTheSite(app);
        // The form's URL is taken before the submit so the page reached by 戻る can be compared with
        // it.
        String form = web.url();
        // Five players is the count the server refuses for this plan, which gives the 予約できませんでした
        // answer.
        web.submit("players", "5");
        assertTrue(web.page(), web.page().contains("予約できませんでした"));

        app.click("戻る");
        assertEquals(form, web.url());
        assertTrue(web.page(), web.page().contains("予約内容の入力"));
    }

    @Test
    public void bookingListOpensAReservationsDetail() {
        standIns.logIn();
        app.toTop();
        toMyPage();
        app.click("text_booking_confirmation");
        app.current(BookingConfirmationActivity.class);
        assertTrue(app.shows("武蔵野台カントリー倶楽部"));

        app.click("予約内容を確認する");
        app.current(ReserveDetailActivity.class);
        assertTrue(app.shows("武蔵野台カントリー倶楽部"));
        assertTrue(app.shows("予約番号：JG"));
        assertTrue(app.shows("2日前以降のキャンセルは1組につき1,000円"));
        // The points' notes tell once that they are fixed after play, and link ポイント履歴.
        assertEquals(1, app.texts().stream().filter(t -> t.contains("付与予定のポイントはプレー後に確定します")).count());
        // Counting matching texts makes sure the note appears once, not on each points line.
        assertEquals("ポイント履歴", linked((TextView) app.find("text_add_point_history_annotation")));
    }

    /** The text of the view's link. */
    static String linked(TextView view) {
        // The view must hold Spanned text with at least one ClickableSpan; otherwise the cast or
        // the index [0] throws. Only the first link is read.
        Spanned text = (Spanned) view.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        return text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
    }

    @Test
    public void aBookingIsSharedWithTheCompanionsAsText() {
        standIns.logIn();
        app.toTop();
        toMyPage();
        app.click("text_booking_confirmation");
        app.click("予約内容を同行者に共有する").waitFor(500);

        Intent chooser = lastOutside();
        // The share goes out as an ACTION_CHOOSER wrapping an ACTION_SEND whose EXTRA_TEXT carries
        // the booking.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("武蔵野台カントリー倶楽部"));
    }

    @Test
    public void cancellingABookingOnTheSitesPageTakesItOffTheList() throws Exception {
        standIns.logIn();
        app.toTop();
        toMyPage();
        app.click("text_booking_confirmation");
        assertTrue(app.shows("房総オーシャンゴルフクラブ"));

        app.click("予約をキャンセルする");
        app.current(WebPageActivity.class);
        WebViewPlayer web = app.web();
        // Cancelling opens the site's confirm page inside the app rather than asking the API
        // directly.
        assertTrue(web.url(), web.url().contains("/my/canceled/confirm/"));
        assertTrue(web.page(), web.page().contains("房総オーシャンゴルフクラブ"));
        app.follow("キャンセルする");
        assertTrue(web.page(), web.page().contains("キャンセルしました"));

        // The list is read again when the screen is opened again (the first back goes back to the
        // confirmation page, as the web page screen's back key does while its WebView can go back).
        app.back().back().back();
        toMyPage();
        app.click("text_booking_confirmation");
        app.current(BookingConfirmationActivity.class);
        // Only the cancelled club has gone; the other booking is still listed.
        assertFalse(app.shows("房総オーシャンゴルフクラブ"));
        assertTrue(app.shows("武蔵野台カントリー倶楽部"));
    }

    @Test
    public void pastReserveHistoryListsThePlayedClubsAndOpensOne() {
        standIns.logIn();
        app.toTop();
        app.scroll("main_panel"); // the link stands under the floating coupon until the page moves up
        app.click("text_past_reserve_history_all_view");
        app.current(PastReserveHistoryActivity.class);
        assertTrue(app.shows("霞ヶ浦レイクサイドゴルフクラブ"));
        assertTrue(app.shows("伊豆スカイラインゴルフ倶楽部"));
        assertTrue(app.shows(shownDay(-40)));

        assertOpensCourseDetail("霞ヶ浦レイクサイドゴルフクラブ", "100801");
    }

    @Test
    public void ticketScreenShowsTheTicketAndItsPageInTheApp() throws Exception {
        standIns.logIn();
        app.toTop();
        app.click("frame_ticket");
        // Lets the ticket screen finish loading before its text and image are checked.
        app.settle();
        app.current(TicketActivity.class);
        assertTrue(app.shows("無料チケットはありません"));
        assertEquals(View.VISIBLE, app.find("ticket_image").getVisibility());
        // The update date is thirty days from today, as the server reports it.
        assertTrue(app.shows(shownDay(30) + "更新"));

        app.click("ticket_image");
        String loaded = loadedBehindTheLogin(app);
        // Tapping the image loads the ticket page in the web page screen, and its login check
        // opens the login screen over it.
        assertTrue(loaded, loaded.startsWith("http://" + StandIns.DOMAIN + "/my/ticket/?"));
        WebViewPlayer ticket = LoginJobsTest.logInForTheSite(app);
        assertTrue(ticket.page(), ticket.page().contains("ゴルフ場招待券"));
        assertTrue(ticket.page(), ticket.page().contains("武蔵野台カントリー倶楽部"));
    }

    @Test
    public void aClubCouponPushOpensTheCouponsPageInTheApp() throws Exception {
        // A push of type 12 carries couponCd and urlCd; the intent is started as a new task, like
        // a notification tap. The 2500 ms wait covers the splash screen.
        Intent push = new Intent(app.context(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("type", "12").putExtra("couponCd", "SHONAN800").putExtra("urlCd", "101401");
        app.launch(push).waitFor(2500);
        app.current(WebPageActivity.class);
        WebViewPlayer web = app.web();
        // The coupon code and the club's urlCd become path segments of the page's address.
        assertTrue(web.url(), web.url().startsWith("http://" + StandIns.DOMAIN + "/gccoupon/SHONAN800/101401/?"));
        assertTrue(web.page(), web.page().contains("湘南シーサイド平日800円引き"));
    }

    @Test
    public void bookmarksListTheFavouritesWithNewPlanMarksAndDeleteThemAll() {
        standIns.logIn();
        favourite();
        app.toTop();
        toMyPage();
        app.click("text_bookmark");
        app.current(BookmarkActivity.class);
        assertTrue(app.shows("玄海カントリークラブ"));
        assertEquals(View.VISIBLE, app.find("text_new_plan").getVisibility());

        // Three taps open delete mode, pick all and confirm; the wait lets the deletion finish.
        app.click("parts_delete_button").click("all_delete").click("削除する").waitFor(500);
        assertFalse(app.shows("玄海カントリークラブ"));
        // Checking ClipDao shows the favourite left storage, not only the screen.
        assertTrue(new ClipDao(app.context()).findAll().isEmpty());
    }

    /** A favourite the club directory no longer lists is still shown, as the device keeps it. */
    @Test
    public void bookmarksShowAFavouriteTheDirectoryNoLongerLists() {
        standIns.logIn();
        // Club 109901 is one the directory no longer lists; the screen still shows it from ClipDao
        // alone.
        new ClipDao(app.context()).insert(GSON.fromJson("{clubId:'109901', urlCd:'109901', clubName:'閉場カントリークラブ',"
                + " prefectureId:'40', prefectureName:'福岡県', path:'/img/club/109901/main.jpg'}", CourseListDto.class), false);
        app.toTop();
        toMyPage();
        app.click("text_bookmark");
        app.current(BookmarkActivity.class);
        assertTrue(app.shows("閉場カントリークラブ"));
    }

    @Test
    public void browseHistoryListsTheViewedClubsAndOpensOne() {
        standIns.logIn();
        // The history entry is written straight to BrowseHistoryDao, so no course detail screen
        // has to run first.
        new BrowseHistoryDao(app.context()).insert(GSON.fromJson(
                "{clubId:'102801', urlCd:'102801', clubName:'六甲北ゴルフクラブ', prefectureName:'兵庫県', path:'/img/club/102801/main.jpg'}",
                ClubDto.class));
        app.toTop();
        toMyPage();
        app.click("text_browsing_history");
        app.current(BrowseHistoryActivity.class);
        assertOpensCourseDetail("六甲北ゴルフクラブ", "102801");
    }

    @Test
    public void considerListComparesADatesPlansKeepsMemosAndOpensTheBookingPage() {
        standIns.logIn();
        String date = day(10);
        ConsiderListDao dao = new ConsiderListDao(app.context());
        // Two plans on the same date form one cell; opening it lists both side by side.
        dao.insert(GSON.fromJson("{clubId:'101401', searchDate:'" + date + "', planDetailId:'10140101'}", ConsiderListDto.class));
        dao.insert(GSON.fromJson("{clubId:'101101', searchDate:'" + date + "', planDetailId:'10110101'}", ConsiderListDto.class));
        app.toTop();
        toMyPage();
        app.click("text_consider_list");
        app.current(ConsiderListActivity.class);
        app.click("cell_consider");
        ConsiderListPlanSetActivity planSet = app.current(ConsiderListPlanSetActivity.class);
        RecyclerView plans = planSet.findViewById(R.id.consider_list_recycler);
        assertEquals(2, plans.getAdapter().getItemCount());
        // Either club may be the one on screen, so the check accepts either name.
        assertTrue(app.shows("湘南シーサイドカントリークラブ") || app.shows("武蔵野台カントリー倶楽部"));

        app.type("memo_edit", "朝一スタート希望");
        // The row order is not fixed, so any stored plan holding the memo passes; the memo is
        // stored as it is typed.
        boolean kept = false;
        for (ConsiderListDto plan : dao.findAll()) {
            kept |= "朝一スタート希望".equals(plan.memo);
        }
        assertTrue(kept);
        app.click("delete_img");
        // Deleting one plan leaves one both in the DAO and in the adapter.
        assertEquals(1, dao.findCountBySearchDate(date));
        assertEquals(1, plans.getAdapter().getItemCount());

        // Depending on the remaining plan, the booking page is either the reserve or the request
        // start page; the URL must carry that plan's detail id and the date.
        app.click("reservation_layout");
        String loaded = loadedBehindTheLogin(app);
        String site = "http://" + StandIns.DOMAIN;
        assertTrue(loaded, loaded.startsWith(site + "/reserve/start/?") || loaded.startsWith(site + "/request/start/?"));
        assertTrue(loaded, loaded.contains(dao.findPlanDetailIdBySearchDate(date).get(0)) && loaded.contains(date));
    }

    @Test
    public void newPlansOfTheFavouritesAreListedAndTheirPushSettingsSaved() {
        standIns.logIn();
        favourite();
        app.toTop();
        toMyPage();
        app.click("text_new_plan_list");
        app.current(NewPlanListActivity.class);
        assertTrue(app.shows("玄海カントリークラブ"));
        assertTrue(app.shows("【早朝】スループレー"));
        // The day the club's plans came out heads it; the plan's play term.
        assertTrue(app.shows(shownDay(-3)));
        assertTrue(app.shows(shownDay(0) + " - " + shownDay(90)));

        app.click("linear_push_setting");
        app.current(PlanPushSettingActivity.class);
        assertTrue(app.shows("玄海カントリークラブ"));
        // Tapping the club's switch and saving leaves no club on the push list; a toast confirms
        // the save.
        app.click("id_new_plan_setting_club").click("linear_save").waitFor(500);
        assertTrue(app.toasts().toString(), app.toasts().size() > 0);
        assertTrue(new ClipDao(app.context()).findByPushClubList().isEmpty());

        // The back key (the screen hands its result back from onKeyDown).
        app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.waitFor(300);
        app.current(NewPlanListActivity.class);
        // Back on the list, the plan is no longer shown.
        assertFalse(app.shows("【早朝】スループレー"));
    }

    // ---------------------------------------------------------------- rules

    /** The web page screen keeps the site's and its partners' hosts in the app; others go to the browser. */
    @Test
    public void webPageKeepsTheAllowedHostsInTheAppAndSendsOthersOut() {
        app.toTop();
        // The subdomain shows that hosts under the site's domain stay in the app too.
        String[] inApp = {"http://" + StandIns.DOMAIN + "/my/", "https://www.solnevan.co.jp/terms/",
                "https://docomo.ne.jp/", "https://sub." + StandIns.DOMAIN + "/x"};
        for (String url : inApp) {
            WebPageActivity page = open(url);
            // The opened screen must still be the current one; a URL sent out would leave another
            // screen on top.
            assertEquals(url, page, app.current());
            assertTrue(url, app.web().url().startsWith(url));
            app.back();
        }
        // The site's cookies name its domain.
        assertTrue(CookieManager.getInstance().getCookie(inApp[0]).contains("domain=" + StandIns.DOMAIN));
        // Look-alike hosts, with the domain followed by more labels or a prefix glued to it, go
        // out, so the check is not a plain substring match.
        String[] outside = {"https://example.com/", "https://solnevan.co.jp.example.com/", "https://notdocomo.ne.jp/"};
        for (String url : outside) {
            open(url);
            assertFalse(url, app.current() instanceof WebPageActivity);
            // The URL is handed on unchanged to the outside intent.
            assertEquals(url, lastOutside().getDataString());
        }

        // Links followed inside a page: the allowed hosts load in place, a phone number dials.
        WebPageActivity page = open("http://" + StandIns.DOMAIN + "/my/");
        WebView web = webViewOf(page);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // False lets the WebView load the allowed host itself; true means the client handled the
        // URL by starting an intent.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://point.solnevan.co.jp/p"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        // The short wait lets the started intent be recorded before it is read.
        app.waitFor(100);
        assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0300000000"));
        app.waitFor(100);
        assertEquals(Intent.ACTION_DIAL, lastOutside().getAction());
    }

    private Intent lastOutside() {
        // Fails with an index error when nothing has been sent out yet, so call it only after an
        // outside start.
        return app.outsideIntents().get(app.outsideIntents().size() - 1);
    }

    private WebPageActivity open(String url) {
        // The URL goes in as a Param extra keyed by Param's canonical name, as the screen reads
        // it.
        WebPageActivity.Param param = new WebPageActivity.Param();
        param.url = url;
        Intent intent = new Intent(app.context(), WebPageActivity.class)
                .putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
        app.current().startActivity(intent);
        app.waitFor(100);
        // Returns null when the screen sent the URL out instead of showing it, which the outside
        // loop relies on.
        return app.current() instanceof WebPageActivity ? (WebPageActivity) app.current() : null;
    }

    /** Ten plans a play date, the oldest giving way; thirty dates, the earliest giving way. */
    @Test
    public void considerListKeepsTenPlansADateAndThirtyDates() {
        ConsiderListDao dao = new ConsiderListDao(app.context());
        String first = day(5);
        // Eleven plans on one date; createDate rises with i, so plan 1 is the oldest and gives way
        // to plan 11.
        for (int i = 1; i <= 11; i++) {
            dao.insert(plan(first, i, String.format(Locale.ROOT, "2026010112%02d", i)));
        }
        assertEquals(10, dao.findCountBySearchDate(first));
        assertNull(dao.findBySameConsiderList(plan(first, 1, null)));
        assertTrue(dao.findBySameConsiderList(plan(first, 11, null)) != null);

        // Dates 6 to 34 add 29 dates to the first, 30 in all, the limit.
        for (int d = 6; d <= 34; d++) {
            dao.insert(plan(day(d), 1, null));
        }
        assertEquals(30, dao.findDistinctSearchDateByLimit("100").size());
        // A date earlier than every kept date cannot enter a full list, while a later one can, and
        // it pushes out the earliest date with all its plans.
        assertFalse(dao.isAbleToInsert(day(4)));
        assertTrue(dao.isAbleToInsert(day(40)));
        dao.insert(plan(day(40), 1, null));
        assertEquals(30, dao.findDistinctSearchDateByLimit("100").size());
        assertEquals(0, dao.findCountBySearchDate(first));

        // Entering the same plan again takes it off.
        dao.insert(plan(day(40), 1, null));
        assertEquals(0, dao.findCountBySearchDate(day(40)));
    }

    private static ConsiderListDto plan(String date, int n, String createDate) {
        // Every plan shares one club; only the date and the detail id p1, p2 and so on tell plans
        // apart. A null createDate is allowed.
        ConsiderListDto dto = new ConsiderListDto();
        dto.clubId = "101101";
        dto.searchDate = date;
        dto.planDetailId = "p" + n;
        dto.createDate = createDate;
        return dto;
    }

    /**
     * A deleted plan's memo goes with it: the plan that moves into its column, with no memo
     * stored, shows an empty memo box, and leaving the screen does not store the deleted memo for it.
     */
    @Test
    public void considerListMemoOfADeletedPlanDoesNotPassToTheNext() {
        standIns.logIn();
        String date = day(10);
        ConsiderListDao dao = new ConsiderListDao(app.context());
        dao.insert(GSON.fromJson("{clubId:'101101', searchDate:'" + date + "', planDetailId:'10110101'}", ConsiderListDto.class));
        // The plan added last is listed first; it has a memo from an earlier visit.
        dao.insert(GSON.fromJson("{clubId:'101401', searchDate:'" + date + "', planDetailId:'10140101'}", ConsiderListDto.class));
        dao.updateMemo(date, "10140101", "朝一スタート希望");
        app.toTop();
        toMyPage();
        app.click("text_consider_list");
        app.click("cell_consider");
        RecyclerView plans = app.current(ConsiderListPlanSetActivity.class).findViewById(R.id.consider_list_recycler);
        // The first child is the plan added last, 10140101, the one with the memo.
        View first = plans.getChildAt(0);
        assertEquals("朝一スタート希望", ((EditText) first.findViewById(R.id.memo_edit)).getText().toString());

        first.findViewById(R.id.delete_img).performClick();
        // Lets the RecyclerView rebind after the deletion, so child 0 is the plan that moved into
        // the column.
        app.settle();
        assertEquals(1, plans.getAdapter().getItemCount());
        assertEquals("", ((EditText) plans.getChildAt(0).findViewById(R.id.memo_edit)).getText().toString());
        app.back();
        // Leaving the screen saves memos; the deleted plan's text must not land on 10110101.
        assertFalse("朝一スタート希望".equals(dao.findMemo(date, "10110101")));
    }

    /** Top's new-plan mark shows while the favourites have plans newer than those last listed. */
    @Test
    public void newPlanMarkShowsUntilTheNewPlansHaveBeenListed() {
        standIns.logIn();
        favourite();
        TopActivity top = app.toTop();
        // The reference is kept, so the same view is checked after returning to Top.
        View mark = top.findViewById(R.id.relative_new_plan_circle);
        assertEquals(View.VISIBLE, mark.getVisibility());

        toMyPage();
        app.click("text_new_plan_list");
        app.current(NewPlanListActivity.class);
        app.back();
        app.current(TopActivity.class);
        // Gives Top time to refresh the mark once it shows again.
        app.waitFor(500);
        assertEquals(View.GONE, mark.getVisibility());
    }
}
