package calvizo.pusna.rs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import calvizo.core.util.ConfigUtil;
import calvizo.pusna.rs.util.PusnaRsUtil;

/**
 * Talks to Pusna-RS: registers this device's registration ID and sends application information.
 * <br>
 * Every request is a form POST to the server URL ({@link PusnaRsUtil#getServerUrl}) followed by
 * /init, /register, /unregister or /send, with appId, deviceId, platform, notificationEnabled,
 * and where present token, lastPushLaunchAt and app.&lt;key&gt; for each application value.
 * Any 2xx answer is success. Calls block, so they run on PusnaRsIntentService's worker thread.
 * <br>
 * Registration states ({@link #getState()}):
 * 0 nothing done, 1 waiting for a registration ID from GCM, 2 registered, 3 unregistering,
 * 4 unregistered, 5 registration failed (retried by PusnaRsManager), 6 unregistration failed
 * (retried by PusnaRsManager).
 *
 */
public class PusnaRs {

	static final int STATE_NONE = 0;
	static final int STATE_GCM_REGISTERING = 1;
	static final int STATE_REGISTERED = 2;
	static final int STATE_UNREGISTERING = 3;
	static final int STATE_UNREGISTERED = 4;
	static final int STATE_REGISTER_FAILED = 5;
	static final int STATE_UNREGISTER_FAILED = 6;

	private final Context mContext;

	public PusnaRs(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Announces this device and its application information, then registers when a registration
	 * ID is given or gcmRegister is true.
	 */
	public void init(AppInfo appInfo, boolean gcmRegister) {
		keep(appInfo);
		if (!post("/init", appInfo, null) && ConfigUtil.isDebug()) {
			Log.w("R2PusnaRs", "init failed");
		}
		if (gcmRegister || !TextUtils.isEmpty(appInfo.push.get("token"))) {
			register(appInfo, false);
		}
	}

	/**
	 * Registers the registration ID set in appInfo, or else the one stored from GCM. Without
	 * either, or with forceRegisterGcm, asks GCM for one; its REGISTRATION broadcast
	 * (DefaultGcmBroadcastReceiver) then calls register again.
	 */
	public void register(AppInfo appInfo, boolean forceRegisterGcm) {
		keep(appInfo);
		String token = forceRegisterGcm ? null : appInfo.push.get("token");
		if (TextUtils.isEmpty(token) && !forceRegisterGcm) {
			token = PusnaRsUtil.getRegistrationId(mContext);
		}
		if (TextUtils.isEmpty(token)) {
			registerGcm();
			return;
		}
		// Already registered with this ID: application information goes by send() instead.
		if (getState() == STATE_REGISTERED && token.equals(PusnaRsUtil.getRegistrationId(mContext))) {
			return;
		}
		if (post("/register", appInfo, token)) {
			PusnaRsUtil.storeRegistrationId(mContext, token);
			PusnaRsUtil.storeState(mContext, STATE_REGISTERED);
		} else {
			PusnaRsUtil.storeState(mContext, STATE_REGISTER_FAILED);
		}
	}

	private void registerGcm() {
		String senderId = PusnaRsUtil.getSenderId(mContext);
		if (senderId == null) {
			if (ConfigUtil.isDebug()) {
				Log.e("R2PusnaRs", "No registration ID and no sender ID.");
			}
			PusnaRsUtil.storeState(mContext, STATE_REGISTER_FAILED);
			return;
		}
		PusnaRsUtil.storeState(mContext, STATE_GCM_REGISTERING);
		PusnaRsUtil.enableGcmFallback(mContext);
		GCMRegistrar.register(mContext, senderId);
	}

	/**
	 * Removes this device's registration from Pusna-RS.
	 */
	public void unregister() {
		PusnaRsUtil.storeState(mContext, STATE_UNREGISTERING);
		if (post("/unregister", new AppInfo(), null)) {
			PusnaRsUtil.storeRegistrationId(mContext, null);
			PusnaRsUtil.storeState(mContext, STATE_UNREGISTERED);
		} else {
			PusnaRsUtil.storeState(mContext, STATE_UNREGISTER_FAILED);
		}
	}

	/**
	 * Sends application information. The server merges it into what it has for this device.
	 */
	public void send(AppInfo appInfo) {
		keep(appInfo);
		if (!post("/send", appInfo, null) && ConfigUtil.isDebug()) {
			Log.w("R2PusnaRs", "send failed");
		}
	}

	public int getState() {
		return PusnaRsUtil.getState(mContext);
	}

	public boolean isRegistered() {
		return getState() == STATE_REGISTERED;
	}

	public String getRegistrationId() {
		return PusnaRsUtil.getRegistrationId(mContext);
	}

	public String getAppId() {
		return PusnaRsUtil.getAppId(mContext);
	}

	public void storeDeviceId(String deviceId) {
		PusnaRsUtil.storeDeviceId(mContext, deviceId);
	}

	public String getDeviceId() {
		return PusnaRsUtil.getDeviceId(mContext);
	}

	public boolean isNotificationEnabled() {
		return PusnaRsUtil.isNotificationEnabled(mContext);
	}

	public void setNotificationEnabled(boolean enabled) {
		PusnaRsUtil.storeNotificationEnabled(mContext, enabled);
	}

	/**
	 * Stores the app and device IDs given, so that later calls made with an empty AppInfo (a new
	 * PusnaRsManager, the GCM receiver) still name them. A device without an ID gets a random one.
	 */
	private void keep(AppInfo appInfo) {
		if (appInfo.getAppId() != null) {
			PusnaRsUtil.storeAppId(mContext, appInfo.getAppId());
		}
		if (appInfo.getDeviceId() != null) {
			PusnaRsUtil.storeDeviceId(mContext, appInfo.getDeviceId());
		} else if (PusnaRsUtil.getDeviceId(mContext) == null) {
			PusnaRsUtil.storeDeviceId(mContext, UUID.randomUUID().toString());
		}
	}

	private boolean post(String path, AppInfo appInfo, String token) {
		String appId = PusnaRsUtil.getAppId(mContext);
		if (appId == null) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "No application ID. Call PusnaRsManager.setAppId() before init().");
			}
			return false;
		}
		FormEncodingBuilder form = new FormEncodingBuilder()
				.add("appId", appId)
				.add("deviceId", PusnaRsUtil.getDeviceId(mContext))
				.add("platform", "android")
				.add("notificationEnabled", String.valueOf(isNotificationEnabled()));
		if (token != null) {
			form.add("token", token);
		}
		if (appInfo.getLastPushLaunchAt() > 0) {
			form.add("lastPushLaunchAt", String.valueOf(appInfo.getLastPushLaunchAt()));
		}
		for (Map.Entry<String, Object> value : appInfo.app.entrySet()) {
			// A null value is sent empty, which clears it on the server.
			form.add("app." + value.getKey(), value.getValue() == null ? "" : String.valueOf(value.getValue()));
		}
		String url = PusnaRsUtil.getServerUrl(mContext) + path;
		Request request = new Request.Builder().url(url).post(form.build()).build();
		try {
			Response response = OkHttpClientFactory.getOkHttpClient().newCall(request).execute();
			response.body().close();
			if (ConfigUtil.isDebug()) {
				Log.d("R2PusnaRs", "POST " + url + ": " + response.code());
			}
			return response.isSuccessful();
		} catch (IOException e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "POST " + url + " failed", e);
			}
			return false;
		}
	}
}
