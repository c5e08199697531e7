/*
 * Stand-in for the app server's member data (its database can't be had): what each member has
 * and changes (reservations, rounds, friends and groups, favourites, consider list, coupons,
 * votes, one-time tokens) and the reviews all members see, kept in memory for the life of one
 * ApiServer. A member first seen gets a few reservations around today, one scored round, three
 * friends in one group; each club starts with a few reviews by other golfers.
 */
package stubserver.api;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Members {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ApiServer server;
    private final Map<String, Member> byId = new ConcurrentHashMap<>();
    /** Every review, newest last. */
    final List<Review> reviews = Collections.synchronizedList(new ArrayList<>());
    /** Friend invitations issued: code -> (member, friend). */
    final Map<String, String[]> invitations = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);

    Members(ApiServer server) {
        this.server = server;
        LocalDate today = server.today();
        int n = 0;
        for (Catalog.Club club : Catalog.CLUBS) {
            for (int r = 0; r < 3; r++) {
                String[] who = Catalog.REVIEWERS[(n + r) % Catalog.REVIEWERS.length];
                Review review = new Review(nextId("R"), club.id(), null, who[0], who[1], who[2], who[3], who[4]);
                review.playDate = today.minusDays(10 + Catalog.spread(200, club.id(), r));
                review.commentDate = review.playDate.plusDays(2);
                int base = (int) Math.round(club.score());
                for (String item : Review.ITEMS) {
                    review.points.put(item, Math.max(1, Math.min(5, base + Catalog.spread(3, club.id(), r, item) - 1)));
                }
                // The three totals come as near the catalog's score as three whole stars can.
                int sum = (int) Math.round(club.score() * 3);
                review.points.put("total", sum / 3 + (r < sum % 3 ? 1 : 0));
                review.subject = r == 0 ? "また来たいコース" : r == 1 ? "スタッフの対応が良い" : "グリーンが難しい";
                review.comment = club.name() + "でプレーしました。" + club.catchCopy() + "の言葉通りでした。";
                review.averageScore = String.valueOf(85 + Catalog.spread(30, club.id(), r));
                reviews.add(review);
            }
            n++;
        }
    }

    String nextId(String prefix) {
        return prefix + sequence.incrementAndGet();
    }

    Member get(String memberId) {
        return byId.computeIfAbsent(memberId, id -> new Member(id, server.today()));
    }

    /** The booking with this id, whichever member holds it; null if none. */
    Reservation reservationById(String reserveId) {
        for (Member m : byId.values()) {
            Reservation r = m.reservation(reserveId);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Whether a booking not cancelled holds this tee time (a club's nine at a time of a day). */
    boolean taken(String clubId, LocalDate date, LocalTime time, String nine) {
        for (Member m : byId.values()) {
            synchronized (m.reservations) {
                for (Reservation r : m.reservations) {
                    if (!r.canceled && r.clubId.equals(clubId) && r.date.equals(date) && time.equals(r.time)
                            && r.nine.equals(nine)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- records

    static final class Review {
        static final String[] ITEMS = {"performance", "fairway", "equipment", "condition", "service", "meal",
                "strategically"};
        final String id;
        final String clubId;
        /** The member who wrote it, or null for the reviews a club starts with. */
        final String memberId;
        final String nickname;
        final String sex;
        final String age;
        final String purpose;
        final String level;
        final Map<String, Integer> points = new LinkedHashMap<>();
        final Set<String> voters = ConcurrentHashMap.newKeySet();
        String subject;
        String comment;
        String averageScore;
        String reserveId;
        LocalDate playDate;
        LocalDate commentDate;

        Review(String id, String clubId, String memberId, String nickname, String sex, String age, String purpose,
               String level) {
            this.id = id;
            this.clubId = clubId;
            this.memberId = memberId;
            this.nickname = nickname;
            this.sex = sex;
            this.age = age;
            this.purpose = purpose;
            this.level = level;
        }
    }

    /** A booking: reserveType 1 confirmed, 2 request; scoreKbn 1 score not entered, 2 entered. */
    static final class Reservation {
        final String id;
        final String no;
        final String clubId;
        final String planId;
        final LocalDate date;
        final LocalTime time;
        final String nine;
        int players;
        final String reserveType;
        final LocalDateTime receipt;
        String scoreKbn = "1";
        boolean reviewPosted;
        boolean hiddenFromScoreList;
        boolean canceled;
        LocalDate canceledOn;
        int partyVersion = 1;
        List<JsonObject> parties = new ArrayList<>();

        Reservation(String id, String no, String clubId, String planId, LocalDate date, LocalTime time, String nine,
                    int players, String reserveType, LocalDateTime receipt) {
            this.id = id;
            this.no = no;
            this.clubId = clubId;
            this.planId = planId;
            this.date = date;
            this.time = time;
            this.nine = nine;
            this.players = players;
            this.reserveType = reserveType;
            this.receipt = receipt;
        }

        /** The scoreKbn answered on the day asked: 0 (not yet) for an unscored booking after today. */
        String scoreKbn(LocalDate today) {
            return "1".equals(scoreKbn) && date.isAfter(today) ? "0" : scoreKbn;
        }

        Catalog.Club club() {
            return Catalog.club(clubId);
        }

        Catalog.Plan plan() {
            return club().plan(planId);
        }
    }

    /** approvalStatus 0 not asked, 1 asked, 2 linked. */
    static final class Friend {
        final String id;
        String name;
        String mail;
        String approvalStatus = "0";
        String newFlg = "0";
        final LocalDateTime created;

        Friend(String id, String name, String mail, LocalDateTime created) {
            this.id = id;
            this.name = name;
            this.mail = mail;
            this.created = created;
        }
    }

    static final class Group {
        final String id;
        String name;
        final List<String> friendIds = new ArrayList<>();

        Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A round as registered: the form fields the app sent, kept as they came. */
    static final class Round {
        final String id;
        final Map<String, String> fields;

        Round(String id, Map<String, String> fields) {
            this.id = id;
            this.fields = fields;
        }

        String get(String name) {
            return fields.getOrDefault(name, "");
        }

        LocalDate playDate() {
            return LocalDate.parse(get("playDate").replace("/", "").replace("-", "").substring(0, 8), ApiServer.YMD);
        }
    }

    final class Member {
        final String id;
        final String nickname;
        final List<Reservation> reservations = Collections.synchronizedList(new ArrayList<>());
        final Set<String> onetimeTokens = ConcurrentHashMap.newKeySet();
        final Set<String> favourites = Collections.synchronizedSet(new LinkedHashSet<>());
        final List<JsonObject> considerList = Collections.synchronizedList(new ArrayList<>());
        /** Coupon id -> obtained at (yyyyMMddHHmm). */
        final Map<String, String> coupons = new ConcurrentHashMap<>();
        final Map<String, Round> rounds = Collections.synchronizedMap(new LinkedHashMap<>());
        final List<Friend> friends = Collections.synchronizedList(new ArrayList<>());
        final List<Group> groups = Collections.synchronizedList(new ArrayList<>());
        /** Device id -> the push settings last registered from it. */
        final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
        /** Review id -> vote count the member last saw in the review history. */
        final Map<String, Integer> seenVotes = new ConcurrentHashMap<>();
        int point = 1200;

        Member(String id, LocalDate today) {
            this.id = id;
            this.nickname = id.length() > 12 ? id.substring(0, 12) : id;
            LocalDateTime now = LocalDateTime.now();
            book("101101", "01", today, LocalTime.of(8, 16), 4, "1", now.minusDays(20));
            book("101201", "01", today.plusDays(5), LocalTime.of(8, 0), 4, "1", now.minusDays(10));
            book("101401", "04", today.plusDays(12), LocalTime.of(7, 46), 3, "1", now.minusDays(3));
            book("100901", "02", today.plusDays(20), null, 2, "2", now.minusDays(1));
            Reservation scored = book("101202", "01", today.minusDays(14), LocalTime.of(9, 4), 4, "1",
                    now.minusDays(40));
            book("100801", "03", today.minusDays(40), LocalTime.of(13, 0), 2, "1", now.minusDays(70));
            book("102201", "01", today.minusDays(75), LocalTime.of(7, 32), 3, "1", now.minusDays(100));

            Friend f1 = addFriend("山田 一郎", "ichiro@example.com", now.minusDays(90));
            f1.approvalStatus = "2";
            Friend f2 = addFriend("佐藤 花子", "hanako@example.com", now.minusDays(30));
            f2.approvalStatus = "1";
            Friend f3 = addFriend("鈴木 次郎", "", now.minusDays(2));
            f3.newFlg = "1";
            Group g = new Group(nextId("G"), "会社の仲間");
            g.friendIds.add(f1.id);
            g.friendIds.add(f2.id);
            groups.add(g);

            scoreSeed(scored, f1);
            Review own = new Review(nextId("R"), scored.clubId, id, nickname, "1", "40", "enjoy", "intermediate");
            own.playDate = scored.date;
            own.commentDate = scored.date.plusDays(1);
            own.subject = "松林が美しい";
            own.comment = "フェアウェイが広く気持ちよく回れました。";
            own.averageScore = "92";
            own.reserveId = scored.id;
            for (String item : Review.ITEMS) {
                own.points.put(item, 4);
            }
            own.points.put("total", 4);
            reviews.add(own);
            scored.reviewPosted = true;
        }

        Reservation book(String clubId, String planSuffix, LocalDate date, LocalTime time, int players,
                         String reserveType, LocalDateTime receipt) {
            return book(clubId, clubId + planSuffix, date, time, Catalog.club(clubId).nines().get(0).name(), players,
                    reserveType, receipt);
        }

        /** A booking of a plan: time and nine the tee time's (a request has no time yet). */
        Reservation book(String clubId, String planId, LocalDate date, LocalTime time, String nine, int players,
                         String reserveType, LocalDateTime receipt) {
            String rid = nextId("");
            Reservation r = new Reservation(rid, "JG" + rid, clubId, planId, date, time, nine, players, reserveType,
                    receipt);
            reservations.add(r);
            return r;
        }

        Friend addFriend(String name, String mail, LocalDateTime created) {
            Friend f = new Friend(nextId("F"), name, mail, created);
            friends.add(f);
            return f;
        }

        Friend friend(String friendId) {
            synchronized (friends) {
                for (Friend f : friends) {
                    if (f.id.equals(friendId)) {
                        return f;
                    }
                }
            }
            return null;
        }

        Reservation reservation(String reserveId) {
            synchronized (reservations) {
                for (Reservation r : reservations) {
                    if (r.id.equals(reserveId)) {
                        return r;
                    }
                }
            }
            return null;
        }

        String issueOnetimeToken() {
            byte[] bytes = new byte[18];
            RANDOM.nextBytes(bytes);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            onetimeTokens.add(token);
            return token;
        }

        boolean spendOnetimeToken(String token) {
            return onetimeTokens.remove(token);
        }

        /** The first nine's par and a steady bogey golfer's card for the seeded round. */
        private void scoreSeed(Reservation r, Friend friend) {
            Catalog.Club club = r.club();
            List<String> par = new ArrayList<>();
            List<String> yard = new ArrayList<>();
            List<String> score = new ArrayList<>();
            List<String> putt = new ArrayList<>();
            List<String> ob = new ArrayList<>();
            List<String> fairway = new ArrayList<>();
            List<String> friendScore = new ArrayList<>();
            List<String> zero = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (Catalog.Nine nine : club.nines().subList(0, 2)) {
                ids.add(nine.id());
                names.add(nine.name());
                for (Catalog.Hole h : nine.holes()) {
                    par.add(str(h.par()));
                    yard.add(str(h.yards()));
                    int extra = Catalog.spread(3, r.id, h.no());
                    score.add(str(h.par() + extra));
                    putt.add(str(extra == 0 ? 1 : 2));
                    ob.add(extra == 2 && h.par() > 3 ? "1" : "0");
                    fairway.add(h.par() == 3 ? "" : str(Catalog.spread(3, r.id, "fw", h.no())));
                    friendScore.add(str(h.par() + Catalog.spread(4, friend.id, h.no())));
                    zero.add("0");
                }
            }
            Map<String, String> f = new LinkedHashMap<>();
            f.put("scoreInsertType", "0");
            f.put("clubId", club.id());
            f.put("clubName", club.name());
            f.put("playDate", ApiServer.ymd(r.date));
            f.put("weather", "1");
            f.put("wind", "1");
            f.put("reserveId", r.id);
            f.put("courseId", String.join(",", ids));
            f.put("courseName", String.join(",", names));
            f.put("courseGreenId", "1,1");
            f.put("courseTeeId", "3,3");
            f.put("courseTeeName", "レギュラー,レギュラー");
            f.put("yardage", String.join(",", yard));
            f.put("par", String.join(",", par));
            f.put("score", String.join(",", score));
            f.put("putt", String.join(",", putt));
            f.put("ob", String.join(",", ob));
            f.put("fairwayKeep", String.join(",", fairway));
            f.put("bunker", String.join(",", zero));
            f.put("penalty", String.join(",", zero));
            f.put("friendCount", "1");
            f.put("friendId", friend.id);
            f.put("friendName", friend.name);
            f.put("friendScore", String.join(",", friendScore));
            f.put("handicap", "18");
            String roundId = nextId("S");
            rounds.put(roundId, new Round(roundId, f));
            r.scoreKbn = "2";
        }
    }

    private static String str(int v) {
        return String.valueOf(v);
    }
}
