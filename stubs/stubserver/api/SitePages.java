/*
 * Stand-in for the booking site's pages that the app opens in its web page screen (the real site
 * can't be had), in their plainest working form:
 *   /reserve/start/?clubId&detailId&ymd   a plan's booking: a form of the day's open tee times and
 *                                         players; posted, it books the plan ("予約完了" page with
 *                                         the reserveId meta the app's login screen reads)
 *   /request/start/?clubId&detailId&ymd   a request booking: the wished time and players; posted,
 *                                         it files the request ("リクエスト受付完了")
 *   /club/plan/<planDetailId>/<urlCd>/    a plan's next two weeks, each open day linking to its booking
 *   /my/goingwith/reserveComplete?reserveId, /my/goingwith/<reserveId>
 *                                         a booking's companions; reserveConfirm?reserveId its details
 *                                         (the completion page links there, which the login screen
 *                                         takes over into the app)
 *   /my/info/<reserveId>                  the booked club's contact
 *   /my/r-change/register/<reserveId>     a form that changes the players, until the change deadline
 *   /my/reservestatus/                    the member's bookings and requests
 *   /my/ticket/, /my/ticket/free/         the member's tickets
 *   /my/reviewpost/register/?reserveId (and goingWithRegister/)
 *                                         a review form of a played booking; posted, the review is
 *                                         the member's (rating history) and the club's
 *   /my/canceled/confirm/<reserveId>      the booking to cancel, with a form that confirms it
 *   /my/canceled/complete/                (POST reserveId) cancels the booking, shows the completion
 *   /gccoupon/<couponCd>/<urlCd>/         the coupon (name, terms, discount) at that club
 * A member page finds its member by the site's session cookie (AccessTokens.SITE_SESSION_COOKIE,
 * set by the site's login); without one it sends the browser to the site's login check
 * /ssoCheck/fromApp/, which the app's web page screen takes over to log in. The cancel pages find
 * the booking by the id they name, among every member's bookings.
 */
package stubserver.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.AccessTokens;
import stubserver.api.Members.Member;
import stubserver.api.Members.Reservation;
import stubserver.api.Members.Review;

final class SitePages implements HttpHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年M月d日");
    private static final DateTimeFormatter DAY_OF_WEEK = DateTimeFormatter.ofPattern("yyyy年M月d日(E)", Locale.JAPAN);
    /** The site's paths this handler is mounted at. */
    static final List<String> PATHS = List.of("/my/canceled/", "/gccoupon/", "/reserve/start/", "/request/start/",
            "/club/plan/", "/my/goingwith/", "/my/info/", "/my/r-change/", "/my/reservestatus/", "/my/ticket/",
            "/my/reviewpost/");
    /** Days a booking can be changed up to (as the API's change deadline). */
    private static final int CHANGE_DEADLINE_DAYS = 3;
    private static final Map<String, String> PURPOSES = Map.of("enjoy", "エンジョイ", "business", "接待",
            "couple", "カップル・夫婦", "sports", "スポーツ");
    private static final Map<String, String> LEVELS = Map.of("beginner", "初心者", "intermediate", "中級者",
            "advanced", "上級者");

    private final ApiServer server;
    private final Members members;

    SitePages(ApiServer server) {
        this.server = server;
        this.members = server.members;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        Map<String, String> q = ApiServer.parseForm(ex.getRequestURI().getRawQuery());
        if (post) {
            try (InputStream in = ex.getRequestBody()) {
                q.putAll(ApiServer.parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        if (path.startsWith("/gccoupon/")) {
            coupon(ex, path.substring("/gccoupon/".length()).split("/"));
        } else if (path.startsWith("/my/canceled/")) {
            cancel(ex, path.substring("/my/canceled/".length()), post, q);
        } else if (path.startsWith("/club/plan/")) {
            planPage(ex, path.substring("/club/plan/".length()).split("/"));
        } else {
            Member m = member(ex);
            if (m == null) {
                // The site's login check; the app's web page screen logs in and comes back here.
                String query = ex.getRequestURI().getRawQuery();
                String back = "http://" + ex.getRequestHeaders().getFirst("Host") + path + (query == null ? "" : "?" + query);
                redirect(ex, "/ssoCheck/fromApp/?returnUrl=" + URLEncoder.encode(back, StandardCharsets.UTF_8));
            } else if (path.equals("/reserve/start/") || path.equals("/request/start/")) {
                booking(ex, m, path.startsWith("/request/"), post, q);
            } else if (path.equals("/my/reservestatus/")) {
                reserveStatus(ex, m);
            } else if (path.startsWith("/my/ticket/")) {
                ticket(ex, m, path.equals("/my/ticket/free/"));
            } else {
                memberBooking(ex, m, path, post, q);
            }
        }
    }

    /** The member of the site's session cookie, or null. */
    private Member member(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";")) {
            String[] nameValue = cookie.trim().split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals(AccessTokens.SITE_SESSION_COOKIE)) {
                String memberId = AccessTokens.memberId(nameValue[1]);
                if (memberId != null) {
                    return members.get(memberId);
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- booking

    private void booking(HttpExchange ex, Member m, boolean request, boolean post, Map<String, String> q)
            throws IOException {
        LocalDate today = server.today();
        Catalog.Club c = Catalog.club(q.get("clubId"));
        Catalog.Plan p = c == null ? null : c.plan(q.get("detailId"));
        LocalDate day = day(q.get("ymd"));
        if (p == null || day == null || day.isBefore(today)) {
            page(ex, 404, "プランが見つかりません", "<p>このプランはご予約いただけません。</p>");
            return;
        }
        List<Catalog.TeeTime> open = new ArrayList<>();
        for (Catalog.TeeTime t : Catalog.teeTimes(c, p, day, today)) {
            if (!members.taken(c.id(), day, t.time(), t.nine())) {
                open.add(t);
            }
        }
        // A select the form sends untouched sends the option it shows chosen.
        int players = number(q.getOrDefault("players", "4"));
        String summary = "<p>" + esc(c.name()) + "</p><p>" + esc(p.name()) + "</p><p>プレー日 " + day.format(DAY_OF_WEEK)
                + "</p><p>1名あたり " + yen(Catalog.totalPrice(c, p, day)) + "（税込・利用税込）</p>";
        if (post && request) {
            int hour = number(q.getOrDefault("timeZone", "8"));
            if (hour < 5 || hour > 16 || players < 1 || players > 4) {
                page(ex, 400, "リクエスト予約", "<p>希望時間帯と人数を選んでください。</p>");
                return;
            }
            Reservation r = m.book(c.id(), p.id(), day, LocalTime.of(hour, 0), c.nines().get(0).name(), players, "2",
                    LocalDateTime.now());
            page(ex, 200, "リクエスト受付完了", meta(r), "<p>リクエストを受け付けました。ゴルフ場からの回答をお待ちください。</p>"
                    + "<p>予約番号 " + r.no + "</p>" + summary + "<p>第一希望 " + hour + "時台 " + players + "名</p>"
                    + links(r));
        } else if (post) {
            Catalog.TeeTime chosen = null;
            for (Catalog.TeeTime t : open) {
                if (t.frameId().equals(q.getOrDefault("startFrameId", open.isEmpty() ? "" : open.get(0).frameId()))) {
                    chosen = t;
                }
            }
            if (players < 1 || players > 4) {
                page(ex, 400, "予約できませんでした", "<p>1組の人数は1〜4名です。人数をお選びください。</p>");
                return;
            }
            if (chosen == null) {
                page(ex, 409, "予約できませんでした", "<p>選んだスタート時間は予約できません。別の時間をお選びください。</p>");
                return;
            }
            Reservation r = m.book(c.id(), p.id(), day, chosen.time(), chosen.nine(), players, "1", LocalDateTime.now());
            page(ex, 200, "予約完了", meta(r), "<p>ご予約が完了しました。</p><p>予約番号 " + r.no + "</p>" + summary
                    + "<p>スタート " + SearchApi.hm(r.time).substring(0, 2) + ":" + SearchApi.hm(r.time).substring(2) + " "
                    + esc(r.nine) + " " + players + "名</p><p>合計 " + yen(Catalog.totalPrice(c, p, day) * players) + "</p>"
                    + links(r));
        } else if (request) {
            StringBuilder hours = new StringBuilder();
            for (int h = 6; h <= 15; h++) {
                hours.append(option(String.valueOf(h), h + "時台", h == 8));
            }
            page(ex, 200, "リクエスト予約", summary + form("/request/start/", q)
                    + "<p>第一希望の時間帯 <select name=\"timeZone\">" + hours + "</select></p>" + playersSelect()
                    + "<button type=\"submit\">リクエストする</button></form>");
        } else if (open.isEmpty()) {
            page(ex, 200, "予約内容の入力", summary + "<p>この日の空き枠はありません。</p>");
        } else {
            StringBuilder times = new StringBuilder();
            for (Catalog.TeeTime t : open) {
                String hm = SearchApi.hm(t.time());
                times.append(option(t.frameId(), hm.substring(0, 2) + ":" + hm.substring(2) + " " + t.nine(), t == open.get(0)));
            }
            page(ex, 200, "予約内容の入力", summary + form("/reserve/start/", q)
                    + "<p>スタート時間 <select name=\"startFrameId\">" + times + "</select></p>" + playersSelect()
                    + "<button type=\"submit\">予約する</button></form>");
        }
    }

    private static String form(String action, Map<String, String> q) {
        return "<form method=\"post\" action=\"" + action + "\">" + hidden("clubId", q.get("clubId"))
                + hidden("detailId", q.get("detailId")) + hidden("ymd", q.get("ymd"));
    }

    private static String playersSelect() {
        return "<p>人数 <select name=\"players\">" + option("2", "2名", false) + option("3", "3名", false)
                + option("4", "4名", true) + "</select></p>";
    }

    /** The booking's id as the app's login screen reads it from a completion page. */
    private static String meta(Reservation r) {
        return "<meta name=\"reserveId\" content=\"" + r.id + "\">";
    }

    private static String links(Reservation r) {
        return "<p><a href=\"/my/goingwith/reserveComplete?reserveId=" + r.id + "\">同伴者を登録する</a></p>"
                + "<p><a href=\"/my/goingwith/reserveConfirm?reserveId=" + r.id + "\">予約内容を確認する</a></p>";
    }

    /** A plan's page: its next two weeks from tomorrow, each open day leading to its booking. */
    private void planPage(HttpExchange ex, String[] planAndClub) throws IOException {
        Catalog.Club c = planAndClub.length > 0 ? Catalog.clubOfPlan(planAndClub[0]) : null;
        if (c == null) {
            page(ex, 404, "プランが見つかりません", "");
            return;
        }
        Catalog.Plan p = c.plan(planAndClub[0]);
        LocalDate today = server.today();
        StringBuilder days = new StringBuilder("<ul>");
        for (LocalDate d = today.plusDays(1); d.isBefore(today.plusDays(15)); d = d.plusDays(1)) {
            String type = Catalog.reserveType(c, p, d, today);
            String query = "?clubId=" + c.id() + "&detailId=" + p.id() + "&ymd=" + ApiServer.ymd(d);
            days.append("<li>").append(d.format(DAY_OF_WEEK)).append(" ").append(yen(Catalog.price(c, p, d))).append(" ")
                    .append("2".equals(type) ? "<a href=\"/reserve/start/" + query + "\">予約する</a>"
                            : "3".equals(type) ? "<a href=\"/request/start/" + query + "\">リクエスト</a>" : "空きなし")
                    .append("</li>");
        }
        page(ex, 200, p.name(), "<p>" + esc(c.name()) + "</p><p>" + esc(p.note()) + "</p>" + days + "</ul>");
    }

    // ---------------------------------------------------------------- the member's bookings

    /** The pages about one of the member's bookings, named in the path or as reserveId. */
    private void memberBooking(HttpExchange ex, Member m, String path, boolean post, Map<String, String> q)
            throws IOException {
        String[] parts = path.split("/");
        String id = q.containsKey("reserveId") ? q.get("reserveId") : parts[parts.length - 1];
        Reservation r = m.reservation(id);
        if (r == null || r.canceled) {
            page(ex, 404, "予約が見つかりません", "<p>この予約はありません。</p>");
            return;
        }
        if (path.startsWith("/my/reviewpost/")) {
            review(ex, m, r, post, q);
        } else if (path.startsWith("/my/r-change/")) {
            change(ex, r, post, q);
        } else if (path.startsWith("/my/info/")) {
            page(ex, 200, "ゴルフ場へのお問い合わせ", "<p>予約番号 " + r.no + "</p><p>" + esc(r.club().name()) + "</p><p>"
                    + esc(r.club().address()) + "</p><p><a href=\"tel:" + r.club().tel() + "\">" + r.club().tel()
                    + "</a></p>");
        } else if (path.startsWith("/my/goingwith/reserveConfirm")) {
            page(ex, 200, "予約内容の確認", details(r));
        } else {
            StringBuilder players = new StringBuilder();
            for (JsonObject party : r.parties) {
                if (party.has("playerList")) {
                    for (JsonElement player : party.getAsJsonArray("playerList")) {
                        players.append("<li>").append(esc(player.getAsJsonObject().get("userName").getAsString()))
                                .append("</li>");
                    }
                }
            }
            page(ex, 200, "同伴者登録", details(r) + (players.length() == 0 ? "<p>同伴者はまだ登録されていません。</p>"
                    : "<ul>" + players + "</ul>"));
        }
    }

    private static String details(Reservation r) {
        String when = r.time == null ? "リクエスト中" : SearchApi.hm(r.time).substring(0, 2) + ":"
                + SearchApi.hm(r.time).substring(2) + " " + esc(r.nine);
        return "<p>予約番号 " + r.no + "</p><p>" + esc(r.club().name()) + "</p><p>" + esc(r.plan().name()) + "</p><p>"
                + r.date.format(DAY_OF_WEEK) + " " + when + "</p><p>" + r.players + "名</p>";
    }

    private void change(HttpExchange ex, Reservation r, boolean post, Map<String, String> q) throws IOException {
        if (!server.today().isBefore(r.date.minusDays(CHANGE_DEADLINE_DAYS))) {
            page(ex, 200, "予約の変更", details(r) + "<p>変更期限（プレー日の" + CHANGE_DEADLINE_DAYS + "日前）を過ぎています。</p>");
        } else if (post) {
            int players = number(q.getOrDefault("players", "4"));
            if (players < 1 || players > 4) {
                page(ex, 400, "予約の変更", "<p>人数を選んでください。</p>");
                return;
            }
            r.players = players;
            page(ex, 200, "予約変更完了", "<p>予約を変更しました。</p>" + details(r));
        } else {
            page(ex, 200, "予約の変更", details(r) + "<form method=\"post\" action=\"/my/r-change/register/" + r.id + "\">"
                    + playersSelect() + "<button type=\"submit\">変更する</button></form>");
        }
    }

    private void reserveStatus(HttpExchange ex, Member m) throws IOException {
        List<Reservation> all;
        synchronized (m.reservations) {
            all = new ArrayList<>(m.reservations);
        }
        all.sort(Comparator.comparing((Reservation r) -> r.date));
        StringBuilder list = new StringBuilder();
        for (Reservation r : all) {
            if (!r.canceled && !r.date.isBefore(server.today())) {
                list.append("<li>").append(details(r)).append("</li>");
            }
        }
        page(ex, 200, "予約状況の確認", list.length() == 0 ? "<p>ご予約はありません。</p>" : "<ul>" + list + "</ul>");
    }

    /** The golf ticket follows the member's coming bookings, as the API's ticket info says. */
    private void ticket(HttpExchange ex, Member m, boolean free) throws IOException {
        LocalDate today = server.today();
        StringBuilder usable = new StringBuilder();
        synchronized (m.reservations) {
            for (Reservation r : m.reservations) {
                if (!free && !r.canceled && !r.date.isBefore(today)) {
                    usable.append("<li>").append(r.date.format(DAY_OF_WEEK)).append(" ").append(esc(r.club().name()))
                            .append("</li>");
                }
            }
        }
        if (usable.length() == 0) {
            page(ex, 200, free ? "無料チケット" : "ゴルフ場招待券", "<p>" + (free ? "無料チケットはありません" : "利用できるチケットはありません") + "</p>");
        } else {
            page(ex, 200, "ゴルフ場招待券", "<p>" + esc(m.nickname) + " 様</p><p>有効期限 " + today.plusDays(30).format(DAY)
                    + "</p><p>ご予約のゴルフ場でフロントにご提示ください。</p><ul>" + usable + "</ul>");
        }
    }

    // ---------------------------------------------------------------- review

    private void review(HttpExchange ex, Member m, Reservation r, boolean post, Map<String, String> q) throws IOException {
        if (!r.date.isBefore(server.today()) || r.reviewPosted) {
            page(ex, 200, "口コミ投稿", "<p>" + esc(r.club().name()) + "</p><p>"
                    + (r.reviewPosted ? "この予約の口コミは投稿済みです。" : "プレー後に口コミを投稿できます。") + "</p>");
            return;
        }
        String subject = q.getOrDefault("subject", "").trim();
        String comment = q.getOrDefault("comment", "").trim();
        int total = number(q.getOrDefault("total", "4"));
        String purpose = q.getOrDefault("purpose", "enjoy");
        String level = q.getOrDefault("level", "intermediate");
        if (post && !subject.isEmpty() && !comment.isEmpty() && total >= 1 && total <= 5
                && PURPOSES.containsKey(purpose) && LEVELS.containsKey(level)) {
            Review review = new Review(members.nextId("R"), r.clubId, m.id, m.nickname, "1", "40", purpose, level);
            review.playDate = r.date;
            review.commentDate = server.today();
            review.subject = subject;
            review.comment = comment;
            review.reserveId = r.id;
            for (String item : Review.ITEMS) {
                review.points.put(item, total);
            }
            review.points.put("total", total);
            members.reviews.add(review);
            r.reviewPosted = true;
            page(ex, 200, "口コミ投稿完了", "<p>口コミを投稿しました。ありがとうございました。</p><p>" + esc(r.club().name())
                    + "</p><p>" + esc(subject) + "</p>");
            return;
        }
        StringBuilder stars = new StringBuilder();
        for (int i = 5; i >= 1; i--) {
            stars.append(option(String.valueOf(i), "★" + i, i == 4));
        }
        StringBuilder purposes = new StringBuilder();
        PURPOSES.forEach((k, v) -> purposes.append(option(k, v, k.equals("enjoy"))));
        StringBuilder levels = new StringBuilder();
        LEVELS.forEach((k, v) -> levels.append(option(k, v, k.equals("intermediate"))));
        page(ex, post ? 400 : 200, "口コミ投稿", "<p>" + esc(r.club().name()) + " " + r.date.format(DAY_OF_WEEK)
                + " プレー</p>" + (post ? "<p>評価・タイトル・コメントを入力してください。</p>" : "")
                + "<form method=\"post\" action=\"" + ex.getRequestURI().getPath() + "\">" + hidden("reserveId", r.id)
                + "<p>総合評価 <select name=\"total\">" + stars + "</select></p>"
                + "<p>タイトル <input type=\"text\" name=\"subject\" value=\"" + esc(subject) + "\"></p>"
                + "<p>コメント <textarea name=\"comment\">" + esc(comment) + "</textarea></p>"
                + "<p>目的 <select name=\"purpose\">" + purposes + "</select></p>"
                + "<p>レベル <select name=\"level\">" + levels + "</select></p>"
                + "<button type=\"submit\">投稿する</button></form>");
    }

    // ---------------------------------------------------------------- cancel and coupon

    private void cancel(HttpExchange ex, String path, boolean post, Map<String, String> q) throws IOException {
        Reservation r;
        if (path.startsWith("confirm/") && !post) {
            r = members.reservationById(path.substring("confirm/".length()).replace("/", ""));
            if (r == null || r.canceled) {
                page(ex, 404, "予約が見つかりません", "<p>キャンセルできる予約がありません。</p>");
                return;
            }
            page(ex, 200, "予約のキャンセル", "<p>" + r.club().name() + " " + r.date.format(DAY) + " 予約番号 " + r.no + "</p>"
                    + "<form method=\"post\" action=\"/my/canceled/complete/\">" + hidden("reserveId", r.id)
                    + "<button type=\"submit\">キャンセルする</button></form>");
        } else if (path.equals("complete/") && post) {
            r = members.reservationById(q.getOrDefault("reserveId", ""));
            if (r == null || r.canceled) {
                page(ex, 404, "予約が見つかりません", "<p>キャンセルできる予約がありません。</p>");
                return;
            }
            r.canceled = true;
            r.canceledOn = server.today();
            page(ex, 200, "キャンセル完了", "<p>予約番号 " + r.no + " をキャンセルしました。</p>");
        } else {
            page(ex, 404, "ページが見つかりません", "");
        }
    }

    private static void coupon(HttpExchange ex, String[] cdAndUrlCd) throws IOException {
        Catalog.Club club = null;
        for (Catalog.Club c : Catalog.CLUBS) {
            if (cdAndUrlCd.length == 2 && c.urlCd().equals(cdAndUrlCd[1])) {
                club = c;
            }
        }
        for (Catalog.Coupon k : Catalog.COUPONS) {
            if (club != null && k.cd().equals(cdAndUrlCd[0]) && (k.clubId() == null || k.clubId().equals(club.id()))) {
                page(ex, 200, k.name(), "<p>" + club.name() + "</p><p>" + k.description() + "</p><p>"
                        + String.format("%,d", k.discount()) + "円引き</p>");
                return;
            }
        }
        page(ex, 404, "クーポンが見つかりません", "");
    }

    // ---------------------------------------------------------------- HTML

    private static LocalDate day(String ymd) {
        try {
            return ymd == null ? null : LocalDate.parse(ymd, ApiServer.YMD);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String yen(int amount) {
        return String.format("%,d円", amount);
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value == null ? "" : value) + "\">";
    }

    private static String option(String value, String label, boolean selected) {
        return "<option value=\"" + esc(value) + "\"" + (selected ? " selected" : "") + ">" + esc(label) + "</option>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        page(ex, status, title, "", body);
    }

    private static void page(HttpExchange ex, int status, String title, String head, String body) throws IOException {
        ApiServer.sendText(ex, status, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + head + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }
}
