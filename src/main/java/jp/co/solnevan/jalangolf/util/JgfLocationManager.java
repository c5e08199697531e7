/*
 * Obtains one device location and reports it once through JgfLocationListener, giving up after ten
 * seconds. When Google Play services is available, it connects a GoogleApiClient and asks the
 * fused provider for the last known location. If that is empty, it drops the client and restarts
 * on the platform LocationManager, listening to the GPS, network and passive providers. A
 * location, a connection failure, a missing permission or the timer all end in stop. stop only
 * acts while mIsRunning is set, so the listener hears onSuccess or onFailed at most once per
 * start.
 */
package jp.co.solnevan.jalangolf.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class JgfLocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private Context mContext;
    private GoogleApiClient mGoogleApiClient;
    private JgfLocationListener mJgfLocationListener;
    private LocationManager mPureLocationManager;
    /**
     * True from a successful start until stop runs. It keeps start from running twice and stop
     * from reporting twice.
     */
    private boolean mIsRunning = false;
    /**
     * Ten-second timeout; replaced on each start and cancelled in stop.
     */
    private Timer mTimer;

    public JgfLocationManager(Context context, JgfLocationListener locationListener) {
        this.mContext = context;
        // The Google client is built only when Play services reports SUCCESS. Otherwise
        // mGoogleApiClient stays null and start uses LocationManager.
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            this.mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        this.mJgfLocationListener = locationListener;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if(mGoogleApiClient != null) {
            // Without fine location permission, the request ends at once with onFailed.
            if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices
                        .getFusedLocationProviderClient(mContext)
                        .getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> location) {
                        // A failed task and a successful task with no cached location are both
                        // treated as no result.
                        Location myLocation = location.isSuccessful() ? location.getResult() : null;
                        if (myLocation != null) {
                            stop(myLocation);
                        } else {
                            // 最終位置が取れない場合は LocationManager で取得し直す
                            startLocationRequest();
                        }
                    }
                });
            } else {
                stop(null);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A connection failure reports onFailed; no switch to LocationManager is tried here.
        stop(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Reads the system location mode; any of the three enabled modes counts as on. A missing
     * setting is logged and treated as off.
     */
    private boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            LogoutUtils.logout("SettingNotFoundException", e);
            return false;
        }
        return locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY ||
                locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING ||
                locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    private boolean isPureLocationEnabled() {
        // Counts as enabled when either the GPS or the network provider is on; the passive
        // provider is not checked.
        return mPureLocationManager != null && (mPureLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || mPureLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public void start() {
        if(this.mIsRunning) {
            return;
        }
        if(mGoogleApiClient != null) {
            // With location turned off, the listener gets onLocationSettingFailed, mIsRunning
            // stays false and no timer starts.
            if (!isLocationEnabled(mContext)) {
                mJgfLocationListener.onLocationSettingFailed();
                return;
            }
            this.mGoogleApiClient.connect();
        } else {
            if(mPureLocationManager == null) {
                // The LocationManager is fetched on first use and then reused.
                mPureLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            }
            if(!isPureLocationEnabled()) {
                if(mJgfLocationListener != null) {
                    mJgfLocationListener.onLocationSettingFailed();
                    return;
                }
            }
            // All three providers share one listener. Whichever delivers first wins, because stop
            // removes that listener from all of them.
            startGetLocation(LocationManager.GPS_PROVIDER);
            startGetLocation(LocationManager.NETWORK_PROVIDER);
            startGetLocation(LocationManager.PASSIVE_PROVIDER);
        }
        this.mIsRunning = true;
        // The timer is started only after every early return, so a settings failure never triggers
        // a later onFailed.
        startTimer();
    }

    /**
     * Synchronized because the timer thread, the fused-location callback and the location listener
     * can all call it. The mIsRunning check makes every call after the first do nothing.
     */
    public synchronized void stop(Location location) {
        if(this.mIsRunning) {
            this.mIsRunning = false;
            // Both sources are torn down, whichever one produced the result.
            if(this.mGoogleApiClient != null) {
                this.mGoogleApiClient.disconnect();
            }
            if(mPureLocationManager != null && mPureLocationListiener != null) {
                mPureLocationManager.removeUpdates(mPureLocationListiener);
            }
            if(location == null) {
                // When reached from the timer, onFailed runs on the Timer's background thread
                // rather than the main thread.
                mJgfLocationListener.onFailed();
            } else {
                mJgfLocationListener.onSuccess(location);
            }
            if(mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
            }
            mTimer = null;
        }
    }

    // 10秒で取得できなければ失敗扱いにする
    private void startTimer() {
        // Any earlier timer is cancelled first, so only one timeout is pending.
        if(mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stop(null);
            }
        }, 10000);
    }

    private void startLocationRequest() {
        // Switches to the LocationManager path. The Google client is disconnected and nulled so
        // that start takes its else branch. mIsRunning is cleared because start returns early
        // while it is set. The old timer is cancelled, and start schedules a fresh ten seconds.
        this.mGoogleApiClient.disconnect();
        this.mGoogleApiClient = null;
        mPureLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mIsRunning = false;
        if(mTimer != null) {
            mTimer.cancel();
        }
        start();
    }

    private void startGetLocation(String LOCATION_PROVIDER) {
        // A provider is requested only if the device has it and fine location permission is
        // granted; otherwise it is skipped silently.
        List<String> providers = mPureLocationManager.getAllProviders();
        if (providers.contains(LOCATION_PROVIDER)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Zero minimum time and distance ask for updates as soon as they exist, since only the
            // first is used.
            mPureLocationManager.requestLocationUpdates(LOCATION_PROVIDER, 0, 0f, mPureLocationListiener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * method uses it.
     */
    private LocationListener mPureLocationListiener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // A non-null location ends the request. Later ones still reach stop but are ignored
            // once mIsRunning is false.
            if(location != null) {
                stop(location);
            }
        }
        @Override public void onProviderEnabled(String provider) {}
        @Override public void onProviderDisabled(String provider) {}
        @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
    };

    /**
     * onSuccess carries the location, onFailed means none was obtained, and
     * onLocationSettingFailed means the location setting was off at start.
     */
    public interface JgfLocationListener {
        void onFailed();
        void onSuccess(Location location);
        void onLocationSettingFailed();
    }
}
