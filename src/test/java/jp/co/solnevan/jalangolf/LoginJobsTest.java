package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import jp.co.solnevan.jalangolf.activity.login.SsoLoginActivity;
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.util.AuthUtil;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import stubserver.AccessTokens;

/**
 * Login and logout as a member meets them: a member screen (the rating history, from My page)
 * refused for want of a login sends the user to the login screen, whose web login runs against
 * the sign-in and site stand-ins; logout from My page. The login screen's WebView is played by
 * AppDriver's WebViewPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private StandIns standIns;
    private AppDriver app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver().launch();
        app.waitUntil(() -> app.shows("はじめる"));
        app.click("はじめる").click("ログインせずにはじめる");
        app.current(TopActivity.class);
        app.click("trans_background"); // closes the first visit's balloons
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void memberScreenLogsInThroughTheSiteAndReloads() throws Exception {
        app.click("my_page_bottom_navigation").click("rating_history_layout");
        loginScreen();

        app.submit("loginId", StandIns.MEMBER_ID, "password", StandIns.MEMBER_PASSWORD);
        app.waitUntil(() -> app.current() instanceof RatingHistoryActivity && app.shows("松林が美しい"));

        assertTrue(AuthUtil.isLogined(context));
        assertEquals(StandIns.MEMBER_ID, AccessTokens.memberId(CipherAccessTokenUtils.get(context)));
    }

    /** The bookings the list gets right after the login all show, today's (the member's first) too. */
    @Test
    public void loginFromTheBookingsTabListsTodaysBooking() throws Exception {
        logInOnTheFormFrom("reservation_bottom_navigation", "login_button");
        app.waitUntil(() -> app.shows("予約番号"));
        assertTrue(app.describe(), app.shows("JG1037"));
    }

    /** The sign-in service's session (a cookie) lets the site's login check pass without the form. */
    @Test
    public void aSitePageAfterTheLoginOpensWithoutTheLoginForm() throws Exception {
        logInOnTheFormFrom("reservation_bottom_navigation", "login_button");

        app.click("search_bottom_navigation");
        app.click("frame_ticket");
        app.click("ticket_image");
        WebViewPlayer ticket = app.web();
        assertTrue(ticket.url(), ticket.url().startsWith("http://" + StandIns.DOMAIN + "/my/ticket/"));
        assertTrue(ticket.page(), ticket.page().contains("ゴルフ場招待券"));
    }

    @Test
    public void refusedLoginLeavesTheMemberScreenLoggedOut() throws Exception {
        app.click("my_page_bottom_navigation").click("rating_history_layout");
        WebViewPlayer web = loginScreen();

        app.submit("loginId", StandIns.MEMBER_ID, "password", "wrong-" + StandIns.MEMBER_PASSWORD);
        assertTrue(web.page(), web.page().contains("IDまたはパスワードが違います"));
        app.back();

        app.current(TopActivity.class);
        assertFalse(AuthUtil.isLogined(context));
    }

    @Test
    public void logoutEndsTheLoginAndTheToken() {
        String token = standIns.logIn();
        app.click("my_page_bottom_navigation").click("logout_layout");
        app.waitUntil(() -> !AuthUtil.isLogined(context));

        assertFalse(AccessTokens.isValid(token));
        assertTrue(app.find("login_layout").isShown());
    }

    /** After a login from My page and a logout, the 予約 tab asks for a login, its bookings gone. */
    @Test
    public void logoutAfterALoginFromMyPageLeavesTheBookingsTabAskingForALogin() throws Exception {
        logInOnTheFormFrom("my_page_bottom_navigation", "login_layout");
        app.click("my_page_bottom_navigation").click("logout_layout");
        app.waitUntil(() -> !AuthUtil.isLogined(context));

        app.click("reservation_bottom_navigation").waitFor(1500);
        assertTrue(app.describe(), app.shows("予約の確認にはログインが必要です"));
        assertFalse(app.describe(), app.shows("JG1037"));
    }

    /**
     * The member logs in on the login screen that a site page's login check opened; the screen
     * goes on to that page, which the returned player shows.
     */
    static WebViewPlayer logInForTheSite(AppDriver app) throws IOException {
        app.waitFor(100);
        app.current(SsoLoginActivity.class);
        return app.web().submit("loginId", StandIns.MEMBER_ID, "password", StandIns.MEMBER_PASSWORD);
    }

    /** The login screen the app opened, its WebView showing the login page. */
    /** The member opens the login screen from Top's tab and its login button, logs in on the form and is back on Top. */
    private void logInOnTheFormFrom(String tab, String loginButton) throws IOException {
        app.click(tab).click(loginButton);
        loginScreen();
        app.submit("loginId", StandIns.MEMBER_ID, "password", StandIns.MEMBER_PASSWORD);
        app.waitUntil(() -> app.current() instanceof TopActivity);
    }

    private WebViewPlayer loginScreen() {
        app.waitUntil(() -> app.current() instanceof SsoLoginActivity);
        return app.web();
    }
}
