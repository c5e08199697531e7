package jp.co.solnevan.jalangolf;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): Robolectric is the host. It launches the manifest's launcher
 * activity against the stand-in servers (StandIns), lets the app's own code navigate on, then
 * takes the user's steps from the system
 * property "steps" ('|' between steps): click:ID-or-text, type:ID=text, scroll:ID,
 * web:NAME=VALUE&NAME=VALUE (fills in the web page's form and submits it), web:TEXT (taps the
 * web page's link or button showing TEXT), enter:ID (the keyboard's enter key), pick:FILE,
 * camera:FILE, voice:WORDS (the picture picker, camera or voice input the app opened answers),
 * restart (the app started again from the launcher), back, wait:MILLIS. A FILE stands where
 * "./start" was run from, unless the path is absolute (system property "cwd").
 * The system property "remoteConfig" names a Remote Config values file (see remoteConfig).
 * After the start and after each step it prints the screen shown (activity, visible texts and the
 * web page's texts) and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        File shots = new File(System.getProperty("shots", "target/screens"));
        // The folder holds this run's PNGs only.
        File[] earlier = shots.listFiles((dir, name) -> name.endsWith(".png"));
        for (File png : earlier == null ? new File[0] : earlier) {
            png.delete();
        }
        StandIns.start();
        remoteConfig(System.getProperty("remoteConfig", ""));
        AppDriver driver = new AppDriver();
        driver.launch();
        show(driver, "start", shots);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split("\\|")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (verb) {
                case "click":
                    driver.click(arg);
                    break;
                case "tap":
                    String[] xy = arg.split(",");
                    driver.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                    break;
                case "type":
                    int eq = arg.indexOf('=');
                    driver.type(arg.substring(0, eq), arg.substring(eq + 1));
                    break;
                case "scroll":
                    driver.scroll(arg);
                    break;
                case "web":
                    if (arg.contains("=")) {
                        List<String> fields = new ArrayList<>();
                        for (String field : arg.split("&")) {
                            int at = field.indexOf('=');
                            fields.add(field.substring(0, at));
                            fields.add(field.substring(at + 1));
                        }
                        driver.submit(fields.toArray(new String[0]));
                    } else {
                        driver.follow(arg);
                    }
                    break;
                case "enter":
                    driver.enter(arg);
                    break;
                case "pick":
                    driver.pick(file(arg));
                    break;
                case "camera":
                    driver.camera(file(arg));
                    break;
                case "voice":
                    driver.voice(arg);
                    break;
                case "restart":
                    driver.restart();
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.waitFor(Long.parseLong(arg));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            show(driver, step, shots);
        }
    }

    private static File file(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(System.getProperty("cwd", "."), path);
    }

    /**
     * The Remote Config values file the setting names (REMOTE_CONFIG for ./start): what the Remote
     * Config server hands out, and what a launch before this one fetched and activated, so that
     * Splash of this launch already has them.
     */
    private static void remoteConfig(String path) throws IOException {
        if (path.isEmpty()) {
            return;
        }
        File values = new File(RuntimeEnvironment.getApplication().getFilesDir(), FirebaseRemoteConfig.VALUES_FILE);
        Files.copy(Paths.get(path), values.toPath(), StandardCopyOption.REPLACE_EXISTING);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static void show(AppDriver driver, String step, File shots) throws Exception {
        System.out.println("== after " + step);
        System.out.print(driver.describe());
        File png = driver.screenshot(shots);
        if (png != null) {
            System.out.println("  PNG: " + png.getPath());
        }
    }
}
