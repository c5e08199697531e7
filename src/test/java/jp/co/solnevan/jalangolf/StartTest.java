package jp.co.solnevan.jalangolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.solnevan.jalangolf.activity.splash.SplashActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;

/** The app's start: the launcher activity runs Splash's code, which hands on to the top screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandIns standIns;

    @Before
    public void setUp() {
        standIns = StandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void launcherRunsSplashThenHandsOnToTop() {
        AppDriver driver = new AppDriver().launch();
        assertTrue(driver.current() instanceof SplashActivity);

        driver.waitFor(3000);

        List<Activity> shown = driver.activities();
        assertTrue("Splash finishes", shown.stream().noneMatch(a -> a instanceof SplashActivity));
        assertEquals(TopActivity.class, shown.get(0).getClass());
    }

    /** A push of the ticket form, whose data is not JSON, opens the app as the launcher does. */
    @Test
    public void ticketPushRunsSplashThenHandsOnToTop() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        push.putExtra("data", "type=0");
        AppDriver driver = new AppDriver().launch(push);

        driver.waitFor(3000);

        List<Activity> shown = driver.activities();
        assertTrue("Splash finishes", shown.stream().noneMatch(a -> a instanceof SplashActivity));
        assertEquals(TopActivity.class, shown.get(0).getClass());
    }

    /** A restart closes the top screen; only the new one stays watching for the app going to the background. */
    @Test
    public void restartLeavesOnlyTheNewTopWatchingTheBackground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int before = process.getObserverCount();
        AppDriver driver = new AppDriver();
        driver.toTop();

        driver.restart().waitFor(2500);

        driver.current(TopActivity.class);
        assertEquals(before + 1, process.getObserverCount());
    }

    /** The top screen a restart closed is let go. */
    @Test
    public void restartLetsTheClosedTopGo() {
        AppDriver driver = new AppDriver();
        WeakReference<TopActivity> closed = new WeakReference<>(driver.toTop());

        driver.restart().waitFor(2500);

        driver.current(TopActivity.class);
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            System.gc();
            driver.waitFor(100);
        }
        assertNull(closed.get());
    }
}
