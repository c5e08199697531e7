/*
 * Lazily creates one OkHttpClient shared by all callers, with a 7-second connect timeout;
 * getOkHttpClient builds it on first call and returns the same instance afterwards.
 */
package calvizo.pusna.rs;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

public class OkHttpClientFactory {

	public interface OnOkHttpClientListener {
		Request onCreateRequest(String url);
	}

	private static OkHttpClient sOkHttpClient;

	public static OkHttpClient getOkHttpClient() {
		if(sOkHttpClient == null) {
			createOkHttpClient();
		}
		return sOkHttpClient;
	}

	private static void createOkHttpClient() {
		sOkHttpClient = new OkHttpClient();
		sOkHttpClient.setConnectTimeout(7L, TimeUnit.SECONDS);
	}
}
