/*
 * Runs Pusna-RS commands on the service's worker thread. Each intent's action is checked against a
 * filter of four actions, then its extras supply app info and two registration flags, and the
 * matching method of a new PusnaRs built on the application context is called. Unknown actions,
 * and any action but unregister arriving without app info, stop with only a debug-mode warning.
 * Exceptions are caught and logged only in debug mode, never rethrown.
 */
package calvizo.pusna.rs;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import calvizo.core.util.ConfigUtil;

/**
 * Core service class to work with Pusna-RS.
 *
 */
public class PusnaRsIntentService extends IntentService {

	/**
	 * Initializes Pusna-RS.
	 */
	public static final String ACTION_INIT = "calvizo.pusna.rs.action.INIT";
	/**
	 * Registers GCM registration ID and application information to Pusna-RS.
	 */
	public static final String ACTION_REGISTER = "calvizo.pusna.rs.action.REGISTER";
	/**
	 * Unregisters GCM and Pusna-RS.
	 */
	public static final String ACTION_UNREGISTER = "calvizo.pusna.rs.action.UNREGISTER";
	/**
	 * Sends application information to Pusna-RS.
	 */
	public static final String ACTION_SEND = "calvizo.pusna.rs.action.SEND";

	/**
	 * Extra keys shared with PusnaRsManager, which puts them into the intents it starts.
	 */
	static final String PARAM_GCM_REGISTER = "gcmRegister";
	static final String PARAM_FORCE_REGISTER_GCM = "forceRegisterGcm";
	static final String PARAM_APP_INFO = "appInfo";
	static final String PARAM_SENDER_ID = "senderId";

	/**
	 * Holds just the four actions added in the constructor, so any other action is rejected.
	 */
	private final IntentFilter mMatcher = new IntentFilter();


	/**
	 * Default constructor.
	 */
	public PusnaRsIntentService() {
		this("PusnaRsIntentService");
	}

	/**
	 * Constructor.
	 * <br>
	 *
	 * @param name Used to name the worker thread, important only for debugging.
	 */
	public PusnaRsIntentService(String name) {
		super(name);
		mMatcher.addAction(ACTION_INIT);
		mMatcher.addAction(ACTION_REGISTER);
		mMatcher.addAction(ACTION_UNREGISTER);
		mMatcher.addAction(ACTION_SEND);
	}


	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			String action = intent.getAction();
			if (!mMatcher.matchAction(action)) {
				if (ConfigUtil.isDebug()) {
					Log.w("R2PusnaRs", "Unknown action: " + action);
				}
				return;
			}

			if (ConfigUtil.isDebug()) {
				Log.d("R2PusnaRs", "action: " + action);
			}

			AppInfo appInfo = null;
			// These defaults match the getBoolean defaults below, so an intent without extras acts
			// as gcmRegister true, forceRegisterGcm false.
			boolean gcmRegister = true;
			boolean forceRegisterGcm = false;

			Bundle extras = intent.getExtras();
			if (extras != null) {
				appInfo = extras.getParcelable(PARAM_APP_INFO);
				gcmRegister = extras.getBoolean(PARAM_GCM_REGISTER, true);
				forceRegisterGcm = extras.getBoolean(PARAM_FORCE_REGISTER_GCM, false);
			}

			// Unregister needs no app info; any other action, e.g. an init sent with no extras,
			// stops here.
			if (!ACTION_UNREGISTER.equals(action) && (appInfo == null)) {
				if (ConfigUtil.isDebug()) {
					Log.w("R2PusnaRs", "AppInfo is null");
				}
				return;
			}

			if (ACTION_INIT.equals(action)) {
				new PusnaRs(getApplicationContext()).init(appInfo, gcmRegister);

			} else if (ACTION_REGISTER.equals(action)) {
				new PusnaRs(getApplicationContext()).register(appInfo, forceRegisterGcm);

			} else if (ACTION_UNREGISTER.equals(action)) {
				new PusnaRs(getApplicationContext()).unregister();

			} else if (ACTION_SEND.equals(action)) {
				new PusnaRs(getApplicationContext()).send(appInfo);
			}

		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "Exception: ", e);
			}
		}
	}

}
