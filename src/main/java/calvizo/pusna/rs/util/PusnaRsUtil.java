package calvizo.pusna.rs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import calvizo.core.util.ConfigUtil;

/**
 * Stored values and settings of Pusna-RS.
 * <br>
 * Values are kept in the SharedPreferences "calvizo_pusna_rs". Settings come from
 * {@code <meta-data>} of {@code <application>} in AndroidManifest.xml:
 * <PRE>
 * {@code <meta-data android:name="calvizo.pusna.rs.SERVER_URL" android:value="http://localhost:8089/pusna-rs" />
 * <meta-data android:name="calvizo.pusna.rs.SENDER_ID" android:value="@string/gcm_sender_id" />}</PRE>
 * (A numeric sender ID must be given through a string resource, or it is read as a number.)
 *
 */
public class PusnaRsUtil {

	public static final String META_SERVER_URL = "calvizo.pusna.rs.SERVER_URL";
	public static final String META_SENDER_ID = "calvizo.pusna.rs.SENDER_ID";

	/**
	 * Used when the manifest names no server.
	 */
	public static final String DEFAULT_SERVER_URL = "http://localhost:8089/pusna-rs";

	private static final String PREFS_NAME = "calvizo_pusna_rs";
	private static final String KEY_STATE = "state";
	private static final String KEY_REGISTRATION_ID = "registrationId";
	private static final String KEY_GCM_FALLBACK = "gcmFallback";
	private static final String KEY_APP_ID = "appId";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_NOTIFICATION_ENABLED = "notificationEnabled";

	private PusnaRsUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return the registration state (see PusnaRs), 0 before anything was done
	 */
	public static int getState(Context context) {
		return prefs(context).getInt(KEY_STATE, 0);
	}

	public static void storeState(Context context, int state) {
		prefs(context).edit().putInt(KEY_STATE, state).commit();
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, null);
	}

	/**
	 * @param registrationId null removes the stored ID
	 */
	public static void storeRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
	}

	/**
	 * @return true while a registration ID is awaited from GCMRegistrar's REGISTRATION broadcast
	 */
	public static boolean isGcmFallback(Context context) {
		return prefs(context).getBoolean(KEY_GCM_FALLBACK, false);
	}

	public static void enableGcmFallback(Context context) {
		prefs(context).edit().putBoolean(KEY_GCM_FALLBACK, true).commit();
	}

	public static void disableGcmFallback(Context context) {
		prefs(context).edit().putBoolean(KEY_GCM_FALLBACK, false).commit();
	}

	public static String getAppId(Context context) {
		return prefs(context).getString(KEY_APP_ID, null);
	}

	public static void storeAppId(Context context, String appId) {
		prefs(context).edit().putString(KEY_APP_ID, appId).commit();
	}

	public static String getDeviceId(Context context) {
		return prefs(context).getString(KEY_DEVICE_ID, null);
	}

	public static void storeDeviceId(Context context, String deviceId) {
		prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).commit();
	}

	/**
	 * @return true unless notifications were disabled
	 */
	public static boolean isNotificationEnabled(Context context) {
		return prefs(context).getBoolean(KEY_NOTIFICATION_ENABLED, true);
	}

	public static void storeNotificationEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(KEY_NOTIFICATION_ENABLED, enabled).commit();
	}

	/**
	 * @return the GCM sender ID from the manifest, null if none
	 */
	public static String getSenderId(Context context) {
		Object value = getMetaData(context, META_SENDER_ID);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * @return the Pusna-RS base URL from the manifest, {@link #DEFAULT_SERVER_URL} if none
	 */
	public static String getServerUrl(Context context) {
		Object value = getMetaData(context, META_SERVER_URL);
		return value == null ? DEFAULT_SERVER_URL : String.valueOf(value);
	}

	private static Object getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			return metaData == null ? null : metaData.get(name);
		} catch (PackageManager.NameNotFoundException e) {
			if (ConfigUtil.isDebug()) {
				Log.d("R2PusnaRs", "Cannot get meta-data of the application", e);
			}
			return null;
		}
	}
}
