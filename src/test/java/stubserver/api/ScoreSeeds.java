package stubserver.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test access to a member's rounds on the API stand-in: the form fields of each registered round,
 * in the order they were registered, so a test can see what the app sent.
 */
public final class ScoreSeeds {

    private ScoreSeeds() {
    }

    /** The member's rounds, each as the form fields the app registered (plus its id as "roundId"). */
    public static List<Map<String, String>> rounds(ApiServer server, String memberId) {
        List<Map<String, String>> out = new ArrayList<>();
        Members.Member member = server.members.get(memberId);
        synchronized (member.rounds) {
            for (Members.Round round : member.rounds.values()) {
                Map<String, String> fields = new LinkedHashMap<>(round.fields);
                fields.put("roundId", round.id);
                out.add(fields);
            }
        }
        return out;
    }
}
