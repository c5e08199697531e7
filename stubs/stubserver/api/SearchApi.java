/*
 * Stand-in for the app server's club and plan endpoints (the real server can't be had): club
 * search and suggest by the request's conditions, the club directory, plan lists and minimum
 * prices by date, club, course and access details, features, new plans, recommendations, photos,
 * and the area, highway and enumerated masters, all worked out from Catalog.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.Catalog.Club;
import stubserver.api.Catalog.Plan;

import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;
import static stubserver.api.ApiServer.ymd;

final class SearchApi {

    private SearchApi() {
    }

    /** Days of the week calendar sent with each plan. */
    private static final int CALENDAR_DAYS = 14;
    /** A plan counts as new for this many days after it was put on sale. */
    static final int NEW_PLAN_DAYS = 14;

    /** SearchExcludes codes -> the plan option they leave out. */
    private static final Map<String, String> EXCLUDES = Map.of("44", "16", "37", "4", "43", "51", "42", "3", "40", "8");

    static void register(ApiServer s) {
        s.route("/clubSearch/", Access.OPEN, SearchApi::clubSearch);
        s.route("/suggest/list/", Access.OPEN, SearchApi::suggest);
        s.route("/directoryClub/", Access.OPEN, SearchApi::directoryClub);
        s.route("/planList/", Access.OPEN, SearchApi::planList);
        s.route("/minPriceList/", Access.OPEN, SearchApi::minPrice);
        s.route("/clubDetail/", Access.OPEN, SearchApi::clubDetail);
        s.route("/courseInfo/", Access.OPEN, SearchApi::courseInfo);
        s.route("/courseInfoMasa/", Access.OPEN, SearchApi::courseInfoMasa);
        s.route("/clubAccessInfo/", Access.OPEN, SearchApi::clubAccessInfo);
        s.route("/featureList/", Access.OPEN, c -> o("featureList", Catalog.FEATURES.stream().map(SearchApi::feature).toList()));
        s.route("/highway/", Access.OPEN, SearchApi::highway);
        s.route("/area/", Access.OPEN, SearchApi::area);
        s.route("/enumMaster/", Access.OPEN, SearchApi::enumMaster);
        s.route("/recommend/list/", Access.OPEN, SearchApi::recommend);
        s.route("/newplan/list/", Access.OPEN, SearchApi::newPlanList);
        s.route("/newplan/check/", Access.OPEN, SearchApi::newPlanCheck);
        s.route("/photo/list/", Access.OPEN, SearchApi::photoList);
    }

    // ---------------------------------------------------------------- conditions

    /** The search conditions a club search or plan list request carries. */
    private static final class Conditions {
        final List<LocalDate> dates = new ArrayList<>();
        final List<String> options = new ArrayList<>();
        final Set<String> excluded = new LinkedHashSet<>();
        final Set<Integer> hours = new LinkedHashSet<>();
        boolean hoursFrom15;
        boolean hoursUpTo6;
        int minPrice;
        int maxPrice = Integer.MAX_VALUE;
        int groups;
        boolean instantOnly;
        Catalog.Feature feature;
        Catalog.Coupon coupon;
        LocalDate today;

        boolean accepts(Club c, Plan p) {
            if (!p.options().containsAll(options)) {
                return false;
            }
            for (String x : excluded) {
                if (p.options().contains(x)) {
                    return false;
                }
            }
            if (feature != null && !p.options().containsAll(feature.options())) {
                return false;
            }
            return coupon == null || couponUsableAt(coupon, c);
        }

        /** Whether the plan can be played on d under these conditions. */
        boolean open(Club c, Plan p, LocalDate d) {
            int price = Catalog.price(c, p, d);
            if (price < minPrice || price > maxPrice) {
                return false;
            }
            List<Catalog.TeeTime> times = matchingTimes(c, p, d);
            if (times.isEmpty()) {
                return !instantOnly && groups <= 1 && hours.isEmpty()
                        && "3".equals(Catalog.reserveType(c, p, d, today));
            }
            return times.size() >= Math.max(1, groups);
        }

        List<Catalog.TeeTime> matchingTimes(Club c, Plan p, LocalDate d) {
            List<Catalog.TeeTime> out = new ArrayList<>();
            for (Catalog.TeeTime t : Catalog.teeTimes(c, p, d, today)) {
                int h = t.time().getHour();
                boolean hourOk = hours.isEmpty() && !hoursFrom15 && !hoursUpTo6 || hours.contains(h)
                        || hoursFrom15 && h >= 15 || hoursUpTo6 && h <= 6;
                if (hourOk) {
                    out.add(t);
                }
            }
            return out;
        }
    }

    private static Conditions conditions(Call call, String dateName) {
        Conditions k = new Conditions();
        k.today = call.server.today();
        LocalDate from;
        LocalDate to;
        if (call.s("startYmd") != null && !call.s("startYmd").isEmpty()) {
            from = call.date("startYmd", k.today.plusDays(1));
            to = call.date("endYmd", from);
        } else {
            from = call.date(dateName, k.today.plusDays(1));
            to = from.plusDays(Math.max(0, Math.min(30, call.i("playAroundDays", 0))));
        }
        String ymdType = call.s("searchYmdType", "");
        // Days gone by can no longer be played: a period reaching back starts today.
        for (LocalDate d = from.isBefore(k.today) ? k.today : from; !d.isAfter(to); d = d.plusDays(1)) {
            boolean holiday = Catalog.isHoliday(d);
            if ("1".equals(ymdType) && holiday || "2".equals(ymdType) && !holiday) {
                continue;
            }
            k.dates.add(d);
        }
        // The club list sends the excluded options' codes in option too, beside the wanted ones.
        for (String x : call.list("option")) {
            if (EXCLUDES.containsKey(x)) {
                k.excluded.add(EXCLUDES.get(x));
            } else {
                k.options.add(x);
            }
        }
        k.options.removeIf(x -> x.isEmpty() || "0".equals(x));
        for (String x : call.list("excludesOption")) {
            if (EXCLUDES.containsKey(x)) {
                k.excluded.add(EXCLUDES.get(x));
            }
        }
        for (String t : call.list("startTime")) {
            if ("15_OVER".equals(t)) {
                k.hoursFrom15 = true;
            } else if ("6".equals(t)) {
                k.hoursUpTo6 = true;
            } else {
                try {
                    k.hours.add(Integer.parseInt(t));
                } catch (NumberFormatException e) {
                    throw ApiServer.badRequest("startTime must be hours");
                }
            }
        }
        k.minPrice = call.i("minimumPrice", 0);
        String max = call.s("maxPrice");
        if (max != null && !max.isEmpty() && !"0".equals(max)) {
            k.maxPrice = call.i("maxPrice", Integer.MAX_VALUE);
        }
        String sequency = call.s("sequency", "");
        k.groups = sequency.isEmpty() ? 0 : "10_OVER".equals(sequency) ? 10 : call.i("sequency", 0);
        k.instantOnly = "2".equals(call.s("planKbn"));
        String featureId = call.s("featureId");
        if (featureId != null && !featureId.isEmpty()) {
            k.feature = Catalog.feature(featureId);
            if (k.feature == null) {
                throw new ApiServer.Refusal(200, "FEATURE_NOT_FOUND", "FEATURE_NOT_FOUND", "no such feature");
            }
            for (String t : k.feature.startTimes()) {
                k.hours.add(Integer.parseInt(t));
            }
        }
        String couponId = call.s("selectCouponId");
        if (couponId != null && !couponId.isEmpty()) {
            k.coupon = Catalog.coupon(couponId);
        }
        return k;
    }

    static boolean couponUsableAt(Catalog.Coupon coupon, Club c) {
        return coupon.clubId() == null ? c.couponUsable() : coupon.clubId().equals(c.id());
    }

    // ---------------------------------------------------------------- club search

    private static JsonObject clubSearch(Call call) {
        Conditions k = conditions(call, "searchDate");
        String keyword = call.s("clubName", "").trim();
        List<String> areas = pad(call.list("area"));
        List<String> prefectures = pad(call.list("prefecture"));
        String highway = call.s("highway", "");
        int distance = call.i("distance", 0);
        Double lat = number(call, "latitude", "multiplePointLat");
        Double lng = number(call, "longitude", "multiplePointLng");
        double radius = call.s("radius") == null || call.s("radius").isEmpty() ? 0 : Double.parseDouble(call.s("radius"));
        // Travel time from the departure point: the driving minutes its straight distance takes.
        int moveTime = call.i("moveTime", 0);
        Set<String> leaveOut = new LinkedHashSet<>(call.list("favoriteClubIds"));

        record Hit(Club club, List<JsonObject> plans, int minPrice, double km) {
        }
        List<Hit> hits = new ArrayList<>();
        for (Club c : Catalog.CLUBS) {
            if (leaveOut.contains(c.id()) || !keyword.isEmpty() && !matches(c, keyword)) {
                continue;
            }
            if (!areas.isEmpty() || !prefectures.isEmpty()) {
                if (!areas.contains(c.areaId()) && !prefectures.contains(c.prefectureId())) {
                    continue;
                }
            }
            if (k.feature != null && !k.feature.prefectures().isEmpty()
                    && !k.feature.prefectures().contains(c.prefectureId())) {
                continue;
            }
            if (!highway.isEmpty()) {
                Catalog.Highway h = Catalog.highwayOf(c.icId());
                if (h == null || !h.id().equals(highway) || distance > 0 && c.icKm() > distance) {
                    continue;
                }
            }
            double km = lat != null && lng != null ? Catalog.distanceKm(lat, lng, c.lat(), c.lng()) : c.icKm();
            if (radius > 0 && lat != null && km > radius
                    || moveTime > 0 && lat != null && RouteApi.minutes(km) > moveTime) {
                continue;
            }
            List<JsonObject> plans = new ArrayList<>();
            int min = Integer.MAX_VALUE;
            for (Plan p : c.plans()) {
                if (!k.accepts(c, p)) {
                    continue;
                }
                LocalDate first = null;
                for (LocalDate d : k.dates) {
                    if (k.open(c, p, d)) {
                        first = d;
                        break;
                    }
                }
                if (first != null) {
                    plans.add(plan(c, p, first, k.dates.get(0), k.today, k));
                    min = Math.min(min, Catalog.price(c, p, first));
                }
            }
            if (!plans.isEmpty()) {
                hits.add(new Hit(c, plans, min, km));
            }
        }
        Comparator<Hit> order = switch (call.s("sort", "1")) {
            case "2" -> Comparator.comparingDouble((Hit h) -> -h.club.score());
            case "3" -> Comparator.comparingDouble(Hit::km);
            case "4" -> Comparator.comparingInt(Hit::minPrice);
            default -> Comparator.comparingInt((Hit h) -> -h.club.reviewCount());
        };
        hits.sort(order);
        JsonObject results = new JsonObject();
        List<JsonObject> clubs = new ArrayList<>();
        for (Hit h : ApiServer.page(results, hits, call, 10)) {
            JsonObject club = clubListItem(h.club, h.plans, k.dates.isEmpty() ? k.today : k.dates.get(0), call.server);
            if (lat != null && lng != null) {
                club.addProperty("moveTime", "約" + RouteApi.minutes(h.km) + "分");
            }
            if (call.member() != null) {
                club.addProperty("lastPlayDate", lastPlay(call.member(), h.club.id()));
            }
            if (k.coupon != null) {
                club.addProperty("couponIdForClub", k.coupon.id());
                club.addProperty("couponCdForClub", k.coupon.cd());
                club.addProperty("couponNameForClub", k.coupon.name());
                club.addProperty("discountPriceForClub", str(Math.max(0, h.minPrice - k.coupon.discount())));
                club.addProperty("couponStatusForClub", call.member() != null
                        && call.member().coupons.containsKey(k.coupon.id()) ? "1" : "0");
            }
            clubs.add(club);
        }
        results.add("club", ApiServer.json(clubs));
        if (lat != null && lng != null) {
            results.addProperty("centerLat", lat);
            results.addProperty("centerLng", lng);
        }
        return results;
    }

    /** The first of the names sent; several points ("a,b") give their middle. */
    private static Double number(Call call, String... names) {
        for (String n : names) {
            List<String> values = call.list(n);
            if (!values.isEmpty()) {
                double sum = 0;
                try {
                    for (String v : values) {
                        sum += Double.parseDouble(v.trim());
                    }
                } catch (NumberFormatException e) {
                    throw ApiServer.badRequest(n + " must be a number");
                }
                return sum / values.size();
            }
        }
        return null;
    }

    private static List<String> pad(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String c : codes) {
            out.add(c.length() == 1 ? "0" + c : c);
        }
        return out;
    }

    private static boolean matches(Club c, String keyword) {
        return c.name().contains(keyword) || c.kana().contains(keyword) || c.address().contains(keyword)
                || c.prefectureName().contains(keyword) || Catalog.AREAS.get(c.areaId()).contains(keyword);
    }

    private static String lastPlay(Members.Member m, String clubId) {
        String last = null;
        synchronized (m.reservations) {
            for (Members.Reservation r : m.reservations) {
                if (r.clubId.equals(clubId) && r.date.isBefore(LocalDate.now())) {
                    String d = ymd(r.date);
                    last = last == null || d.compareTo(last) > 0 ? d : last;
                }
            }
        }
        return last;
    }

    /** A club as a search result (ClubListDto) with its plans. */
    private static JsonObject clubListItem(Club c, List<JsonObject> plans, LocalDate day, ApiServer server) {
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (Plan p : c.plans()) {
            min = Math.min(min, Catalog.price(c, p, day));
            max = Math.max(max, Catalog.price(c, p, day));
        }
        String photo = c.photo();
        return o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "catchCopy", c.catchCopy(),
                "reviewCount", str(c.reviewCount()), "score", RatingApi.score(server, c), "path", photo,
                "originalPhotoPath", photo, "largePhotoPath", photo, "middlePhotoPath", photo, "smallPhotoPath", photo,
                "accessCar", c.access(), "pointUsable", c.pointUsable() ? "ポイント利用可" : "ポイント利用不可",
                "practiceSpace", flag(c.practice()), "pointUsableForFavorite", c.pointUsable() ? "ポイント利用可" : "ポイント利用不可",
                "practiceSpaceForFavorite", c.practice() ? "有" : "無",
                "priceMin", str(min), "totalPriceMin", str(min + Catalog.CLUB_TAX), "priceMax", str(max),
                "totalPriceMax", str(max + Catalog.CLUB_TAX), "planAvailable", flag(!plans.isEmpty()),
                "prefectureId", c.prefectureId(), "prefectureName", c.prefectureName(), "address", c.addressInPrefecture(),
                "lat", str(c.lat()), "lng", str(c.lng()), "couponUsable", c.couponUsable() ? "クーポン利用可" : "クーポン利用不可",
                "hasPointUpPlan", c.plans().stream().anyMatch(Plan::pointUp), "plan", plans);
    }

    static String flag(boolean b) {
        return b ? "1" : "0";
    }

    // ---------------------------------------------------------------- plans

    /** A plan on day (PlanDto) with a week calendar from calendarStart and that day's tee times. */
    static JsonObject plan(Club c, Plan p, LocalDate day, LocalDate calendarStart, LocalDate today, Conditions k) {
        List<Catalog.TeeTime> times = k == null ? Catalog.teeTimes(c, p, day, today) : k.matchingTimes(c, p, day);
        List<JsonObject> calendar = new ArrayList<>();
        for (int i = 0; i < CALENDAR_DAYS; i++) {
            LocalDate d = calendarStart.plusDays(i);
            calendar.add(o("ymd", ymd(d), "ymdType", Catalog.ymdType(d), "dayOfTheWeek", Catalog.dayOfWeek(d),
                    "reserveType", Catalog.reserveType(c, p, d, today)));
        }
        int[] perHour = new int[4];
        List<JsonObject> frames = new ArrayList<>();
        Set<String> zones = new LinkedHashSet<>();
        for (Catalog.TeeTime t : times) {
            int h = t.time().getHour();
            perHour[h <= 7 ? 0 : h == 8 ? 1 : h == 9 ? 2 : 3]++;
            frames.add(o("startFrameId", t.frameId(), "courseName", t.nine(), "startHm", hm(t.time())));
            zones.add(String.format("%02d", h));
        }
        int price = Catalog.price(c, p, day);
        JsonObject plan = planBase(c, p, day);
        plan.addProperty("reserveType", Catalog.reserveType(c, p, day, today));
        plan.addProperty("remainFrameNum", str(times.size()));
        plan.add("remainFrameOfHour", o("sevenOclockFrame", flag(perHour[0] > 0), "eightOclockFrame", flag(perHour[1] > 0),
                "nineOclockFrame", flag(perHour[2] > 0), "otherOclockFrame", flag(perHour[3] > 0)));
        plan.add("calendar", ApiServer.json(calendar));
        plan.add("blankFrame", o("reserveType", plan.get("reserveType").getAsString(), "timeZone", List.copyOf(zones),
                "frame", frames));
        plan.addProperty("consumptionTax", str(price - (int) Math.round(price / 1.1)));
        plan.addProperty("clubTax", str(Catalog.CLUB_TAX));
        plan.addProperty("taxExemptExamole", str(Catalog.CLUB_TAX));
        return plan;
    }

    /** The fields a plan has on any day (PlanDto, NewPlanDto, PointUpPlanDto share them). */
    static JsonObject planBase(Club c, Plan p, LocalDate day) {
        int price = Catalog.price(c, p, day);
        return o("planDetailId", p.id(), "planDetailName", p.name(), "planType", p.planType(),
                "price", str(price), "totalPrice", str(price + Catalog.CLUB_TAX), "point", str(price / 100),
                "pointUsable", flag(p.options().contains("18")), "planPointUnusable", flag(!p.options().contains("18")),
                "planCouponUnusable", flag(!p.options().contains("50")), "contents", contents(p),
                "reserveTermType", "", "reserveDayFrom", "0", "reserveDayTo", "120", "gdoCompeKbn", "0",
                "compeParty", p.options().contains("51") ? "3" : null, "isPointUp", p.pointUp(),
                "remark", o("up2b", "-", "up3b", "-", "tax4s", "0", "spaTaxFlg", "0", "golferInsuranceFlg", "1",
                        "greeningFundFlg", "1", "otherExpenseFlg", "0", "flg4B", "0", "other", p.note()));
    }

    static JsonObject contents(Plan p) {
        List<String> o = p.options();
        return o("optionCaddie", flag(o.contains("4")), "optionCart", o.contains("7") ? "1" : "0",
                "optionNumber", flag(o.contains("1")), "optionLunch", flag(o.contains("2")),
                "optionRound", o.contains("16") ? "3" : "0", "optionCompe", o.contains("51") ? "1" : o.contains("3") ? "2" : "0",
                "optionInn", flag(o.contains("8")), "otherOptions", List.of(p.note()));
    }

    /** A time as HHmm, the form the app reads start times in. */
    static String hm(LocalTime t) {
        return String.format("%02d%02d", t.getHour(), t.getMinute());
    }

    private static Club club(Call call, String... names) {
        for (String n : names) {
            String v = call.s(n);
            if (v != null && !v.isEmpty()) {
                Club c = Catalog.club(v);
                if (c == null) {
                    throw ApiServer.notFound("no such club: " + v);
                }
                return c;
            }
        }
        throw ApiServer.badRequest(names[0] + " is required");
    }

    private static JsonObject planList(Call call) {
        Club c = club(call, "club", "clubId", "urlCd");
        Conditions k = conditions(call, "date");
        record Hit(Plan plan, LocalDate day, int price) {
        }
        List<Hit> hits = new ArrayList<>();
        for (Plan p : c.plans()) {
            if (!k.accepts(c, p)) {
                continue;
            }
            for (LocalDate d : k.dates) {
                if (k.open(c, p, d)) {
                    hits.add(new Hit(p, d, Catalog.price(c, p, d)));
                    break;
                }
            }
        }
        if ("4".equals(call.s("searchSortType"))) {
            hits.sort(Comparator.comparingInt(Hit::price));
        }
        JsonObject results = new JsonObject();
        List<JsonObject> plans = new ArrayList<>();
        List<JsonObject> pointUp = new ArrayList<>();
        LocalDate calendarStart = k.dates.isEmpty() ? k.today : k.dates.get(0);
        for (Hit h : ApiServer.page(results, hits, call, 15)) {
            JsonObject plan = plan(c, h.plan, h.day, calendarStart, k.today, k);
            // A list for one play date has no days to pick from: its plans come without the week
            // calendar, as rows the member opens or keeps in the consider list.
            if (k.dates.size() <= 1) {
                plan.remove("calendar");
            }
            plans.add(plan);
        }
        for (Hit h : hits) {
            if (h.plan.pointUp()) {
                JsonObject up = planBase(c, h.plan, h.day);
                up.addProperty("playStartYmd", ApiServer.shownDay(k.today));
                up.addProperty("playEndYmd", ApiServer.shownDay(k.today.plusDays(60)));
                pointUp.add(up);
            }
        }
        results.add("plan", ApiServer.json(plans));
        results.add("pointUpPlan", ApiServer.json(pointUp));
        return results;
    }

    /** The lowest price of the club's plans on each day with an open plan, in the form the app shows
     *  as it is (5,800円). */
    private static JsonObject minPrice(Call call) {
        Club c = club(call, "club", "clubId", "urlCd");
        Conditions k = conditions(call, "date");
        if (call.s("startYmd") == null && call.s("playAroundDays") == null) {
            k.dates.clear();
            LocalDate from = call.date("date", k.today);
            for (int i = 0; i < 60; i++) {
                k.dates.add(from.plusDays(i));
            }
        }
        boolean total = "1".equals(call.s("amountType"));
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d : k.dates) {
            int min = Integer.MAX_VALUE;
            for (Plan p : c.plans()) {
                if (k.accepts(c, p) && k.open(c, p, d)) {
                    min = Math.min(min, total ? Catalog.totalPrice(c, p, d) : Catalog.price(c, p, d));
                }
            }
            if (min != Integer.MAX_VALUE) {
                days.add(o("ymd", ymd(d), "minPrice", String.format("%,d円", min)));
            }
        }
        return o("resultsAvailable", days.size(), "resultsReturned", days.size(), "minPriceCalendar", days);
    }

    // ---------------------------------------------------------------- clubs

    /** A club in full (ClubDto). */
    static JsonObject club(Club c, ApiServer server) {
        LocalDate today = server.today();
        int weekday = Integer.MAX_VALUE;
        int holiday = Integer.MAX_VALUE;
        LocalDate nextWeekday = today.plusDays(1);
        while (Catalog.isHoliday(nextWeekday)) {
            nextWeekday = nextWeekday.plusDays(1);
        }
        LocalDate nextSaturday = today.plusDays(1);
        while (nextSaturday.getDayOfWeek() != java.time.DayOfWeek.SATURDAY) {
            nextSaturday = nextSaturday.plusDays(1);
        }
        for (Plan p : c.plans()) {
            weekday = Math.min(weekday, Catalog.price(c, p, nextWeekday));
            holiday = Math.min(holiday, Catalog.price(c, p, nextSaturday));
        }
        List<JsonObject> photos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            photos.add(o("url", "/img/club/" + c.id() + "/" + i + ".jpg", "note", c.name() + " " + i, "photoGroup", "1"));
        }
        return o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "clubNameKana", c.kana(),
                "catchCopy", c.catchCopy(), "description", c.description(), "score", RatingApi.score(server, c),
                "reviewCount", str(c.reviewCount()), "path", c.photo(), "postalCode", c.postalCode(),
                "prefectureId", c.prefectureId(), "prefectureName", c.prefectureName(), "address", c.addressInPrefecture(),
                "access", c.access(), "accessCar", c.access(), "accessTrain", "最寄り駅よりクラブバス",
                "accessBus", "最寄り駅より路線バス", "lat", str(c.lat()), "lng", str(c.lng()), "telNo", c.tel(),
                "fax", c.tel(), "inquiryTelNo", c.tel(), "reserveTelNo", c.tel(), "hp", "/club/" + c.urlCd() + "/",
                "clubOpen", List.of(o("termFrom", "0401", "termTo", "1031", "openHm", "06:00", "closeHm", "18:00"),
                        o("termFrom", "1101", "termTo", "0331", "openHm", "06:30", "closeHm", "17:00")),
                "closeNote", "年末年始", "openDay", "19790501", "delivery", "可", "practice", c.practice() ? "有" : "無",
                "facilities", c.practice() ? "練習場・バンカー練習場" : "パター練習場", "dress", "襟付きシャツ",
                "pointUsable", c.pointUsable() ? "ポイント利用可" : "ポイント利用不可",
                "couponUsable", c.couponUsable() ? "クーポン利用OK" : "クーポン利用NG",
                "openTerm", List.of("通年営業"), "freeImagePath", List.of(), "otherInfo", List.of(c.catchCopy()),
                // photoCount counts the club's photos in the gallery (photoList): these and one per hole.
                "photo", photos, "photoCount", str(photos.size() + c.nines().size() * 9), "creditCardNote", "各種カード利用可",
                "practiceNote", c.practice() ? "練習場あり" : "練習場なし", "competitionRoomNote", "コンペルームあり",
                "hotel", "なし", "hotSpringNote", "なし", "shoesNote", "ソフトスパイク", "roundStyle", "乗用カート",
                "cart", "乗用カート", "restaurant", "レストランあり", "rentalClub", "あり", "rentalShoes", "あり",
                "information", "", "weekdayPriceMin", str(weekday), "holidayPriceMin", str(holiday),
                "weekdayTotalPriceMin", str(weekday + Catalog.CLUB_TAX),
                "holidayTotalPriceMin", str(holiday + Catalog.CLUB_TAX),
                "hasPointUpPlan", c.plans().stream().anyMatch(Plan::pointUp),
                "numberOfViewers", str(5 + Catalog.spread(40, c.id(), today)),
                "reserveCountPastMonth", str(10 + c.reviewCount() / 3),
                "newPlanCheckFlg", flag(hasNewPlan(c)));
    }

    static boolean hasNewPlan(Club c) {
        return c.plans().stream().anyMatch(p -> p.createdDaysAgo() <= NEW_PLAN_DAYS);
    }

    private static JsonObject clubDetail(Call call) {
        Club c = club(call, "urlCd", "clubId", "club");
        return o("resultsAvailable", 1, "resultsReturned", 1, "club", club(c, call.server));
    }

    private static JsonObject courseInfo(Call call) {
        Club c = club(call, "club", "clubId", "urlCd");
        List<JsonObject> courses = new ArrayList<>();
        int par = 0;
        int yards = 0;
        for (Catalog.Nine n : c.nines()) {
            List<JsonObject> holes = new ArrayList<>();
            for (Catalog.Hole h : n.holes()) {
                List<JsonObject> tees = List.of(
                        o("id", "2", "name", "バック", "yardage", str(h.yards() + 25)),
                        o("id", "3", "name", "レギュラー", "yardage", str(h.yards())),
                        o("id", "4", "name", "フロント", "yardage", str(Math.max(90, h.yards() - 40))));
                holes.add(o("holeNo", str(h.no()), "par", str(h.par()), "handicap", str(h.handicap()),
                        "recommendType", h.par() == 5 ? "1" : null,
                        "green", List.of(o("id", "1", "name", "Aグリーン", "tee", tees),
                                o("id", "2", "name", "Bグリーン", "tee", tees)),
                        "layout", o("imagePath", "/img/club/" + c.id() + "/hole" + h.no() + ".png",
                                "holeCommentary", h.par() + "打で攻略するホール"),
                        "photos", List.of(o("path", "/img/club/" + c.id() + "/hole" + h.no() + ".jpg", "shot", "1"))));
            }
            par += n.par();
            yards += n.yards();
            courses.add(o("id", n.id(), "name", n.name(), "holeCount", "9", "photoCount", "9", "hole", holes));
        }
        JsonObject course = o("clubName", c.name(), "designer", c.designer(), "type", c.courseType(),
                "verticalInterval", "15m", "fairwaySize", "広い", "outOFBounds", "少ない", "courseSize", "90",
                "greenType", "ベント", "greenCount", "2", "holeCount", str(c.nines().size() * 9),
                "courseCount", str(c.nines().size()), "parCount", str(par), "courseName",
                String.join("・", c.nines().stream().map(Catalog.Nine::name).toList()), "yardCount", str(yards),
                "dragon", "4", "nearpin", "2", "courseRate", "70.5", "course", courses);
        return o("resultsAvailable", 1, "resultsReturned", 1, "clubCourse", course);
    }

    private static JsonObject courseInfoMasa(Call call) {
        Club c = club(call, "urlCd", "clubId", "club");
        List<JsonObject> courses = new ArrayList<>();
        for (Catalog.Nine n : c.nines()) {
            List<JsonObject> holes = new ArrayList<>();
            for (Catalog.Hole h : n.holes()) {
                holes.add(o("holeNo", str(h.no()), "par", str(h.par()), "yardageRegular", str(h.yards()),
                        "yardageBack", str(h.yards() + 25), "handicap", str(h.handicap())));
            }
            courses.add(o("name", n.name(), "hole", holes));
        }
        return o("resultsAvailable", 1, "resultsReturned", 1, "clubCourseMasa", o("course", courses));
    }

    private static JsonObject clubAccessInfo(Call call) {
        // A link into a club's page knows only its URL code, and asks with no club id: there is
        // no access to tell then, and the app goes on to the club's details.
        String id = call.s("clubId", "");
        if (Catalog.club(id) == null && call.s("club", "").isEmpty() && call.s("urlCd", "").isEmpty()) {
            return o();
        }
        Club c = club(call, "clubId", "club", "urlCd");
        Catalog.Ic ic = Catalog.ic(c.icId());
        return o("accessCar", List.of(c.access(), ic.name() + "から約" + RouteApi.minutes(c.icKm()) + "分"));
    }

    private static JsonObject directoryClub(Call call) {
        String area = call.s("directoryArea", "");
        List<String> prefectures = pad(call.list("prefecture"));
        String name = call.s("clubName", "");
        List<String> urlCds = call.list("urlCd");
        Double lat = number(call, "latitude");
        Double lng = number(call, "longitude");
        List<Club> found = new ArrayList<>();
        for (Club c : Catalog.CLUBS) {
            if (!area.isEmpty() && !pad(List.of(area)).contains(c.areaId())
                    || !prefectures.isEmpty() && !prefectures.contains(c.prefectureId())
                    || !name.isEmpty() && !matches(c, name) || !urlCds.isEmpty() && !urlCds.contains(c.urlCd())) {
                continue;
            }
            found.add(c);
        }
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(c -> Catalog.distanceKm(lat, lng, c.lat(), c.lng())));
        }
        JsonObject results = new JsonObject();
        List<JsonObject> clubs = new ArrayList<>();
        for (Club c : ApiServer.page(results, found, call, 20)) {
            JsonObject full = club(c, call.server);
            Catalog.Highway h = Catalog.highwayOf(c.icId());
            clubs.add(o("clubId", c.id(), "urlCd", c.urlCd(), "clubName", c.name(), "score", RatingApi.score(call.server, c),
                    "payFlg", "1", "address", c.address(), "prefecture", c.prefectureName(), "highway", h.name(),
                    "highwayIc", Catalog.ic(c.icId()).name(), "distance", str(c.icKm()),
                    "weekdayPriceMin", full.get("weekdayPriceMin"), "holidayPriceMin", full.get("holidayPriceMin"),
                    "weekdayTotalPriceMin", full.get("weekdayTotalPriceMin"),
                    "holidayTotalPriceMin", full.get("holidayTotalPriceMin"),
                    "distanceFromSelectPlaceToClub", lat == null || lng == null ? null
                            : String.format("%.1f", Catalog.distanceKm(lat, lng, c.lat(), c.lng()))));
        }
        results.add("club", ApiServer.json(clubs));
        return results;
    }

    // ---------------------------------------------------------------- words, features, masters

    private static JsonObject suggest(Call call) {
        String word = call.required("word").trim();
        List<JsonObject> words = new ArrayList<>();
        for (Map.Entry<String, String> a : Catalog.AREAS.entrySet()) {
            if (a.getValue().contains(word)) {
                words.add(o("word", a.getValue(), "category", "エリア"));
            }
        }
        for (String p : Catalog.PREFECTURES.values()) {
            if (p.contains(word)) {
                words.add(o("word", p, "category", "都道府県"));
            }
        }
        for (Club c : Catalog.CLUBS) {
            if (c.name().contains(word) || c.kana().contains(word)) {
                words.add(o("word", c.name(), "category", "ゴルフ場"));
            }
        }
        List<JsonObject> top = words.subList(0, Math.min(10, words.size()));
        return o("resultsAvailable", words.size(), "resultsReturned", top.size(), "wordList", top);
    }

    private static JsonObject feature(Catalog.Feature f) {
        LocalDate today = LocalDate.now();
        return o("featureId", f.id(), "title", f.title(), "catchCopy", f.catchCopy(),
                "imageUrl", "/img/feature/" + f.id() + ".jpg", "bannerImageUrl", "/img/feature/" + f.id() + "_banner.jpg",
                "startYmd", ymd(today), "endYmd", ymd(today.plusDays(60)), "prefecture", f.prefectures(),
                "option", f.options(), "startTime", f.startTimes(), "isPointUp", f.pointUp());
    }

    private static JsonObject highway(Call call) {
        List<String> prefectures = pad(call.list("prefecture"));
        List<JsonObject> list = new ArrayList<>();
        for (Catalog.Highway h : Catalog.HIGHWAYS) {
            List<JsonObject> ics = new ArrayList<>();
            for (Catalog.Ic ic : h.ics()) {
                if (prefectures.isEmpty() || prefectures.contains(ic.prefectureId())) {
                    ics.add(o("id", ic.id(), "name", ic.name(), "prefectureId", ic.prefectureId(),
                            "prefectureName", Catalog.PREFECTURES.get(ic.prefectureId())));
                }
            }
            if (!ics.isEmpty()) {
                list.add(o("id", h.id(), "name", h.name(), "highwayIc", ics));
            }
        }
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "highway", list);
    }

    private static JsonObject area(Call call) {
        List<JsonObject> areas = new ArrayList<>();
        for (Map.Entry<String, String> a : Catalog.AREAS.entrySet()) {
            List<JsonObject> prefectures = new ArrayList<>();
            for (Map.Entry<String, String> p : Catalog.PREFECTURES.entrySet()) {
                if (Catalog.PREFECTURE_AREA.get(p.getKey()).equals(a.getKey())) {
                    prefectures.add(o("id", p.getKey(), "name", p.getValue()));
                }
            }
            areas.add(o("id", a.getKey(), "name", a.getValue(), "prefecture", prefectures));
        }
        return o("resultsAvailable", areas.size(), "resultsReturned", areas.size(), "area", areas);
    }

    /** The requested masters; SearchOptionApi is answered as SearchOption, the type the app stores. */
    private static JsonObject enumMaster(Call call) {
        List<String> types = call.list("enumType");
        if (types.isEmpty()) {
            types = new ArrayList<>(Catalog.ENUMS.keySet());
        }
        List<JsonObject> masters = new ArrayList<>();
        for (String type : types) {
            String stored = "SearchOptionApi".equals(type) ? "SearchOption" : type;
            List<String[]> rows = Catalog.ENUMS.get(stored);
            if (rows == null) {
                continue;
            }
            List<JsonObject> codes = new ArrayList<>();
            for (String[] r : rows) {
                codes.add(o("code", r[0], "name", r[1]));
            }
            masters.add(o("type", stored, "codeEnum", codes));
        }
        return o("resultsAvailable", masters.size(), "resultsReturned", masters.size(), "enumMaster", masters);
    }

    // ---------------------------------------------------------------- recommendations, new plans, photos

    /**
     * Clubs for the member: in the prefectures of the member's past bookings and not played yet,
     * then the best rated; the best rated for a guest.
     */
    private static JsonObject recommend(Call call) {
        Set<String> played = new LinkedHashSet<>();
        Set<String> prefectures = new LinkedHashSet<>();
        if (call.member() != null) {
            synchronized (call.member().reservations) {
                for (Members.Reservation r : call.member().reservations) {
                    played.add(r.clubId);
                    prefectures.add(r.club().prefectureId());
                }
            }
        }
        List<Club> clubs = new ArrayList<>(Catalog.CLUBS);
        clubs.removeIf(c -> played.contains(c.id()));
        clubs.sort(Comparator.comparing((Club c) -> !prefectures.contains(c.prefectureId()))
                .thenComparingDouble(c -> -c.score()));
        List<JsonObject> list = new ArrayList<>();
        for (Club c : clubs.subList(0, Math.min(5, clubs.size()))) {
            list.add(club(c, call.server));
        }
        return o("resultsAvailable", list.size(), "resultsReturned", list.size(), "recommendClubList", list);
    }

    /**
     * New plans (on sale for up to NEW_PLAN_DAYS) of the clubs in the request's clubList,
     * narrowed by the push settings: round type (18/9 holes) and weekday or weekend play.
     */
    private static JsonObject newPlanList(Call call) {
        LocalDate today = call.server.today();
        boolean only18 = "1".equals(call.s("roundType18h")) && !"1".equals(call.s("roundType9h"));
        boolean only9 = "1".equals(call.s("roundType9h")) && !"1".equals(call.s("roundType18h"));
        boolean weekday = "1".equals(call.s("playDateWeekday"));
        boolean weekend = "1".equals(call.s("playDateWeekendAndHoliday"));
        Set<String> clubIds = new LinkedHashSet<>();
        for (JsonObject clip : call.objects("clubList")) {
            if (clip.has("clubId")) {
                clubIds.add(clip.get("clubId").getAsString());
            }
        }
        List<JsonObject> clubs = new ArrayList<>();
        String newest = null;
        for (String id : clubIds) {
            Club c = Catalog.club(id);
            if (c == null) {
                continue;
            }
            List<JsonObject> plans = new ArrayList<>();
            String updated = null;
            for (Plan p : c.plans()) {
                boolean half = p.options().contains("16");
                if (p.createdDaysAgo() > NEW_PLAN_DAYS || only18 && half || only9 && !half) {
                    continue;
                }
                LocalDate day = today.plusDays(1);
                while (weekday && !weekend && Catalog.isHoliday(day) || weekend && !weekday && !Catalog.isHoliday(day)) {
                    day = day.plusDays(1);
                }
                JsonObject plan = plan(c, p, day, day, today, null);
                plan.addProperty("planName", p.name());
                plan.addProperty("ymdType", Catalog.ymdType(day));
                plan.addProperty("playStartYmd", ApiServer.shownDay(today));
                plan.addProperty("playEndYmd", ApiServer.shownDay(today.plusDays(90)));
                plans.add(plan);
                String created = ymd(today.minusDays(p.createdDaysAgo())) + "0900";
                updated = updated == null || created.compareTo(updated) > 0 ? created : updated;
            }
            if (plans.isEmpty()) {
                continue;
            }
            JsonObject club = club(c, call.server);
            club.addProperty("photoPath", c.photo());
            // The list heads each day's clubs with that day; the newest plan's time is compared.
            club.addProperty("updatedDate", ApiServer.shownDay(LocalDate.parse(updated.substring(0, 8), ApiServer.YMD)));
            club.add("planList", ApiServer.json(plans));
            clubs.add(club);
            newest = newest == null || updated.compareTo(newest) > 0 ? updated : newest;
        }
        JsonObject results = new JsonObject();
        results.add("clubList", ApiServer.json(ApiServer.page(results, clubs, call, 10)));
        if (newest != null) {
            results.addProperty("newestPlanCreatedDate", newest);
        }
        return results;
    }

    private static JsonObject newPlanCheck(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : call.objects("clubList")) {
            String id = item.has("clubId") ? item.get("clubId").getAsString() : null;
            Club c = Catalog.club(id);
            if (c != null) {
                out.add(o("clubId", c.id(), "newPlanFlg", flag(hasNewPlan(c))));
            }
        }
        return o("resultsAvailable", out.size(), "resultsReturned", out.size(), "clubList", out);
    }

    private static JsonObject photoList(Call call) {
        Club c = club(call, "clubId", "club", "urlCd");
        List<JsonObject> clubPhotos = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            clubPhotos.add(o("path", "/img/club/" + c.id() + "/" + i + ".jpg", "description", c.name() + " " + i,
                    "no", str(i)));
        }
        List<JsonObject> holePhotos = new ArrayList<>();
        for (Catalog.Nine n : c.nines()) {
            for (Catalog.Hole h : n.holes()) {
                holePhotos.add(o("path", "/img/club/" + c.id() + "/hole" + h.no() + ".jpg",
                        "description", n.name() + " " + h.no() + "番", "no", str(h.no()), "par", str(h.par()),
                        "shot", "1", "tee", List.of(o("id", "3", "name", "レギュラー", "yardage", str(h.yards())))));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        out.add(o("code", "1", "name", "クラブハウス・施設", "count", str(clubPhotos.size()), "photos", clubPhotos));
        out.add(o("code", "2", "name", "コース", "count", str(holePhotos.size()), "photos", holePhotos));
        return o("resultsAvailable", out.size(), "resultsReturned", out.size(), "categories", out);
    }
}
