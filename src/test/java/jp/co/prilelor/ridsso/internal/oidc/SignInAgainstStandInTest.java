package jp.co.prilelor.ridsso.internal.oidc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.prilelor.ridsso.RIDSSO;
import jp.co.prilelor.ridsso.RSOClientParam;
import jp.co.prilelor.ridsso.RSOConfig;
import jp.co.prilelor.ridsso.RSOPermissions;
import jp.co.prilelor.ridsso.internal.jwx.JWK;
import jp.co.prilelor.ridsso.internal.jwx.JWT;
import jp.co.prilelor.ridsso.internal.jwx.JWTFactory;
import jp.co.prilelor.ridsso.internal.jwx.JWTValidator;
import jp.co.prilelor.ridsso.view.clientflow.RSOClientFlow;
import jp.co.prilelor.ridsso.view.clientflow.RSOClientFlowSession;
import jp.co.prilelor.ridsso.view.clientflow.RSONonSSOOIDCLoginFlow;
import stubserver.AccessTokens;
import stubserver.signin.SignInServer;

/**
 * The library's web login (RSONonSSOOIDCLoginFlow), its OIDC requests and its own ID-token checks
 * against the sign-in stand-in. The test plays the WebView: it fetches each page without following
 * redirects and offers every redirect target to the flow first.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInAgainstStandInTest {

    private SignInServer server;
    private final OIDCUriFactory uris = new OIDCUriFactory();
    private final JWTValidator validator = new JWTValidator();

    /** What one login yields: the ID token as the library reads it, and what it is checked against. */
    private static final class SignedIn {
        String accessToken;
        String idToken;
        /**
         * The cert-keys entry whose kid matches the ID token header's kid.
         */
        JWK key;
        String issuer;
        /**
         * Read from the site's redirect to the sign-in login, not from the token, so the payload
         * check compares the two.
         */
        String nonce;
        Uri redirect;
        /**
         * Handed over by the flow in onSucceeded; the token request must send it back for the code
         * to be exchanged.
         */
        String codeVerifier;
    }

    @Before
    public void setUp() {
        // Started again for each test, so no member, code or token carries over between tests.
        server = SignInServer.start(0);
        server.addMember("golfer1", "pass-1", "山田 太郎");
        RIDSSO.initialize(RSOConfig.builder()
                .setSSOFrontUri(server.baseUrl())
                .setSSOApiUri(server.baseUrl())
                .setSSOCertKeysApiDomainUri(server.baseUrl())
                .setClientId("golf-app")
                .build());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webLoginGivesACodeWhoseIdTokenTheLibraryAccepts() throws Exception {
        SignedIn s = signIn();

        // The URI passed to onSucceeded is the site's callback with its query, not the app's own
        // scheme.
        assertTrue(s.redirect.toString().startsWith(server.baseUrl() + "/my/oidcLogin/rikuponCallback?"));
        assertEquals("golfer1", AccessTokens.memberId(s.accessToken));
        JWT jwt = new JWTFactory().convert(s.idToken);
        // Each validator call returns what it finds invalid, so an empty result means the check
        // passed.
        assertTrue(validator.getInvalidHeaderParam(jwt.header).isEmpty());
        assertTrue(validator.verifySignature(jwt, s.key));
        // The audience checked is the site's client id, because signIn requests the token with
        // SITE_CLIENT_ID and not with "golf-app".
        assertTrue(validator.getInvalidPayloadParam(jwt.payload, SignInServer.SITE_CLIENT_ID, s.issuer, s.nonce).isEmpty());
        assertEquals("山田 太郎", jwt.payload.rUserDisplayName);
    }

    @Test
    public void idTokenWithAnotherSignatureOrNonceIsRefused() throws Exception {
        SignedIn s = signIn();
        JWT good = new JWTFactory().convert(s.idToken);

        // Claims changed after signing.
        String[] parts = s.idToken.split("\\.");
        // Re-encoded without padding, as JWT segments are, while the original header and signature
        // are kept, so only the signed claims differ.
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)
                .replace("golfer1", "golfer2");
        String altered = parts[0] + "." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + parts[2];
        assertFalse(validator.verifySignature(new JWTFactory().convert(altered), s.key));

        // Same kid and claims, signed with a key that is not the service's.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair other = generator.generateKeyPair();
        JWTFactory factory = new JWTFactory();
        // The header carries the service key's kid, so only the signature itself can give the
        // forgery away.
        String forged = factory.factory(factory.factoryHeader(good.header.kid),
                factory.factoryPayLoad((RSAPublicKey) other.getPublic(), null, SignInServer.SITE_CLIENT_ID, s.issuer, s.nonce),
                other.getPrivate()).toIdToken();
        assertFalse(validator.verifySignature(new JWTFactory().convert(forged), s.key));

        // A token issued for another login attempt.
        assertEquals(java.util.Collections.singleton(JWT.PayLoad.Key.nonce),
                validator.getInvalidPayloadParam(good.payload, SignInServer.SITE_CLIENT_ID, s.issuer, RIDSSO.factoryNonce()).keySet());
    }

    @Test
    public void appToAppLoginRequestKeepsTheSignInServersPort() throws Exception {
        // The add-account screen rebuilds the sign-in login the site asked for, with its own PKCE values.
        Uri base = Uri.parse(get(server.baseUrl() + "/my/oidcLogin/?url=%2Fmy%2F").location);
        // The challenge is base64url(SHA-256) of the RFC 7636 appendix B verifier, so it matches
        // the value CryptoUtilsTest checks.
        Uri request = uris.factoryAuthZRequestUrlFromBaseUri(base, "golfapp://self-issued",
                "E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", "S256", "tp-1", RIDSSO.factoryNonce(), "golf-app",
                OIDCUri.AuthZRequestUri.REQUIRE_QUERY_KEYS_FOR_AUTHENTICATOR_APP);

        assertEquals(base.getPort(), request.getPort());
        assertTrue(get(request.toString()).body.contains("name=\"tx\""));
    }

    @Test
    public void appToAppLoginStartedAgainWhileRunningGoesOnWithTheFirstLogin() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the permissions, registers an authenticator for the package and gives the package
        // one signing certificate in Robolectric's package manager before the flow is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RSOPermissions.NEEDS_PERMISSION);
        shadowOf(AccountManager.get(activity)).addAuthenticator(
                new AuthenticatorDescription("jp.co.solnevan", activity.getPackageName(), 0, 0, 0, 0));
        PackageInfo self = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        self.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(self.signingInfo)).setSignatures(new Signature[]{new Signature("0102")});
        // A one-element array, so the anonymous owner can hand the code back to the test.
        final String[] code = new String[1];
        RSOClientFlow flow = RSOClientFlow.builder(activity).setRsoClientFlowOwner(new RSOClientFlow.RSOClientFlowOwner() {
            @Override
            public void onSucceeded(String c, String codeVerifier, String state, RSOClientFlowSession session, Uri uri) {
                code[0] = c;
            }

            @Override
            public void onFail(int errorCode, String errorDetail, RSOClientFlowSession session) {
                // Throwing here makes any failure the flow reports fail the test at once.
                throw new AssertionError(errorCode + " " + errorDetail);
            }

            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void startAuthZRequest(String url) {
            }

            @Override
            public void startAuthZResponse(String url) {
            }
        }).build();
        String callback = server.baseUrl() + "/my/oidcLogin/rikuponCallback";
        String start = server.baseUrl() + "/member/OIDCLogin/?redirect_uri=";

        // The first start is taken, with state s1.
        assertTrue(flow.start(Uri.parse(start + Uri.encode(callback) + "&state=s1"), RSOClientParam.builder().build(), null));
        // A second start with another redirect and state s2 is refused while the first is still
        // running.
        assertFalse(flow.start(Uri.parse(start + Uri.encode(callback + "2") + "&state=s2"), RSOClientParam.builder().build(), null));
        // The first login's callback with state s1 is still recognised, and the owner receives its
        // code.
        assertTrue(flow.shouldOverrideUrlLoading(callback + "?code=c1&state=s1"));
        assertEquals("c1", code[0]);
    }

    /** Site login page -> sign-in form -> code, then token, keys and issuer through the library. */
    private SignedIn signIn() throws Exception {
        final SignedIn s = new SignedIn();
        // Holds the last URL the flow asked its WebView to load, which the test then fetches
        // itself.
        final String[] loaded = new String[1];
        RSONonSSOOIDCLoginFlow flow = new RSONonSSOOIDCLoginFlow(new RSONonSSOOIDCLoginFlow.RSONonSSOOIDCLoginFlowOwner() {
            @Override
            public void onSucceeded(String code, String codeVerifier, String state, Uri uri) {
                s.redirect = uri;
                s.codeVerifier = codeVerifier;
            }

            @Override
            public void onFail(int errorCode, String message) {
                throw new AssertionError(errorCode + " " + message);
            }

            @Override
            public Context getApplicationContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void loadUrl(String url) {
                loaded[0] = url;
            }
        });

        // The site's login page sends the browser to the sign-in login; the flow takes that over
        // and loads it again with its PKCE challenge.
        String toSignIn = get(server.baseUrl() + "/my/oidcLogin/?url=%2Fmy%2F").location;
        // The flow claims the sign-in URL and loads its own version of it through loadUrl, which
        // sets loaded[0].
        assertTrue(flow.shouldOverrideUrlLoading(toSignIn));
        s.nonce = Uri.parse(toSignIn).getQueryParameter("nonce");
        // The page the flow loaded is the sign-in form.
        Response form = get(loaded[0]);
        // Pulls out the hidden tx value; if it is missing, the assertion message prints the whole
        // page.
        Matcher tx = Pattern.compile("name=\"tx\" value=\"([^\"]+)\"").matcher(form.body);
        assertTrue(form.body, tx.find());
        // The tx value goes into the form body as is, and the Location of the answer is the
        // redirect back to the site's callback.
        String toApp = post(server.baseUrl() + "/member/login/",
                "tx=" + tx.group(1) + "&loginId=golfer1&password=pass-1").location;
        assertTrue(flow.shouldOverrideUrlLoading(toApp));
        // onSucceeded has already run while the flow handled the redirect, so s.redirect is set by
        // now.
        assertNotNull(s.redirect);

        // The redirect_uri must be the one sent in the authorization request, so it is read from
        // the original sign-in URL.
        OIDCWebApiResponse token = new OIDCAccessTokenApiRequest(uris.factoryAccessTokenApiUri().toString())
                .setParam(OIDCAccessTokenApi.Request.Param.builder()
                        .setClientId(SignInServer.SITE_CLIENT_ID)
                        .setCode(s.redirect.getQueryParameter("code"))
                        .setCodeVerifier(s.codeVerifier)
                        .setRedirectUri(Uri.parse(toSignIn).getQueryParameter("redirect_uri"))
                        .setGrantType(OIDCAccessTokenApi.Request.Param.GRANT_TYPE_AUTHORIZATION_CODE)
                        .build())
                .request();
        // A response of any other type fails the test here with a ClassCastException.
        OIDCAccessTokenApi.Response.Success tokens = (OIDCAccessTokenApi.Response.Success) token;
        s.accessToken = tokens.accessToken;
        s.idToken = tokens.idToken;

        OIDCCertKeysApi.Response.Success keys = (OIDCCertKeysApi.Response.Success)
                new OIDCCertKeysApiRequest(uris.factoryCertKeysApiUri().toString()).request();
        String kid = new JWTFactory().convert(s.idToken).header.kid;
        // With several keys of the same kid, the last one in the list is the one kept.
        for (JWK jwk : keys.certKeyList) {
            if (kid.equals(jwk.kid)) {
                s.key = jwk;
            }
        }
        assertNotNull(s.key);
        // The issuer that the payload check compares against comes from the discovery document.
        s.issuer = ((OIDCDiscoveryApi.Response.Success)
                new OIDCDiscoveryApiRequest(uris.factoryDiscoveryApiUri().toString()).request()).issuer;
        return s;
    }

    private static final class Response {
        /**
         * Null when the answer has no Location header.
         */
        String location;
        String body;
    }

    private static Response get(String url) throws IOException {
        return exchange((HttpURLConnection) new URL(url).openConnection());
    }

    private static Response post(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form is sent as US-ASCII; every value used here is ASCII.
            out.write(form.getBytes(StandardCharsets.US_ASCII));
        }
        return exchange(c);
    }

    private static Response exchange(HttpURLConnection c) throws IOException {
        // Must be set before getResponseCode, which sends the request.
        c.setInstanceFollowRedirects(false);
        int status = c.getResponseCode();
        Response r = new Response();
        r.location = c.getHeaderField("Location");
        // For a status of 400 or more the body is in the error stream, which can be null, hence
        // the null check below.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(out);
            }
            r.body = out.toString(StandardCharsets.UTF_8);
        }
        // Only 200 or 302 pass; a 303 or 404, say, fails with its status and body in the message.
        assertTrue(status + " " + r.body, status == 200 || status == 302);
        return r;
    }
}
