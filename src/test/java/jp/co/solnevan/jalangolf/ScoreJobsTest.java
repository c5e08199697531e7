package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import jp.co.solnevan.jalangolf.activity.login.SsoLoginActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.dto.ReserveScoreDto;
import jp.co.solnevan.jalangolf.fragment.HoleTrendPagerFragment;
import jp.co.solnevan.jalangolf.fragment.ScoreTrendPagerFragment;
import stubserver.api.ScoreSeeds;

/**
 * The score jobs as a member meets them, from the score tab of Top (the first by a new user who
 * logs in there through the site's login form), against the API stand-in:
 * choosing the club and course of a round (by name, a club not listed, a booking, the bookings
 * waiting for a score) and entering and registering it, suspending and resuming it, updating it
 * from its detail, the history, the detail and deleting a round, the score card and its image, the
 * analysis, and the score photos. Then the score rules: strokes named against par, the card's
 * totals against par and net, and the analysis charts' counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScoreJobsTest {

    private StandIns standIns;
    private AppDriver app;

    @Before
    public void setUp() {
        standIns = StandIns.start();
        app = new AppDriver();
    }

    /** The score tab of a member who logged in on an earlier start (the one-time logout of the first start behind). */
    private void toScoreTab() {
        standIns.logIn();
        app.toTop();
        app.click("score_bottom_navigation");
        app.waitUntil(() -> app.shows("スコアを登録する"));
    }

    /** From a list of bookings: the round at 武蔵野台 started as {@link #startRound} does. */
    private void startRoundAtMusashinodai(String... companions) {
        app.waitUntil(() -> app.shows("武蔵野台カントリー倶楽部"));
        app.click("武蔵野台カントリー倶楽部");
        startRound(companions);
    }

    /** The round's settings as they come but the companions typed by name: the round started, its first visit's guide closed. */
    private void startRound(String... companions) {
        app.waitUntil(() -> app.shows("同伴者の設定へ"));
        app.click("同伴者の設定へ");
        for (int i = 0; i < companions.length; i++) {
            app.type("friend_name_" + (i + 1), companions[i]);
        }
        app.click("ラウンドを開始する");
        shown("ScorePagerActivity");
        app.click("trans_background"); // closes the first visit's guide
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void roundByClubNameIsEnteredAndRegistered() throws Exception {
        // A new user logs in from the score tab's login button, through the site's login form.
        app.toTop();
        app.click("score_bottom_navigation").click("score_login_button");
        app.waitUntil(() -> app.current() instanceof SsoLoginActivity);
        app.submit("loginId", StandIns.MEMBER_ID, "password", StandIns.MEMBER_PASSWORD);
        app.waitUntil(() -> app.shows("スコアを登録する"));
        app.current(TopActivity.class);

        app.click("ScoreButton");
        shown("ScoreCrumbClubActivity");
        app.click("score_crumb_search_text");
        app.type("ClubEditText", "成田");
        app.enter("ClubEditText");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        app.waitUntil(() -> app.shows("OUT"));
        // The play date from the calendar, the member's handicap from the picker.
        app.click("play_date_layout");
        shown("ScoreCalendarActivity");
        app.waitUntil(() -> app.find("設定する") != null);
        app.current().onWindowFocusChanged(true); // the window takes focus, as on a device
        // Five years of months back from this one: the member scrolls to December 2026.
        ((RecyclerView) app.find("calendar_layout")).scrollToPosition(60 - monthsSince(2026, Calendar.DECEMBER));
        app.waitFor(200);
        dayCell("20261210").performClick();
        app.click("設定する");
        shown("ScoreCrumbRoundActivity");
        assertTrue(app.describe(), app.shows("2026年12月10日"));
        app.click("同伴者の設定へ");
        app.click("handicap_0");
        shown("ScoreStringPicker");
        ((NumberPicker) app.find("picker_bar1")).setValue(13);
        app.click("設定");
        app.type("friend_name_1", "山田");
        app.click("ラウンドを開始する");
        shown("ScorePagerActivity");
        app.click("trans_background"); // closes the first visit's guide

        // Hole 1 (par 5) starts at par: one more stroke and one putt for the member.
        app.click("scorePlus").click("puttPlus");
        assertTrue(app.shows("ボギー"));
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");

        List<Map<String, String>> rounds = ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID);
        assertEquals(2, rounds.size());
        Map<String, String> round = rounds.get(1);
        assertEquals("成田パインズゴルフ倶楽部", round.get("clubName"));
        assertTrue(round.get("score"), round.get("score").startsWith("6,"));
        assertTrue(round.get("friendName"), round.get("friendName").contains("山田"));
        assertEquals("20261210", round.get("playDate"));
        assertEquals("12", round.get("handicap"));
    }

    @Test
    public void roundAtAClubNotListedIsEnteredWithItsOwnParAndYards() {
        toScoreTab();
        app.click("ScoreButton");
        shown("ScoreCrumbClubActivity");
        app.click("score_crumb_search_text");
        app.type("ClubEditText", "河川敷ゴルフ場");
        app.enter("ClubEditText");
        app.waitUntil(() -> app.shows("ゴルフ場名を入力してスコアを登録する"));
        app.click("ゴルフ場名を入力してスコアを登録する");
        shown("ScoreSearchViewActivity");
        app.enter("ClubEditText");
        shown("ScoreCrumbRoundActivity");
        app.click("同伴者の設定へ").click("ラウンドを開始する");
        shown("ScoreFreeActivity");

        // Hole 1: 480 yards, par 5 (one up from the 4 it starts at).
        app.find("id_yard_edit_text").requestFocus(); // the member taps the field, then types
        app.waitFor(500);
        app.type("id_yard_edit_text", "480");
        app.click("id_par_plus_button");
        app.click("okButton");
        shown("ScorePagerActivity");
        app.click("trans_background"); // closes the first visit's guide
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");

        Map<String, String> round = ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID).get(1);
        assertEquals("河川敷ゴルフ場", round.get("clubName"));
        assertEquals("1", round.get("scoreInsertType"));
        assertTrue(round.get("par"), round.get("par").startsWith("5,4,"));
        assertTrue(round.get("yardage"), round.get("yardage").startsWith("480,"));
    }

    @Test
    public void roundFromAReservationIsEnteredAndRegistered() {
        toScoreTab();
        app.click("ScoreButton");
        shown("ScoreCrumbClubActivity");
        app.click("予約履歴から探す");
        app.waitUntil(() -> app.shows("武蔵野台カントリー倶楽部"));
        app.click("武蔵野台カントリー倶楽部");
        shown("ScoreCrumbRoundActivity");
        app.waitUntil(() -> app.shows("東"));
        startRound();
        app.click("scoreMinus");
        assertTrue(app.shows("バーディ"));
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");

        List<Map<String, String>> rounds = ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID);
        assertEquals(2, rounds.size());
        assertEquals("武蔵野台カントリー倶楽部", rounds.get(1).get("clubName"));
        assertTrue(rounds.get(1).get("reserveId").length() > 0);
    }

    @Test
    public void roundIsSuspendedAndResumedFromTheScoreTab() {
        toScoreTab();
        app.click("ScoreButton");
        app.click("予約履歴から探す");
        startRoundAtMusashinodai();
        app.click("scorePlus").click("scorePlus");
        app.click("parts_menu_button").click("スコア入力を中断");
        shown("TopActivity");
        assertEquals(1, ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID).size());
        assertEquals(View.VISIBLE, app.find("suspendMark").getVisibility());

        // Started again later, the score tab resumes the round where it was left.
        app.restart().waitFor(2500);
        shown("TopActivity");
        app.click("score_bottom_navigation");
        app.waitUntil(() -> app.find("suspendMark").getVisibility() == View.VISIBLE);
        app.click("ScoreButton");
        shown("ScorePagerActivity");
        View member = app.find("playerLayout1_count");
        assertEquals("ダブルボギー", ((TextView) member.findViewById(R.id.result)).getText().toString());
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");
        assertEquals(2, ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID).size());
    }

    /** A booking scored from the score tab over a suspended round is entered, not a past booking whose scores were seen. */
    @Test
    public void bookingScoredOverASuspendedRoundIsNotTheOneWhoseScoresWereSeen() {
        toScoreTab();
        app.click("ScoreButton");
        app.click("予約履歴から探す");
        startRoundAtMusashinodai();
        app.click("parts_menu_button").click("スコア入力を中断");
        shown("TopActivity");
        app.click("reservation_bottom_navigation").click("過去予約");
        app.waitUntil(() -> app.shows("スコアを見る"));
        app.click("スコアを見る"); // the scores at 成田
        shown("ScoreHistoryActivity");
        app.back();
        shown("TopActivity");

        // The score tab's row of a booking waiting for a score: the suspended round is deleted for it.
        ReserveScoreDto booking = new ReserveScoreDto();
        booking.clubId = "100801";
        booking.clubName = "霞ヶ浦レイクサイドゴルフクラブ";
        booking.scoreInsertType = "0";
        app.current(TopActivity.class).onScoreRegisterDeleteConfirm(booking);
        app.settle();
        app.click("button1");
        shown("ScoreCrumbRoundActivity");
        assertEquals(booking.clubName, ((ReserveScoreDto) app.current().getIntent()
                .getParcelableExtra(ReserveScoreDto.class.getCanonicalName())).clubName);
    }

    @Test
    public void bookingsWaitingForAScoreAreListedHiddenAndScored() {
        toScoreTab();
        app.click("NonScoreButton");
        shown("ScoreReserveListActivity");
        app.waitUntil(() -> app.shows("霞ヶ浦レイクサイドゴルフクラブ"));

        // One booking taken off the list in delete mode.
        app.click("parts_delete_button").click("霞ヶ浦レイクサイドゴルフクラブ");
        app.click("parts_button_delete").click("削除する");
        app.waitUntil(() -> !app.shows("霞ヶ浦レイクサイドゴルフクラブ"));
        assertTrue(app.describe(), app.shows("伊豆スカイラインゴルフ倶楽部"));

        // Another one scored: on to its round settings.
        app.click("伊豆スカイラインゴルフ倶楽部");
        shown("ScoreCrumbRoundActivity");
        app.waitUntil(() -> app.shows("伊豆スカイラインゴルフ倶楽部"));
    }

    @Test
    public void roundFromTheBookingListUpdatesTheTabAndLeavesTheList() {
        toScoreTab();
        assertEquals("1", ((TextView) app.find("TotalRound")).getText().toString());
        app.click("NonScoreButton");
        startRoundAtMusashinodai();
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");
        app.waitUntil(() -> ((TextView) app.find("TotalRound")).getText().toString().equals("2"));

        app.click("NonScoreButton");
        app.waitUntil(() -> app.shows("霞ヶ浦レイクサイドゴルフクラブ"));
        assertTrue(app.describe(), !app.shows("武蔵野台カントリー倶楽部"));
    }

    /** A score tab list request that failed does not keep the next page's request from being sent. */
    @Test
    public void scoreListIsRequestedAgainAfterAFailedRequest() {
        standIns.api.failNext("/score/reserve/list/", 500);
        toScoreTab();
        app.waitFor(1000);
        assertNull(standIns.api.lastSent("/score/reserve/list/", "page"));

        app.current(TopActivity.class).doScoreReserveListRequest(false);
        app.waitFor(1000);
        assertEquals(List.of("1"), standIns.api.lastSent("/score/reserve/list/", "page"));
    }

    @Test
    public void companionTypedByNameIsOnTheCardAndKeptOnARoundChange() {
        toScoreTab();
        app.click("ScoreButton");
        app.click("予約履歴から探す");
        app.waitUntil(() -> app.shows("武蔵野台カントリー倶楽部"));
        app.click("武蔵野台カントリー倶楽部");
        app.waitUntil(() -> app.shows("同伴者の設定へ"));
        app.click("同伴者の設定へ");
        app.type("friend_name_1", "山田");
        app.click("ラウンドを開始する");
        shown("ScorePagerActivity");
        app.click("parts_menu_button").click("スコアカード");
        shown("ScoreCardActivity");
        app.waitUntil(() -> app.shows("山田")); // the card is built in the background
        app.click("OK").back();
        app.click("parts_menu_button").click("ラウンド情報を変更");
        shown("ScoreCrumbRoundActivity");
        app.waitUntil(() -> app.shows("同伴者の設定へ"));
        app.click("同伴者の設定へ");
        assertEquals("山田", ((TextView) app.find("friend_name_1")).getText().toString());
        app.click("決定");
        shown("ScorePagerActivity");
    }

    /** A companion cleared on a round change decided again after backing out of the hole settings: the one left keeps the scores. */
    @Test
    public void companionLeftOnARoundChangeKeepsTheScoresWhenDecidedAgainAfterBack() {
        toScoreTab();
        app.click("ScoreButton").click("score_crumb_search_text");
        app.type("ClubEditText", "河川敷ゴルフ場");
        app.enter("ClubEditText");
        app.waitUntil(() -> app.shows("ゴルフ場名を入力してスコアを登録する"));
        app.click("ゴルフ場名を入力してスコアを登録する");
        app.enter("ClubEditText");
        app.click("同伴者の設定へ");
        app.type("friend_name_1", "山田").type("friend_name_2", "佐藤");
        app.click("ラウンドを開始する").click("okButton");
        shown("ScorePagerActivity");
        app.click("trans_background"); // closes the first visit's guide
        app.findIn("playerLayout3_count", "scorePlus").performClick(); // 佐藤: 5 on hole 1
        app.settle();

        app.click("parts_menu_button").click("ラウンド情報を変更");
        app.waitUntil(() -> app.shows("同伴者の設定へ"));
        app.click("同伴者の設定へ");
        app.type("friend_name_1", "");
        app.click("決定");
        shown("ScoreFreeActivity");
        app.back();
        shown("ScoreCrumbFriendActivity");
        app.click("決定").click("okButton");
        shown("ScorePagerActivity");
        app.waitUntil(() -> app.shows("佐藤"));
        assertEquals("5", ((TextView) app.findIn("playerLayout2_count", "score")).getText().toString());
    }

    /** A round changed from its total page comes back on the total page. */
    @Test
    public void roundChangedFromTheTotalComesBackOnTheTotal() {
        toScoreTab();
        app.click("ScoreButton").click("予約履歴から探す");
        startRoundAtMusashinodai();
        ViewPager pages = pager("ViewPager");
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        app.settle();
        app.click("parts_menu_button").click("ラウンド情報を変更");
        shown("ScoreCrumbRoundActivity");
        app.waitUntil(() -> app.shows("同伴者の設定へ"));
        app.click("同伴者の設定へ").click("決定");
        shown("ScorePagerActivity");
        ViewPager back = pager("ViewPager");
        app.waitUntil(() -> back.getAdapter() != null && back.getAdapter().getCount() > 1);
        assertEquals(back.getAdapter().getCount() - 1, back.getCurrentItem());
    }

    /** The card during entry shows an entered hole through the clear panel a tap takes back to its entry. */
    @Test
    public void scoreCardDuringEntryShowsTheEnteredHoles() {
        toScoreTab();
        app.click("ScoreButton");
        app.click("予約履歴から探す");
        startRoundAtMusashinodai();
        app.click("scorePlus");
        app.click("parts_scorecard_button");
        shown("ScoreCardActivity");
        app.click("OK");
        View panel = ((ViewGroup) app.find("frontScoreCardLinearLayout_touch_panel")).getChildAt(1).findViewById(R.id.pnael);
        assertTrue(panel.hasOnClickListeners());
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(panel.getWidth() / 2, panel.getHeight() / 2)));
        // The back nine's total, no hole entered, has no mark against par and draws no frame for one.
        ViewGroup back = (ViewGroup) app.find("backScoreCardLinearLayout_first");
        assertEquals(0, back.getChildAt(back.getChildCount() - 1).findViewById(R.id.score1).getWidth());
    }

    @Test
    public void roundIsEditedFromTheDetailAndUpdated() {
        toScoreTab();
        toDetail();
        app.click("parts_edit_button").click("スコアを編集");
        shown("ScoreCrumbRoundActivity");
        startRound();
        int firstHole = Integer.parseInt(seededRound().get("score").split(",")[0]);
        app.click("scorePlus");
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");

        List<Map<String, String>> rounds = ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID);
        assertEquals(1, rounds.size());
        assertEquals(String.valueOf(firstHole + 1), rounds.get(0).get("score").split(",")[0]);
    }

    @Test
    public void historyOpensTheDetailAndARoundIsDeleted() {
        toScoreTab();
        app.click("ScoreListButton");
        shown("ScoreHistoryActivity");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        // Narrowed to one club of those played.
        app.click("golf_select");
        shown("ScoreClubNameListActivity");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        shown("ScoreHistoryActivity");
        app.waitUntil(() -> ((TextView) app.find("header")).getText().toString().contains("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        shown("ScoreDetailActivity");
        app.waitUntil(() -> app.shows("89"));
        app.click("parts_edit_button").click("スコアを削除").click("削除する");
        shown("ScoreHistoryActivity");
        app.waitUntil(() -> app.shows("0件"));
        assertEquals(0, ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID).size());
    }

    /** The history's term, chosen once, is the one it opens with the next time. */
    @Test
    public void historyOpensAgainWithTheTermChosen() {
        toScoreTab();
        app.click("ScoreListButton");
        shown("ScoreHistoryActivity");
        app.click("parts_button_condition").click("直近1か月");
        app.waitUntil(() -> ((TextView) app.find("header")).getText().toString().startsWith("直近1か月"));
        app.back();
        shown("TopActivity");
        app.click("ScoreListButton");
        shown("ScoreHistoryActivity");
        assertTrue(app.describe(), ((TextView) app.find("header")).getText().toString().startsWith("直近1か月"));
    }

    @Test
    public void scoreCardShowsTheTotalsAndIsSavedAsAnImage() {
        toScoreTab();
        toDetail();
        app.click("スコアカードを見る");
        shown("ScoreCardActivity");
        app.waitUntil(() -> app.shows("89"));
        // The round of a booking holds its green's id, which the card shows by its name.
        assertTrue(app.describe(), app.shows("OUT/IN、Aグリーン/Aグリーン、レギュラー/レギュラー"));
        app.click("シェア");
        app.waitUntil(() -> app.outsideIntents().stream().anyMatch(i -> Intent.ACTION_CHOOSER.equals(i.getAction())));
        Intent chooser = app.outsideIntents().stream().filter(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).findFirst().get();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        File saved = new File(app.context().getExternalFilesDir("jalanGolf"), image.getLastPathSegment());
        assertTrue(saved + " holds the card", saved.length() > 0);
    }

    /**
     * A registered round's card shows "-" on the holes never entered and totals the entered ones,
     * and a handicap cell for each player, the companion's too (none set).
     */
    @Test
    public void registeredCardLeavesOutTheHolesNeverEntered() {
        toScoreTab();
        app.click("ScoreButton").click("予約履歴から探す");
        startRoundAtMusashinodai("松本");
        app.click("scorePlus").click("puttPlus"); // hole 1 only, one over par
        app.click("parts_menu_button").click("スコアを登録");
        shown("TopActivity");
        app.click("ScoreListButton");
        app.waitUntil(() -> app.shows("武蔵野台カントリー倶楽部"));
        app.click("武蔵野台カントリー倶楽部");
        shown("ScoreDetailActivity");
        app.click("スコアカードを見る");
        shown("ScoreCardActivity");
        app.waitUntil(() -> app.shows("合計"));
        List<String> texts = app.texts();
        assertTrue(texts.toString(), !texts.contains("0(0)") && texts.contains("+1"));
        View hdc = ((ViewGroup) app.find("totalScoreCardLinearLayout_first")).getChildAt(1);
        assertEquals("-", ((TextView) hdc.findViewById(R.id.value2)).getText().toString());
        assertTrue(hdc.findViewById(R.id.value2).isShown());
    }

    @Test
    public void analysisShowsTheMembersFiguresAndCharts() {
        toScoreTab();
        app.click("ScoreAnalysisButton");
        shown("ScoreAnalysisActivity");
        // The member's one round: best, worst and average all 89 (counted up on screen).
        app.waitUntil(() -> "89".contentEquals(((TextView) app.find("avg_score_timer")).getText()));
        assertEquals("89", ((TextView) app.find("best_score_timer")).getText().toString());
        assertEquals("1", ((TextView) app.find("total_round_timer")).getText().toString());
        // The rate bars are headed by the rounds they show, the hole trend's columns by its halves.
        assertEquals("直近1ラウンド", ((TextView) app.find("location_for_score_rate_animation")).getText().toString());
        assertEquals("前半ホール", ((TextView) app.findIn("holeTrendLayout", "value1")).getText().toString());
        // The transition, trend and hole-trend charts each turn to another page by their tabs.
        app.click("スコア\n割合").click("PAR5以上").click("後半ホール");
        assertEquals(3, pager("score_transition_pager").getCurrentItem());
        assertEquals(3, pager("score_trend_pager").getCurrentItem());
        assertEquals(1, pager("hole_trend_pager").getCurrentItem());
    }

    @Test
    public void scorePhotoIsMadeFromARoundAndListed() throws Exception {
        toScoreTab();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        toDetail();
        app.click("スコア写真を作る");
        shown("ScorePhotoCreateActivity");
        app.click("写真を選ぶ");
        app.pick(picture());
        shown("CustomCropActivity");
        app.click("完了");
        shown("ScorePhotoFrameActivity");
        app.click("okButton");
        shown("ScorePhotoShareActivity");
        assertTrue(app.toasts().toString(), app.toasts().contains("スコアフォトを保存しました"));
        app.click("complete_button");
        shown("ScoreDetailActivity");
        app.back();
        app.back();
        shown("TopActivity");

        app.click("ScorePhotoListButton");
        shown("ScorePhotoListActivity");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        shown("ScorePhotoMainActivity");
        app.click("端末に保存");
        assertTrue(app.toasts().toString(), app.toasts().contains("画像を保存しました"));
    }

    // ---- the score rules ------------------------------------------------------------------

    /** Each stroke count on a par 5 gets its name against par, from eagle or better to four over. */
    @Test
    public void strokesAreNamedAgainstParAndTotalled() {
        toScoreTab();
        app.click("ScoreButton");
        app.click("score_crumb_search_text");
        app.type("ClubEditText", "成田");
        app.enter("ClubEditText");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        startRound();

        View member = app.find("playerLayout1_count");
        TextView score = member.findViewById(R.id.score);
        TextView name = member.findViewById(R.id.result);
        TextView total = member.findViewById(R.id.total_score);
        app.click("scoreMinus").click("scoreMinus");
        String[] names = {"イーグル以下", "バーディー", "パー", "ボギー", "ダブルボギー", "トリプルボギー", "+４以上"};
        for (int strokes = 3; strokes <= 9; strokes++) {
            assertEquals(String.valueOf(strokes), score.getText().toString());
            assertEquals(strokes + " on a par 5", names[strokes - 3], name.getText().toString());
            assertEquals(String.valueOf(strokes), total.getText().toString());
            app.click("scorePlus");
        }
    }

    /** The card adds up each nine and the round, and sets the total and the net against par. */
    @Test
    public void scoreCardAddsUpTheNinesAndSetsThemAgainstPar() {
        toScoreTab();
        Map<String, String> round = seededRound();
        int[] score = ints(round.get("score"));
        int[] putt = ints(round.get("putt"));
        int[] par = ints(round.get("par"));
        int handicap = Integer.parseInt(round.get("handicap"));
        toDetail();
        app.click("スコアカードを見る");
        shown("ScoreCardActivity");
        app.waitUntil(() -> app.shows("合計"));

        int total = sum(score, 0, 18);
        int parTotal = sum(par, 0, 18);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains(String.valueOf(parTotal)));
        assertTrue(texts.toString(), texts.contains(total + "(" + sum(putt, 0, 18) + ")"));
        assertTrue(texts.toString(), texts.contains(signed(total - parTotal)));
        assertTrue(texts.toString(), texts.contains(String.valueOf(total - handicap)));
        assertTrue(texts.toString(), texts.contains(signed(total - handicap - parTotal)));
        for (int from : new int[] {0, 9}) {
            int nine = sum(score, from, from + 9);
            assertTrue(texts.toString(), texts.contains(nine + "(" + sum(putt, from, from + 9) + ")"));
            assertTrue(texts.toString(), texts.contains(signed(nine - sum(par, from, from + 9))));
        }
    }

    /**
     * The analysis charts count the member's holes by strokes against par: the trend by the par of
     * the hole (all, PAR3, PAR4, PAR5 and over), the hole trend by front and back nine.
     */
    @Test
    public void analysisChartsCountTheHolesAgainstPar() {
        toScoreTab();
        Map<String, String> round = seededRound();
        int[] score = ints(round.get("score"));
        int[] par = ints(round.get("par"));
        app.click("ScoreAnalysisButton");
        shown("ScoreAnalysisActivity");
        app.waitUntil(() -> app.find("全体") != null);

        // Each page draws its chart when its tab is chosen.
        for (int p = 3; p <= 5; p++) {
            app.click(p == 5 ? "PAR5以上" : "PAR" + p);
            assertArrayEquals("PAR" + p, counts(score, par, 0, 18, p), slices(ScoreTrendPagerFragment.class), 0f);
        }
        app.click("全体");
        assertArrayEquals(counts(score, par, 0, 18, 0), slices(ScoreTrendPagerFragment.class), 0f);
        app.click("後半ホール");
        assertArrayEquals(counts(score, par, 9, 18, 0), slices(HoleTrendPagerFragment.class), 0f);
        app.click("前半ホール");
        assertArrayEquals(counts(score, par, 0, 9, 0), slices(HoleTrendPagerFragment.class), 0f);
    }

    /** Holes from..to of the round counted by strokes against par (of the given par, or all for 0). */
    private static float[] counts(int[] score, int[] par, int from, int to, int ofPar) {
        float[] c = new float[7];
        for (int i = from; i < to; i++) {
            if (ofPar == 0 || par[i] == ofPar || ofPar == 5 && par[i] > 5) {
                c[Math.max(0, Math.min(6, score[i] - par[i] + 2))]++;
            }
        }
        return c;
    }

    private ViewPager pager(String id) {
        return app.current().findViewById(app.context().getResources().getIdentifier(id, "id", app.context().getPackageName()));
    }

    /** The slices of the pie chart on the page shown of a chart pager (by its fragment class). */
    private float[] slices(Class<? extends Fragment> page) {
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getUserVisibleHint()) {
                PieChart chart = fragment.requireView().findViewById(R.id.pie_chart);
                List<PieEntry> entries = chart.getData().getDataSet().getEntries();
                float[] out = new float[entries.size()];
                for (int i = 0; i < out.length; i++) {
                    out[i] = entries.get(i).getValue();
                }
                return out;
            }
        }
        throw new AssertionError("no page of " + page.getSimpleName() + " shown");
    }

    /** The round the stand-in holds for the member before any test step (89 at Narita). */
    private Map<String, String> seededRound() {
        return ScoreSeeds.rounds(standIns.api, StandIns.MEMBER_ID).get(0);
    }

    private static int[] ints(String commaList) {
        return Arrays.stream(commaList.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    private static int sum(int[] values, int from, int to) {
        return Arrays.stream(values, from, to).sum();
    }

    private static String signed(int value) {
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    /** Score tab → history → the member's round at Narita. */
    private void toDetail() {
        app.click("ScoreListButton");
        shown("ScoreHistoryActivity");
        app.waitUntil(() -> app.shows("成田パインズゴルフ倶楽部"));
        app.click("成田パインズゴルフ倶楽部");
        shown("ScoreDetailActivity");
        app.waitUntil(() -> app.shows("89"));
    }

    /** A photo in the gallery, as the picker hands it over. */
    private File picture() throws Exception {
        File file = new File(app.context().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Whole months from the given month to this one. */
    private static int monthsSince(int year, int month) {
        Calendar now = Calendar.getInstance();
        return (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) - month;
    }

    /** The calendar's cell for a day (yyyyMMdd), which the member taps. */
    private View dayCell(String ymd) {
        List<View> cells = new ArrayList<>();
        collectCells(app.current().getWindow().getDecorView(), cells);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        for (View cell : cells) {
            Object date = cell.getTag(R.id.tag_calendar_date);
            if (date instanceof Date && ymd.equals(format.format((Date) date))) {
                return cell;
            }
        }
        throw new AssertionError("no day cell for " + ymd);
    }

    private static void collectCells(View view, List<View> out) {
        if (view.getId() == R.id.CalendarDayCell) {
            out.add(view);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                collectCells(group.getChildAt(i), out);
            }
        }
    }

    /** The keyboard's enter key on a field. */
    private void shown(String screen) {
        app.waitUntil(() -> app.current().getClass().getSimpleName().equals(screen));
        assertEquals(screen, app.current().getClass().getSimpleName());
    }
}
