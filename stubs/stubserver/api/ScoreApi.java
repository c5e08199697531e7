/*
 * Stand-in for the app server's score endpoints (the real server can't be had): registering,
 * updating and deleting rounds as the app sends them (comma lists per hole, friends' values per
 * hole and friend), searching them, a round's score card and figures, the analysis over a term,
 * the clubs played, and the bookings waiting for a score. Rounds live in the member's state.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.api.ApiServer.Access;
import stubserver.api.ApiServer.Call;
import stubserver.api.Members.Member;
import stubserver.api.Members.Reservation;
import stubserver.api.Members.Round;

import static stubserver.api.ApiServer.o;
import static stubserver.api.ApiServer.str;
import static stubserver.api.ApiServer.ymd;

final class ScoreApi {

    private ScoreApi() {
    }

    /** Request fields that are not part of the round. */
    private static final Set<String> NOT_ROUND = Set.of("key", "accessToken", "onetimeToken", "apiVersion", "format");
    /** The course master's green and tee names by id (as the course info answers them). */
    private static final Map<String, String> GREENS = Map.of("1", "Aグリーン", "2", "Bグリーン");
    private static final Map<String, String> TEES = Map.of("2", "バック", "3", "レギュラー", "4", "フロント");

    static void register(ApiServer s) {
        s.route("/roundRegist/", Access.MEMBER, c -> save(c, false));
        s.route("/roundUpdate/", Access.MEMBER, c -> save(c, true));
        s.route("/roundDelete/", Access.MEMBER, ScoreApi::delete);
        s.route("/roundSearch/", Access.MEMBER, ScoreApi::search);
        s.route("/roundDetail/", Access.MEMBER, ScoreApi::detail);
        s.route("/roundAnalysis/", Access.MEMBER, ScoreApi::analysis);
        s.route("/roundClubList/", Access.MEMBER, ScoreApi::clubList);
        s.route("/score/reserve/list/", Access.MEMBER, ScoreApi::reserveList);
        s.route("/score/reserve/delete/", Access.MEMBER, ScoreApi::reserveDelete);
    }

    // ---------------------------------------------------------------- a round's holes

    /** One hole of a round for the member (and the friends' strokes on it). */
    private record Hole(int par, int yards, int score, int putt, int ob, String fairway, int bunker, int penalty,
                        String teeOffClub) {
    }

    private static String[] values(Round r, String name) {
        String v = r.get(name);
        return v.isEmpty() ? new String[0] : v.split(",", -1);
    }

    private static int n(String[] a, int i) {
        try {
            return i < a.length ? Integer.parseInt(a[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String s(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    /** A friend's handicap as the app sent it; none (sent empty) as the server's "－", which the app reads as "-". */
    private static String handicap(String sent) {
        return sent.isEmpty() ? "\uff0d" : sent;
    }

    /** A nine's green or tee name as the round holds it, else the master's name of its id (the app sends ids). */
    private static String named(String[] names, String[] ids, int i, Map<String, String> master) {
        return s(names, i).isEmpty() ? master.getOrDefault(s(ids, i), "") : s(names, i);
    }

    private static List<Hole> holes(Round r) {
        String[] par = values(r, "par");
        String[] score = values(r, "score");
        String[] yards = values(r, "yardage");
        String[] putt = values(r, "putt");
        String[] ob = values(r, "ob");
        String[] fairway = values(r, "fairwayKeep");
        String[] bunker = values(r, "bunker");
        String[] penalty = values(r, "penalty");
        String[] club = values(r, "teeOffClub");
        List<Hole> holes = new ArrayList<>();
        for (int i = 0; i < Math.max(par.length, score.length); i++) {
            holes.add(new Hole(n(par, i), n(yards, i), n(score, i), n(putt, i), n(ob, i), s(fairway, i), n(bunker, i),
                    n(penalty, i), s(club, i)));
        }
        return holes;
    }

    private static int total(List<Hole> holes) {
        return holes.stream().mapToInt(Hole::score).sum();
    }

    private static String pct(int part, int whole) {
        return whole == 0 ? "0" : str(Math.round(part * 100f / whole));
    }

    /** ScoreRemainedDto: a round's (or a nine's) figures. */
    private static JsonObject figures(List<Hole> holes, String playDate) {
        int putts = 0;
        int obs = 0;
        int fairwayHoles = 0;
        int keep = 0;
        int right = 0;
        int left = 0;
        int parOn = 0;
        int bogeyOn = 0;
        int birdie = 0;
        int par = 0;
        int bogey = 0;
        int dbl = 0;
        int played = 0;
        for (Hole h : holes) {
            if (h.score <= 0) {
                continue;
            }
            played++;
            putts += h.putt;
            obs += h.ob;
            if (h.par > 3) {
                fairwayHoles++;
                keep += "1".equals(h.fairway) ? 1 : 0;
                right += "2".equals(h.fairway) ? 1 : 0;
                left += "0".equals(h.fairway) ? 1 : 0;
            }
            int toGreen = h.score - h.putt;
            parOn += toGreen <= h.par - 2 ? 1 : 0;
            bogeyOn += toGreen == h.par - 1 ? 1 : 0;
            int over = h.score - h.par;
            birdie += over < 0 ? 1 : 0;
            par += over == 0 ? 1 : 0;
            bogey += over == 1 ? 1 : 0;
            dbl += over >= 2 ? 1 : 0;
        }
        return o("score", str(total(holes)), "putt", str(putts),
                "avgPuttDecimalPoint", played == 0 ? "0.0" : String.format("%.1f", putts / (double) played),
                "fairwayKeepRate", pct(keep, fairwayHoles), "fairwayRightRate", pct(right, fairwayHoles),
                "fairwayLeftRate", pct(left, fairwayHoles), "parOnRate", pct(parOn, played),
                "bogeyOnRate", pct(bogeyOn, played), "obOnTotalCnt", str(obs), "avgOb", str(obs),
                "buddyRate", pct(birdie, played), "parRate", pct(par, played), "bogeyRate", pct(bogey, played),
                "doubleBogeyRate", pct(dbl, played), "playDate", playDate);
    }

    /** TrendDto: how the holes of kind went against par. */
    private static JsonObject trend(String kind, List<Hole> holes) {
        int[] c = new int[7];
        int played = 0;
        for (Hole h : holes) {
            if (h.score <= 0) {
                continue;
            }
            played++;
            c[Math.max(0, Math.min(6, h.score - h.par + 2))]++;
        }
        String[] names = {"eagleFollowing", "birdie", "par", "bogey", "doubleBogey", "tripleBogey", "plusFourOver"};
        JsonObject t = o("kind", kind);
        for (int i = 0; i < names.length; i++) {
            t.add(names[i], o("count", str(c[i]), "percentage", pct(c[i], played)));
        }
        return t;
    }

    /** The app reads the score trend as long (PAR5 and over), middle (PAR4), short (PAR3), then all. */
    private static List<JsonObject> scoreTrend(List<Hole> holes) {
        return List.of(trend("PAR5以上", holes.stream().filter(h -> h.par >= 5).toList()),
                trend("PAR4", holes.stream().filter(h -> h.par == 4).toList()),
                trend("PAR3", holes.stream().filter(h -> h.par == 3).toList()),
                trend("トータル", holes));
    }

    // ---------------------------------------------------------------- register, update, delete

    private static JsonObject save(Call call, boolean update) {
        call.spendOnetimeToken();
        Member m = call.member();
        Map<String, String> fields = new LinkedHashMap<>();
        call.params.forEach((k, v) -> {
            if (!NOT_ROUND.contains(k)) {
                fields.put(k, v);
            }
        });
        String playDate = call.required("playDate");
        call.date("playDate", null);
        call.required("score");
        if (call.s("clubId", "").isEmpty() && call.s("clubName", "").isEmpty()) {
            throw ApiServer.badRequest("clubId or clubName is required");
        }
        String roundId;
        if (update) {
            roundId = call.required("roundId");
            Round old = m.rounds.get(roundId);
            if (old == null) {
                throw ApiServer.notFound("no such round: " + roundId);
            }
            if (!fields.containsKey("reserveId") && !old.get("reserveId").isEmpty()) {
                fields.put("reserveId", old.get("reserveId"));
            }
        } else {
            roundId = call.server.members.nextId("S");
        }
        fields.put("playDate", playDate);
        m.rounds.put(roundId, new Round(roundId, fields));
        Reservation r = m.reservation(fields.getOrDefault("reserveId", ""));
        if (r != null) {
            r.scoreKbn = "2";
        }
        return o("auth", ApiServer.auth(call));
    }

    private static JsonObject delete(Call call) {
        call.spendOnetimeToken();
        Member m = call.member();
        Round round = m.rounds.remove(call.required("roundId"));
        if (round == null) {
            throw ApiServer.notFound("no such round");
        }
        Reservation r = m.reservation(round.get("reserveId"));
        if (r != null) {
            r.scoreKbn = "1";
        }
        return o("auth", ApiServer.auth(call));
    }

    // ---------------------------------------------------------------- search and detail

    /** The member's rounds in the request's term: scoreTerm 0 all, 3/6 months back, 12 the year. */
    private static List<Round> rounds(Call call) {
        List<Round> all;
        synchronized (call.member().rounds) {
            all = new ArrayList<>(call.member().rounds.values());
        }
        LocalDate today = call.server.today();
        String term = call.s("scoreTerm", "0");
        String year = call.s("year", "");
        String name = call.s("name", "");
        String clubId = call.s("clubId", "");
        all.removeIf(r -> !clubId.isEmpty() && !clubId.equals(r.get("clubId"))
                || !name.isEmpty() && !r.get("clubName").contains(name)
                || ("3".equals(term) || "6".equals(term)) && r.playDate().isBefore(today.minusMonths(Integer.parseInt(term)))
                || "12".equals(term) && !year.isEmpty() && !String.valueOf(r.playDate().getYear()).equals(year));
        all.sort(Comparator.comparing(Round::playDate).reversed());
        return all;
    }

    private static List<String> years(Member m) {
        Set<String> years = new LinkedHashSet<>();
        synchronized (m.rounds) {
            m.rounds.values().stream().map(r -> String.valueOf(r.playDate().getYear())).sorted(Comparator.reverseOrder())
                    .forEach(years::add);
        }
        return new ArrayList<>(years);
    }

    private static JsonObject search(Call call) {
        List<Round> rounds = rounds(call);
        switch (call.s("sort", "1")) {
            case "2" -> rounds.sort(Comparator.comparing(Round::playDate));
            case "3" -> rounds.sort(Comparator.comparingInt(r -> total(holes(r))));
            default -> {
            }
        }
        JsonObject results = o("auth", ApiServer.auth(call), "yearList", years(call.member()));
        List<JsonObject> out = new ArrayList<>();
        for (Round r : ApiServer.page(results, rounds, call, 20)) {
            Catalog.Club c = Catalog.club(r.get("clubId"));
            out.add(o("id", r.id, "clubId", r.get("clubId"), "urlCd", c == null ? null : c.urlCd(),
                    "clubName", r.get("clubName"), "playDate", ymd(r.playDate()), "score", str(total(holes(r))),
                    "putt", str(holes(r).stream().mapToInt(Hole::putt).sum())));
        }
        results.add("round", ApiServer.json(out));
        return results;
    }

    private static JsonObject detail(Call call) {
        Round r = call.member().rounds.get(call.required("roundId"));
        if (r == null) {
            throw ApiServer.notFound("no such round");
        }
        List<Hole> holes = holes(r);
        String playDate = ymd(r.playDate());
        String[] courseIds = values(r, "courseId");
        String[] courseNames = values(r, "courseName");
        String[] teeIds = values(r, "courseTeeId");
        String[] teeNames = values(r, "courseTeeName");
        String[] greenIds = values(r, "courseGreenId");
        String[] greenNames = values(r, "courseGreenName");
        String[] friendIds = values(r, "friendId");
        String[] friendNames = values(r, "friendName");
        String[] friendHandicaps = values(r, "friendHandicap");
        int friends = Math.max(0, n(values(r, "friendCount"), 0));
        String[] fScore = values(r, "friendScore");
        String[] fPutt = values(r, "friendPutt");
        String[] fOb = values(r, "friendOb");
        String[] fFairway = values(r, "friendFairwayKeep");
        // The member's holes as the app sent them, as the friends' are: a hole never entered keeps the app's "-" (not 0).
        String[] score = values(r, "score");
        String[] putt = values(r, "putt");
        String[] ob = values(r, "ob");
        String[] bunker = values(r, "bunker");
        String[] penalty = values(r, "penalty");
        List<JsonObject> courses = new ArrayList<>();
        for (int nine = 0; nine * 9 < holes.size(); nine++) {
            List<Hole> part = holes.subList(nine * 9, Math.min(holes.size(), nine * 9 + 9));
            List<JsonObject> card = new ArrayList<>();
            for (int i = 0; i < part.size(); i++) {
                Hole h = part.get(i);
                int at = nine * 9 + i;
                card.add(o("holeNo", str(at + 1), "yardage", str(h.yards), "par", str(h.par),
                        "score", s(score, at), "putt", s(putt, at), "ob", s(ob, at),
                        "fairway", h.fairway, "bunker", s(bunker, at), "penalty", s(penalty, at),
                        "teeOffClub", h.teeOffClub));
            }
            List<JsonObject> userFriends = new ArrayList<>();
            for (int f = 0; f < friends; f++) {
                List<JsonObject> fCard = new ArrayList<>();
                for (int i = 0; i < part.size(); i++) {
                    int at = (nine * 9 + i) * friends + f;
                    fCard.add(o("holeNo", str(nine * 9 + i + 1), "par", str(part.get(i).par), "score", s(fScore, at),
                            "putt", s(fPutt, at), "ob", s(fOb, at), "fairway", s(fFairway, at)));
                }
                userFriends.add(o("userFriendId", s(friendIds, f), "userFriendName", s(friendNames, f),
                        "userFriendNameFree", s(friendIds, f).isEmpty() ? s(friendNames, f) : null,
                        "userFriendHandicap", handicap(s(friendHandicaps, f)), "scoreCard", fCard));
            }
            courses.add(o("holeType", str(Math.min(nine, 2)), "courseId", s(courseIds, nine),
                    "courseName", s(courseNames, nine), "courseGreenId", s(greenIds, nine),
                    "courseGreenName", named(greenNames, greenIds, nine, GREENS), "courseTeeId", s(teeIds, nine),
                    "courseTeeName", named(teeNames, teeIds, nine, TEES), "courseAnalisis", figures(part, playDate),
                    "scoreCard", card, "userFriend", userFriends));
        }
        Catalog.Club c = Catalog.club(r.get("clubId"));
        JsonObject round = o("roundId", r.id, "clubId", r.fields.get("clubId"), "urlCd", c == null ? null : c.urlCd(),
                "clubName", r.fields.get("clubName"), "path", c == null ? null : c.photo(), "playDate", playDate,
                "weather", r.fields.get("weather"), "wind", r.fields.get("wind"), "memo", r.fields.get("memo"),
                "reserveId", r.fields.get("reserveId"), "scoreInsertType", r.fields.get("scoreInsertType"),
                "device", "2", "handicap", r.fields.get("handicap"), "roundAnalisis", figures(holes, playDate),
                "roundCourse", courses,
                "scoreTrend", scoreTrend(holes));
        return o("resultsAvailable", 1, "resultsReturned", 1, "auth", ApiServer.auth(call), "round", round);
    }

    // ---------------------------------------------------------------- analysis

    private static JsonObject analysis(Call call) {
        List<Round> rounds = rounds(call);
        JsonObject results = o("auth", ApiServer.auth(call), "yearList", years(call.member()));
        if (rounds.isEmpty()) {
            results.addProperty("resultsAvailable", 0);
            return results;
        }
        List<JsonObject> each = new ArrayList<>();
        List<Hole> allHoles = new ArrayList<>();
        List<Hole> front = new ArrayList<>();
        List<Hole> back = new ArrayList<>();
        int best = Integer.MAX_VALUE;
        int worst = 0;
        for (Round r : rounds) {
            List<Hole> holes = holes(r);
            allHoles.addAll(holes);
            front.addAll(holes.subList(0, Math.min(9, holes.size())));
            back.addAll(holes.subList(Math.min(9, holes.size()), holes.size()));
            each.add(figures(holes, ymd(r.playDate())));
            int t = total(holes);
            best = Math.min(best, t);
            worst = Math.max(worst, t);
        }
        String[] averaged = {"score", "putt", "fairwayKeepRate", "fairwayRightRate", "fairwayLeftRate", "parOnRate",
                "bogeyOnRate", "avgOb", "buddyRate", "parRate", "bogeyRate", "doubleBogeyRate", "avgPuttDecimalPoint"};
        Map<String, String> avg = new LinkedHashMap<>();
        // The app heads the rate bars 直近Nラウンド for the N rounds of the transition (five at most, latest first).
        List<JsonObject> latest = each.subList(0, Math.min(5, each.size()));
        List<String> rateBars = List.of("buddyRate", "parRate", "bogeyRate", "doubleBogeyRate");
        for (String f : averaged) {
            List<JsonObject> over = rateBars.contains(f) ? latest : each;
            double sum = 0;
            for (JsonObject e : over) {
                sum += Double.parseDouble(e.get(f).getAsString());
            }
            // The app counts the score and the rates up as whole numbers; OB and putts keep a decimal.
            boolean decimal = f.equals("putt") || f.equals("avgOb") || f.equals("avgPuttDecimalPoint");
            avg.put(f, decimal ? String.format("%.1f", sum / over.size()) : str((int) Math.round(sum / over.size())));
        }
        JsonObject overall = o("totalRound", str(rounds.size()), "bestScore", str(best), "worstScore", str(worst),
                "avgScore", avg.get("score"), "avgPutt", avg.get("putt"), "avgFairwayKeepRate", avg.get("fairwayKeepRate"),
                "avgFairwayRightRate", avg.get("fairwayRightRate"), "avgFairwayLeftRate", avg.get("fairwayLeftRate"),
                "avgParOnRate", avg.get("parOnRate"), "avgBogeyOnRate", avg.get("bogeyOnRate"), "avgOb", avg.get("avgOb"),
                "avgBuddyRate", avg.get("buddyRate"), "avgParRate", avg.get("parRate"), "avgBogeyRate", avg.get("bogeyRate"),
                "avgDoubleBogeyRate", avg.get("doubleBogeyRate"), "avgPuttDecimalPoint", avg.get("avgPuttDecimalPoint"));
        // The transition holds the latest five rounds at most: the app dates five columns and titles them 直近1〜5ラウンド.
        List<JsonObject> oldestFirst = new ArrayList<>(latest);
        java.util.Collections.reverse(oldestFirst);
        results.addProperty("resultsAvailable", rounds.size());
        results.add("analysis", o("comprehensiveEvaluation", overall, "scoreRemained", oldestFirst,
                "scoreTrend", scoreTrend(allHoles),
                "holeTrend", List.of(trend("前半ホール", front), trend("後半ホール", back))));
        return results;
    }

    private static JsonObject clubList(Call call) {
        Set<String> names = new LinkedHashSet<>();
        for (Round r : rounds(call)) {
            names.add(r.get("clubName"));
        }
        JsonObject results = o("auth", ApiServer.auth(call));
        List<JsonObject> out = new ArrayList<>();
        for (String name : ApiServer.page(results, new ArrayList<>(names), call, 20)) {
            out.add(o("clubName", name));
        }
        results.add("club", ApiServer.json(out));
        return results;
    }

    // ---------------------------------------------------------------- bookings waiting for a score

    /** Confirmed bookings played up to today; reserveDateKbn 1 for today's, 0 for earlier ones. */
    private static JsonObject reserveList(Call call) {
        LocalDate today = call.server.today();
        String name = call.s("clubName", "");
        String scoreKbn = call.s("scoreKbn", "");
        List<Reservation> list;
        synchronized (call.member().reservations) {
            list = new ArrayList<>(call.member().reservations);
        }
        list.removeIf(r -> r.canceled || r.hiddenFromScoreList || !"1".equals(r.reserveType) || r.date.isAfter(today)
                || !name.isEmpty() && !r.club().name().contains(name)
                || !MemberApi.scoreKbnMatches(scoreKbn, r.scoreKbn(today)));
        list.sort(Comparator.comparing((Reservation r) -> r.date).reversed());
        JsonObject results = new JsonObject();
        List<JsonObject> out = new ArrayList<>();
        for (Reservation r : ApiServer.page(results, list, call, 20)) {
            out.add(o("reserveId", r.id, "reserveNo", r.no, "clubId", r.clubId, "urlCd", r.club().urlCd(),
                    "clubName", r.club().name(), "ymd", ymd(r.date), "scoreKbn", r.scoreKbn(today),
                    "reserveDateKbn", r.date.equals(today) ? "1" : "0"));
        }
        results.add("reserve", ApiServer.json(out));
        return results;
    }

    private static JsonObject reserveDelete(Call call) {
        Reservation r = call.member().reservation(call.required("reserveId"));
        if (r == null) {
            throw ApiServer.notFound("no such booking");
        }
        r.hiddenFromScoreList = true;
        return new JsonObject();
    }
}
