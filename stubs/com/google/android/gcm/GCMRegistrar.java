// Stand-in for the GCM client library (not served by the package registry): the device's push service answers
// register and unregister with the REGISTRATION broadcast the app's receiver expects.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String PREFERENCES = "gcm_registrar_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private GCMRegistrar() {
    }

    /**
     * Hands back this device's registration id (made once, then kept until unregister) in the extra
     * "registration_id" of a REGISTRATION broadcast to the app.
     */
    public static void register(Context context, String... senderIds) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String registrationId = preferences.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        context.sendBroadcast(registration(context).putExtra("registration_id", registrationId));
    }

    /** Forgets the id and confirms with the extra "unregistered" (the package name) in a REGISTRATION broadcast. */
    public static void unregister(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(KEY_REGISTRATION_ID).apply();
        context.sendBroadcast(registration(context).putExtra("unregistered", context.getPackageName()));
    }

    /**
     * The broadcast to the app's receiver. The receiver's declaration asks its sender to hold
     * c2dm.permission.SEND, which the push service holds; the app itself needs no permission to get it.
     */
    private static Intent registration(Context context) {
        return new Intent(ACTION_REGISTRATION)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName());
    }
}
