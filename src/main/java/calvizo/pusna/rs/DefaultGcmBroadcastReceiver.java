/*
 * Handles GCM broadcasts: a received message is handed to a JobIntentService, and a registration
 * result advances the registration state kept through PusnaRsUtil. onReceive logs the extras,
 * dispatches on the intent action, then clears the GCM fallback flag; any exception is logged in
 * debug builds and otherwise swallowed. The service class comes from this receiver's manifest
 * meta-data, with DefaultGcmIntentService as the default. Registration results are applied only
 * while the fallback flag is set and the stored state is registering or unregistering.
 */
package calvizo.pusna.rs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.android.gcm.GCMRegistrar;

import calvizo.core.util.ConfigUtil;
import calvizo.pusna.rs.util.PusnaRsUtil;

/**
 * This receiver and {@link DefaultGcmIntentService}
 * are default implementations for GCM registration and notification receiving.
 * <P>
 * Specifies this class to {@code <receiver>} in your AndroidManifest.xml as follows:
 * <PRE>
 * {@code <application>
 *   <receiver
 *     android:name="calvizo.pusna.rs.DefaultGcmBroadcastReceiver"
 *     android:permission="com.google.android.c2dm.permission.SEND" >
 *     <intent-filter>
 *       <action android:name="com.google.android.c2dm.intent.RECEIVE" />
 *       <action android:name="com.google.android.c2dm.intent.REGISTRATION" />
 *       <category android:name="<your package name>" />
 *     </intent-filter>
 *   </receiver>
 * </application>} </PRE>
 *
 */
public class DefaultGcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * Meta-data key on this receiver's manifest entry whose string value names the
     * JobIntentService class that receives messages.
     */
    public static final String META_GCM_INTENT_SERVICE = "MESSAGE_SERVICE";
    
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (ConfigUtil.isDebug()) {
                Log.d("R2PusnaRs", "Broadcast received: " + intent);
                Log.d("R2PusnaRs",
                        "Broadcast received: "
                                + "registration_id: "
                                + intent.getStringExtra("registration_id")
                                + ", message_type: "
                                + intent.getStringExtra("message_type")
                                + ", unregistered: "
                                + intent.getStringExtra("unregistered")
                );
            }

            final String action = intent.getAction();
            final String error = intent.getStringExtra("error");
            final String unregistered = intent.getStringExtra("unregistered");

            // The error extra is only logged in debug builds; it does not stop the dispatch below.
            if(error != null) {
                if(TextUtils.isEmpty(error)) {
                    // no operation
                } else {
                    if (ConfigUtil.isDebug()) {
                        Log.w("R2PusnaRs", error);
                    }
                    if(error.equals("AUTHENTICATION_FAILED")) {
                        // You need to check if a cause of
                        // authentication failure is related to Google user
                        // account on your device.
                    }
                }
            }
            
            // A null action throws here; the catch below logs it and the fallback flag is left as
            // it was.
            if (action.equals(ACTION_RECEIVE)) {
                onMessageReceived(context, intent);
            } else if (action.equals(ACTION_REGISTRATION)) {
                onRegistrationReceived(context, intent);
            } else {
                if (ConfigUtil.isDebug()) {
                    Log.d("R2PusnaRs", "Unknown action: " + action);
                }
            }
            
            // Runs after either branch and after an unknown action, so once a broadcast is handled
            // without an exception the flag is cleared, after onRegistrationReceived has already
            // read it.
            PusnaRsUtil.disableGcmFallback(context);
        } catch (Exception e) {
            if (ConfigUtil.isDebug()) {
                Log.w("R2PusnaRs", "Exception: ", e);
            }
        }
    }

    private void onMessageReceived(Context context, Intent intent) {
        // JobIntentService expects the same job ID for every piece of work sent to one service
        // class, hence the fixed JOB_ID used for each message.
        JobIntentService.enqueueWork(context, getMessageServiceClass(context), JOB_ID, intent);

        // TODO: If build version is less than Android O,
        // notification should be posted from onReceive()
        // since BroadcastReceiver is dismissed as soon as the method exits.

        if (isOrderedBroadcast()) {
            // Tells the sender of an ordered broadcast that the message was accepted; normal
            // broadcasts skip this.
            setResultCode(Activity.RESULT_OK);
        }
    }

    static final int JOB_ID = 1000;

    /**
     * Falls back to DefaultGcmIntentService when the configured name cannot be loaded, so an
     * unknown class name in the meta-data still delivers messages to the default service.
     */
    protected Class getMessageServiceClass(Context context) {
        try {
            return Class.forName(getMessageServiceClassName(context));
        } catch (ClassNotFoundException e) {
            if (ConfigUtil.isDebug()) {
                Log.d("R2PusnaRs", "Cannot get meta-data of DefaultGcmBroadcastReceiver", e);
            }
            return DefaultGcmIntentService.class;
        }
    }

    private String getMessageServiceClassName(Context context) {
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // getClass() looks up the manifest entry of the runtime class, so a subclass
            // registered as the receiver reads its own meta-data.
            ActivityInfo info = packageManager.getReceiverInfo(new ComponentName(context, getClass()), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            if (ConfigUtil.isDebug()) {
                Log.d("R2PusnaRs", "Cannot get meta-data of DefaultGcmBroadcastReceiver", e);
            }
        }

        String messageServiceClassName = null;
        if (metaData != null) {
            messageServiceClassName = metaData.getString(META_GCM_INTENT_SERVICE);
        }

        // A missing entry, missing meta-data or an empty value all resolve to the default
        // service's name.
        if (TextUtils.isEmpty(messageServiceClassName)) {
            messageServiceClassName = DefaultGcmIntentService.class.getName();
        }

        return messageServiceClassName;
    }
    
    private void onRegistrationReceived(Context context, Intent intent) {

        final String registrationId = intent.getStringExtra("registration_id");

        if (ConfigUtil.isDebug()) {
            Log.d(
                    "R2PusnaRs",
                    "Received registration ID: " + registrationId + ", State: "
                            + (PusnaRsUtil.getState(context)) + ", GCM fallback: "
                            + PusnaRsUtil.isGcmFallback(context)
            );
        }

        // Only the registering and unregistering states react; any other state ignores the
        // broadcast.
        int state = PusnaRsUtil.getState(context);
        
        switch (state) {
            case PusnaRs.STATE_GCM_REGISTERING:
                // Registering: store the received ID and register it with the server.
                if (!TextUtils.isEmpty(registrationId)) {
                    // The ID is stored and sent to the server only when the fallback flag is set;
                    // an empty ID is ignored.
                    if (PusnaRsUtil.isGcmFallback(context)) {
                        PusnaRsUtil.storeRegistrationId(context, registrationId);
                        PusnaRsManager.getInstance(context).register();
                    }
                }
                break;
            case PusnaRs.STATE_UNREGISTERING:
                // Unregistering: check whether the device was unregistered.
                final String unregistered = intent.getStringExtra("unregistered");

                if (PusnaRsUtil.isGcmFallback(context)) {
                    // An empty unregistered extra means the device is not yet unregistered, so the
                    // server-side unregister runs again; a non-empty value moves the state to
                    // STATE_UNREGISTERED.
                    if (TextUtils.isEmpty(unregistered)) {
                        PusnaRsManager.getInstance(context).unregister();
                    } else {
                        PusnaRsUtil.storeState(context, PusnaRs.STATE_UNREGISTERED);
                    }
                }
                break;
        }
    }

    /**
     * For GCM fallback registration.
     */
    private static void registerFallback(Context context) {
        // Needs a sender ID; with none it logs in debug builds and returns without contacting GCM.
        if (PusnaRsUtil.getSenderId(context) == null) {
            if (ConfigUtil.isDebug()) {
                Log.e("R2PusnaRs", "Sender ID is null.");
            }
            return;
        }

        GCMRegistrar.register(context, PusnaRsUtil.getSenderId(context));
    }

    private static void unregisterFallback(Context context) {
        if (PusnaRsUtil.getSenderId(context) == null) {
            if (ConfigUtil.isDebug()) {
                Log.e("R2PusnaRs", "Sender ID is null.");
            }
            return;
        }

        // The sender ID is checked first although unregister takes only the context.
        GCMRegistrar.unregister(context);
    }
}
