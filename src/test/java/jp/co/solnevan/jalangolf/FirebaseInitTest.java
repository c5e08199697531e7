/*
 * Checks that FirebaseApp initializes from the application context and that Crashlytics,
 * Messaging, Installations and Analytics then answer without throwing.
 */
package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FirebaseApp starts from the app's own settings (res/values/firebase.xml and the manifest's registrars). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseInitTest {

    @Test
    public void servedSdksComeUpAfterInit() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first lets initializeApp make a fresh default app even if an earlier test in
        // this JVM left one.
        FirebaseApp.clearInstancesForTest();
        assertNotNull(FirebaseApp.initializeApp(context));

        FirebaseCrashlytics.getInstance().log("started");
        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("test"));
        assertNotNull(FirebaseMessaging.getInstance());
        // getId returns a Task, so this checks only that the request starts, not that an id
        // arrives.
        assertNotNull(FirebaseInstallations.getInstance().getId());
        FirebaseAnalytics.getInstance(context).logEvent("test_event", null);
    }
}
