package calvizo.pusna.rs;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import calvizo.core.util.ConfigUtil;

/**
 * Use this class to register your app ID to Pusna-RS and get push messages.
 * <br>
 *
 */
public class PusnaRsManager {

	/**
	 * Static so the one-time setup in init runs once per process, across all instances.
	 */
	private static volatile boolean sInitialized = false;
	/**
	 * Holds the last gcmRegister passed to init, which registerIfNeeded reuses.
	 */
	private static boolean sGcmRegister;

	private final Context mContext;
	private final AppInfo mAppInfo;
	private final PusnaRs mPusnaRs;


	/**
	 * Creates a new instance of the class.
	 *
	 * @param context Context for Pusna-RS.
	 * @return New instance of the class.
	 */
	public static PusnaRsManager getInstance(Context context) {
		// Each call returns a fresh instance with its own empty AppInfo, so values set on one
		// instance are not seen by another. Only the static flags are shared.
		return new PusnaRsManager(context.getApplicationContext());
	}

	/**
	 * Constructor.
	 * <br>
	 *
	 * @param context Context for Pusna-RS.
	 */
	private PusnaRsManager(Context context) {
		mContext = context.getApplicationContext();
		mAppInfo = new AppInfo();
		mPusnaRs = new PusnaRs(context);
	}


	/**
	 * Initializes Pusna-RS and registers the registration ID by Google Cloud Messaging (GCM)
	 * automatically.
	 * <br>
	 *
	 */
	public void init() {
		init(true);
	}

	/**
	 * Initializes Pusna-RS and registers the registration ID by Google Cloud Messaging (GCM) or not.
	 * <br>
	 * If already initialized, registers or unregisters again depending on the stored state.
	 * <br>
	 *
	 * @param gcmRegister <code>true</code> to register the registration ID by GCM automatically,
	 *                    <code>false</code> to do not.
	 */
	public synchronized void init(boolean gcmRegister) {

		try {
			sGcmRegister = gcmRegister;
			// A repeated init skips the INIT intent and callback registration. State 5 registers
			// only when gcmRegister is true, 6 unregisters, and any other state does nothing.
			if (sInitialized) {
				// State codes are those returned by PusnaRs.getState()
				switch (mPusnaRs.getState()) {
					case PusnaRs.STATE_REGISTER_FAILED:
						if (gcmRegister) {
							register();
						}
						break;
					case PusnaRs.STATE_UNREGISTER_FAILED:
						unregister();
						break;
				}
				return;
			}
			// Set before the remaining steps, so if one of them throws the flag stays set and
			// later calls take the branch above instead of retrying.
			sInitialized = true;

			// Must follow the flag so lifecycle callbacks are added once per process, not on every
			// init.
			registerCallbacks();

			Bundle bundle = new Bundle();
			bundle.putBoolean(PusnaRsIntentService.PARAM_GCM_REGISTER, gcmRegister);
			// Carries whatever the setters put on this instance before init was called.
			bundle.putParcelable(PusnaRsIntentService.PARAM_APP_INFO, mAppInfo);
			Intent intent = new Intent(mContext, PusnaRsIntentService.class);
			intent.setAction(PusnaRsIntentService.ACTION_INIT);
			intent.putExtras(bundle);
			mContext.startService(intent);

		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "Exception: ", e);
			}
		}
	}

	private void registerCallbacks() {
		Context context = mContext.getApplicationContext();
		// Lifecycle callbacks need an Application, and any other context skips them silently.
		if (context instanceof Application) {
			((Application)context).registerActivityLifecycleCallbacks(new ActivityCallbacks());
		}
	}

	/**
	 * Registers the registration ID by GCM automatically.<br>
	 * This method must be called after calling {@link #init} method and {@link #setRegistrationId}.
	 * <br>
	 */
	public void register() {
		register(false);
	}

	/**
	 * Registers the registration ID by GCM automatically even if {@link #setRegistrationId} was
	 * called.<br>
	 * This method must be called after calling {@link #init()} method and {@link #setRegistrationId}.
	 * <br>
	 *
	 * @param forceGcmRegister <code>true</code> to register the registration ID by GCM
	 *                         automatically even if {@link #setRegistrationId} was called,
	 *                         <code>false</code> to do not.
	 */
	public void register(boolean forceGcmRegister) {
		try {
			Bundle bundle = new Bundle();
			bundle.putBoolean(PusnaRsIntentService.PARAM_FORCE_REGISTER_GCM, forceGcmRegister);
			bundle.putParcelable(PusnaRsIntentService.PARAM_APP_INFO, mAppInfo);
			Intent intent = new Intent(mContext, PusnaRsIntentService.class);
			intent.setAction(PusnaRsIntentService.ACTION_REGISTER);
			intent.putExtras(bundle);
			mContext.startService(intent);

		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "Exception: ", e);
			}
		}
	}

	/**
	 * Unregisters the registration from Pusna-RS.
	 * <br>
	 */
	public void unregister() {
		try {
			// No extras are sent, since the service accepts a missing AppInfo only for UNREGISTER.
			Intent intent = new Intent(mContext, PusnaRsIntentService.class);
			intent.setAction(PusnaRsIntentService.ACTION_UNREGISTER);
			mContext.startService(intent);

		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "Exception: ", e);
			}
		}
	}

	/**
	 * Sends updated application information manually to Pusna-RS,
	 * for example last push launch time, linked user information and so on.
	 * <br>
	 */
	public void send() {
		try {
			Bundle bundle = new Bundle();
			bundle.putParcelable(PusnaRsIntentService.PARAM_APP_INFO, mAppInfo);
			Intent intent = new Intent(mContext, PusnaRsIntentService.class);
			intent.setAction(PusnaRsIntentService.ACTION_SEND);
			intent.putExtras(bundle);
			mContext.startService(intent);

		} catch (Exception e) {
			if (ConfigUtil.isDebug()) {
				Log.w("R2PusnaRs", "Exception: ", e);
			}
		}
	}

	/**
	 * Returns a boolean to check if the registration ID successfully registered in Pusna-RS.
	 * <br>
	 *
	 * @return <code>true</code> when the registration ID successfully registered, <code>false</code> otherwise.
	 */
	public boolean isRegistered() {
		return mPusnaRs.isRegistered();
	}

	/**
	 * Sets the registration ID manually.
	 * <br>
	 *
	 * @param registrationId Registration ID for Pusna-RS.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager setRegistrationId(String registrationId) {
		if (registrationId != null) {
			// Stored under "token" in the push map. Null is ignored, so this cannot clear an ID.
			mAppInfo.push.put("token", registrationId);
		}
		return this;
	}

	/**
	 * Returns the stored registration ID.
	 *
	 * @return Registration ID, <code>null</code> if not registered yet.
	 */
	public String getRegistrationId() {
		// Read from PusnaRs, not from the token set on this instance.
		return mPusnaRs.getRegistrationId();
	}

	/**
	 * Sets the application ID given from Pusna-RS.
	 * <br>
	 *
	 * @return This object for method chaining.
	 */
	public PusnaRsManager setAppId(String appId) {
		if (appId != null) {
			mAppInfo.setAppId(appId);
		}
		return this;
	}

	/**
	 * Returns the stored application ID.
	 * <br>
	 *
	 * @return Application ID published by Pusna-RS, <code>null</code> if not published yet.
	 */
	public String getAppId() {
		// Read from PusnaRs, not from the ID passed to setAppId.
		return mPusnaRs.getAppId();
	}

	/**
	 * Sets the device ID manually.<br>
	 *
	 * @return This object for method chaining.
	 */
	public PusnaRsManager setDeviceId(String deviceId) {
		if (deviceId != null) {
			mAppInfo.setDeviceId(deviceId);
			// Kept both in the outgoing AppInfo and in PusnaRs storage, and getDeviceId reads the
			// stored one.
			mPusnaRs.storeDeviceId(deviceId);
		}
		return this;
	}

	/**
	 * Returns the device ID stored.
	 *
	 * @return Device ID.
	 */
	public String getDeviceId() {
		return mPusnaRs.getDeviceId();
	}

	/**
	 * Sets the time values that the user launched the application from a push notification manually.
	 * <br>
	 *
	 * @param timeMillis The time milliseconds in millis
	 *                   since 00:00:00 UTC on 1 January 1970, If you want to set the current time value,
	 *                   set <code>System.currentTimeMillis()</code> to this method's argument.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager setLastPushLaunchAt(long timeMillis) {
		// Zero or negative values are ignored and leave the earlier value in place.
		if (timeMillis > 0) {
			mAppInfo.setLastPushLaunchAt(timeMillis);
		}
		return this;
	}

	/**
	 * Sets an application information you allowed to send to Pusna-RS.
	 *
	 * <br>
	 *
	 * @param key   Key of the information.
	 * @param value Value of the information.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager put(String key, String value) {
		if (key != null) {
			// A null key is ignored, but the value is passed on as given, null included.
			mAppInfo.app.put(key, value);
		}
		return this;
	}

	/**
	 * Sets an application information you allowed to send to Pusna-RS.
	 * <br>
	 *
	 * @param key   Key of the information.
	 * @param value Value of the information.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager put(String key, Integer value) {
		if (key != null) {
			mAppInfo.app.put(key, value);
		}
		return this;
	}

	/**
	 * Sets an application information you allowed to send to Pusna-RS.
	 * <br>
	 *
	 * @param key   Key of the information.
	 * @param value Value of the information.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager put(String key, Long value) {
		if (key != null) {
			mAppInfo.app.put(key, value);
		}
		return this;
	}

	/**
	 * Remove an application information from Pusna-RS.
	 * <br>
	 *
	 * @param key Key of the information.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager remove(String key) {
		if (key != null) {
			// Removes only from this instance's AppInfo, which takes effect in what the next send,
			// register or init carries.
			mAppInfo.app.remove(key);
		}
		return this;
	}

	/**
	 * Returns the value set by {@link #setNotificationEnabled}.
	 * <br>
	 *
	 * @return <code>true</code> if notification's enable flag is set, <code>false</code> otherwise.
	 * @see #setNotificationEnabled
	 */
	public boolean isNotificationEnabled() {
		return mPusnaRs.isNotificationEnabled();
	}

	/**
	 * Sets a flag specified to enable or disable notification.
	 * <br>
	 *
	 * @param enabled <code>true</code> to enable notification, <code>false</code> to disable.
	 * @return This object for method chaining.
	 */
	public PusnaRsManager setNotificationEnabled(boolean enabled) {
		mPusnaRs.setNotificationEnabled(enabled);
		return this;
	}


	/**
	 * Registers or unregisters again depending on the stored state, if already initialized.
	 * <br>
	 */
	public void registerIfNeeded() {
		// Does nothing before init. Otherwise it handles the state as a repeated init does, using
		// the gcmRegister from the last init call.
		if (sInitialized) {
			// State codes are those returned by PusnaRs.getState()
			switch (mPusnaRs.getState()) {
				case PusnaRs.STATE_REGISTER_FAILED:
					if (sGcmRegister) {
						register();
					}
					break;
				case PusnaRs.STATE_UNREGISTER_FAILED:
					unregister();
					break;
			}
		}
	}

}
