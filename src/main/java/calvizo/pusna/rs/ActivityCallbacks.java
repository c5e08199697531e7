package calvizo.pusna.rs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Registered by {@link PusnaRsManager#init} once per process.
 * <br>
 * Records the time the user opened the application from a push notification (the notification's
 * Intent carries {@link #EXTRA_PUSH_LAUNCH}, see {@link DefaultGcmIntentService}) and sends it,
 * and retries a failed registration or unregistration whenever an Activity comes to the front.
 *
 */
class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

	static final String EXTRA_PUSH_LAUNCH = "calvizo.pusna.rs.PUSH_LAUNCH";

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		Intent intent = activity.getIntent();
		// savedInstanceState is null only on the first creation, so a recreated Activity is not
		// counted again.
		if (savedInstanceState == null && intent != null && intent.getBooleanExtra(EXTRA_PUSH_LAUNCH, false)) {
			intent.removeExtra(EXTRA_PUSH_LAUNCH);
			PusnaRsManager.getInstance(activity).setLastPushLaunchAt(System.currentTimeMillis()).send();
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		PusnaRsManager.getInstance(activity).registerIfNeeded();
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
