/*
 * Stand-in for the booking site's pages that the app opens in its web page screen (the real site
 * can't be had): the reservation cancel pages it opens from the booking list, and a club's coupon
 * page that a coupon push opens. Mounted at /my/canceled/ and /gccoupon/:
 *   /my/canceled/confirm/<reserveId>   the booking to cancel, with a form that confirms it
 *   /my/canceled/complete/             (POST reserveId) cancels the booking, shows the completion
 *   /gccoupon/<couponCd>/<urlCd>/      the coupon (name, terms, discount) at that club
 * The stand-in keeps no site sessions (the sign-in stand-in sets none in the web view), so a page
 * finds the booking by the id it names, among every member's bookings.
 */
package stubserver.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class SitePages implements HttpHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年M月d日");

    private final Members members;

    SitePages(Members members) {
        this.members = members;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        if (ex.getHttpContext().getPath().equals("/gccoupon/")) {
            coupon(ex, path.split("/"));
            return;
        }
        Members.Reservation r;
        if (path.startsWith("confirm/") && "GET".equals(ex.getRequestMethod())) {
            r = members.reservationById(path.substring("confirm/".length()).replace("/", ""));
            if (r == null || r.canceled) {
                page(ex, 404, "予約が見つかりません", "<p>キャンセルできる予約がありません。</p>");
                return;
            }
            page(ex, 200, "予約のキャンセル", "<p>" + r.club().name() + " " + r.date.format(DAY) + " 予約番号 " + r.no + "</p>"
                    + "<form method=\"post\" action=\"/my/canceled/complete/\">"
                    + "<input type=\"hidden\" name=\"reserveId\" value=\"" + r.id + "\">"
                    + "<button type=\"submit\">キャンセルする</button></form>");
        } else if (path.equals("complete/") && "POST".equals(ex.getRequestMethod())) {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Map<String, String> form = ApiServer.parseForm(body);
            r = members.reservationById(form.getOrDefault("reserveId", ""));
            if (r == null || r.canceled) {
                page(ex, 404, "予約が見つかりません", "<p>キャンセルできる予約がありません。</p>");
                return;
            }
            r.canceled = true;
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

    private static void page(HttpExchange ex, int status, String title, String body) throws IOException {
        ApiServer.sendText(ex, status, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
