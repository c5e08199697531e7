/*
 * Acts as the app's launch screen: onCreate records push and deep-link details from the starting
 * Intent, resets or migrates stored preferences and the local cache, sets up analytics and device
 * registration, and then calls runThread. runThread waits about two seconds on a background thread
 * and posts the routing decision back to the main thread. That decision either opens
 * MaintenanceNoticeActivity when the remote maintenance window covers the current time, or calls
 * nextActivity to pick a screen from the push payload, falling back to TopActivity. The back key
 * and onDestroy cancel the pending routing by clearing mThread, which the waiting thread checks
 * before posting.
 */
package jp.co.solnevan.jalangolf.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.neolane.android.v1.Neolane;
import com.neolane.android.v1.NeolaneAsyncRunner;
import com.neolane.android.v1.NeolaneException;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;
import jp.co.solnevan.jalangolf.activity.debug.WsSettings;
import jp.co.solnevan.jalangolf.activity.maintenance.MaintenanceNoticeActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.MaintenanceNoticeDto;
import jp.co.solnevan.jalangolf.util.CipherCapIdUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

/**
 * The dialog hooks come from AbstractCommonDialogSetActivity; onDismiss is overridden below so
 * that dismissing the storage error dialog ends the activity.
 */
public class SplashActivity extends AbstractCommonDialogSetActivity {
    // region - Constants : Public

    public static final String TAG = "SplashActivity";

    // endregion - Constants: Public

    // region - Constants : Private

    /** Minimum time the splash screen is shown (ms) */
    private static final long SPLASH_TIME = 2000;


    /**
     * Push type codes; nextActivity compares each one with the "type" value, read either from the
     * JSON in the "data" extra or from a plain "type" extra.
     */
    private static final String NOTIFICATION_SCORE_REGISTER = "10";
    private static final String NOTIFICATION_FAVORITE_CLUB = "11";
    private static final String NOTIFICATION_WEB_VIEW = "4";
    private static final String NOTIFICATION_CLUB_COUPON = "12";
    private static final String NOTIFICATION_COUPON_LIST = "13";

    /**
     * Extra key for the tab CourseDetailActivity opens on; this class always sends 1.
     */
    private static final String START_TAB = "startTab";

    // endregion - Constants: Private

    // region - Member : Private

    private String mPushAdditional ;
     /**
      * Set only when the raw "data" extra is exactly "type=0"; nextActivity then adds
      * PUSH_STARTUP_TICKET on the default TopActivity route.
      */
     private boolean mPushStartTicket;
     private String mMessageId ;
    /**
     * Identifies the wait that is still live; the waiting thread goes on only while this field
     * still refers to it, so setting it to null cancels the routing.
     */
    private Thread mThread;


    /**
     * True only when the launch URI path is exactly "/jgcoupon/"; on the default route it replaces
     * push forwarding with URI forwarding.
     */
    private boolean mFromDynamicLink;

    /**
     * Set on the main thread just before routing, so nextMaintenanceNotice can pass it on as an
     * extra.
     */
    private MaintenanceNoticeDto mMaintenanceDto;

    private Uri mUri;

    // endregion: Member - Private

    // region: Override method

    // region: Event

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the display's size in pixels and stores only its width on the application object.
        super.onCreate(savedInstanceState);
        DebugLogUtils.print(this,"PushModal",">> SplashActivity_onCreate()");

        setContentView(R.layout.activity_splash);

        Display display = getWindowManager().getDefaultDisplay();

        Point displaySize = new Point();
        display.getSize(displaySize);
        JalanGolfApplication.setDisplayWidth(displaySize.x);


        ScVisitorUtils.put(getApplication());

        SiteCatalystWrapper.getInstance(getApplication()).trackLaunchApplication();

        Intent intent = getIntent();
        // A non-null "data" extra marks a launch from a push notification; the payload, message id
        // and "vos" value are passed to push tracking before any routing happens.
        if (intent != null && intent.getStringExtra("data") != null) {
            mPushAdditional = intent.getStringExtra("data");
            mMessageId = intent.getStringExtra("rls_message_id");
            String vos = intent.getStringExtra("vos");
            SiteCatalystWrapper.getInstance(getApplication()).trackPush(mPushAdditional, mMessageId, vos);

            // Stores the current time as a formatted string in a private preferences file and also
            // writes it to the Crashlytics log.
            String nowStr = DateFormatUtils.getDateTimeString2(new Date());
            getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE)
                    .edit()
                    .putString("8CWA\uff4aoakT0E", nowStr)
                    .apply();
            FirebaseCrashlytics.getInstance().log("StartTimeError:" + nowStr);

            if(("type=0").equals(mPushAdditional)){
                mPushStartTicket = true;
            }
        }

        // linkPath stays null when there is no Intent or no data URI, and the equals check then
        // yields false.
        String linkPath = null;
        if (intent != null) {
            mUri = intent.getData();
            if (mUri != null) {
                linkPath = mUri.getPath();
            }
        }
        mFromDynamicLink = "/jgcoupon/".equals(linkPath);
        // Runs once per install: while "firstRequest" is 0 the master version keys are set to 0,
        // then the flag is set to 1 so later launches skip the block.
        if(PreferenceManager.getDefaultSharedPreferences(this).getInt("firstRequest", 0) == 0){
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("areaMasterVersion", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("highwayMasterVersion", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("highwayMasterVersion", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("firstRequest", 1).apply();
        }
        // The same run-once pattern under its own boolean key, resetting only "enumMasterVersion".
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("NYZO0fPbKC",false)){
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("enumMasterVersion", 0).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("NYZO0fPbKC", true).apply();
        }
        // Written as false on every launch, before any other screen starts.
        getSharedPreferences("oJ6d169EO1", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("51a0923kSS", false)
            .apply();

        // Removes a single key from the default preferences; remove does nothing if the key is
        // absent.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("version3_32_0").apply();

        // Delete a SharedPreferences file that is no longer used
        deleteNoUsePreferences();

        // Any RuntimeException from the search history update or PlayDateUtils.clear is recorded,
        // and the storage error dialog is shown; the early return skips the rest of setup and
        // runThread, so the app waits on the dialog and onDismiss finishes it.
        try {
            SearchHistoryDao dao = new SearchHistoryDao(this);
            dao.update();

            PlayDateUtils.clear(getApplicationContext());
        } catch(RuntimeException e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            showDialogFragment(JalanGolfConstants.DIALOG_ID_EMPTY_STORAGE_NOT_START);
            return;
        }

        // An R2SystemException from cipher or analytics setup is only recorded, and startup goes
        // on without the cap id user properties.
        try {
            CipherUtil.init(this);
            FirebaseAnalyticsUtils.setup(this);
            FirebaseAnalyticsUtils.setUserProperty(getApplicationContext(), "rls_cap_id_hash",
                    CipherCapIdUtils.get(this));
            FirebaseAnalyticsUtils.setUserProperty(getApplicationContext(), "rls_cap_id",
                    CipherCapIdUtils.getNoHash(this));
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Inherited review helpers; reviewCount is called with 1 on every launch that gets past
        // the storage check.
        reviewResetCheck();
        reviewCount(1);

        // Reset the sort and search conditions to their defaults
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("sortCondition", "1").apply();

        // The score list sort, term and club name filters are set back to their default values on
        // each launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("scoreSortCondition", "1").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("scoreTermCondition", "0").apply();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("scoreClubNameCondition", "").apply();

        // Runs LogoutUtils.logout once, then sets the flag so later launches keep the session.
        if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isCenterAuthCompleted", false)) {
            LogoutUtils.logout(getApplicationContext());
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isCenterAuthCompleted", true).apply();
        }

        // The local cache database file is deleted on every launch; deleteDatabase also removes
        // its companion files.
        File dbFile = this.getDatabasePath("jalangolf_local_chache.sqlite");
        SQLiteDatabase.deleteDatabase(dbFile);
        // Starts push device registration without waiting; the token fetch completes on its own
        // callback, apart from the routing timer.
        setupAdobeCampaign();

        // Routing is started last, after preferences, the cache and analytics are set up, so the
        // next screen sees the reset state.
        runThread();

        // Pads the root view by the system bar insets so the splash content is not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splash_parent), (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Apply the insets paddings to the view's padding
            v.setPadding(
                    systemBarsInsets.left, systemBarsInsets.top,
                    systemBarsInsets.right, systemBarsInsets.bottom
            );

            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    private void runThread() {
        // A Handler built without a Looper binds to the calling thread's looper; onCreate runs on
        // the main thread, so the posted routing code runs there too.
        final Handler handler = new Handler();
        mThread = new Thread() {
            @Override
            public void run() {
                // startTime is read just before the subtraction, so the elapsed time is about 0
                // and sleepTime comes to about the full 2000 ms.
                long startTime = System.currentTimeMillis();
                long sleepTime = SPLASH_TIME - (System.currentTimeMillis() - startTime);
                if (0 <= sleepTime) {
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) {
                        // An interrupt only ends the wait early; the identity check below still
                        // decides whether routing happens.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // Restore the interrupt status.
                        Thread.currentThread().interrupt();
                    }
                }

                // Go on only if the wait was not cancelled by the back key or onDestroy
                if (mThread != null && mThread == Thread.currentThread()) {
                    // Routing is posted to the main thread because it starts activities and calls
                    // finish.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Read when the wait ends, not at launch, using the values Remote
                            // Config holds at that moment; null means no maintenance entry.
                            mMaintenanceDto = FirebaseRemoteConfigUtil.getMaintenanceNotice(FirebaseRemoteConfig.getInstance());

                            if (mMaintenanceDto != null) {
                                Date now = new Date(System.currentTimeMillis());
                                // Both bounds use the 12-digit yyyyMMddHHmm form; a value that
                                // fails to parse comes back null and the normal route is taken.
                                Date from = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", mMaintenanceDto.kikan_from);
                                Date to = DateFormatUtils.parseDateFromDateFormatString("yyyyMMddHHmm", mMaintenanceDto.kikan_to);
                                // Both bounds are exclusive: the notice shows only when now is
                                // strictly after kikan_from and strictly before kikan_to.
                                if (from != null && to != null && now.after(from) && now.before(to)) {
                                    nextMaintenanceNotice();
                                } else {
                                    nextActivity();
                                }
                            } else {
                                nextActivity();
                            }
                        }
                    });
                }
            }
        };
        mThread.start();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Cancels routing on back-key down; the key event is still passed to the
                // superclass, which may close the activity.
                mThread = null;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass call so a wait that ends after destruction does not post
        // routing.
        mThread = null;
        super.onDestroy();
    }

    // endregion: Event

    // endregion: Override method

    // region: Other method

    // region: Event



    private void nextActivity() {

        // Tries the JSON "data" extra first, then a plain "type" extra; each matched type starts
        // its own screen and returns without calling finish, while every other case reaches the
        // TopActivity fallback at the end.
        Intent intent = getIntent();
        if (intent != null) {
            if (null != intent.getStringExtra("data")) {
                String data = intent.getStringExtra("data");
                try {
                    // A payload that is not a JSON object throws JSONException, which is caught
                    // below. For example, "type=0" is not JSON, so it falls through to TopActivity
                    // and carries PUSH_STARTUP_TICKET there.
                    JSONObject json = new JSONObject(Objects.requireNonNull(data));
                    String type = json.getString("type");
                    // getString throws JSONException when a key is missing, so a type 11 payload
                    // without clubId, clubName, urlCd or searchDate takes the TopActivity
                    // fallback.
                    if (SplashActivity.NOTIFICATION_FAVORITE_CLUB.equals(type)){
                        Intent new_intent = new Intent(SplashActivity.this, CourseDetailActivity.class);
                        CourseListDto courseListDto = new CourseListDto();
                        ClubSearchDto clubSearchDto = new ClubSearchDto();
                        courseListDto.clubId = json.getString("clubId");
                        courseListDto.clubName = json.getString("clubName");
                        courseListDto.urlCd = json.getString("urlCd");
                        clubSearchDto.searchDate = json.getString("searchDate");
                        new_intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
                        new_intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
                        new_intent.putExtra("type",type);
                        new_intent.putExtra("searchDate",json.getString("searchDate"));
                        new_intent.putExtra(START_TAB, 1);
                        startActivityForResult(new_intent, 0);
                        return;
                    } else if (SplashActivity.NOTIFICATION_SCORE_REGISTER.equals(type)){
                        Intent new_intent = new Intent(SplashActivity.this, TopActivity.class);
                        new_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        new_intent.putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU");
                        startActivity(new_intent);
                        return;
                    } else if (SplashActivity.NOTIFICATION_WEB_VIEW.equals(type)) {
                        WebPageActivity.Param param = new WebPageActivity.Param();
                        param.url = json.getString("webViewUrl");

                        Intent new_intent = new Intent(SplashActivity.this, WebPageActivity.class);
                        new_intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                        startActivity(new_intent);
                        return;
                    } else if (NOTIFICATION_CLUB_COUPON.equals(type)) {
                        SiteCatalystWrapper.getInstance(getApplication()).trackActionClickAppPushCoupon();
                        WebPageActivity.Param param = new WebPageActivity.Param();
                        param.url = WsSettings.getApiProtocol(getApplicationContext())
                                + MessageFormat.format("{0}/gccoupon/{1}/{2}/",
                                    WsSettings.getSiteDomain(SplashActivity.this),
                                    json.getString("couponCd"),
                                    json.getString("urlCd"));

                        Intent new_intent = new Intent(SplashActivity.this, WebPageActivity.class);
                        new_intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                        startActivity(new_intent);
                        return;
                    } else if (NOTIFICATION_COUPON_LIST.equals(type)) {
                        Intent new_intent = new Intent(SplashActivity.this, CouponListActivity.class);
                        startActivity(new_intent);
                        return;
                    }
                } catch (JSONException e) {
                    // The parse error is only recorded; control then reaches the TopActivity
                    // fallback.
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else if (null != intent.getStringExtra("type")) {
                // Same routing as the JSON branch, with values read straight from Intent extras; a
                // missing extra becomes null in the DTO or URL rather than changing the route.
                if (SplashActivity.NOTIFICATION_FAVORITE_CLUB.equals(intent.getStringExtra("type"))){
                    Intent new_intent = new Intent(SplashActivity.this, CourseDetailActivity.class);
                    CourseListDto courseListDto = new CourseListDto();
                    ClubSearchDto clubSearchDto = new ClubSearchDto();
                    String type = intent.getStringExtra("type");
                    courseListDto.clubId = intent.getStringExtra("clubId");
                    courseListDto.clubName = intent.getStringExtra("clubName");
                    courseListDto.urlCd = intent.getStringExtra("urlCd");
                    clubSearchDto.searchDate = intent.getStringExtra("searchDate");
                    new_intent.putExtra(CourseListDto.class.getCanonicalName(), courseListDto);
                    new_intent.putExtra(ClubSearchDto.class.getCanonicalName(), clubSearchDto);
                    new_intent.putExtra("type",type);
                    new_intent.putExtra("searchDate",intent.getStringExtra("searchDate"));
                    new_intent.putExtra(START_TAB, 1);
                    startActivityForResult(new_intent, 0);
                    return;
                } else if (SplashActivity.NOTIFICATION_SCORE_REGISTER.equals(intent.getStringExtra("type"))){
                    Intent new_intent = new Intent(SplashActivity.this, TopActivity.class);
                    new_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    new_intent.putExtra("BACK_SCORE_MENU", "BACK_SCORE_MENU");
                    startActivity(new_intent);
                    return;
                } else if (SplashActivity.NOTIFICATION_WEB_VIEW.equals(intent.getStringExtra("type"))) {
                    WebPageActivity.Param param = new WebPageActivity.Param();
                    param.url = intent.getStringExtra("webViewUrl");

                    Intent new_intent = new Intent(SplashActivity.this, WebPageActivity.class);
                    new_intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                    startActivity(new_intent);
                    return;
                } else if (NOTIFICATION_CLUB_COUPON.equals(intent.getStringExtra("type"))) {
                    SiteCatalystWrapper.getInstance(getApplication()).trackActionClickAppPushCoupon();
                    WebPageActivity.Param param = new WebPageActivity.Param();
                    param.url = WsSettings.getApiProtocol(getApplicationContext())
                            + MessageFormat.format("{0}/gccoupon/{1}/{2}/",
                                WsSettings.getSiteDomain(SplashActivity.this),
                                intent.getStringExtra("couponCd"),
                                intent.getStringExtra("urlCd"));

                    Intent new_intent = new Intent(SplashActivity.this, WebPageActivity.class);
                    new_intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
                    startActivity(new_intent);
                    return;
                } else if (NOTIFICATION_COUPON_LIST.equals(intent.getStringExtra("type"))) {
                    Intent new_intent = new Intent(SplashActivity.this, CouponListActivity.class);
                    startActivity(new_intent);
                    return;
                }
            }
        }


        // Default route: CLEAR_TOP and NEW_TASK are both added so TopActivity is reused or started
        // as the task root.
        Intent new_intent = new Intent(SplashActivity.this, TopActivity.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Push data is forwarded only when the launch was not from the coupon dynamic link; a
        // launch with both passes only the URI.
        if (!mFromDynamicLink) {
            if (StringUtil.isNotEmpty(mPushAdditional)) {
                new_intent.putExtra("data", mPushAdditional);
                new_intent.putExtra("rls_message_id", mMessageId);
                DebugLogUtils.print(this,"PushModal", ">> Push ADDITIONAL : " + mPushAdditional);

                // The start ticket marker is added only together with non-empty push data.
                if (mPushStartTicket) {
                    new_intent.putExtra("PUSH_STARTUP_TICKET","PUSH_STARTUP_TICKET");
                    DebugLogUtils.print(this,TAG,">> set PUSH_STARTUP_TICKET");
                }
            }
        } else {
            // Passes the link URI on and marks the launch so TopActivity can handle the coupon
            // link.
            new_intent.setData(mUri);
            new_intent.putExtra("FROM_DYNAMIC_LINK", "FROM_DYNAMIC_LINK");
        }
        startActivity(new_intent);
        // Only the fallback route and the maintenance route finish the splash; the typed push
        // routes leave it on the back stack.
        finish();
    }

    private void nextMaintenanceNotice() {


        Intent intent = new Intent(SplashActivity.this, MaintenanceNoticeActivity.class);
        // The DTO read on the main thread just before routing is handed to the notice screen as an
        // extra.
        intent.putExtra("MAINTENANCE_NOTICE", mMaintenanceDto);
        startActivity(intent);
        finish();
    }

    // endregion: Event

    @Override
    public void onDismiss(int requestCode) {
        // Any dismissed dialog ends the activity; here the only dialog shown is the storage error
        // one, after which startup cannot go on.
        finish();
    }

    // region: Private method
    private boolean deleteNoUsePreferences() {
        // Builds the file path under the app's shared_prefs directory from the package name; the
        // returned value is true only if the file existed and was deleted.
        String path = "/data/data/" + this.getPackageName() + "/shared_prefs/IQ6C9cUdZc.xml";
        File file = new File(path);
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Configures the Neolane singleton with an integration key and hosts from string resources,
     * then registers this device once an FCM token is available.
     */
    private void setupAdobeCampaign() {
        Neolane neolane = Neolane.getInstance();
        neolane.setIntegrationKey("jgf-android");
        neolane.setMarketingHost(getString(R.string.marketing_server_url));
        neolane.setTrackingHost(getString(R.string.tracking_server_url));
        // The token arrives asynchronously; a failed task or an empty token ends the callback
        // without registering.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            String fcmToken = task.isSuccessful() ? task.getResult() : null;
            if (TextUtils.isEmpty(fcmToken)){
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            String capId = SiteCatalystWrapper.getInstance(getApplication()).getCapId();
            // cap_id is sent as an empty string when none is stored, so the properties map always
            // has the key.
            properties.put("cap_id", StringUtil.isEmpty(capId) ? "" : capId);

            NeolaneAsyncRunner neolaneAsyncRunner = new NeolaneAsyncRunner(Neolane.getInstance());
            // Registers with the FCM token, the analytics UUID and the cap_id properties; all
            // three listener callbacks are empty, so a failed registration has no effect on
            // startup.
            neolaneAsyncRunner.registerDevice(fcmToken, FirebaseAnalyticsUtils.getUuid(this.getApplication()), properties, this, new NeolaneAsyncRunner.RequestListener() {
                @Override
                public void onComplete(String response, Object state) {
                    //Do nothing
                }

                @Override
                public void onIOException(IOException e, Object state) {
                    //Do nothing
                }

                @Override
                public void onNeolaneException(NeolaneException e, Object state) {
                    //Do nothing
                }
            });
        });
    }

    // endregion: Private method

    // endregion: Other method
}
