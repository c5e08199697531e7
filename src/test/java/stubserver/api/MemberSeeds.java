package stubserver.api;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Test access to what a member of the API stand-in has: adds played bookings, so a test can
 * reach the second page of the past reservations, coupons the member obtained earlier, and other
 * golfers' helpful votes on the member's reviews; adds a group, so a test can order groups; adds
 * a friend, so a test can list two friends of one name.
 */
public final class MemberSeeds {

    private MemberSeeds() {
    }

    /** Books count played rounds, one a week back from four months ago. */
    public static void addPastReservations(ApiServer server, String memberId, int count) {
        Members.Member member = server.members.get(memberId);
        LocalDate start = server.today().minusMonths(4);
        for (int i = 0; i < count; i++) {
            member.book("101101", "01", start.minusWeeks(i), LocalTime.of(8, 0), 4, "1",
                    start.minusWeeks(i).minusDays(20).atStartOfDay());
        }
    }

    /** The member obtained the coupon a day ago (also one whose obtain term is over by now). */
    public static void obtainCoupon(ApiServer server, String memberId, String couponId) {
        server.members.get(memberId).coupons.put(couponId,
                java.time.LocalDateTime.now().minusDays(1).format(ApiServer.YMDHM));
    }

    /** Each of the given golfers votes the member's reviews helpful. */
    public static void voteForReviewsOf(ApiServer server, String memberId, String... voters) {
        server.members.get(memberId);
        synchronized (server.members.reviews) {
            for (Members.Review review : server.members.reviews) {
                if (memberId.equals(review.memberId)) {
                    review.voters.addAll(java.util.List.of(voters));
                }
            }
        }
    }

    /** Adds a friend, not yet asked to link, after the member's others. */
    public static void addFriend(ApiServer server, String memberId, String name) {
        server.members.get(memberId).addFriend(name, "", java.time.LocalDateTime.now());
    }

    /** Adds an empty friend group after the member's others. */
    public static void addGroup(ApiServer server, String memberId, String name) {
        Members.Member member = server.members.get(memberId);
        member.groups.add(new Members.Group(server.members.nextId("G"), name));
    }
}
