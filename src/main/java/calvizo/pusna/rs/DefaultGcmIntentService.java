/*
 * Handles one GCM message per work item and posts it as a notification that opens the app's
 * launcher activity with the message's extras. onHandleWork ignores empty extras, only logs
 * send-error and deleted types, and for ordinary messages continues only while PusnaRsManager
 * reports notifications enabled and the device registered. It saves the extras in pushExtras
 * before calling sendNotification, because createNotification reads them from that field. The
 * notification channel is looked up, or created when missing, each time a notification is built.
 */
package calvizo.pusna.rs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import calvizo.core.util.ConfigUtil;

public class DefaultGcmIntentService extends JobIntentService {

    /**
     * Every posted notification uses this one ID, so a new message replaces the previous
     * notification rather than adding another.
     */
    public static final int NOTIFICATION_ID = 1;

    private NotificationManager notificationManager;

    /**
     * The extras of the message being handled, passed on to the Activity the notification opens.
     */
    private Bundle pushExtras;

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached once; when null, sendNotification posts nothing and the channel helpers return
        // null.
        notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            if (extras != null && !extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    if (ConfigUtil.isDebug()) {
                        Log.w("R2PusnaRs", "Send error: " + extras.toString());
                    }
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    if (ConfigUtil.isDebug()) {
                        Log.w("R2PusnaRs", "Deleted messages on server: " + extras.toString());
                    }
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    if (ConfigUtil.isDebug()) {
                        Log.d("R2PusnaRs", "Received: " + extras.toString());
                    }

                    PusnaRsManager manager = PusnaRsManager.getInstance(this);
                    if (!manager.isNotificationEnabled() ||
                            manager.isRegistered() == false) {
                        // Messages are dropped without a notification when notifications are off
                        // or the device is not registered.
                        return;
                    }

                    String messageBody = extras.getString("message");
                    pushExtras = extras;
                    sendNotification(messageBody);
                }
            }
        } catch (Exception e) {
            // Any failure, including one while building or posting the notification, is logged in
            // debug builds and the work item ends normally.
            if (ConfigUtil.isDebug()) {
                Log.w("R2PusnaRs", "Exception: ", e);
            }
        }
    }

    protected Notification createNotification(String messageBody) {
        PackageManager pm = getPackageManager();
        ApplicationInfo app = getApplicationInfo();

        // When the package has no launch intent this is null, the next calls throw and the catch
        // in onHandleWork drops the notification.
        Intent launchIntent = pm.getLaunchIntentForPackage(app.packageName);
        // The launcher gets the message's extras (data, type, ...) and the mark ActivityCallbacks
        // counts as a launch from a push.
        if (pushExtras != null) {
            launchIntent.putExtras(pushExtras);
        }
        launchIntent.putExtra(ActivityCallbacks.EXTRA_PUSH_LAUNCH, true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the launch intent,
        // so each new message overwrites the extras an earlier notification would deliver;
        // FLAG_IMMUTABLE stops senders from filling in the intent.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(app.icon)
                        .setContentTitle(app.loadLabel(pm))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setContentText(messageBody)
                        .setContentIntent(PendingIntent.getActivity(this, 0, launchIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setAutoCancel(true);
        // The channel must be set before build so the notification carries its channel ID.
        notificationBuilder = setChannelId(notificationBuilder);

        return notificationBuilder.build();
    }

    protected void sendNotification(String messageBody) {
        if (notificationManager != null) {
            Notification notification = createNotification(messageBody);
            notificationManager.notify(NOTIFICATION_ID, notification);

            if (ConfigUtil.isDebug()) {
                Log.d("R2PusnaRs", "Posted: " + messageBody);
            }
        }
    }

    /**
     * Both the channel lookup and the channel creation use this ID, so an override moves both to
     * another channel.
     */
    protected String getNotificationChannelId() {
        return "default_notification_channel";
    }

    /**
     * Registers the channel with IMPORTANCE_DEFAULT and a name and description from string
     * resources.
     */
    protected NotificationChannel createNotificationChannel() {
        NotificationChannel notificationChannel = null;
        if (notificationManager != null) {
            notificationChannel = new NotificationChannel(
                    getNotificationChannelId(),
                    getResources().getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            String description = getResources().getString(R.string.default_notification_channel_description);
            notificationChannel.setDescription(description);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationChannel;
    }

    protected NotificationChannel getNotificationChannel() {
        NotificationChannel notificationChannel = null;
        if (notificationManager != null) {
            notificationChannel = notificationManager.getNotificationChannel(getNotificationChannelId());
        }
        return notificationChannel;
    }

    /**
     * Looks the channel up first and creates it only when missing; with no NotificationManager the
     * builder comes back without a channel.
     */
    protected NotificationCompat.Builder setChannelId(NotificationCompat.Builder builder) {
        NotificationChannel notificationChannel = getNotificationChannel();
        if (notificationChannel == null) {
            notificationChannel = createNotificationChannel();
        }

        if (notificationChannel != null) {
            builder.setChannelId(notificationChannel.getId());
        }
        return builder;
    }

    /**
     * Same steps as the NotificationCompat overload, for a platform Notification.Builder.
     */
    protected Notification.Builder setChannelId(Notification.Builder builder) {
        NotificationChannel notificationChannel = getNotificationChannel();
        if (notificationChannel == null) {
            notificationChannel = createNotificationChannel();
        }

        if (notificationChannel != null) {
            builder.setChannelId(notificationChannel.getId());
        }
        return builder;
    }

    protected NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
