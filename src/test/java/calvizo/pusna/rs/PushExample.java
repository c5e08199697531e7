package calvizo.pusna.rs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.solnevan.jalangolf.AppDriver;
import jp.co.solnevan.jalangolf.StandIns;
import stubserver.push.PushServer;

/**
 * The README's push example, run by {@code mvn -q test -Dtest=PushExample}: the app registers with
 * the push server stand-in at the library's default address, sends changed values, gets one
 * message whose notification is tapped, and unregisters. It prints what the server holds after
 * each stage. Robolectric, the host, runs neither a started service nor a receiver's queued work;
 * the example runs them, as Android would, and does nothing else of the library's part.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushExample {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();
    private PushServer server;

    @Test
    public void run() throws Exception {
        server = PushServer.start(PushServer.DEFAULT_PORT);
        // the app's own stand-ins, for the screens the notification opens
        StandIns.start().logIn();

        PusnaRsManager pusnaRs = PusnaRsManager.getInstance(app)
                .setAppId("golf")
                .setNotificationEnabled(true)
                .put("area", "13");
        pusnaRs.init();
        runStartedServices();   // init, then GCM's REGISTRATION broadcast to the receiver
        driver.settle();
        runStartedServices();   // register with the token GCM gave
        show("init");

        pusnaRs.put("area", "27").send();
        runStartedServices();
        show("send");

        // A message for this device, as the push service delivers it to the app (the example sends it
        // in the sender's place).
        Intent message = new Intent(DefaultGcmBroadcastReceiver.ACTION_RECEIVE)
                .setPackage(app.getPackageName())
                .addCategory(app.getPackageName())
                .putExtra("message", "新しいクーポンが届きました")
                .putExtra("data", "{\"type\":\"13\"}");
        app.sendBroadcast(message);
        driver.settle();
        if (app.getSystemService(JobScheduler.class).getPendingJob(DefaultGcmBroadcastReceiver.JOB_ID) != null) {
            Robolectric.buildService(DefaultGcmIntentService.class).create().get().onHandleWork(message);
        }
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(DefaultGcmIntentService.NOTIFICATION_ID);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        System.out.println("== message: notification \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "\" / \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"\n  opens "
                + opens.getComponent().getClassName() + " with data=" + opens.getStringExtra("data"));

        driver.launch(opens).waitFor(2100);
        runStartedServices();   // the push launch's time, sent by the library
        System.out.println("== tap: Splash routed it to " + driver.current().getClass().getSimpleName()
                + " (" + driver.texts().get(0) + ")");
        show("tap");

        pusnaRs.unregister();
        runStartedServices();
        show("unregister");
        server.stop();
    }

    private void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(PusnaRsIntentService.class, intent).create().get().onHandleIntent(intent);
        }
    }

    private void show(String stage) {
        PushServer.Device device = server.find("golf", PusnaRsManager.getInstance(app).getDeviceId());
        System.out.println("== " + stage + ": server holds golf/" + device.deviceId + " registered=" + device.registered
                + " token=" + device.token + " notificationEnabled=" + device.notificationEnabled
                + " values=" + device.app + " lastPushLaunchAt=" + device.lastPushLaunchAt);
    }
}
