/*
 * Stand-in for the app server's review endpoints (the real server can't be had): a club's reviews
 * filtered and sorted as asked, their summary, helpful votes (the app's "rating post"), the
 * member's own reviews with their new vote counts, and the bookings still to review. Reviews live
 * in Members for the life of the server.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.Members.Member;
import stubserver.api.Members.Review;

import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;
import static stubserver.api.ApiServer.ymd;

final class RatingApi {

    private RatingApi() {
    }

    /** The app's rating sort codes -> the evaluation item sorted on (0 is newest first). */
    private static final Map<String, String> SORT_ITEMS = Map.of("1", "strategically", "2", "total", "5", "condition",
            "6", "fairway", "7", "meal", "8", "equipment", "9", "service", "10", "performance");
    private static final Map<String, String> PURPOSES = Map.of("enjoy", "エンジョイ", "business", "接待",
            "couple", "カップル・夫婦", "sports", "スポーツ");
    private static final Map<String, String> LEVELS = Map.of("beginner", "初心者", "intermediate", "中級者",
            "advanced", "上級者");
    /** The reviewer's sex code (the filter's) -> the text each review shows. */
    private static final Map<String, String> SEXES = Map.of("1", "男性", "2", "女性");

    static void register(ApiServer s) {
        s.route("/rating/", Access.OPEN, RatingApi::list);
        s.route("/ratingSummary/", Access.OPEN, RatingApi::summary);
        s.route("/voteRegister/", Access.MEMBER_401, RatingApi::vote);
        s.route("/rating/history/", Access.MEMBER_401, RatingApi::history);
        s.route("/rating/newVoteCount/", Access.MEMBER_401, RatingApi::newVoteCount);
        // With no booking left to review the list is left out, which the app reads as "none".
        s.route("/ratingPastReserve/", Access.MEMBER, c -> {
            JsonObject results = o("auth", ApiServer.auth(c));
            List<JsonObject> reviewable = ApiServer.page(results, MemberApi.pastReservations(c, true), c, 20);
            if (!reviewable.isEmpty()) {
                results.add("pastReserve", ApiServer.json(reviewable));
            }
            return results;
        });
    }

    private static List<Review> reviewsOf(ApiServer s, String clubId) {
        List<Review> out = new ArrayList<>();
        synchronized (s.members.reviews) {
            for (Review r : s.members.reviews) {
                if (r.clubId.equals(clubId)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /**
     * A club's score as the server answers it wherever it names the club: its reviews' mean total,
     * as their summary gives it (the catalog's score until the club has reviews).
     */
    static String score(ApiServer s, Catalog.Club c) {
        List<Review> reviews = reviewsOf(s, c.id());
        return reviews.isEmpty() ? str(c.score()) : mean(reviews, "total");
    }

    /** The reviews' mean points for one item, to one decimal, as the summary and the club's score give it. */
    private static String mean(List<Review> reviews, String item) {
        double sum = 0;
        for (Review r : reviews) {
            sum += r.points.getOrDefault(item, 0);
        }
        return String.format("%.1f", sum / reviews.size());
    }

    private static String clubId(Call call) {
        String id = call.s("clubId", call.s("club", ""));
        Catalog.Club c = Catalog.club(id);
        if (c == null) {
            throw id.isEmpty() ? ApiServer.badRequest("clubId is required") : ApiServer.notFound("no such club: " + id);
        }
        return c.id();
    }

    /** sex 1/2, age a decade ("30" for the thirties), average a score band start ("90" for 90-99). */
    private static JsonObject list(Call call) {
        List<Review> reviews = reviewsOf(call.server, clubId(call));
        String sex = call.s("sex", "");
        String age = call.s("age", "");
        String average = call.s("average", "");
        reviews.removeIf(r -> !sex.isEmpty() && !sex.equals(r.sex) || !age.isEmpty() && !age.equals(r.age)
                || !average.isEmpty() && !inBand(r.averageScore, average));
        String item = SORT_ITEMS.get(call.s("sort", "0"));
        Comparator<Review> newest = Comparator.comparing((Review r) -> r.commentDate).reversed();
        reviews.sort(item == null ? newest
                : Comparator.comparingInt((Review r) -> -r.points.getOrDefault(item, 0)).thenComparing(newest));
        JsonObject results = new JsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (Review r : ApiServer.page(results, reviews, call, 10)) {
            out.add(review(r, call.member()));
        }
        results.add("rating", ApiServer.json(out));
        return results;
    }

    private static boolean inBand(String score, String bandStart) {
        try {
            int s = Integer.parseInt(score);
            int b = Integer.parseInt(bandStart);
            return s >= b && s < b + 10;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static JsonObject review(Review r, Member viewer) {
        JsonObject evaluation = new JsonObject();
        r.points.forEach((k, v) -> evaluation.addProperty(k, str(v)));
        return o("ratingId", r.id, "subject", r.subject, "comment", r.comment, "commentDate", ymd(r.commentDate),
                "reviewerType", "1", "playDate", ymd(r.playDate), "playerType", LEVELS.get(r.level),
                "averageScore", r.averageScore, "ymdType", Catalog.isHoliday(r.playDate) ? "2" : "1",
                "evaluation", evaluation, "playPurpose", o("purpose", List.of(PURPOSES.get(r.purpose))),
                "reporter", o("nickname", r.nickname, "sex", SEXES.get(r.sex), "age", r.age + "代"),
                "voteFlg", viewer != null && r.voters.contains(viewer.id) ? "1" : "0",
                "voteCount", str(r.voters.size()));
    }

    private static JsonObject summary(Call call) {
        List<Review> reviews = reviewsOf(call.server, clubId(call));
        if (reviews.isEmpty()) {
            return o("summaryAvailableFlg", "0");
        }
        int[] stars = new int[6];
        JsonObject evaluation = new JsonObject();
        for (String item : new String[]{"total", "strategically", "condition", "fairway", "meal", "equipment",
                "service", "performance"}) {
            evaluation.addProperty(item, mean(reviews, item));
        }
        int[] purposes = new int[4];
        int[] levels = new int[4];
        for (Review r : reviews) {
            stars[r.points.getOrDefault("total", 0)]++;
            purposes[List.of("enjoy", "business", "couple", "sports").indexOf(r.purpose)]++;
            levels[List.of("beginner", "intermediate", "advanced").indexOf(r.level)]++;
            if ("2".equals(r.sex)) {
                levels[3]++;
            }
        }
        return o("summaryAvailableFlg", "1", "ratingSummary", o(
                "totalEvaluation", o("totalScore", evaluation.get("total"), "totalCount", str(reviews.size()),
                        "total5", str(stars[5]), "total4", str(stars[4]), "total3", str(stars[3]),
                        "total2", str(stars[2]), "total1", str(stars[1])),
                "evaluation", evaluation,
                "purpose", o("enjoy", str(purposes[0]), "business", str(purposes[1]), "couple", str(purposes[2]),
                        "sports", str(purposes[3])),
                "player", o("beginner", str(levels[0]), "intermediate", str(levels[1]), "advanced", str(levels[2]),
                        "female", str(levels[3]))));
    }

    /** voteInfo entries with changeFlg 1 set (voteFlg 1) or withdraw (0) the member's vote. */
    private static JsonObject vote(Call call) {
        call.spendOnetimeToken();
        String memberId = call.member().id;
        for (JsonObject v : call.objects("voteInfo")) {
            if (!v.has("ratingId") || v.has("changeFlg") && "0".equals(v.get("changeFlg").getAsString())) {
                continue;
            }
            String ratingId = v.get("ratingId").getAsString();
            synchronized (call.server.members.reviews) {
                for (Review r : call.server.members.reviews) {
                    if (r.id.equals(ratingId) && !memberId.equals(r.memberId)) {
                        if (v.has("voteFlg") && "1".equals(v.get("voteFlg").getAsString())) {
                            r.voters.add(memberId);
                        } else {
                            r.voters.remove(memberId);
                        }
                    }
                }
            }
        }
        return o("auth", ApiServer.auth(call));
    }

    private static List<Review> own(Call call) {
        List<Review> out = new ArrayList<>();
        synchronized (call.server.members.reviews) {
            for (Review r : call.server.members.reviews) {
                if (call.member().id.equals(r.memberId)) {
                    out.add(r);
                }
            }
        }
        out.sort(Comparator.comparing((Review r) -> r.commentDate).reversed());
        return out;
    }

    /** The member's reviews; newVoteFlg marks those with votes since the member last looked. */
    private static JsonObject history(Call call) {
        Member m = call.member();
        JsonObject results = o("auth", ApiServer.auth(call));
        List<JsonObject> out = new ArrayList<>();
        for (Review r : ApiServer.page(results, own(call), call, 20)) {
            int votes = r.voters.size();
            Integer seen = m.seenVotes.put(r.id, votes);
            out.add(o("ratingId", r.id, "subject", r.subject, "comment", r.comment, "commentDate", ymd(r.commentDate),
                    "name", Catalog.club(r.clubId).name(), "total", str(r.points.getOrDefault("total", 0)),
                    "playDate", ymd(r.playDate), "ymdType", Catalog.isHoliday(r.playDate) ? "2" : "1",
                    "voteCnt", str(votes), "newVoteFlg", seen != null && votes > seen ? "1" : "0"));
        }
        results.add("ratingHistory", ApiServer.json(out));
        return results;
    }

    /** Votes the member's reviews got beyond the counts in the app's stored history. */
    private static JsonObject newVoteCount(Call call) {
        Map<String, Integer> known = new java.util.HashMap<>();
        for (JsonObject h : call.objects("ratingHistory")) {
            if (h.has("ratingId") && h.has("voteCnt")) {
                try {
                    known.put(h.get("ratingId").getAsString(), Integer.parseInt(h.get("voteCnt").getAsString()));
                } catch (NumberFormatException e) {
                    throw ApiServer.badRequest("voteCnt must be a number");
                }
            }
        }
        int count = 0;
        for (Review r : own(call)) {
            count += Math.max(0, r.voters.size() - known.getOrDefault(r.id, 0));
        }
        return o("auth", ApiServer.auth(call), "newVoteCnt", str(count));
    }
}
