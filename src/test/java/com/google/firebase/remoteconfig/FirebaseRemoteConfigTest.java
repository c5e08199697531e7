package com.google.firebase.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The values a test writes to the values file reach getString and getLong after fetchAndActivate. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteConfigTest {

    @Test
    public void fetchedValuesReachTheGetters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        Files.write(new File(context.getFilesDir(), FirebaseRemoteConfig.VALUES_FILE).toPath(),
                ("{\"android_force_update_version\": \"3.120.0\","
                        + " \"app_config_map_club_search_request_count\": 30,"
                        + " \"alert_system_maintenance\": {\"kikan_from\": \"202601010000\"}}")
                        .getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        assertEquals("", config.getString("android_force_update_version"));

        assertTrue(config.fetchAndActivate().getResult());

        assertEquals("3.120.0", config.getString("android_force_update_version"));
        assertEquals(30L, config.getLong("app_config_map_club_search_request_count"));
        assertEquals("{\"kikan_from\":\"202601010000\"}", config.getString("alert_system_maintenance"));
        assertEquals(0L, config.getLong("android_force_update_version"));
    }
}
