/*
 * Static helpers around Firebase Analytics that log events with optional extra parameters, set
 * user properties, and tag the user with the Firebase Installations ID and whether notifications
 * are allowed. setup is the entry point that runs both tagging steps. The ID is applied later,
 * when the Installations task completes, while the notification property is set at once.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;

import jp.co.solnevan.smdkibanlib.UuidManager;

public class FirebaseAnalyticsUtils {

	private FirebaseAnalyticsUtils() {}

	/**
	 * アクティビティ画面のイベントログを送信する。
	 * @param context コンテキスト
	 * @param eventName イベント名
	 * @param customData カスタムデータ
	 */
	public static void logEvent(Context context
			, String eventName
			, Bundle customData
	) {

		// A fresh Bundle is always passed, so a null or empty customData logs the event with no
		// parameters instead of a null bundle.
		Bundle params = new Bundle();
		if (customData != null
				&& customData.size() > 0) {
			params.putAll(customData);
		}
		FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
	}

	public static void setUserProperty(Context context
			, String key
			, String value
	) {
		FirebaseAnalytics.getInstance(context).setUserProperty(key, value);
	}

	public static void setPushPermission(Context context) {
		final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
		// The property value is the int constant as text, so enabled notifications give "1" and
		// disabled give "0".
		setUserProperty(context, UserProperty.MP_PUSH_PERMISSION
						, String.valueOf(isEnabled ? UserProperty.MP_PUSH_PERMISSION_ON : UserProperty.MP_PUSH_PERMISSION_OFF));
	}

	/**
	 * Firebase の利用準備をする。<br>
	 * @param activity Activity
	 */
	public static void setup(Activity activity) {
		setUuid(activity);
		setPushPermission(activity);
	}

	private static void setUuid(Context context) {
		// Runs asynchronously; if the Installations ID task fails, no user ID is set and nothing
		// is reported.
		FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				String uuid = task.getResult();
				FirebaseAnalytics.getInstance(context).setUserId(uuid);
			}
		});
	}

	/**
	 * UUIDを取得する。
	 * @param context コンテキスト
	 * @return UUIDの文字列
	 */
	public static String getUuid(Context context) {
		return new UuidManager(context.getApplicationContext()).getUUID();
	}

	public static class UserProperty {

		private UserProperty() {}

		/** RLS （プッシュ通知） */
		public static final String MP_PUSH_PERMISSION = "rls_push_permission";
		public static final int MP_PUSH_PERMISSION_OFF = 0;
		public static final int MP_PUSH_PERMISSION_ON = 1;

	}

}
