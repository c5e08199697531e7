/*
 * Stand-in shared by the stand-in servers (stubserver.signin, stubserver.api): the access tokens
 * the sign-in stand-in issues at its token endpoint and the API stand-in accepts. The real
 * services share them through their own back end, which can't be had; here both servers run in
 * one JVM and share this table. The site's session in the web view is one of these tokens.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AccessTokens {

    /**
     * The booking site's session cookie in the web view: the site's login check sets it to the
     * access token it hands the app, and the site's member pages find their member by it.
     */
    public static final String SITE_SESSION_COOKIE = "golfSession";

    /** Lifetime of an access token; also its expires_in at the token endpoint. */
    public static final long LIFETIME_SECONDS = 3600;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Grant> TOKENS = new ConcurrentHashMap<>();

    private static final class Grant {
        final String memberId;
        final long expiresAtMillis;

        Grant(String memberId, long expiresAtMillis) {
            this.memberId = memberId;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private AccessTokens() {
    }

    /** A new random token for memberId, valid for LIFETIME_SECONDS. */
    public static String issue(String memberId) {
        if (memberId == null || memberId.isEmpty()) {
            throw new IllegalArgumentException("memberId");
        }
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        TOKENS.put(token, new Grant(memberId, System.currentTimeMillis() + LIFETIME_SECONDS * 1000));
        return token;
    }

    /** True for a token issued here, not revoked and not expired. */
    public static boolean isValid(String token) {
        return memberId(token) != null;
    }

    /** The member a valid token was issued to, or null. */
    public static String memberId(String token) {
        Grant grant = token == null ? null : TOKENS.get(token);
        if (grant == null) {
            return null;
        }
        if (System.currentTimeMillis() > grant.expiresAtMillis) {
            TOKENS.remove(token);
            return null;
        }
        return grant.memberId;
    }

    /** Expiry of a valid token in epoch milliseconds, or -1. */
    public static long expiresAtMillis(String token) {
        Grant grant = token == null ? null : TOKENS.get(token);
        return grant == null || memberId(token) == null ? -1 : grant.expiresAtMillis;
    }

    /** Ends a token (logout). */
    public static void revoke(String token) {
        if (token != null) {
            TOKENS.remove(token);
        }
    }
}
