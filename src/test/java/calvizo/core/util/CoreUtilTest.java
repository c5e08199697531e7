package calvizo.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import calvizo.core.exception.R2SystemException;
import calvizo.core.view.WebImageView;

/**
 * The rules of calvizo.core.util that the app's screens and stored data rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreUtilTest {

    /** Tokens and account data are stored through CipherUtil: what goes in must come back out. */
    @Test
    public void cipherRoundTripAndRejectsTamperedText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CipherUtil.init(context);
        String plain = "アクセストークン-0123456789abcdef";
        String encrypted = CipherUtil.encrypt(plain);
        assertNotEquals(plain, encrypted);
        // a fresh IV each time: the same text never gives the same stored value
        assertNotEquals(encrypted, CipherUtil.encrypt(plain));
        assertEquals(plain, CipherUtil.decrypt(encrypted));

        char last = encrypted.charAt(encrypted.length() - 2);
        String tampered = encrypted.substring(0, encrypted.length() - 2) + (last == 'A' ? 'B' : 'A') + encrypted.charAt(encrypted.length() - 1);
        try {
            CipherUtil.decrypt(tampered);
            fail("tampered text decrypted");
        } catch (R2SystemException expected) {
        }
    }

    /** Search dates are "tomorrow" from truncateTime(now): midnight of the same day. */
    @Test
    public void truncateTimeKeepsTheDayAndDropsTheTime() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.JAPAN);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse("20240229 23:59:59.999"));
        assertEquals("20240229 00:00:00.000", format.format(DateUtil.truncateTime(calendar.getTime())));
        assertNull(DateUtil.truncateTime(null));
    }

    /** Lists sent to the server and shown on screen are joined with StringUtil.join. */
    @Test
    public void stringChecksAndJoin() {
        List<String> areas = new ArrayList<>(Arrays.asList("東京都", null, "千葉県"));
        assertEquals("東京都,,千葉県", StringUtil.join(areas, ","));
        assertEquals("1:2", StringUtil.join(new String[]{"1", "2"}, ":"));
        assertNull(StringUtil.join((List<String>) null, ","));

        assertTrue(StringUtil.isEmpty(null));
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isBlank(" \u3000\t"));
        assertTrue(StringUtil.isNotBlank(" a "));
        assertTrue(StringUtil.equals(null, null));
        assertFalse(StringUtil.equals(null, ""));
        assertTrue(StringUtil.equals(new StringBuilder("-"), "-"));
        assertEquals("", StringUtil.defaultString(null, ""));
    }

    /** WebApiTask adds GET parameters with UrlBuilderUtil, encoded in the task's encoding. */
    @Test
    public void urlBuilderAppendsEncodedParameters() {
        assertEquals("http://h/p?a=1&q=%E3%82%B4%E3%83%AB%E3%83%95+%26&n=",
                UrlBuilderUtil.build("http://h/p?a=1", "UTF-8").append("q", "ゴルフ &").append("n", null).toUrlString());
        assertEquals("http://h/p?k=v", UrlBuilderUtil.build("http://h/p", "UTF-8").append("k", "v").toUrlString());
    }

    /** A context set up with HttpClientUtil.uri gives the body each time it is asked. */
    @Test
    public void uriContextGivesTheBodyOnEveryCall() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "ゴルフ場".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            HttpClientUtil.HttpClientContext context = HttpClientUtil.uri("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals("ゴルフ場", context.getString("UTF-8"));
            assertEquals("ゴルフ場", context.getString("UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    /** An image that can't be downloaded leaves no spinner over the view. */
    @Test
    public void webImageViewHidesItsProgressWhenTheDownloadFails() throws Exception {
        WebImageView view = new WebImageView(RuntimeEnvironment.getApplication());
        boolean[] failed = new boolean[1];
        view.setOnLoadErrorListener((uri, e) -> failed[0] = true);
        view.setUri("http://127.0.0.1:1/none.png");
        view.show();
        for (int i = 0; i < 200 && !failed[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(failed[0]);
        assertNotEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
    }
}
