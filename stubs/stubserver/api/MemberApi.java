/*
 * Stand-in for the app server's member endpoints (the real server can't be had): token exchange,
 * account, one-time tokens and logout checked against the tokens the sign-in stand-in issued
 * (stubserver.AccessTokens); the member's reservations (upcoming, requests, past, detail),
 * consider list, favourites, push registration, tickets and site settings.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.AccessTokens;
import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.ApiServer.Refusal;
import stubserver.api.Members.Member;
import stubserver.api.Members.Reservation;

import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;
import static stubserver.api.ApiServer.ymd;
import static stubserver.api.SearchApi.flag;

final class MemberApi {

    private MemberApi() {
    }

    /** Most clubs a member may keep as favourites. */
    static final int FAVOURITE_LIMIT = 30;

    static void register(ApiServer s) {
        s.route("/accessTokenReq/", Access.OPEN, MemberApi::accessToken);
        s.route("/accountAuth/", Access.MEMBER, MemberApi::account);
        s.route("/onetimeToken/", Access.MEMBER, c -> o("auth", ApiServer.auth(c),
                "onetime", o("onetimeToken", c.member().issueOnetimeToken())));
        s.route("/logout/", Access.MEMBER, c -> {
            AccessTokens.revoke(c.token);
            return new JsonObject();
        });
        s.route("/reserveSelect/", Access.MEMBER, MemberApi::reserveSelect);
        s.route("/reserveDetail/", Access.MEMBER, MemberApi::reserveDetail);
        s.route("/pastReserve/", Access.MEMBER, MemberApi::pastReserve);
        s.route("/pastReserveHistory/", Access.MEMBER, MemberApi::pastReserveHistory);
        s.route("/considerList/", Access.OPEN, MemberApi::considerList);
        s.route("/considerList/info/", Access.MEMBER, c -> o("auth", ApiServer.auth(c),
                "considerList", List.copyOf(c.member().considerList)));
        s.route("/considerList/register/", Access.MEMBER_401, MemberApi::considerRegister);
        s.route("/favorite/unitSync/", Access.MEMBER_401, MemberApi::favouriteSync);
        s.route("/favorite/checkSync/", Access.MEMBER_401, c -> o("auth", ApiServer.auth(c),
                "processInfo", processInfo(c.member())));
        s.route("/favorite/allSync/", Access.MEMBER_401, MemberApi::favouriteAllSync);
        s.route("/newplan/notificationRegister/", Access.OPEN, MemberApi::notificationRegister);
        s.route("/ticket/", Access.OPEN, MemberApi::ticket);
        s.route("/setting/", Access.OPEN, MemberApi::setting);
    }

    // ---------------------------------------------------------------- tokens and account

    /** authCode is a valid access token; a fresh one is issued to its member in exchange. */
    private static JsonObject accessToken(Call call) {
        String memberId = AccessTokens.memberId(call.s("authCode"));
        if (memberId == null) {
            throw new Refusal(200, "AUTH_FAILED", "AUTH_FAILED", "the authorization code is not valid");
        }
        String token = AccessTokens.issue(memberId);
        JsonObject auth = ApiServer.auth(token);
        auth.addProperty("accessToken", token);
        return o("auth", auth);
    }

    private static JsonObject account(Call call) {
        Member m = call.member();
        LocalDate today = call.server.today();
        JsonObject auth = ApiServer.auth(call);
        return o("expire", auth == null ? null : auth.get("expire"),
                "user", o("capId", "CAP" + Math.abs(m.id.hashCode()), "userAccountId", m.id, "nickname", m.nickname,
                        "point", str(m.point), "pointType", "1", "suspensionCategory", "0", "docomoWithdrawalFlg", "0",
                        "firstName", "太郎", "familyName", "ゴルフ", "firstNameKana", "タロウ", "familyNameKana", "ゴルフ",
                        "postalCode", "100-0001", "prefecture", "13", "address", "東京都千代田区1-1", "tel", "03-0000-0000",
                        "mail", m.id.contains("@") ? m.id : m.id + "@example.com", "sex", "1", "age", "40",
                        "expirePoint", "200", "pointExpireDate", ymd(today.plusDays(25)),
                        "sevenDayFlg", "0", "thirtyDayFlg", "1"));
    }

    // ---------------------------------------------------------------- reservations

    private static List<Reservation> reservations(Member m) {
        synchronized (m.reservations) {
            return new ArrayList<>(m.reservations);
        }
    }

    /**
     * The app asks for scoreKbn 1 (score not entered) or 2 (entered); any other value it sends
     * (3 from the top screen, 0 from the score club list) asks for both.
     */
    static boolean scoreKbnMatches(String asked, String scoreKbn) {
        return !"1".equals(asked) && !"2".equals(asked) || asked.equals(scoreKbn);
    }

    /** reserveKbn 1: confirmed bookings from today on; 2: requests from today on, cancelled ones (断り済) too. */
    private static JsonObject reserveSelect(Call call) {
        String kbn = call.s("reserveKbn", "1");
        String name = call.s("clubName", "");
        String scoreKbn = call.s("scoreKbn", "");
        LocalDate today = call.server.today();
        List<JsonObject> list = new ArrayList<>();
        List<Reservation> all = reservations(call.member());
        all.sort(Comparator.comparing((Reservation r) -> r.date));
        for (Reservation r : all) {
            if (r.canceled && !"2".equals(kbn) || !r.reserveType.equals("2".equals(kbn) ? "2" : "1")
                    || r.date.isBefore(today)
                    || !name.isEmpty() && !r.club().name().contains(name)
                    || !scoreKbnMatches(scoreKbn, r.scoreKbn(today))) {
                continue;
            }
            list.add(reserveContents(r, today));
        }
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "auth", ApiServer.auth(call),
                "reserve", list);
    }

    private static JsonObject reserveContents(Reservation r, LocalDate today) {
        Catalog.Club c = r.club();
        int price = Catalog.price(c, r.plan(), r.date);
        boolean request = "2".equals(r.reserveType);
        return o("reserveId", r.id, "reserveNo", r.no, "reserveType", r.reserveType,
                "requestStatus", !request ? null : r.canceled ? "断り済" : "未処理", "clubId", c.id(), "urlCd", c.urlCd(),
                "clubName", c.name(),
                "ymd", ymd(r.date), "path", c.photo(), "planDetailId", r.planId, "planType", r.plan().planType(),
                "startTime", request ? null : List.of(startTime(r)),
                "timeZoneFirst", request ? wish(r, 0) : null, "timeZoneSecond", request ? wish(r, 1) : null,
                "timeZoneThird", request ? wish(r, 2) : null, "players", str(r.players), "party", "1",
                "registeredPlayer", str(registered(r)), "price", str(price),
                "totalPrice", str(price + Catalog.CLUB_TAX),
                "reserveFixDate", request ? null : r.receipt.format(ApiServer.YMDHM),
                "cancelDate", r.canceled ? ymd(r.canceledOn) : null, "version", str(r.partyVersion),
                "scoreKbn", r.scoreKbn(today), "isBeforeChangeDedline", flag(today.isBefore(r.date.minusDays(3))),
                "isBeforeCancelDedline", flag(today.isBefore(r.date.minusDays(3))), "consumptionTaxType", "1",
                "goingWithFlg", "0");
    }

    /** A request's n-th wished hour: the one asked for on the site's request page, or 7, 8 and 9. */
    private static String wish(Reservation r, int n) {
        List<String> hours = r.time == null ? List.of("7", "8", "9") : List.of(str(r.time.getHour()));
        return n < hours.size() ? hours.get(n) : null;
    }

    static JsonObject startTime(Reservation r) {
        return o("courseName", r.nine, "startTm", SearchApi.hm(r.time == null ? LocalTime.of(8, 0) : r.time),
                "playerAmount", str(r.players));
    }

    private static int registered(Reservation r) {
        int n = 0;
        for (JsonObject p : r.parties) {
            n += p.has("playerList") ? p.getAsJsonArray("playerList").size() : 0;
        }
        return n;
    }

    private static JsonObject reserveDetail(Call call) {
        Reservation r = call.member().reservation(call.required("reserveId"));
        if (r == null) {
            return o("resultsAvailable", 0, "resultsReturned", 0, "auth", ApiServer.auth(call));
        }
        Catalog.Club c = r.club();
        Catalog.Plan p = r.plan();
        int price = Catalog.price(c, p, r.date);
        int total = (price + Catalog.CLUB_TAX) * r.players;
        boolean request = "2".equals(r.reserveType);
        List<JsonObject> partyInfo = new ArrayList<>();
        for (JsonObject party : r.parties) {
            JsonObject info = o("partyId", party.get("partyId"), "number", party.get("startTime"),
                    "version", str(r.partyVersion));
            int i = 1;
            if (party.has("playerList")) {
                for (var e : party.getAsJsonArray("playerList")) {
                    JsonObject pl = e.getAsJsonObject();
                    info.add("player" + i, pl.get("userName"));
                    info.add("userFriendId" + i, pl.get("friendId"));
                    info.add("attenderType" + i, pl.get("attenderType"));
                    i++;
                }
            }
            partyInfo.add(info);
        }
        JsonObject detail = o("reserveNo", r.no, "receiptDate", r.receipt.format(ApiServer.YMDHM),
                "reserveType", r.reserveType, "ymd", ymd(r.date), "startTime", request ? null : List.of(startTime(r)),
                "request", request ? o("timeZoneFirst", wish(r, 0), "timeZoneSecond", wish(r, 1), "timeZoneThird", wish(r, 2),
                        "groupCount", "1", "players", List.of(o("playerAmount", str(r.players))),
                        "requestOtherNote", "") : null,
                "players", str(r.players), "party", "1", "price", str(price), "golmajiPrice", str(price),
                "consumptionTax", str(price - (int) Math.round(price / 1.1)), "usePoint", "0", "pointUsedPrice", "0",
                "paymentPrice", str(total), "golmajiPaymentPrice", str(total), "clubTax", str(Catalog.CLUB_TAX),
                "taxExemptExpense", str(Catalog.CLUB_TAX), "consumptionTaxRate", "10", "consumptionTaxType", "1",
                "clubTaxType", "1", "remark", SearchApi.planBase(c, p, r.date).get("remark"),
                "totalPoint", str(total / 100), "pointDividedByPeople", str(total / 100 / r.players),
                "mainPoint", str(total / 100), "dividedMainPoint", str(total / 100 / r.players), "limitedPoint", "0",
                "dividedLimitedPoint", "0", "rsvChangeDeadlineDays", "3", "rsvChangeDeadlineTime", "1700",
                "rsvChangeDeadlineComment", "プレー日の3日前17時まで", "rsvCancelDeadlineDays", "3",
                "rsvCancelDeadlineTime", "1700", "rsvCancelDeadlineComment", "プレー日の3日前17時まで",
                "cancelRule", o("cancelFeeType", "1", "cancelFee", "1000", "day", "2", "cancelPerUnit", "1組",
                        "cancelNote", "2日前以降のキャンセルは1組につき1,000円", "cancelFeeComment", "キャンセル料あり"),
                "partyInfo", partyInfo,
                "delegate", o("name", call.member().nickname, "postalCode", "100-0001", "address", "東京都千代田区1-1",
                        "telNo", "03-0000-0000", "telNoUrgent", "090-0000-0000", "mail", call.member().id,
                        "clubOtherNote", ""),
                "version", str(r.partyVersion), "reserveTermType", "", "totalPrice", str(total),
                "golmajiTotalPrice", str(total), "friendPaymentPrice", str(price + Catalog.CLUB_TAX),
                "club", o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "postalCode", c.postalCode(),
                        "address", c.address(), "telNo", c.tel()),
                "plan", o("id", p.id(), "name", p.name(), "planType", p.planType(), "contents", SearchApi.contents(p),
                        "detail", p.note(), "isPointUp", p.pointUp(), "specialFavor", "",
                        "planCouponUnusable", flag(!p.options().contains("50")),
                        "planPointUnusable", flag(!p.options().contains("18"))),
                "goingWithFlg", "0");
        return o("resultsAvailable", 1, "resultsReturned", 1, "auth", ApiServer.auth(call), "reserve", detail);
    }

    /** Bookings played before today, newest first (PastReserveDto). */
    static List<JsonObject> pastReservations(Call call, boolean reviewableOnly) {
        LocalDate today = call.server.today();
        String name = call.s("clubName", "");
        String scoreKbn = call.s("scoreKbn", "");
        List<Reservation> all = reservations(call.member());
        all.sort(Comparator.comparing((Reservation r) -> r.date).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (Reservation r : all) {
            if (r.canceled || !"1".equals(r.reserveType) || !r.date.isBefore(today)
                    || !name.isEmpty() && !r.club().name().contains(name)
                    || !scoreKbnMatches(scoreKbn, r.scoreKbn(today)) || reviewableOnly && r.reviewPosted) {
                continue;
            }
            Catalog.Club c = r.club();
            int price = Catalog.price(c, r.plan(), r.date);
            int total = (price + Catalog.CLUB_TAX) * r.players;
            out.add(o("reserveId", r.id, "reserveNo", r.no, "clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(),
                    "openFlg", "1", "pointUse", "0", "pointGive", str(total / 100), "poinGiveFlg", "1",
                    "ymd", ymd(r.date), "path", c.photo(), "groupCount", "1", "playerAmount", str(r.players),
                    "price", str(price), "totalPrice", str(price + Catalog.CLUB_TAX), "reviewPostFlg", flag(r.reviewPosted),
                    "scoreKbn", r.scoreKbn(today), "consumptionTaxType", "1", "planType", r.plan().planType(),
                    "mainPoint", str(total / 100), "limitedPoint", "0", "isPointUp", r.plan().pointUp(),
                    "goingWithFlg", "0", "planDetailId", r.planId, "planDetailName", r.plan().name()));
        }
        return out;
    }

    private static JsonObject pastReserve(Call call) {
        JsonObject results = o("auth", ApiServer.auth(call));
        results.add("pastReserve", ApiServer.json(ApiServer.page(results, pastReservations(call, false), call, 20)));
        return results;
    }

    /** The clubs the member has played, most recent play first. */
    private static JsonObject pastReserveHistory(Call call) {
        Map<String, JsonObject> byClub = new LinkedHashMap<>();
        for (JsonObject past : pastReservations(call, false)) {
            String clubId = past.get("clubId").getAsString();
            if (byClub.containsKey(clubId)) {
                continue;
            }
            Catalog.Club c = Catalog.club(clubId);
            JsonObject full = SearchApi.club(c, call.server);
            byClub.put(clubId, o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "path", c.photo(),
                    "score", RatingApi.score(call.server, c), "practice", flag(c.practice()), "pointUsable", flag(c.pointUsable()),
                    "prefectureName", c.prefectureName(), "access", c.access(),
                    "weekdayTotalPriceMin", full.get("weekdayTotalPriceMin"),
                    "holidayTotalPriceMin", full.get("holidayTotalPriceMin"), "goingWithFlg", "0",
                    "playYmd", ApiServer.shownDay(LocalDate.parse(past.get("ymd").getAsString(), ApiServer.YMD))));
        }
        List<JsonObject> list = new ArrayList<>(byClub.values());
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "auth", ApiServer.auth(call),
                "pastReserveHistory", list);
    }

    // ---------------------------------------------------------------- consider list

    /** Plans side by side for one date: clubIdAndPlanDetailIdPair is "clubId:planDetailId,...". */
    private static JsonObject considerList(Call call) {
        LocalDate date = call.date("date", call.server.today().plusDays(1));
        List<JsonObject> list = new ArrayList<>();
        for (String pair : call.list("clubIdAndPlanDetailIdPair")) {
            String[] ids = pair.split(":");
            JsonObject info = comparison(ids[0], ids.length > 1 ? ids[1] : null, date, call.server);
            if (info != null) {
                list.add(info);
            }
        }
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "comparisonInfo", list);
    }

    static JsonObject comparison(String clubId, String planId, LocalDate date, ApiServer server) {
        LocalDate today = server.today();
        Catalog.Club c = Catalog.club(clubId);
        Catalog.Plan p = c == null ? null : c.plan(planId);
        if (p == null) {
            return null;
        }
        Catalog.Ic ic = Catalog.ic(c.icId());
        return o("clubId", c.id(), "clubName", c.name(), "urlCd", c.urlCd(), "address", c.address(),
                "latitude", str(c.lat()), "longitude", str(c.lng()), "path", c.photo(), "originalPhotoPath", c.photo(),
                "largePhotoPath", c.photo(), "middlePhotoPath", c.photo(), "smallPhotoPath", c.photo(),
                "accessCar", List.of(c.access()), "accessHighway", List.of(Catalog.highwayOf(c.icId()).name() + " " + ic.name()),
                "score", RatingApi.score(server, c), "couponRUsable", flag(c.couponUsable()),
                "couponClubUsable", flag(Catalog.COUPONS.stream().anyMatch(k -> c.id().equals(k.clubId()))),
                "pointUsable", flag(c.pointUsable()), "practiceSpace", flag(c.practice()),
                "plan", SearchApi.plan(c, p, date, date, today, null),
                "cancelFeeInfo", o("cancelFeeFlg", "1", "cancelFeeType", "1", "cancelFee", "1000", "day", "2",
                        "cancelFeePerUnit", "1組", "cancelNote", "2日前以降のキャンセルは1組につき1,000円",
                        "holidayFlg", flag(Catalog.isHoliday(date))),
                "playDate", ymd(date));
    }

    /** The app sends its whole consider list; it replaces the member's. */
    private static JsonObject considerRegister(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        List<JsonObject> items = call.objects("considerList");
        synchronized (m.considerList) {
            m.considerList.clear();
            m.considerList.addAll(items);
        }
        LocalDate today = call.server.today();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            String clubId = item.has("clubId") ? item.get("clubId").getAsString() : null;
            String planId = item.has("planDetailId") ? item.get("planDetailId").getAsString() : null;
            String searchDate = item.has("searchDate") ? item.get("searchDate").getAsString() : null;
            LocalDate date = searchDate == null ? today.plusDays(1) : LocalDate.parse(searchDate, ApiServer.YMD);
            JsonObject info = comparison(clubId, planId, date, call.server);
            if (info != null) {
                list.add(info);
            }
        }
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "auth", ApiServer.auth(call),
                "comparisonInfo", list);
    }

    // ---------------------------------------------------------------- favourites, push, tickets

    /** executeType 1 adds the clubs, 2 removes them; before/afterProcessInfo list the club ids. */
    private static JsonObject favouriteSync(Call call) {
        Member m = call.member();
        List<String> before;
        List<String> after;
        synchronized (m.favourites) {
            before = new ArrayList<>(m.favourites);
            List<String> ids = call.list("clubId");
            if ("2".equals(call.s("executeType"))) {
                ids.forEach(m.favourites::remove);
            } else {
                for (String id : ids) {
                    if (Catalog.club(id) == null) {
                        throw ApiServer.notFound("no such club: " + id);
                    }
                }
                List<String> added = new ArrayList<>(ids);
                added.removeAll(m.favourites);
                if (m.favourites.size() + added.size() > FAVOURITE_LIMIT) {
                    throw new Refusal(400, "ERROR", "LIMIT_OVER", "favourites are limited to " + FAVOURITE_LIMIT);
                }
                m.favourites.addAll(added);
            }
            after = new ArrayList<>(m.favourites);
        }
        return o("auth", ApiServer.auth(call), "beforeProcessInfo", String.join(",", before),
                "afterProcessInfo", String.join(",", after));
    }

    /** The member's favourites as one stamp: the club ids in the order they were added. */
    private static String processInfo(Member m) {
        synchronized (m.favourites) {
            return String.join(",", m.favourites);
        }
    }

    /**
     * Merges the device's favourites (club: [{id, datetime, status}]) into the member's, up to the
     * limit, and answers with the merged list as the device stores it.
     */
    private static JsonObject favouriteAllSync(Call call) {
        Member m = call.member();
        String before = processInfo(m);
        if (call.json != null && call.json.get("club") != null && call.json.get("club").isJsonArray()) {
            synchronized (m.favourites) {
                for (var e : call.json.getAsJsonArray("club")) {
                    JsonObject club = e.getAsJsonObject();
                    String id = club.has("id") && !club.get("id").isJsonNull() ? club.get("id").getAsString() : null;
                    if (id != null && Catalog.club(id) != null && m.favourites.size() < FAVOURITE_LIMIT) {
                        m.favourites.add(id);
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        long datetime = Long.parseLong(call.server.today().format(ApiServer.YMD) + "000000");
        for (String id : processInfo(m).split(",")) {
            Catalog.Club c = id.isEmpty() ? null : Catalog.club(id);
            if (c == null) {
                continue;
            }
            list.add(o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "path", c.photo(),
                    "score", RatingApi.score(call.server, c), "prefectureId", c.prefectureId(), "prefectureName", c.prefectureName(),
                    "access", c.access(), "pointUsable", c.pointUsable() ? "ポイント利用可" : "ポイント利用不可",
                    "practice", c.practice() ? "有" : "無", "datetime", String.valueOf(datetime--), "isPush", "1"));
        }
        return o("auth", ApiServer.auth(call), "resultsAvailable", list.size(), "resultsReturned", list.size(),
                "favorite", list, "beforeProcessInfo", before, "afterProcessInfo", processInfo(m));
    }

    /** Keeps the device's push settings (clubs and conditions) as sent. */
    private static JsonObject notificationRegister(Call call) {
        String device = call.required("deviceId");
        if (call.json != null) {
            (call.member() != null ? call.member().devices : GUEST_DEVICES).put(device, call.json.deepCopy());
        }
        return o("resultsAvailable", 1, "resultsReturned", 1);
    }

    private static final Map<String, JsonObject> GUEST_DEVICES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The app asks without an access token (top screen, ticket screen): the ticket on offer is
     * then shown to every golfer; with a token it follows the member's upcoming bookings.
     */
    private static JsonObject ticket(Call call) {
        LocalDate today = call.server.today();
        boolean hasUpcoming = call.member() == null || reservations(call.member()).stream()
                .anyMatch(r -> !r.canceled && !r.date.isBefore(today));
        return o("auth", ApiServer.auth(call), "ticketInfo", o("newFlg", flag(hasUpcoming),
                "ticket", o("ticketExistFlg", flag(hasUpcoming), "ticketBannerUrl", "/img/ticket/banner.png",
                        "ticketMoveUrl", "/my/ticket/", "ticketPublishTermDate", ApiServer.shownDay(today.plusDays(30)),
                        "ticketNotExistText", "利用できるチケットはありません"),
                "freeTicket", o("freeTicketExistFlg", "0", "freeTicketBannerUrl", "/img/ticket/free.png",
                        "freeTicketMoveUrl", "/my/ticket/free/", "freeTicketPublishTermDate", ApiServer.shownDay(today.plusDays(30)),
                        "freeTicketNotExistText", "無料チケットはありません")));
    }

    private static JsonObject setting(Call call) {
        LocalDate today = call.server.today();
        return o("setting", o("jgfPontaSetting", o("pontaEnableFlg", "1", "maxPointRate", "10",
                        "maxPointRateDetail", "ポイントアッププランで最大10%"),
                "event", o("event", "1", "eventNum", "1", "title", "春のオープンコンペ", "colorCode", "#2E7D32",
                        "bannerImageURL", "/img/event/banner.png", "webLinkURL", "/campaign/compe/"),
                "campain", List.of(o("code", "CP01", "name", "新規会員キャンペーン", "image", "/img/campaign/cp01.png",
                        "url", "/campaign/cp01/", "open_flg", "1", "publish_from_date", ymd(today.minusDays(10)),
                        "publish_to_date", ymd(today.plusDays(50)), "view_type", "1"))));
    }
}
