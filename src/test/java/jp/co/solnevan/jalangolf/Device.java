package jp.co.solnevan.jalangolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.places.api.net.KnownPlaces;
import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;
import java.util.Locale;

/**
 * The phone the host plays, set up as a device is before the app starts. AppDriver sets it up when
 * it is made, so the start command (AppHost) and every job test run on the same device.
 */
public final class Device {

    private Device() {
    }

    static void setUp() {
        // Frames come at the display's pace, not the moment one is asked for: the course detail
        // re-lays out its point-up icon on every layout pass, which would keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // A finger works the screen: windows open in touch mode, so no view takes the focus that
        // keys go to (a focused tab strip would take the back key to move its focus on).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // The phone speaks Japanese: the system's own texts in the app's dialogs (キャンセル) read as on a Japanese phone.
        RuntimeEnvironment.setQualifiers("+ja-rJP");
        online();
        newProcess();
    }

    /**
     * The app's process starts afresh, as a new launch after the old process ended: FirebaseApp
     * (and the Remote Config and Firestore stand-ins that live with it) outlives a test in this JVM.
     */
    static void newProcess() {
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
    }

    /** Online with internet (what the questionnaire's send asks of the connection). */
    private static void online() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /**
     * The device's geocoder (Robolectric's answers nothing): a point is in the prefecture and city of
     * the nearest of the stations and airports the Places stand-in knows (its KnownPlaces).
     * robolectric.properties names it for every test, so all tests share one sandbox.
     */
    @Implements(Geocoder.class)
    public static class Addresses {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            KnownPlaces.Record nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (KnownPlaces.Record place : KnownPlaces.ALL) {
                double distance = Math.hypot(place.latLng.latitude - latitude,
                        (place.latLng.longitude - longitude) * Math.cos(Math.toRadians(latitude)));
                if (distance < nearestDistance) {
                    nearest = place;
                    nearestDistance = distance;
                }
            }
            Address address = new Address(Locale.JAPAN);
            address.setCountryName("日本");
            address.setAdminArea(nearest.prefecture);
            address.setLocality(nearest.city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return List.of(address);
        }
    }

    /**
     * The device's search manager answers an activity's searchable configuration from its manifest
     * meta-data android.app.searchable, as Android's does (Robolectric's answers none).
     */
    @Implements(SearchManager.class)
    public static class Searchables extends ShadowSearchManager {
        @Implementation
        @Override
        protected SearchableInfo getSearchableInfo(ComponentName component) {
            Context context = RuntimeEnvironment.getApplication();
            try {
                ActivityInfo info = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
                int xml = info.metaData == null ? 0 : info.metaData.getInt("android.app.searchable");
                if (xml == 0) {
                    return null;
                }
                return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                        ClassParameter.from(Context.class, context),
                        ClassParameter.from(XmlPullParser.class, context.getResources().getXml(xml)),
                        ClassParameter.from(ComponentName.class, component));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    /**
     * The main thread's handler for coroutines (Dispatchers.Main asks Handler.createAsync for it)
     * posts in turn with the app's other posts. A device draws a pending frame within 16 ms, before
     * any server's answer comes; the host's clock stands still while the looper works, so the frame
     * and its barrier wait until the looper runs dry, and an asynchronous answer would pass the
     * screen's own posts made before it (the course detail's tab then showed one page, lit another).
     */
    @Implements(Handler.class)
    public static class MainHandlers {
        @Implementation
        protected static Handler createAsync(Looper looper) {
            return new Handler(looper);
        }
    }
}
