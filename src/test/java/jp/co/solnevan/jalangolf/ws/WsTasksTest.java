/*
 * Runs the web API's request tasks the way the screens run them and checks both the responses and
 * what the tasks store locally. Each test logs in through StandIns in setUp, fills request DTOs,
 * then starts a task in one of two ways. callback() passes a listener for listener-style tasks,
 * and coroutine() calls a suspend doInBackground from a coroutine. Both wait through idleUntil,
 * which pumps the Robolectric main looper until the result arrives or TIMEOUT_MS passes. The error
 * tests make the API fail the next call to a path, send a refused token, or route requests through
 * a local HttpServer by changing the http.proxyPort system property and putting it back
 * afterwards.
 */
package jp.co.solnevan.jalangolf.ws;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import jp.co.solnevan.jalangolf.JsonUtil.JsonManager;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.StandIns;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClipDto;
import jp.co.solnevan.jalangolf.dto.ConsiderListDto;
import jp.co.solnevan.jalangolf.dto.CouponInfoDto;
import jp.co.solnevan.jalangolf.dto.PushSettingDto;
import jp.co.solnevan.jalangolf.dto.RatingDto;
import jp.co.solnevan.jalangolf.dto.RatingVoteDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao;
import jp.co.solnevan.jalangolf.ds.dao.PastReserveCassetteDao;
import jp.co.solnevan.jalangolf.ds.dao.ReserveDetailCassetteDao;
import jp.co.solnevan.jalangolf.network.netWorkManager;
import jp.co.solnevan.jalangolf.rest.JalanGolfRestClient;
import jp.co.solnevan.jalangolf.util.NaviTimeApiUtils;
import jp.co.solnevan.jalangolf.util.RetroFitUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountAuthDto;
import jp.co.solnevan.jalangolf.ws.dto.request.AccountWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubAccessInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ConsiderListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.CourseInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.FriendListWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.GetShapeCarWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.LogoutWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.MinPriceWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.OnetimeTokenWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PastReserveWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RatingPastReserveWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RatingWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.ReserveSelectWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundAnalysisWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundDetailWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundRegistWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.RoundSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.SuggestWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.TicketInfoRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.ConsiderListRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponListRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponObtainRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.FriendUpdateRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyInfoWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.PartyRegisterRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingNewVoteCountRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.RatingPostRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.UnitSyncRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.AccountWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.ClubDetailWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.CourseInfoWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.LogoutWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.MasterVersionWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.OnetimeTokenWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyPlayerDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PlayMemberListWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.ReserveSelectResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.SuggestListResponseResults;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubAccessInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ClubSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.ConsiderListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponCheckResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.CouponObtainResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FavoriteUnitSyncResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FriendRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.GetShapeCarResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.MinPriceResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.NewPlanListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyInfoResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PartyRegisterResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingNewVoteCountResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RatingResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundDetailResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.RoundSearchResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.TiketResponseType;
import jp.co.solnevan.jalangolf.ws.task.AccountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ClubSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ConsiderListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponCheckRequestTaskCoroutines;
import jp.co.solnevan.jalangolf.ws.task.CouponListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.CouponObtainRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.FriendUpdateRequestTaskCoroutines;
import jp.co.solnevan.jalangolf.ws.task.GetShapeCarRequestTask;
import jp.co.solnevan.jalangolf.ws.task.LogoutRequestTask;
import jp.co.solnevan.jalangolf.ws.task.MasterVersionRequestTask;
import jp.co.solnevan.jalangolf.ws.task.NewPlanListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.OnetimeTokenRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PartyInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PartyRegisterRequestTask;
import jp.co.solnevan.jalangolf.ws.task.PastReserveRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RatingNewVoteCountRequestTask;
import jp.co.solnevan.jalangolf.ws.task.ReserveDetailRequestTask;
import jp.co.solnevan.jalangolf.ws.task.RoundSearchRequestTask;
import jp.co.solnevan.jalangolf.ws.task.SuggestListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.TicketInfoRequestTask;
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubAccessInfoRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.ClubDetailRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.CourseInfoRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.FavoriteUnitSyncRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.MinPriceRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingPostRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.RatingRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.coroutines.RoundDetailRequestCoroutines;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import rx.schedulers.Schedulers;
import stubserver.AccessTokens;

/**
 * The web API's request tasks and coroutines, each run as its callers run it against the running
 * API stand-in (one test per request family), then the error paths the tasks handle: a server
 * error, a gateway's error page, and an access token the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class WsTasksTest {

    /**
     * The upper bound idleUntil waits for any single result before failing the test.
     */
    private static final long TIMEOUT_MS = 20_000;

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own StandIns.
     */
    private StandIns standIns;
    private Context context;
    /**
     * The logged-in member's access token, put into most requests. The refused-token tests use a
     * literal instead, and the rating test also gets a second member's token from AccessTokens.
     */
    private String token;

    @Before
    public void setUp() {
        // logIn needs a started StandIns, so the order of these two calls matters.
        standIns = StandIns.start();
        context = RuntimeEnvironment.getApplication();
        token = standIns.logIn();
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion has failed, so the servers are stopped after every
        // test.
        standIns.stop();
    }

    // ---------------------------------------------------------------- search

    @Test
    public void suggestThenClubSearchListTheClubsWithTheirPlans() throws Exception {
        SuggestWsRequestDto suggest = new SuggestWsRequestDto();
        // The word goes to the task already URL-encoded, while the suggestion is compared as plain
        // text below.
        suggest.word = java.net.URLEncoder.encode("房総", "UTF-8");
        // done::accept becomes the task's listener, so whatever the task hands on is what
        // callback() returns.
        SuggestListResponseResults words = callback(done -> new SuggestListRequestTask(context, done::accept).execute(suggest));
        assertEquals("房総オーシャンゴルフクラブ", words.results.mSuggestDtoList.get(0).word);

        ClubSearchWsRequestDto search = new ClubSearchWsRequestDto();
        // The club search uses the first suggestion, which chains the two calls the way the search
        // screen does.
        search.clubName = words.results.mSuggestDtoList.get(0).word;
        // tomorrow() keeps the search date in the future on whatever day the test runs.
        search.searchDate = tomorrow();
        search.playAroundDays = "14";
        search.apiVersion = "1.102.0";
        search.accessToken = token;
        ClubSearchResponseType clubs = callback(done -> new ClubSearchRequestTask(context, done::accept).execute(search));

        assertEquals(200, clubs.statusCode);
        assertEquals("OK", clubs.status);
        // The list mixes entry kinds. Here the first entry (kind 10) carries the club's
        // prefecture, and the second (kind 20) carries a plan and a calendar, which the last two
        // assertions check.
        assertEquals(10, clubs.clubSearcList.get(0).kind);
        assertEquals("千葉県", clubs.clubSearcList.get(0).prefectureName);
        assertEquals(20, clubs.clubSearcList.get(1).kind);
        assertNotNull(clubs.clubSearcList.get(1).plan.planDetailName);
        assertNotNull(clubs.clubSearcList.get(1).calendar[0].slot1);
    }

    // ---------------------------------------------------------------- club and course detail

    @Test
    public void courseDetailGetsAccessDetailCourseAndMinPrices() {
        ClubAccessInfoWsRequestDto access = new ClubAccessInfoWsRequestDto();
        access.clubId = "101201";
        // The suspend doInBackground is called from Java with the coroutine's continuation c, and
        // its argument is wrapped in a one-element array, as the vararg style of these tasks
        // expects.
        ClubAccessInfoResponseType accessInfo = coroutine((scope, c) ->
                new ClubAccessInfoRequestCoroutines(context).doInBackground(new ClubAccessInfoWsRequestDto[]{access}, c));
        assertTrue(accessInfo.accessCar.get(0).contains("市原IC"));

        ClubDetailWsRequestDto detail = new ClubDetailWsRequestDto();
        detail.urlCd = "101201";
        detail.photoSize = "2";
        detail.apiVersion = "1.74.0";
        ClubDetailWsResponseDto club = coroutine((scope, c) ->
                new ClubDetailRequestCoroutines(context).doInBackground(new ClubDetailWsRequestDto[]{detail}, c));
        assertEquals("OK", club.status);
        assertEquals("房総オーシャンゴルフクラブ", club.club.clubName);

        CourseInfoWsRequestDto course = new CourseInfoWsRequestDto();
        course.club = "101201";
        CourseInfoWsResponseDto courses = coroutine((scope, c) ->
                new CourseInfoRequestCoroutines(context).doInBackground(new CourseInfoWsRequestDto[]{course}, c));
        assertEquals("18", courses.clubCourse.getHoleCount());

        MinPriceWsRequestDto minPrice = new MinPriceWsRequestDto();
        minPrice.club = "101201";
        minPrice.date = tomorrow();
        minPrice.playAroundDays = "15";
        MinPriceResponseType prices = coroutine((scope, c) ->
                new MinPriceRequestCoroutines(context).doInBackground(new MinPriceWsRequestDto[]{minPrice}, c));
        // ymd and tomorrow() are both fixed-width yyyyMMdd strings, so string order is date order,
        // and >= 0 means the first calendar day is not before tomorrow.
        assertTrue(prices.getMMinPriceCalendar().get(0).ymd.compareTo(tomorrow()) >= 0);
        assertNotNull(prices.getMMinPriceCalendar().get(0).minPrice);
    }

    // ---------------------------------------------------------------- reservations

    @Test
    public void reservationsListDetailAndPastBookingsAreStoredForTheScreens() {
        // The reservation list is fetched by reserveSelect(), which calls Retrofit directly; its
        // first reservation id drives the detail request.
        ReserveSelectResponseResults reserved = reserveSelect("1");
        assertEquals("OK", reserved.results.status);
        String reserveId = reserved.results.mReserveContentsDtoList.get(0).reserveId;

        ReserveDetailWsRequestDto detail = new ReserveDetailWsRequestDto();
        detail.reserveId = reserveId;
        detail.accessToken = token;
        // Besides the listener's result, the task stores the detail in the local DAO, which is
        // read back here and compared with the list entry.
        RetroFitWsResponseDto detailResult = callback(done -> new ReserveDetailRequestTask(context, done::accept).execute(detail));
        assertEquals("OK", detailResult.status);
        assertEquals(1, detailResult.resultsAvailable);
        ReserveDetailDto stored = new ReserveDetailCassetteDao(context).getReserveDetailDto();
        assertEquals(reserveId, stored.reserveId);
        assertEquals(reserved.results.mReserveContentsDtoList.get(0).clubName, stored.clubName);

        PastReserveWsRequestDto past = new PastReserveWsRequestDto();
        past.accessToken = token;
        past.scoreKbn = "3";
        past.page = "1";
        past.count = "20";
        RetroFitWsResponseDto pastResult = callback(done -> new PastReserveRequestTask(context, done::accept).execute(past));
        assertEquals("OK", pastResult.status);
        // The response reports 3 results, and the same 3 rows must be stored for
        // PastReserveCassetteDao to count them.
        assertEquals(3, pastResult.resultsAvailable);
        assertEquals(3, new PastReserveCassetteDao(context).findByCount());
    }

    // ---------------------------------------------------------------- consider list and favourites

    @Test
    public void considerListIsRegisteredComparedAndReadBackAndAFavouriteIsAdded() {
        ConsiderListDto plan = new ConsiderListDto();
        plan.clubId = "101201";
        plan.planDetailId = "10120101";
        plan.searchDate = tomorrow();
        // The pair is the club id and the plan detail id set above, joined by a colon; the
        // comparison request reuses it as it is.
        plan.clubIdAndPlanDetailIdPair = "101201:10120101";
        ConsiderListRegisterRequestDto register = new ConsiderListRegisterRequestDto();
        register.key = WsTaskUtil.getApiKey(context);
        register.accessToken = token;
        // A fresh one-time token is fetched just before each state-changing request: the consider
        // list, the rating vote, the friend and the party.
        register.onetimeToken = onetimeToken();
        register.considerList = new ArrayList<>(List.of(plan));
        ConsiderListRegisterResponseType registered = callback(done ->
                new ConsiderListRegisterRequestTask(context, done::accept).execute(register));
        assertEquals("OK", registered.status);

        ConsiderListInfoWsRequestDto info = new ConsiderListInfoWsRequestDto();
        info.accessToken = token;
        ConsiderListInfoResponseType list = callback(done -> new ConsiderListInfoRequestTask(context, done::accept).execute(info));
        // The registered plan must be listed back before the comparison step relies on it.
        assertEquals("10120101", list.considerList.get(0).planDetailId);

        ConsiderListWsRequestDto compare = new ConsiderListWsRequestDto();
        compare.clubIdAndPlanDetailIdPair = plan.clubIdAndPlanDetailIdPair;
        compare.date = plan.searchDate;
        // The comparison asks for the same club and plan on the same date, so the returned play
        // date must equal the searched date.
        ConsiderListResponseType comparison = callback(done -> new ConsiderListRequestTask(context, done::accept).execute(compare));
        assertEquals("房総オーシャンゴルフクラブ", comparison.mComparisonInfoDtoList.get(0).getClubName());
        assertEquals(plan.searchDate, comparison.mComparisonInfoDtoList.get(0).playDate);

        UnitSyncRequestDto favourite = new UnitSyncRequestDto();
        favourite.accessToken = token;
        favourite.key = WsTaskUtil.getApiKey(context);
        // Syncs one club id. The response's afterProcessInfo echoes "101201", the id that was
        // sent.
        favourite.executeType = "1";
        favourite.clubId = new String[]{"101201"};
        FavoriteUnitSyncResponseType synced = coroutine((scope, c) ->
                new FavoriteUnitSyncRequestCoroutines(context).doInBackground(new UnitSyncRequestDto[]{favourite}, c));
        assertEquals(200, synced.statusCode);
        assertEquals("101201", synced.afterProcessInfo);
    }

    // ---------------------------------------------------------------- new plans

    @Test
    public void newPlansOfTheFavouriteClubs() {
        // The new-plan task takes a PushSettingDto as its request: the favourite clubs go in
        // clubList, together with the key, a device id and a page.
        PushSettingDto settings = new PushSettingDto();
        ClipDto clip = new ClipDto();
        clip.clubId = "101201";
        settings.clubList.add(clip);
        settings.key = WsTaskUtil.getApiKey(context);
        settings.deviceId = "device-1";
        settings.page = "1";

        // The newest plan date must be present, and the returned club list starts with the club
        // that was sent.
        NewPlanListResponseType result = callback(done -> new NewPlanListRequestTask(context, done::accept).execute(settings));

        assertEquals("OK", result.status);
        assertEquals("101201", result.clubList.get(0).clubId);
        assertNotNull(result.newestPlanCreatedDate);
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void couponIsListedObtainedAndCheckedUsable() {
        CouponListRequestDto listRequest = new CouponListRequestDto();
        listRequest.key = WsTaskUtil.getApiKey(context);
        listRequest.accessToken = token;
        CouponListResponseType list = coroutine((scope, c) ->
                new CouponListRequestTask(context).doInBackground(new CouponListRequestDto[]{listRequest}, c));
        // The first coupon of the first category is taken through all three steps: listed with
        // status "0", obtained (status becomes "1"), then checked as usable by the same couponId.
        CouponInfoDto offered = list.getCouponCategoryList().get(0).getCouponInfoList().get(0);
        assertEquals("0", offered.couponStatus);

        CouponObtainRequestDto obtainRequest = new CouponObtainRequestDto();
        obtainRequest.key = WsTaskUtil.getApiKey(context);
        obtainRequest.accessToken = token;
        obtainRequest.couponId = offered.couponId;
        CouponObtainResponseType obtained = coroutine((scope, c) ->
                new CouponObtainRequestTask(context).doInBackground(new CouponObtainRequestDto[]{obtainRequest}, c));
        assertEquals("1", obtained.couponInfo.couponStatus);

        CouponCheckRequestDto checkRequest = new CouponCheckRequestDto();
        checkRequest.key = WsTaskUtil.getApiKey(context);
        checkRequest.accessToken = token;
        checkRequest.couponId = offered.couponId;
        CouponCheckResponseType check = coroutine((scope, c) ->
                new CouponCheckRequestTaskCoroutines(context).doInBackground(new CouponCheckRequestDto[]{checkRequest}, c));
        assertTrue(check.isUsable);
    }

    // ---------------------------------------------------------------- ratings

    @Test
    public void reviewsAreListedAndAnotherMembersVoteCountsAsNew() {
        RatingWsRequestDto listRequest = new RatingWsRequestDto();
        listRequest.clubId = "101202";
        listRequest.accessToken = token;
        listRequest.page = "1";
        listRequest.count = "20";
        RatingResponseType reviews = (RatingResponseType) coroutine((scope, c) ->
                new RatingRequestCoroutines(context).doInBackground(new RatingWsRequestDto[]{listRequest}, c));
        RatingDto own = null;
        // The loop looks for the logged-in member's own review by nickname and keeps the last
        // match; assertNotNull stops the test if none is found.
        for (RatingDto r : reviews.mRatingDtoList) {
            if (StandIns.MEMBER_ID.equals(r.getNickname())) {
                own = r;
            }
        }
        assertNotNull(own);

        // The vote must come from a second member, because the new-vote count read below with the
        // first member's token expects exactly "1", the vote placed here.
        String otherToken = AccessTokens.issue("member2");
        RatingVoteDto vote = new RatingVoteDto();
        vote.ratingId = own.getRatingId();
        vote.voteFlg = "1";
        RatingPostRequestDto post = new RatingPostRequestDto();
        post.key = WsTaskUtil.getApiKey(context);
        post.accessToken = otherToken;
        // The one-time token is fetched with the voter's own access token so that it matches the
        // account sending the post.
        post.setOnetimeToken(onetimeToken(otherToken));
        post.setApiVersion("1.126.0");
        post.setVoteInfo(new ArrayList<>(List.of(vote)));
        RetroFitWsResponseDto posted = coroutine((scope, c) ->
                new RatingPostRequestCoroutines(context).doInBackground(new RatingPostRequestDto[]{post}, c));
        assertEquals("OK", posted.status);

        RatingNewVoteCountRequestDto count = new RatingNewVoteCountRequestDto();
        count.key = WsTaskUtil.getApiKey(context);
        count.accessToken = token;
        // An empty rating history is sent with the count request.
        count.ratingHistory = new ArrayList<>();
        RatingNewVoteCountResponseType votes = callback(done -> new RatingNewVoteCountRequestTask(context, done::accept).execute(count));
        assertEquals("1", votes.newVoteCnt);
    }

    @Test
    public void pastReserveRequestKeepsItsAccessTokenThroughAParcel() {
        // Built with the API key, page "1" and a null third argument. Equal toHashMap results
        // before and after the Parcel show that every parameter the request sends survives it.
        RatingPastReserveWsRequestDto request = new RatingPastReserveWsRequestDto(WsTaskUtil.getApiKey(context), "1", null);
        request.accessToken = token;
        RatingPastReserveWsRequestDto back = throughAParcel(request);
        assertEquals(request.toHashMap(), back.toHashMap());
        assertEquals("1", back.page);
    }

    // ---------------------------------------------------------------- rounds and scores

    @Test
    public void roundHistoryOfAClubAndTheRoundsScores() {
        RoundSearchWsRequestDto search = new RoundSearchWsRequestDto();
        search.accessToken = token;
        search.page = "1";
        search.clubId = "101202";
        RoundSearchResponseType rounds = callback(done -> new RoundSearchRequestTask(context, done::accept).execute(search));
        assertEquals("OK", rounds.status);
        assertEquals(1, rounds.resultsAvailable);
        String roundId = rounds.mRoundSearchDtoList.get(0).id;

        RoundDetailWsRequestDto detail = new RoundDetailWsRequestDto();
        detail.accessToken = token;
        detail.setRoundId(roundId);
        RoundDetailResponseType round = (RoundDetailResponseType) coroutine((scope, c) ->
                new RoundDetailRequestCoroutines(context).doInBackground(new RoundDetailWsRequestDto[]{detail}, c));
        assertEquals("OK", round.status);
        assertEquals("成田パインズゴルフ倶楽部", round.mNewRoundDetailDto.clubName);
    }

    @Test
    public void analysisRequestKeepsItsTermAndTokenThroughAParcel() {
        RoundAnalysisWsRequestDto request = new RoundAnalysisWsRequestDto();
        request.accessToken = token;
        request.setScoreTerm("12");
        request.setYear("2026");
        // toHashMap is compared instead of the objects, so only the parameters that reach the
        // request are checked after the Parcel.
        assertEquals(request.toHashMap(), throughAParcel(request).toHashMap());
    }

    @Test
    public void roundRegistrationComesBackFromAParcelAsItself() {
        RoundRegistWsRequestDto request = new RoundRegistWsRequestDto();
        request.accessToken = token;
        request.clubId = "101202";
        // The score goes in as one comma-separated string of hole counts.
        request.score = "5,4,3";
        RoundRegistWsRequestDto back = throughAParcel(request);
        assertEquals(request.toHashMap(), back.toHashMap());
    }

    // ---------------------------------------------------------------- friends and groups

    @Test
    public void friendIsRegisteredAndListed() {
        FriendDto friend = new FriendDto();
        friend.friendName = "高橋 三郎";
        FriendRegisterRequestDto register = new FriendRegisterRequestDto();
        register.key = WsTaskUtil.getApiKey(context);
        register.accessToken = token;
        register.onetimeToken = onetimeToken();
        register.apiVersion = "1.112.0";
        register.friendInfo = List.of(friend);
        // Registers one friend. The list call afterwards must return that friend's name first.
        FriendRegisterResponseType registered = callback(done -> new FriendRegisterRequestTask(context, done::accept).execute(register));
        assertEquals(200, registered.statusCode);
        assertEquals("OK", registered.status);

        FriendListWsRequestDto listRequest = new FriendListWsRequestDto();
        listRequest.accessToken = token;
        FriendListResponseType list = coroutine((scope, c) ->
                new FriendListRequestTask(context).doInBackground(new FriendListWsRequestDto[]{listRequest}, c));
        assertEquals("高橋 三郎", list.friendList.get(0).friendName);
        // No group is registered in this test, so this group name comes from the server's existing
        // data for the member.
        assertEquals("会社の仲間", list.groupList.get(0).groupName);
    }

    // ---------------------------------------------------------------- parties

    @Test
    public void partyMembersAreRegisteredForABooking() {
        // Party data is tied to a reservation, so the first booked reservation id comes from
        // reserveSelect().
        String reserveId = reserveSelect("1").results.mReserveContentsDtoList.get(0).reserveId;
        PartyInfoWsRequestDto infoRequest = new PartyInfoWsRequestDto();
        infoRequest.accessToken = token;
        infoRequest.reserveId = reserveId;
        PartyInfoResponseType info = callback(done -> new PartyInfoRequestTask(context, done::accept).execute(infoRequest));
        assertEquals(200, info.statusCode);
        PartyDto party = info.partyList.get(0);
        // The server's first party and first friend are the starting point for the registration
        // below.
        FriendDto friend = info.friendList.get(0);

        PartyPlayerDto player = new PartyPlayerDto();
        player.friendId = friend.friendId;
        player.userName = friend.friendName;
        player.attenderType = "2";
        // The party sent back copies id, start frame, player amount and version from the server's
        // copy and replaces only the player list, with one player made from the friend.
        PartyDto localParty = new PartyDto();
        localParty.partyId = party.partyId;
        localParty.startFrameId = party.startFrameId;
        localParty.playerAmount = party.playerAmount;
        localParty.playerList = new ArrayList<>(List.of(player));
        localParty.version = party.version;
        PartyRegisterRequestDto register = new PartyRegisterRequestDto();
        register.key = WsTaskUtil.getApiKey(context);
        register.accessToken = token;
        register.onetimeToken = onetimeToken();
        register.apiVersion = "1.112.0";
        register.reserveId = reserveId;
        register.partyList = new ArrayList<>(List.of(localParty));
        PartyRegisterResponseType registered = callback(done -> new PartyRegisterRequestTask(context, done::accept).execute(register));
        assertEquals(200, registered.statusCode);
        assertEquals("OK", registered.status);

        // The same info request is sent again; the party's first player must now be the registered
        // friend.
        PartyInfoResponseType after = callback(done -> new PartyInfoRequestTask(context, done::accept).execute(infoRequest));
        assertEquals(friend.friendName, after.partyList.get(0).playerList.get(0).userName);
    }

    // ---------------------------------------------------------------- tickets

    @Test
    public void ticketInfoAsTheTopScreenAsksForIt() {
        // The request goes out with no fields set. The test checks only that the banner URL inside
        // the ticket info comes back.
        TiketResponseType result = callback(done ->
                new TicketInfoRequestTask(context, done::accept).execute(new TicketInfoRequestDto()));

        assertEquals("OK", result.status);
        assertNotNull(result.ticketInfo);
        assertNotNull(result.ticketInfo.getTicket().ticketBannerUrl);
    }

    // ---------------------------------------------------------------- account, one-time token, logout

    @Test
    public void accountThenOnetimeTokenThenLogoutEndsTheToken() {
        AccountWsRequestDto accountRequest = new AccountWsRequestDto();
        accountRequest.accessToken = token;
        AccountWsResponseDto account = callback(done -> new AccountRequestTask(context, done::accept).execute(accountRequest));
        assertEquals("OK", account.status);
        assertEquals(StandIns.MEMBER_ID, account.accountDto.userAccountId);
        // The account belongs to the logged-in member, and the point balance is the fixed "1200"
        // that StandIns returns for that member.
        assertEquals("1200", account.accountDto.point);

        // Taking a one-time token in the middle shows the session still works before logout.
        assertNotNull(onetimeToken());

        LogoutWsRequestDto logout = new LogoutWsRequestDto();
        logout.accessToken = token;
        LogoutWsResponseDto loggedOut = callback(done -> new LogoutRequestTask(context, done::accept).execute(logout));
        assertEquals("OK", loggedOut.status);

        // The same request object, with the same token, now gets "AUTH_FAILED", so logout ended
        // the token on the server.
        AccountWsResponseDto afterLogout = callback(done -> new AccountRequestTask(context, done::accept).execute(accountRequest));
        assertEquals("AUTH_FAILED", afterLogout.status);
    }

    // ---------------------------------------------------------------- master data

    @Test
    public void masterVersionsLoadTheEnumAreaAndHighwayMasters() {
        // This task's doInBackground takes no request, only the continuation.
        MasterVersionWsResponseDto versions = coroutine((scope, c) -> new MasterVersionRequestTask(context).doInBackground(c));
        assertEquals(200, versions.statusCode);
        int enumVersion = 0;
        int areaVersion = 0;
        int highwayVersion = 0;
        // Each master's version is picked out by name. A name missing from the list leaves its
        // version at 0.
        for (var v : versions.masterVersionList) {
            if ("enumMaster".equals(v.name)) {
                enumVersion = Integer.parseInt(v.version);
            } else if ("area".equals(v.name)) {
                areaVersion = Integer.parseInt(v.version);
            } else if ("highway".equals(v.name)) {
                highwayVersion = Integer.parseInt(v.version);
            }
        }

        // A one-element array lets the lambda set the flag. The callback stores the success value,
        // so a false result leaves the flag unset and idleUntil keeps waiting until the timeout
        // fails the test.
        boolean[] ended = new boolean[1];
        EnumMasterDao dao = new EnumMasterDao(context, enumVersion, areaVersion, highwayVersion);
        dao.setCallbacks(success -> ended[0] = success);
        // findAll starts the load and returns before it ends, so the flag set by the callback is
        // the only signal that it is done.
        dao.findAll();
        idleUntil(() -> ended[0]);

        var preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // After loading, each version must be saved in the default shared preferences under its
        // own key. The 0 default cannot pass unless the server's version is 0 as well.
        assertEquals(enumVersion, preferences.getInt("enumMasterVersion", 0));
        assertEquals(areaVersion, preferences.getInt("areaMasterVersion", 0));
        assertEquals(highwayVersion, preferences.getInt("highwayMasterVersion", 0));
        boolean chiba = false;
        for (AreaDto area : new AreaDao(context).findAll()) {
            // Every area is checked, and the test needs at least one with prefecture id "12" and
            // this name.
            chiba |= "12".equals(area.prefectureId) && "関東".equals(area.name);
        }
        assertTrue(chiba);
    }

    // ---------------------------------------------------------------- route

    @Test
    public void carRouteFromOneStartToTheClub() {
        GetShapeCarWsRequestDto request = new GetShapeCarWsRequestDto();
        // Each request gets a random 20-character code and the signature made from it by
        // NaviTimeApiUtils.
        request.mRequestCode = NaviTimeApiUtils.getRandomString(20);
        request.mSignature = NaviTimeApiUtils.getSignature(request.mRequestCode);
        // Start and destination are given as "latitude,longitude". The start latitude, 35.681,
        // must come back within 1e-6 in the route summary.
        request.mStartPlace = "35.681,139.767";
        request.mDestPlace = "35.438,140.172";
        request.mShape = "true";
        request.mFormat = "geojson";

        List<GetShapeCarResponseType> routes = callback(done -> new GetShapeCarRequestTask(context, done::accept).execute(request));

        // One start and one destination give exactly one route.
        assertEquals(1, routes.size());
        assertEquals(200, routes.get(0).statusCode);
        assertTrue(routes.get(0).summary.move.time > 0);
        assertEquals(35.681, routes.get(0).summary.start.coord.lat, 1e-6);
        assertNotNull(routes.get(0).shapes);
    }

    // ---------------------------------------------------------------- OkHttp loader

    @Test
    public void loaderPostsTheFriendListAndItsResultsMapWithTheStatusCode() {
        Bundle params = new Bundle();
        // The loader reads the path from "url" and the form body from "prams", spelled that way.
        // The body is the account authentication parameters with "&page=1" added.
        params.putString("url", "/friend/list/");
        params.putString("prams", new AccountAuthDto(context).getRequestPrameter() + "&page=1");

        String body = load(params);
        // The loader returns raw text, so JsonManager maps it here; the status code in the
        // response comes from this mapping.
        PlayMemberListWsResponseDto list = JsonManager.apiObjectResultCallback(body, PlayMemberListWsResponseDto.class);

        assertEquals(200, list.statusCode);
        assertEquals("OK", list.status);
        assertEquals(3, list.friendList.size());
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void serverErrorReachesTheSearchScreenAsItsStatusCode() {
        // Only the next call to this path fails with 503. The task hands the listener a result
        // carrying that code, not a missing result.
        standIns.api.failNext("/clubSearch/", 503);
        ClubSearchWsRequestDto dto = new ClubSearchWsRequestDto();
        // A request with only a prefecture set is enough, because the server answers with the
        // failure whatever the request holds.
        dto.prefecture = new ArrayList<>(List.of("12"));

        ClubSearchResponseType result = callback(done -> new ClubSearchRequestTask(context, done::accept).execute(dto));

        assertEquals(503, result.statusCode);
    }

    @Test
    public void serverErrorOnAJsonRequestKeepsTheServersErrorMessage() {
        // The JSON-posting task keeps the server's error text: the result carries status 500 and a
        // non-empty error.
        standIns.api.failNext("/friend/register/", 500);
        FriendDto friend = new FriendDto();
        friend.friendName = "高橋 三郎";
        FriendRegisterRequestDto register = new FriendRegisterRequestDto();
        register.key = WsTaskUtil.getApiKey(context);
        register.accessToken = token;
        register.friendInfo = List.of(friend);

        FriendRegisterResponseType result = callback(done -> new FriendRegisterRequestTask(context, done::accept).execute(register));

        assertEquals(500, result.statusCode);
        assertFalse(result.error.isEmpty());
    }

    @Test
    public void refusedTokenComesBackAsAuthFailedOrAs401AsEachCallerLooksForIt() {
        ReserveDetailWsRequestDto detail = new ReserveDetailWsRequestDto();
        detail.reserveId = "1";
        detail.accessToken = "not-a-token";
        RetroFitWsResponseDto detailResult = callback(done -> new ReserveDetailRequestTask(context, done::accept).execute(detail));
        // The reservation-detail task reports a refused token as the status "AUTH_FAILED".
        assertEquals("AUTH_FAILED", detailResult.status);

        PartyInfoWsRequestDto party = new PartyInfoWsRequestDto();
        party.accessToken = "not-a-token";
        party.reserveId = "1";
        PartyInfoResponseType partyResult = callback(done -> new PartyInfoRequestTask(context, done::accept).execute(party));
        // The party-info task reports the same refusal only through statusCode 401, so its caller
        // has to check the code.
        assertEquals(401, partyResult.statusCode);
    }

    @Test
    public void aGatewaysErrorPageComesBackAsNoResult() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address. Every path answers
        // with the same HTML page and status 400.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>400 Bad Request</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(400, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        // Pointing http.proxyPort at the local HttpServer sends the tasks' requests to it, so the
        // HTML page reaches the tasks in place of JSON.
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
        try {
            FriendUpdateRequestDto update = new FriendUpdateRequestDto();
            update.accessToken = token;
            // Both coroutines return null for the HTML page, and assertNull takes that as "no
            // result".
            assertNull(coroutine((scope, c) ->
                    new FriendUpdateRequestTaskCoroutines(context).doInBackground(new FriendUpdateRequestDto[]{update}, c)));
            UnitSyncRequestDto favourite = new UnitSyncRequestDto();
            favourite.accessToken = token;
            assertNull(coroutine((scope, c) ->
                    new FavoriteUnitSyncRequestCoroutines(context).doInBackground(new UnitSyncRequestDto[]{favourite}, c)));
        } finally {
            // The finally block points the property back at the API's port before stopping the
            // HttpServer, so other tests in the same JVM reach the API again even when an
            // assertion here fails.
            System.setProperty("http.proxyPort", String.valueOf(standIns.api.port()));
            gateway.stop(0);
        }
    }

    @Test
    public void refusedTokenOnTheCouponListComesBackAs401SoTheScreenLogsIn() {
        CouponListRequestDto listRequest = new CouponListRequestDto();
        listRequest.key = WsTaskUtil.getApiKey(context);
        listRequest.accessToken = "not-a-token";
        CouponListResponseType list = coroutine((scope, c) ->
                new CouponListRequestTask(context).doInBackground(new CouponListRequestDto[]{listRequest}, c));
        // The coupon list reports the refused token as 401 in statusCode.
        assertEquals(401, list.statusCode);
    }

    // ---------------------------------------------------------------- the callers' steps

    /** The booked or requested reservations, as the top screen asks for them. */
    private ReserveSelectResponseResults reserveSelect(String reserveKbn) {
        // reserveKbn picks which reservations are listed; the callers pass "1" for the booked
        // ones.
        ReserveSelectWsRequestDto requestDto = new ReserveSelectWsRequestDto();
        requestDto.accessToken = token;
        requestDto.reserveKbn = reserveKbn;
        requestDto.scoreKbn = "3";
        // Builds the Retrofit client from the tracking string and the base URL for the configured
        // protocol. The query string is made from the DTO's map, the API version and the key.
        return RetroFitUtils.getRestAdapter(context.getString(R.string.jalangolf_debug_tracking),
                        WsTaskUtil.baseUrlDomain(context, WsSettings.getApiProtocol(context)))
                .create(JalanGolfRestClient.ReserveSelectApi.class)
                .getReserveSelect(RetroFitUtils.map2QueryString(requestDto.toHashMap(), "1.115.0", WsTaskUtil.getApiKey(context)))
                .subscribeOn(Schedulers.newThread())
                .toBlocking()
                .single();
    }

    private String onetimeToken() {
        // Uses the logged-in member's token.
        return onetimeToken(token);
    }

    /** A one-time token for a state change, as the screens get one just before it. */
    private String onetimeToken(String accessToken) {
        OnetimeTokenWsRequestDto dto = new OnetimeTokenWsRequestDto();
        dto.accessToken = accessToken;
        OnetimeTokenWsResponseDto result = callback(done -> new OnetimeTokenRequestTask(context, done::accept).execute(dto));
        // Asserting "OK" here makes a failed token fetch fail the test at this step, not later
        // inside the request that uses the token.
        assertEquals("OK", result.status);
        return result.mOnetimeTokenDto.onetimeToken;
    }

    /** Runs the OkHttp loader as the screens' loader managers do (forceLoad), and waits for its text. */
    private String load(Bundle params) {
        // Listener id 0 is registered before loading starts, so the delivered data is caught.
        netWorkManager loader = new netWorkManager(context, params, true);
        Object[] got = new Object[1];
        boolean[] done = new boolean[1];
        loader.registerListener(0, (l, data) -> {
            got[0] = data;
            done[0] = true;
        });
        loader.startLoading();
        // startLoading alone does not run the load here; forceLoad starts it, and the result
        // arrives on the main looper that idleUntil pumps.
        loader.forceLoad();
        idleUntil(() -> done[0]);
        // The loader delivers the response body as a String.
        return (String) got[0];
    }

    /** Writes the object into a Parcel and reads it back by its class's CREATOR, as an Intent extra or a saved state does. */
    private static <T extends Parcelable> T throughAParcel(T object) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable writes the class name and then the object's own fields;
            // setDataPosition(0) rewinds so reading starts at the beginning.
            parcel.writeParcelable(object, 0);
            parcel.setDataPosition(0);
            // The loader of the object's class is passed so the class's CREATOR can be found; the
            // result is cast to the type that was written in.
            return parcel.readParcelable(object.getClass().getClassLoader());
        } finally {
            // The Parcel goes back to the pool even if reading throws.
            parcel.recycle();
        }
    }

    private static String tomorrow() {
        // Adds 86,400,000 ms (24 hours) to now and formats it in the default time zone. Locale.US
        // keeps the digits ASCII, so the result compares as text with the server's yyyyMMdd
        // strings.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 86_400_000L));
    }

    // ---------------------------------------------------------------- waiting on the main looper

    /** Starts a task whose listener hands on one result, and waits on the main looper for it. */
    private static <T> T callback(Consumer<Consumer<T>> start) {
        // The one-element arrays let the listener lambda write results. The done flag is separate
        // from the value so that a null result still ends the wait.
        Object[] got = new Object[1];
        boolean[] done = new boolean[1];
        start.accept(value -> {
            got[0] = value;
            done[0] = true;
        });
        idleUntil(() -> done[0]);
        @SuppressWarnings("unchecked")
        T value = (T) got[0];
        return value;
    }

    /** Runs a coroutine on the main dispatcher, as the screens' lifecycle scopes do, and waits for it. */
    private static <T> T coroutine(Function2<CoroutineScope, Continuation<? super T>, Object> block) {
        // async on MainScope runs the block on the main dispatcher, which under Robolectric runs
        // on the main looper, so idleUntil's pumping is what moves the coroutine forward.
        Deferred<T> deferred = BuildersKt.async(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, block);
        idleUntil(deferred::isCompleted);
        // getCompleted rethrows the exception if the coroutine failed, so a task's exception fails
        // the test here.
        return deferred.getCompleted();
    }

    private static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is tested before the looper is pumped, so a result that is already there
        // returns at once.
        while (!done.getAsBoolean()) {
            // The deadline is checked on each pass, so a result that never comes fails the test
            // after TIMEOUT_MS and the loop does not run forever.
            if (System.currentTimeMillis() > deadline) {
                fail("no result within " + TIMEOUT_MS + " ms");
            }
            // Runs everything posted to the main looper up to now, which is where tasks and
            // coroutines deliver their results.
            shadowOf(getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to post their results before the
                // next pass.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so the runner still sees the
                // interrupt.
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
