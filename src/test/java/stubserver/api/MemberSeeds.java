package stubserver.api;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Test access to what a member of the API stand-in has: adds played bookings, so a test can
 * reach the second page of the past reservations, and coupons the member obtained earlier.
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
}
