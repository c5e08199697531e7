/*
 * Runs the push library end to end against a local push server. Each test clears the manager's
 * static initialized flag, starts a server on a free port and points the manifest meta-data at it.
 * Manager calls only start PusnaRsIntentService, so runStartedService takes the next started
 * intent and runs onHandleIntent on the test thread, after which the test reads the server's
 * device record. The tests cover registration with a given token, registration with a token from
 * the GCM broadcast, a rejected registration that is tried again, and a received message turned
 * into a notification.
 */
package calvizo.pusna.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calvizo.pusna.rs.util.PusnaRsUtil;
import stubserver.push.PushServer;

/**
 * Push: PusnaRsManager -> PusnaRsIntentService -> PusnaRs against the replacement server, and a
 * received message turned into the notification that opens the launcher with the push extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private PushServer server;

    @Before
    public void setUp() throws Exception {
        // each test starts as a new process, before PusnaRsManager.init
        Field initialized = PusnaRsManager.class.getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        // The flag is static, so without clearing it one test's init would still count as done in
        // the next.
        initialized.setBoolean(null, false);
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and getBaseUrl then gives the real address.
        server = PushServer.start(0);
        // the manifest's meta-data (the sender ID among them), with the server pointed at this one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(PusnaRsUtil.META_SERVER_URL, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the service intent the manager started, as Android would. */
    private void runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Fails the test when the preceding manager call started no service, instead of silently
        // skipping a step.
        assertNotNull("no service started", intent);
        Robolectric.buildService(PusnaRsIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void registersWithTheServerAndUnregisters() {
        PusnaRsManager.getInstance(app).setAppId("jalangolf").setDeviceId("device-1")
                .setRegistrationId("token-1").put("memberRank", "gold").init(false);
        runStartedService();

        // The same device object is checked again after later sends with no new lookup, so find
        // must return the server's live record.
        PushServer.Device device = server.find("jalangolf", "device-1");
        assertTrue(device.registered);
        assertEquals("token-1", device.token);
        assertEquals("gold", device.app.get("memberRank"));
        assertTrue(PusnaRsManager.getInstance(app).isRegistered());
        assertEquals("token-1", PusnaRsManager.getInstance(app).getRegistrationId());

        // a new manager instance knows nothing, yet the stored IDs name the device
        PusnaRsManager.getInstance(app).setLastPushLaunchAt(1234L).put("memberRank", (String) null).send();
        runStartedService();
        assertEquals(1234L, device.lastPushLaunchAt);
        // Putting a null value removes the key on the server rather than storing null.
        assertFalse(device.app.containsKey("memberRank"));

        PusnaRsManager.getInstance(app).unregister();
        runStartedService();
        assertFalse(device.registered);
        assertFalse(PusnaRsManager.getInstance(app).isRegistered());
    }

    @Test
    public void registrationIdFromGcmIsRegistered() {
        // no registration ID set: PusnaRs asks GCM with the manifest's sender ID, and the
        // REGISTRATION broadcast brings one to the manifest's receiver
        PusnaRsManager.getInstance(app).setAppId("jalangolf").setDeviceId("device-2").register();
        runStartedService();
        // PusnaRs reports state 1 here, after the service asked GCM and before any token was
        // registered.
        assertEquals(1, new PusnaRs(app).getState());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken as the REGISTRATION broadcast; its registration_id is what
        // the server should end up holding.
        Intent registration = broadcasts.get(broadcasts.size() - 1);
        // Idling the main looper delivers that broadcast to the receiver, which starts the service
        // that the next line runs.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();

        PushServer.Device device = server.find("jalangolf", "device-2");
        assertTrue(device.registered);
        assertEquals(registration.getStringExtra("registration_id"), device.token);
        assertFalse(PusnaRsUtil.isGcmFallback(app));
    }

    @Test
    public void rejectedRegistrationIsRetried() {
        // the server answers 404 under this path
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(PusnaRsUtil.META_SERVER_URL, server.getBaseUrl() + "/moved");
        PusnaRsManager.getInstance(app).setAppId("jalangolf").setRegistrationId("token-2").register();
        runStartedService();
        // The rejection leaves PusnaRs at state 5 and the manager unregistered.
        assertEquals(5, new PusnaRs(app).getState());
        assertFalse(PusnaRsManager.getInstance(app).isRegistered());

        PusnaRsManager.getInstance(app).init();
        // getNextStartedService removes each intent without running it; only the started action is
        // checked.
        assertEquals(PusnaRsIntentService.ACTION_INIT, shadowOf(app).getNextStartedService().getAction());
        // what an Activity coming to the front does (ActivityCallbacks)
        PusnaRsManager.getInstance(app).registerIfNeeded();
        // After init, registerIfNeeded starts a new register request, since the earlier one was
        // rejected.
        assertEquals(PusnaRsIntentService.ACTION_REGISTER, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void receivedMessageBecomesANotificationOpeningTheLauncherWithItsExtras() {
        // Sets the stored state directly, without a server round trip, before the message is
        // handled.
        PusnaRsUtil.storeState(app, 2);
        Intent message = new Intent(DefaultGcmBroadcastReceiver.ACTION_RECEIVE)
                .putExtra("message_type", "gcm")
                .putExtra("message", "新着プランがあります")
                .putExtra("data", "{\"type\":\"7\"}");
        DefaultGcmIntentService service = Robolectric.buildService(DefaultGcmIntentService.class).create().get();
        // The notification is expected to be posted by the time this call returns.
        service.onHandleWork(message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(DefaultGcmIntentService.NOTIFICATION_ID);
        assertNotNull(notification);
        assertEquals(app.getString(jp.co.solnevan.jalangolf.R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(opened.getComponent().getClassName().endsWith(".SplashActivity"));
        // The data extra reaches the opened intent unchanged, and the push-launch flag is set to
        // true.
        assertEquals("{\"type\":\"7\"}", opened.getStringExtra("data"));
        assertTrue(opened.getBooleanExtra(ActivityCallbacks.EXTRA_PUSH_LAUNCH, false));
    }
}
