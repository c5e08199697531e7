package jp.co.solnevan.jalangolf;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils;
import jp.co.solnevan.jalangolf.util.CipherExpireUtils;
import stubserver.AccessTokens;
import stubserver.api.ApiServer;
import stubserver.signin.SignInServer;

/**
 * Starts the stand-in servers on loopback ports and points the app's settings at them.
 * The site and API keep the domain the app's code names ({@link #DOMAIN}); this process's HTTP
 * proxy setting sends their traffic to the API stand-in, which also serves the site's pages.
 * The sign-in stand-in is reached directly.
 */
public final class StandIns {

    /** The booking site's domain, as the app's code names it. */
    public static final String DOMAIN = "booking.example";

    public static final String MEMBER_ID = "member1";
    public static final String MEMBER_PASSWORD = "golf-pass";

    public final SignInServer signIn;
    public final ApiServer api;

    private StandIns() {
        signIn = SignInServer.start(0);
        signIn.addMember(MEMBER_ID, MEMBER_PASSWORD, "ゴルフ 太郎");
        api = ApiServer.start(0, signIn);
    }

    /** Starts the stand-ins and points the running app at them. */
    public static StandIns start() {
        StandIns standIns = new StandIns();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIns.api.port()));
        Context context = RuntimeEnvironment.getApplication();
        String signInDomain = standIns.signIn.baseUrl().substring("http://".length());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(WsSettings.KEY_API_PROTOCOL, "http://")
                .putString(JalanGolfConstants.WS_DOMAIN_KEY, DOMAIN)
                .putString(JalanGolfConstants.SITE_DOMAIN_KEY, DOMAIN)
                .putString(JalanGolfConstants.RAFTEL_DOMAIN_KEY, DOMAIN)
                .putString(WsSettings.KEY_SSO_FRONT_DOMAIN, signInDomain)
                .putString(WsSettings.KEY_SSO_API_DOMAIN, signInDomain)
                .putString(WsSettings.KEY_SSO_CERT_KEYS_DOMAIN, signInDomain)
                .commit();
        ((JalanGolfApplication) context).initializeSso();
        return standIns;
    }

    /**
     * Saves an access token the stand-ins accept, as the login screen does once the site hands
     * one over, so that a test can begin behind the login. The app has started before (Splash's
     * one-time logout has run), as it has for a member who logged in.
     */
    public String logIn() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(JalanGolfConstants.SharedPrefereceKey.IS_CENTER_AUTH_COMPLETED, true).commit();
        String token = AccessTokens.issue(MEMBER_ID);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        CipherAccessTokenUtils.put(context, token);
        CipherExpireUtils.put(context, format.format(new Date(AccessTokens.expiresAtMillis(token))));
        return token;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        api.stop();
        signIn.stop();
    }
}
