// Stand-in for Firebase Remote Config (not served by the package registry): fetchAndActivate reads the
// values from the file remote_config.json in the app's files dir instead of from the Firebase server,
// and keeps the activated values in remote_config_active.json there, as Firebase keeps them on the
// device across launches.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The values file is one JSON object, key to value. A string, number or boolean value is kept as
 * its text; an object or array value is kept as its JSON text, e.g.
 * {"android_force_update_version": "3.120.0", "alert_system_maintenance": {"kikan_from": "202601010000"}}.
 * Until a fetch succeeds (on this launch or an earlier one), and for keys the file lacks, the
 * defaults hold: "" and 0.
 */
public class FirebaseRemoteConfig {

    /** The values file, in Context.getFilesDir() of the default FirebaseApp's application. */
    public static final String VALUES_FILE = "remote_config.json";

    /** The values last activated, in the same folder; read when the app's process starts. */
    private static final String ACTIVE_FILE = "remote_config_active.json";

    private static FirebaseRemoteConfig sInstance;

    private final FirebaseApp mApp;
    private final Map<String, String> mActive = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        mApp = app;
        try {
            mActive.putAll(read(file(ACTIVE_FILE)));
        } catch (IOException | JSONException e) {
            // Nothing activated on an earlier launch: the defaults hold.
        }
    }

    /** One instance per default FirebaseApp; it needs FirebaseApp initialised, as the real one does. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseRemoteConfig(app);
        }
        return sInstance;
    }

    /** Kept; the minimum fetch interval is not enforced, as there is no server to spare. */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Reads the values file and makes its values the active ones. The task gives true when the
     * active values changed, false when they were already these. A missing or unreadable file fails
     * the task (like a fetch without a network) and leaves the active values as they were.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        try {
            fetched = read(file(VALUES_FILE));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            boolean changed = !fetched.equals(mActive);
            mActive.clear();
            mActive.putAll(fetched);
            try {
                Files.write(file(ACTIVE_FILE).toPath(), new JSONObject(mActive).toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(changed);
        }
    }

    private File file(String name) {
        return new File(mApp.getApplicationContext().getFilesDir(), name);
    }

    /** A values file's keys and values, each value as its text. */
    private static Map<String, String> read(File file) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value != JSONObject.NULL) {
                values.put(key, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : String.valueOf(value));
            }
        }
        return values;
    }

    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }

    /** 0 for a missing key or a value that is not a whole number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
