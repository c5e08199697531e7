package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.preference.PreferenceManager;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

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
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.solnevan.jalangolf.activity.coupon.CouponDetailActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugAbtestActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugActivity;
import jp.co.solnevan.jalangolf.activity.information.InformationActivity;
import jp.co.solnevan.jalangolf.activity.maintenance.MaintenanceNoticeActivity;
import jp.co.solnevan.jalangolf.activity.questionnaire.QuestionnaireActivity;
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity;
import jp.co.solnevan.jalangolf.activity.searchcondition.SearchConditionActivity;
import jp.co.solnevan.jalangolf.activity.splash.SplashActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import stubserver.api.MemberSeeds;

/**
 * My page's jobs and the screens around it (coupons, reviews, questionnaire, news, debug screens,
 * maintenance notice), each reached from the launcher as a user reaches it, against the stand-ins.
 * Then the rules they rest on: the coupon check, the questionnaire's answer checks, the count of
 * new helpful votes and the maintenance window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPageJobsTest {

    private static final String SURVEY = "\"survey_config\": {\"enabled\": true, \"version\": \"2\", \"title\": \"アプリのアンケート\","
            + " \"questions\": [{\"question_id\": \"q1\", \"text\": \"よく使う機能は\", \"type\": \"single_choice\","
            + " \"requiredFlg\": true, \"placeholder\": \"\", \"options\": [\"予約\", \"スコア\"]},"
            + " {\"question_id\": \"q2\", \"text\": \"ご意見\", \"type\": \"free_text\", \"requiredFlg\": false,"
            + " \"placeholder\": \"ご自由に\", \"options\": null}]}";

    /** Splash's two seconds and a little. */
    private static final long SPLASH = 2100;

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

    /** The values the Remote Config stand-in hands out at the app's next fetch. */
    private void remoteConfig(String... entries) throws IOException {
        File file = new File(app.context().getFilesDir(), FirebaseRemoteConfig.VALUES_FILE);
        Files.write(file.toPath(), ("{" + String.join(",", entries) + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void toMyPage() {
        standIns.logIn();
        app.toTop();
        app.click("my_page_bottom_navigation");
    }

    private List<DocumentReference> surveyAnswers() {
        return FirebaseFirestore.getInstance().collection("survey_answers").getDocuments();
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void couponIsObtainedFromTheListThenUsedToSearch() {
        toMyPage();
        app.click("text_coupon");
        app.current(CouponListActivity.class);
        assertTrue(app.shows("取得できるクーポン"));
        assertFalse(app.shows("取得済みのクーポン"));

        app.click("クーポンを獲得する");
        app.current(CouponDetailActivity.class);
        assertTrue(app.toasts().contains("クーポンを\n獲得しました！"));
        assertTrue(app.shows("全国で使える1,000円引きクーポン"));
        assertTrue(app.shows("日曜、月曜、火曜、水曜、木曜、金曜、土曜"));

        app.back();
        app.current(CouponListActivity.class);
        assertTrue(app.shows("取得済みのクーポン"));
        app.click("このクーポンが使えるゴルフ場を探す");
        assertEquals("C0001", app.current(SearchConditionActivity.class).getIntent().getStringExtra("couponId"));
    }

    @Test
    public void couponScreensOpenFromTopsFloatingCouponAPushAndALink() {
        MemberSeeds.obtainCoupon(standIns.api, StandIns.MEMBER_ID, "C0001");
        standIns.logIn();
        app.toTop();
        // The obtained site coupon floats over the search home: its detail, then a search with it.
        app.click("linear_coupon_text");
        app.current(CouponDetailActivity.class);
        assertTrue(app.shows("全国で使える1,000円引きクーポン"));
        app.click("footer_bar");
        assertEquals("C0001", app.current(SearchConditionActivity.class).getIntent().getStringExtra("couponId"));

        Intent push = new Intent(app.context(), SplashActivity.class).putExtra("type", "13");
        app.launch(push).waitFor(SPLASH);
        app.current(CouponListActivity.class);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + StandIns.DOMAIN + "/jgcoupon/?vos=mail"))
                .setClass(app.context(), SplashActivity.class);
        app.launch(link).waitFor(SPLASH);
        app.current(CouponListActivity.class);
        assertEquals(TopActivity.class, app.activities().get(app.activities().size() - 2).getClass());
    }

    @Test
    public void reviewHistoryListsTheMembersReviewsAndAReviewWrittenOnTheSitesFormJoinsThem() throws IOException {
        toMyPage();
        app.click("rating_history_layout");
        app.current(RatingHistoryActivity.class);
        assertTrue(app.shows("成田パインズゴルフ倶楽部"));
        assertTrue(app.shows("フェアウェイが広く気持ちよく回れました。"));
        app.back();

        app.click("review_layout");
        assertTrue(app.shows("霞ヶ浦レイクサイドゴルフクラブ"));
        app.click("霞ヶ浦レイクサイドゴルフクラブ");
        String page = ReserveJobsTest.loadedBehindTheLogin(app);
        assertTrue(page, page.startsWith("http://" + StandIns.DOMAIN + "/my/reviewpost/register/?reserveId="));

        WebViewPlayer form = LoginJobsTest.logInForTheSite(app);
        assertTrue(form.page(), form.page().contains("霞ヶ浦レイクサイドゴルフクラブ"));
        form.submit("total", "5", "subject", "湖畔の朝が最高", "comment", "フラットで回りやすいコースでした。",
                "purpose", "enjoy", "level", "intermediate");
        assertTrue(form.page(), form.page().contains("口コミを投稿しました"));
        // Back from the login screen; My page closes the review sheet as it shows again.
        app.back();
        app.current(TopActivity.class);
        app.click("rating_history_layout");
        app.current(RatingHistoryActivity.class);
        assertTrue(app.shows("湖畔の朝が最高"));
        assertTrue(app.shows("成田パインズゴルフ倶楽部"));
    }

    @Test
    public void questionnaireAnswersAreStoredAndMyPageShowsItAnswered() throws IOException {
        remoteConfig(SURVEY);
        toMyPage();
        assertTrue(app.shows("未回答"));

        app.click("activity_setting_questionnaire_layout");
        app.current(QuestionnaireActivity.class);
        assertTrue(app.shows("アプリのアンケート"));
        app.click("スコア");
        app.type("answer_edit", "コースの写真が見やすい");
        app.click("回答を送信する");

        assertEquals(1, surveyAnswers().size());
        Map<String, Object> stored = surveyAnswers().get(0).getData();
        assertEquals(Map.of("q1", "スコア", "q2", "コースの写真が見やすい"), stored.get("answers"));
        assertEquals("2", stored.get("survey_version"));
        assertTrue(app.shows("ご回答ありがとうございました"));
        app.click("マイページに戻る");
        app.current(TopActivity.class);
        assertTrue(app.shows("回答済み"));
        // Opened again, it shows the thanks at once.
        app.click("activity_setting_questionnaire_layout");
        assertTrue(app.shows("ご回答ありがとうございました"));
        assertFalse(app.shows("よく使う機能は"));
    }

    /** The questionnaire card closed by its cross leaves my page's entries answering taps. */
    @Test
    public void questionnaireCardClosedLeavesMyPagesEntriesWorking() throws IOException {
        remoteConfig(SURVEY);
        toMyPage();
        app.click("questionnaire_close_btn");
        app.click("rating_history_layout");
        app.current(RatingHistoryActivity.class);
    }

    @Test
    public void newsListShowsTheCurrentNewsAndOpensOne() throws IOException {
        remoteConfig("\"news_list\": [{\"section_title\": \"重要なお知らせ\", \"news\": ["
                + "{\"id\": \"10\", \"kikan_from\": \"202001010000\", \"kikan_to\": \"209912312359\", \"ver_from\": \"\","
                + " \"ver_to\": \"\", \"title\": \"年末年始の営業について\", \"url\": \"https://" + StandIns.DOMAIN + "/news/10/\","
                + " \"platform\": \"ia\", \"browser\": true},"
                + "{\"id\": \"11\", \"kikan_from\": \"202001010000\", \"kikan_to\": \"202001312359\", \"ver_from\": \"\","
                + " \"ver_to\": \"\", \"title\": \"終了したお知らせ\", \"url\": \"\", \"platform\": \"ia\", \"browser\": false}]}]");
        app.toTop();
        // The unread count lies on the button's corner, drawn over it (a higher z than the button's).
        assertEquals("1", ((TextView) app.find("information_count")).getText().toString());
        assertTrue(app.find("information_budge").getZ() > app.find("parts_information_button").getZ());
        app.click("parts_information_button");
        app.current(InformationActivity.class);
        assertTrue(app.shows("重要なお知らせ"));
        assertFalse(app.shows("終了したお知らせ"));

        app.click("年末年始の営業について");
        Intent browser = app.outsideIntents().get(app.outsideIntents().size() - 1);
        assertEquals("https://" + StandIns.DOMAIN + "/news/10/", browser.getDataString());
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(app.context())
                .getString(JalanGolfConstants.SharedPrefereceKey.KIDOKU_INFORMATION_NUMBERS, ""));
    }

    /** A notice from a later version (ver_from 3.111.1.1) is neither counted nor listed on 3.111.1. */
    @Test
    public void newsForALaterVersionIsNeitherCountedNorListed() throws IOException {
        remoteConfig("\"news_list\": [{\"section_title\": \"重要なお知らせ\", \"news\": ["
                + "{\"id\": \"10\", \"kikan_from\": \"202001010000\", \"kikan_to\": \"209912312359\", \"ver_from\": \"\","
                + " \"ver_to\": \"\", \"title\": \"年末年始の営業について\", \"url\": \"\", \"platform\": \"ia\", \"browser\": false},"
                + "{\"id\": \"12\", \"kikan_from\": \"202001010000\", \"kikan_to\": \"209912312359\", \"ver_from\": \"3.111.1.1\","
                + " \"ver_to\": \"\", \"title\": \"次の版のお知らせ\", \"url\": \"\", \"platform\": \"ia\", \"browser\": false}]}]");
        app.toTop();
        assertEquals("1", ((TextView) app.find("information_count")).getText().toString());
        app.click("parts_information_button");
        app.current(InformationActivity.class);
        assertFalse(app.shows("次の版のお知らせ"));
    }

    @Test
    public void debugBuildOffersTheDebugScreensOnMyPage() {
        // A debuggable build: the application starts with the flag set.
        Application application = (Application) app.context();
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        application.onCreate();
        toMyPage();

        app.click("デバッグ");
        app.current(DebugActivity.class);
        assertTrue(app.shows(StandIns.DOMAIN));
        app.click("debug_abtest_layout");
        app.current(DebugAbtestActivity.class);
        assertTrue(app.shows("AB3_104_0_3"));
    }

    // ---- rules ------------------------------------------------------------------------------

    /** The usable check stops a coupon whose booking term is over, on the list and on its detail. */
    @Test
    public void couponCheckStopsACouponWhoseTermIsOver() {
        MemberSeeds.obtainCoupon(standIns.api, StandIns.MEMBER_ID, "C0004");
        toMyPage();
        app.click("text_coupon");
        assertTrue(app.shows("那須高原 秋の300円引き"));

        app.click("このクーポンが使えるゴルフ場を探す");
        app.current(CouponListActivity.class);
        assertEquals("このクーポンの予約期間は終了しました", app.toasts().get(app.toasts().size() - 1));
    }

    /**
     * The send button waits for the required answers; a free answer holding a mail address or a
     * phone number (full-width digits too) is refused and nothing is stored.
     */
    @Test
    public void questionnaireWaitsForRequiredAnswersAndRefusesContactDetails() throws IOException {
        remoteConfig(SURVEY);
        toMyPage();
        app.click("activity_setting_questionnaire_layout");

        assertFalse(app.find("answer_btn").isEnabled());
        app.click("予約");
        assertTrue(app.find("answer_btn").isEnabled());

        String[][] refused = {
                {"０９０－１２３４－５６７８までお電話ください", "ご回答に電話番号は入力しないでください"},
                {"golfer@example.com まで", "ご回答にメールアドレスは入力しないでください"},
                {"golfer@example.com / 03-1234-5678", "ご回答にメールアドレス・電話番号は入力しないでください"},
        };
        for (String[] answer : refused) {
            app.type("answer_edit", answer[0]);
            app.click("回答を送信する");
            assertTrue(answer[1], app.shows(answer[1]));
        }
        assertEquals(0, surveyAnswers().size());
        assertEquals(View.GONE, app.current().findViewById(R.id.answer_send_layout).getVisibility());
    }

    /** A free answer stays with its own question when its row is reused for later questions. */
    @Test
    public void freeAnswerKeepsItsQuestionWhenTheListScrollsOn() throws IOException {
        StringBuilder questions = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            questions.append(i == 1 ? "" : ",").append("{\"question_id\": \"q").append(i)
                    .append("\", \"text\": \"ご意見").append(i).append("\", \"type\": \"free_text\",")
                    .append(" \"requiredFlg\": false, \"placeholder\": \"\", \"options\": null}");
        }
        remoteConfig("\"survey_config\": {\"enabled\": true, \"version\": \"3\", \"title\": \"アプリのアンケート\","
                + " \"questions\": [" + questions + "]}");
        toMyPage();
        app.click("activity_setting_questionnaire_layout");

        app.type("answer_edit", "コースの写真が見やすい");
        for (int i = 0; i < 4; i++) {
            app.scroll("question_recycler");
        }
        app.click("回答を送信する");

        assertEquals(1, surveyAnswers().size());
        assertEquals(Map.of("q1", "コースの写真が見やすい"), surveyAnswers().get(0).getData().get("answers"));
    }

    /**
     * The back key leaves the questionnaire unanswered: the screen has set its result when it
     * finishes (Android hands the caller the result set by then), and My page still shows 未回答.
     */
    @Test
    public void questionnaireLeftByTheBackKeyStaysUnanswered() throws IOException {
        remoteConfig(SURVEY);
        toMyPage();
        app.click("activity_setting_questionnaire_layout");
        QuestionnaireActivity questionnaire = app.current(QuestionnaireActivity.class);
        // The screen finishes where its back press reaches the dispatcher; note the result there.
        int[] resultAtFinish = {Integer.MIN_VALUE};
        questionnaire.getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                resultAtFinish[0] = shadowOf(questionnaire).getResultCode();
                questionnaire.finish();
            }
        });

        app.back();
        assertEquals(Activity.RESULT_OK, resultAtFinish[0]);
        app.current(TopActivity.class);
        assertTrue(app.shows("未回答"));
    }

    /**
     * My page counts the helpful votes the member's reviews got since the history was last seen;
     * opening the history clears the count.
     */
    @Test
    public void newVotesAreCountedUntilTheHistoryIsSeen() {
        MemberSeeds.voteForReviewsOf(standIns.api, StandIns.MEMBER_ID, "golfer2", "golfer3");
        toMyPage();
        assertEquals("2", ((TextView) app.find("text_new_vote_count")).getText().toString());

        app.click("rating_history_layout");
        assertTrue(app.shows("成田パインズゴルフ倶楽部"));
        app.back();
        assertFalse(app.find("text_new_vote_count").isShown());
    }

    /** Splash shows the notice only within the maintenance window Remote Config last gave, on an earlier launch too. */
    @Test
    public void maintenanceNoticeShowsOnlyWithinItsWindow() throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
        long now = System.currentTimeMillis();
        String over = "\"alert_system_maintenance\": {\"platform\": \"a\", \"kikan_from\": \"202001010000\","
                + " \"kikan_to\": \"202001010600\", \"title\": \"メンテナンスのお知らせ\"}";
        String running = "\"alert_system_maintenance\": {\"platform\": \"a\", \"kikan_from\": \""
                + format.format(new Date(now - 3600_000L)) + "\", \"kikan_to\": \"" + format.format(new Date(now + 3 * 3600_000L))
                + "\", \"title\": \"ただいまメンテナンス中です\", \"sub_title\": \"詳しくはこちら\", \"contents\": \"ご不便をおかけします\","
                + " \"sub_contents\": \"\", \"reference_mark_flg\": true}";
        remoteConfig(over);
        app.toTop();

        // Top fetched the ended window; meanwhile the next one is published.
        remoteConfig(running);
        app.launch().waitFor(SPLASH);
        app.current(TopActivity.class);

        // A launch in a new process: Splash has the window Top fetched last time.
        Device.newProcess();
        app.launch().waitFor(SPLASH);
        app.current(MaintenanceNoticeActivity.class);
        assertTrue(app.shows("ただいまメンテナンス中です"));
        assertTrue(app.shows(new SimpleDateFormat("MM/dd").format(new Date(now + 3 * 3600_000L))));
    }
}
