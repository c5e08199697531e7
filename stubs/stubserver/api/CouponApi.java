/*
 * Stand-in for the app server's coupon endpoints (the real server can't be had): the member's
 * coupons grouped as obtainable and obtained, a coupon's detail, obtaining one within its obtain
 * term, the usable check and the floating coupon, over Catalog.COUPONS with terms counted from
 * today and what each member obtained kept in Members. Play week days are the app's codes:
 * "0" holidays, "1" Sunday to "7" Saturday.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.ApiServer.Refusal;
import stubserver.api.Catalog.Coupon;
import stubserver.api.Members.Member;

import static stubserver.api.ApiServer.YMDHM;
import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;

final class CouponApi {

    private CouponApi() {
    }

    static void register(ApiServer s) {
        s.route("/coupon/list/", Access.MEMBER_401, CouponApi::list);
        // The app asks for a coupon's detail with the API key alone (no access token).
        s.route("/coupon/detail/", Access.OPEN, c -> o("auth", ApiServer.auth(c),
                "coupon", info(coupon(c), c.member(), c.server)));
        s.route("/coupon/obtain/", Access.MEMBER_401, CouponApi::obtain);
        s.route("/coupon/isUsableCheck/", Access.MEMBER_401, CouponApi::check);
        s.route("/coupon/floating/", Access.OPEN, CouponApi::floating);
    }

    private static Coupon coupon(Call call) {
        Coupon k = Catalog.coupon(call.required("couponId"));
        if (k == null) {
            throw ApiServer.notFound("no such coupon");
        }
        return k;
    }

    private static LocalDateTime start(ApiServer s) {
        return s.today().atStartOfDay();
    }

    static LocalDateTime obtainFrom(Coupon k, ApiServer s) {
        return start(s).plusDays(k.obtainFromDays());
    }

    static LocalDateTime obtainTo(Coupon k, ApiServer s) {
        return start(s).plusDays(k.obtainToDays()).withHour(23).withMinute(59);
    }

    static LocalDateTime reserveTo(Coupon k, ApiServer s) {
        return start(s).plusDays(k.reserveToDays()).withHour(23).withMinute(59);
    }

    private static boolean obtainable(Coupon k, ApiServer s) {
        LocalDateTime now = LocalDateTime.now();
        return !now.isBefore(obtainFrom(k, s)) && !now.isAfter(obtainTo(k, s));
    }

    /** Why the coupon cannot be used now, or null. */
    private static String termination(Coupon k, Member m, ApiServer s) {
        boolean obtained = m != null && m.coupons.containsKey(k.id());
        if (!obtained && !obtainable(k, s)) {
            return "このクーポンの取得期間は終了しました";
        }
        if (obtained && LocalDateTime.now().isAfter(reserveTo(k, s))) {
            return "このクーポンの予約期間は終了しました";
        }
        return null;
    }

    /** CouponInfoDto: couponStatus 0 not obtained, 1 obtained. */
    static JsonObject info(Coupon k, Member m, ApiServer s) {
        String obtainedAt = m == null ? null : m.coupons.get(k.id());
        Catalog.Club club = k.clubId() == null ? null : Catalog.club(k.clubId());
        return o("couponId", k.id(), "couponCd", k.cd(), "couponName", k.name(), "description", k.description(),
                "discountPrice", str(k.discount()), "couponStatus", obtainedAt == null ? "0" : "1",
                "terminationMessage", termination(k, m, s), "resourceType", k.resourceType(), "obtainDate", obtainedAt,
                "firstArrivalReservationCount", "100", "usedTimes", "0",
                "condition", o("obtainTermFrom", obtainFrom(k, s).format(YMDHM), "obtainTermTo", obtainTo(k, s).format(YMDHM),
                        "reservationTermFrom", obtainFrom(k, s).format(YMDHM),
                        "reservationTermTo", reserveTo(k, s).format(YMDHM),
                        "lowestPlanFee", str(k.lowestFee()), "usableTimes", "1", "usableType", k.usableType(),
                        "playGroupLimited", "1", "playPersonLimited", "4",
                        "playTermFrom", ApiServer.ymd(s.today()), "playTermTo", ApiServer.ymd(s.today().plusDays(k.playToDays())),
                        "playExclusionDate", List.of(), "playWeekDays", k.weekdaysOnly()
                                ? List.of("2", "3", "4", "5", "6") : List.of("1", "2", "3", "4", "5", "6", "7"),
                        "startTime", "", "jalanGolfPlayCount", "0", "clubPlayCount", "0",
                        "targetClub", club == null ? "全国のゴルフ場" : club.name()));
    }

    private static JsonObject list(Call call) {
        Member m = call.member();
        List<JsonObject> obtainable = new ArrayList<>();
        List<JsonObject> obtained = new ArrayList<>();
        for (Coupon k : Catalog.COUPONS) {
            if (m.coupons.containsKey(k.id())) {
                obtained.add(info(k, m, call.server));
            } else if (obtainable(k, call.server)) {
                obtainable.add(info(k, m, call.server));
            }
        }
        List<JsonObject> categories = new ArrayList<>();
        categories.add(o("categoryName", "取得できるクーポン", "categoryType", "1", "coupon", obtainable));
        categories.add(o("categoryName", "取得済みのクーポン", "categoryType", "2", "coupon", obtained));
        return o("resultsAvailable", obtainable.size() + obtained.size(),
                "resultsReturned", obtainable.size() + obtained.size(), "auth", ApiServer.auth(call),
                "couponCategory", categories);
    }

    private static JsonObject obtain(Call call) {
        Coupon k = coupon(call);
        Member m = call.member();
        if (!m.coupons.containsKey(k.id())) {
            if (!obtainable(k, call.server)) {
                throw new Refusal(200, "ERROR", "OBTAIN_TERM_OVER", "このクーポンの取得期間は終了しました");
            }
            m.coupons.put(k.id(), LocalDateTime.now().format(YMDHM));
        }
        return o("auth", ApiServer.auth(call), "coupon", info(k, m, call.server));
    }

    private static JsonObject check(Call call) {
        Coupon k = coupon(call);
        String why = termination(k, call.member(), call.server);
        return o("isUsable", why == null, "terminationMessage", why);
    }

    /**
     * The site's coupon (rCoupon), shown on the app's own coupon screens (no targetUrl), and the
     * club's own coupon for urlCd (clCoupon), shown on its page of the site (targetUrl).
     */
    private static JsonObject floating(Call call) {
        Member m = call.member();
        Catalog.Club club = Catalog.club(call.s("urlCd"));
        JsonObject r = null;
        JsonObject cl = null;
        int usable = 0;
        String latest = null;
        for (Coupon k : Catalog.COUPONS) {
            boolean obtained = m != null && m.coupons.containsKey(k.id());
            if (termination(k, m, call.server) == null) {
                usable++;
                String from = obtainFrom(k, call.server).format(YMDHM);
                latest = latest == null || from.compareTo(latest) > 0 ? from : latest;
            }
            if (!obtained && !obtainable(k, call.server)) {
                continue;
            }
            JsonObject f = o("couponId", k.id(), "couponCd", k.cd(), "discountPrice", str(k.discount()),
                    "obtainStatus", obtained ? "1" : "0", "resourceType", k.resourceType(),
                    "obtainDate", obtained ? m.coupons.get(k.id()) : null,
                    "obtainTermTo", obtainTo(k, call.server).format(YMDHM),
                    "reserveTermTo", reserveTo(k, call.server).format(YMDHM),
                    "targetUrl", k.clubId() == null ? null : call.server.baseUrl() + "/gccoupon/" + k.cd() + "/"
                            + Catalog.club(k.clubId()).urlCd() + "/");
            if (k.clubId() == null && r == null) {
                r = f;
            } else if (club != null && club.id().equals(k.clubId()) && cl == null) {
                cl = f;
            }
        }
        return o("couponState", o("latestCouponUpdatedDate", latest, "usableCouponCount", str(usable)),
                "floatingCoupon", o("rCoupon", r, "clCoupon", cl));
    }
}
