/*
 * Reads update settings from Firebase Remote Config and, when constructed with showDialog true,
 * shows at most one notice: end of service, forced update or optional update, checked in that
 * order. If the context is a FragmentActivity the notice is an UpdateVersionDialogFragment;
 * otherwise it is a plain AlertDialog. Its listeners open the store listing, end the process, or
 * record the optional-update version in the "firebase_info" preferences so the same optional
 * notice is not shown again. The context passed in is kept for the object's whole life.
 */
package jp.co.solnevan.jalangolf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import jp.co.solnevan.jalangolf.dto.UpdateVersionDto;
import jp.co.solnevan.jalangolf.fragment.dialog.UpdateVersionDialogFragment;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.StringUtil;

/**
 * バージョンアップ関連ユーティリティ（通知方言はFirebaseRemoteConfigで行う）
 */
public class FirebaseRemoteConfigUpdateUtils {
	/** SharedPreferences Key notified_version */
	private static final String PREFS_KEY_NOTIFIED_VERSION = "notified_version";
	/** ダイアログタイトル */
	private static final String DIALOG_TITLE = "お知らせ";
	/** OKボタン文言 */
	private static final String OK_BUTTON_LABEL = "OK";
	/** キャンセルボタン文言 */
	private static final String CANCEL_BUTTON_LABEL = "キャンセル";
	/** google playアプリけーあしょんが無い旨の文言 */
	private static final String MSG_HANDLE_ACTIVITY_NOT_FOUND = "対応するアプリケーションが存在しません。\nGoogle Play ストアを有効化してください。";

	/** コンテキスト */
	private final Context mContext;

	/** ダイアログ表示フラグ */
	private final boolean mDialogShow;

	/**
	 * コンストラクター<br>
	 * @param context コンテキスト
	 * @param showDialog ダイアログ表示フラグ(true:表示／false:非表示)
	 */
	public FirebaseRemoteConfigUpdateUtils(Context context, boolean showDialog) {
		mContext = context;
		mDialogShow = showDialog;
	}

	/**
	 * バージョンアップ通知ダイアログを表示
	 * 端末と強制アップデート、弱アップデート情報との比較を行う
	 */
	public void showDialog() {

		// The DTO is read even when dialogs are disabled; only the flag decides whether anything
		// is shown.
		UpdateVersionDto updateVersionDto = FirebaseRemoteConfigUtil.getUpdateVersion(FirebaseRemoteConfig.getInstance());

		// 通知が可能であるか？
		if (mDialogShow) {
			// ダイアログ通知
			onVersionNotified(updateVersionDto);
		}
	}

	/**
	 * アップデート情報に応じたダイアログを表示
	 * @param updateVersionDto アップデート情報
	 */
	private void onVersionNotified(UpdateVersionDto updateVersionDto) {

		// 現在のバージョン
		String currentVersion = "3.111.1";
		// If the installed version name cannot be read, the fixed fallback string above is
		// compared instead.
		try {
			currentVersion = ApplicationUtil.getVersionName(mContext);
		} catch (R2SystemException e) {
			// 取得できない場合は既定値を使用
		}

		// The branches are exclusive and ordered: an end-of-service flag with a non-empty message
		// wins even when an update is also configured. Each update branch needs both a
		// compareVersion result of exactly 1 and a non-empty message, so an empty message
		// suppresses that dialog.
		if (updateVersionDto.end_of_service && StringUtil.isNotEmpty(updateVersionDto.end_of_service_message)) {
			// サービス終了ダイアログ表示
			onEndOfService(updateVersionDto);
		} else if (VersionUtil.compareVersion(currentVersion, updateVersionDto.force_update_version) == 1
				&& StringUtil.isNotEmpty(updateVersionDto.force_update_message)) {
			// 強制アップデートダイアログ表示
			onForceUpdateVersion(updateVersionDto);
		} else if (VersionUtil.compareVersion(currentVersion, updateVersionDto.weak_update_version) == 1
				&& StringUtil.isNotEmpty(updateVersionDto.weak_update_message)) {
			// 弱アップデートダイアログ表示
			onWeakUpdateVersion(updateVersionDto);
		}
	}

	/**
	 * 弱アップデートダイアログ表示
	 * @param updateVersionDto アップデート情報
	 */
	private void onWeakUpdateVersion(UpdateVersionDto updateVersionDto) {
		// 通知済みのバージョンを保持するプリファレンスを取得
		SharedPreferences prefs = mContext.getSharedPreferences("firebase_info", Context.MODE_PRIVATE);
		// An empty default means a device that has never recorded a version sees the optional
		// notice, unless the configured version is itself empty.
		String notifiedVersion = prefs.getString(PREFS_KEY_NOTIFIED_VERSION, "");

		String version = updateVersionDto.weak_update_version;
		// Example: stored "3.110.0" and configured "3.111.0" differ, so the dialog shows.
		// Cancelling stores "3.111.0", and later calls stay silent until the configured version
		// changes. Tapping OK only opens the store and records nothing.
		if (!version.equals(notifiedVersion)) {
			if (mContext instanceof FragmentActivity) {
				createDialogFragment(
						updateVersionDto.weak_update_message
						, new DialogOnClickGooglePlayListener()
						, new DialogOnClickSaveVersionListener(prefs, version)
						, new DialogOnCancelListener(prefs, version)
				);
			} else {
				createDialog(
						updateVersionDto.weak_update_message
						, new DialogOnClickGooglePlayListener()
						, new DialogOnClickSaveVersionListener(prefs, version)
						, new DialogOnCancelListener(prefs, version)
				);
			}
		}
	}

	/**
	 * 強制アップデートダイアログ表示
	 * @param updateVersionDto アップデート情報
	 */
	private void onForceUpdateVersion(UpdateVersionDto updateVersionDto) {
		// Forced updates pass no negative or cancel listener, which makes the dialog
		// non-cancelable; OK opens the store and then ends the process.
		if (mContext instanceof FragmentActivity) {
			createDialogFragment(
					updateVersionDto.force_update_message
					, new DialogOnClickGooglePlayListener(true)
					, null
					, null
			);
		} else {
			createDialog(
					updateVersionDto.force_update_message
					, new DialogOnClickGooglePlayListener(true)
					, null
					, null
			);
		}
	}

	/**
	 * サービス停止ダイアログ表示
	 * @param updateVersionDto アップデート情報
	 */
	private void onEndOfService(UpdateVersionDto updateVersionDto) {
		// End of service offers only OK, which ends the process without opening the store.
		if (mContext instanceof FragmentActivity) {
			createDialogFragment(
					updateVersionDto.end_of_service_message
					, new DialogOnClickExitListener()
					, null
					, null
			);
		} else {
			createDialog(
					updateVersionDto.end_of_service_message
					, new DialogOnClickExitListener()
					, null
					, null
			);
		}
	}

	/**
	 * ダイアログを表示する
	 * @param dialogMessage 表示メッセージ
	 * @param positiveListener OKボタンタップ時リスナー
	 * @param negativeListener キャンセルボタンタップ時リスナー
	 * @param cancelListener キャンセル時リスナー
	 */
	private void createDialog(
			String dialogMessage
			, DialogInterface.OnClickListener positiveListener
			, DialogInterface.OnClickListener negativeListener
			, DialogInterface.OnCancelListener cancelListener
	) {
		// AlertDialog path for contexts that are not a FragmentActivity; the three listeners
		// decide which buttons exist and whether the back key can dismiss it.
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(DIALOG_TITLE);
		builder.setMessage(dialogMessage);
		if (positiveListener != null) {
			builder.setPositiveButton(OK_BUTTON_LABEL, positiveListener);
		}
		// ※次回からは表示しない
		if (negativeListener != null) {
			builder.setNegativeButton(CANCEL_BUTTON_LABEL, negativeListener);
		}

		// サービス終了の場合はダイアログ外タップで閉じない
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
		} else {
			// Without a cancel listener, back-key cancellation is disabled, so forced and
			// end-of-service notices cannot be skipped.
			builder.setCancelable(false);
		}

		AlertDialog dialog = builder.show();
		if (dialog != null) {
			// Outside taps never dismiss the dialog, so even the optional notice closes only
			// through a button or the back key.
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * ダイアログを表示する
	 * @param dialogMessage 表示メッセージ
	 * @param positiveListener OKボタンタップ時リスナー
	 * @param negativeListener キャンセルボタンタップ時リスナー
	 * @param cancelListener キャンセル時リスナー
	 */
	private void createDialogFragment(
			String dialogMessage
			, DialogInterface.OnClickListener positiveListener
			, DialogInterface.OnClickListener negativeListener
			, DialogInterface.OnCancelListener cancelListener
	) {
		// Applies the same button and cancel rules as createDialog but shows the dialog through
		// the fragment manager. The caller must already have checked that mContext is a
		// FragmentActivity, because the cast below depends on it.
		UpdateVersionDialogFragment dialogFragment = UpdateVersionDialogFragment.newInstance(DIALOG_TITLE ,dialogMessage);
		if (positiveListener != null) {
			dialogFragment.setPositiveButton(OK_BUTTON_LABEL, positiveListener);
		}
		// ※次回からは表示しない
		if (negativeListener != null) {
			dialogFragment.setNegativeButton(CANCEL_BUTTON_LABEL, negativeListener);
		}

		// サービス終了の場合はダイアログ外タップで閉じない
		if (cancelListener != null) {
			dialogFragment.setOnCancelListener(cancelListener);
		} else {
			dialogFragment.setCancelable(false);
		}

		FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(dialogFragment,null);
		// Allowing state loss lets the dialog be added even after the activity has saved its
		// state, but the transaction is lost if the activity is then restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * ダイアログを終了をタップリスナー
	 */
	private class DialogOnClickExitListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// アプリを終了する
			killApp();
		}
	}

	/**
	 * ダイアログをOKタップリスナー
	 */
	private class DialogOnClickGooglePlayListener implements DialogInterface.OnClickListener {

		/** アプリを終了するか？ */
		private final boolean killApp;

		/**
		 * コンストラクター<br>
		 * @param killApp アプリを終了する場合はtrue
		 */
		DialogOnClickGooglePlayListener(boolean killApp) {
			this.killApp = killApp;
		}
		/**
		 * The no-argument form is used for the optional update, where the app keeps running after
		 * the store opens.
		 */
		DialogOnClickGooglePlayListener() {
			this(false);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// google playを開く
			showGooglePlay();

			// Forced updates exit right after starting the store activity, so the installed
			// version cannot be used any further.
			if (this.killApp) {
				// アプリを終了
				killApp();
			}
		}
	}
	/**
	 * ダイアログをキャンセルタップリスナー
	 */
	private static class DialogOnClickSaveVersionListener implements DialogInterface.OnClickListener {

		/** プリファレンス */
		private final SharedPreferences prefs;
		/** バージョン */
		private final String appVersion;

		/**
		 * コンストラクター<br>
		 * @param appVersion 通知ダイアログを表示したバージョン
		 * @param prefs プリファレンス
		 */
		DialogOnClickSaveVersionListener(SharedPreferences prefs, String appVersion) {
			// Holds only the preferences and the version, so this class needs no outer instance,
			// unlike the store and exit listeners that call instance methods.
			this.prefs = prefs;
			this.appVersion = appVersion;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 通知済みバージョンを保存
			final SharedPreferences.Editor editor = prefs.edit();
			// Uses the same key that onWeakUpdateVersion reads, so this write is what suppresses
			// later optional notices; apply writes to disk asynchronously.
			editor.putString(PREFS_KEY_NOTIFIED_VERSION, appVersion);
			editor.apply();
		}
	}
	/**
	 * ダイアログをキャンセルタップリスナー(キャンセル時)
	 */
	private static class DialogOnCancelListener implements DialogInterface.OnCancelListener {

		/** プリファレンス */
		private final SharedPreferences prefs;
		/** バージョン */
		private final String appVersion;

		/**
		 * コンストラクター<br>
		 * @param appVersion 通知ダイアログを表示したバージョン
		 * @param prefs プリファレンス
		 */
		DialogOnCancelListener(SharedPreferences prefs, String appVersion) {
			this.prefs = prefs;
			this.appVersion = appVersion;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// 通知済みバージョンを保存
			final SharedPreferences.Editor editor = prefs.edit();
			// Cancelling with the back key records the version exactly as the Cancel button does.
			editor.putString(PREFS_KEY_NOTIFIED_VERSION, appVersion);
			editor.apply();

		}
	}

	/**
	 * アプリを終了する
	 */
	private void killApp() {
		if(mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			// When the context is an Activity, its task is moved to the background before the
			// process is killed; with any other context only the kill happens.
			activity.moveTaskToBack(true);
		}

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * google playを表示する
	 */
	private void showGooglePlay() {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setData(Uri.parse("market://details?id=jp.co.solnevan.jalangolf"));
			// Tries the store app's URI scheme first and falls back to the store web page; if
			// neither resolves, a toast is shown and nothing is started.
			if (isExistsHandleActivity(intent)) {
			mContext.getApplicationContext().startActivity(intent);
			} else {
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=jp.co.solnevan.jalangolf"));
				if (isExistsHandleActivity(intent)) {
					mContext.getApplicationContext().startActivity(intent);
				} else {
					Toast.makeText(mContext, MSG_HANDLE_ACTIVITY_NOT_FOUND, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (ActivityNotFoundException e) {
			// Also covers a start that fails even though a handler was resolved.
			Toast.makeText(mContext, MSG_HANDLE_ACTIVITY_NOT_FOUND, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Intent実行可能かどうか調べる
	 * @param intent 実行するインテント
	 * @return true:実行可能／false:実行不可
	 */
	private boolean isExistsHandleActivity(Intent intent) {
		PackageManager packageManager = mContext.getPackageManager();
		// Only activities in the default category count, matching how startActivity resolves an
		// implicit intent.
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}
}
