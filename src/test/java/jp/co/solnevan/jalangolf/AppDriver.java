package jp.co.solnevan.jalangolf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.activity.tutorial.TutorialActivity;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Plays the part of Android's activity manager for the app under Robolectric: launches the
 * manifest's launcher activity, starts each activity the app's own code starts, finishes them,
 * hands results back, and lets the user's steps (click, type, back, wait) act on the screen shown.
 * Used by the start command (AppHost) and by the job tests.
 */
public class AppDriver {

    /** One activity on the stack, with who started it for a result. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Entry caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final Map<String, Intent> outsideAnswers = new HashMap<>();
    /** The picker, camera or voice input the app started for a result, in front until a step answers it. */
    private Entry waiting;
    /** Starts taken from an activity's list; Robolectric keeps them in the application's list too. */
    private final Set<Intent> takenFromActivity = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<String> toasts = new ArrayList<>();
    /** How many of the toasts describe has printed: each screen prints those shown since the one before. */
    private int toastsPrinted;
    /** How many of the intents sent outside describe has printed, as with the toasts. */
    private int outsidePrinted;
    /** The player of each WebView shown so far (Robolectric's WebView loads nothing). */
    private final Map<WebView, WebViewPlayer> players = new IdentityHashMap<>();
    private int shotCount;
    /** What took the last tap, told with the screen until its PNG is saved. */
    private String tapped;
    private int tappedAtShot;

    /** The driver of an app about to start on the host's device, which it sets up first (Device). */
    public AppDriver() {
        Device.setUp();
    }

    public Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity as the home screen does, and lets the app's code run on. */
    public AppDriver launch() {
        Context context = context();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, null, -1);
        settle();
        return this;
    }

    /** From the launcher: Splash's two seconds, the first launch's tutorial, then Top, whose first-visit balloons a tap closes. */
    public TopActivity toTop() {
        launch().waitFor(2500);
        current(TutorialActivity.class);
        click("startButton").click("topButton");
        if (find("trans_background").isShown()) {
            // The first visit's balloons cover Top until a tap closes them, as the user's first tap does.
            click("trans_background");
        }
        return current(TopActivity.class);
    }

    /** Starts an activity from outside the app, such as a push notification or a link does. */
    public AppDriver launch(Intent intent) {
        start(intent, null, -1);
        settle();
        return this;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The activities on the stack, the bottom first. */
    public List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        for (Entry entry : stack) {
            out.add(entry.controller.get());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("shown: " + (activity == null ? "nothing" : activity.getClass().getName())
                    + ", expected " + type.getName());
        }
        return (T) activity;
    }

    /**
     * Sets what the next app outside this one started for a result with this action answers, as the
     * user would pick there (a photo from the gallery, say). Unset, it answers cancelled, but a
     * picker, camera or voice input stays in front until pick, camera, voice or back answers it.
     */
    public AppDriver answerOutside(String action, Intent data) {
        outsideAnswers.put(action, data);
        return this;
    }

    /** Intents the app sent outside itself (browser, mail, store, share). */
    public List<Intent> outsideIntents() {
        return outside;
    }

    // ---- user steps ---------------------------------------------------------------------

    /**
     * Taps, as a finger does, the view found by its id name (as in R.id.name) or, failing that, by
     * its text: a touch down and up at its centre, which whatever is on top there takes.
     */
    public AppDriver click(String idOrText) {
        drawFrame();
        View view = find(idOrText);
        if (view == null || !view.isShown()) {
            throw new AssertionError((view == null ? "no view '" : "not shown: '") + idOrText + "' on " + describe());
        }
        tap(view);
        settle();
        return this;
    }

    /** Types text into an editable view found by id name (or by its hint/text). */
    public AppDriver type(String idOrText, String text) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no editable view '" + idOrText + "' on " + describe());
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return this;
    }

    /**
     * The back key: its press and release go to the window in front, a shown dialog or else the
     * activity, whose key handling (onKeyDown, then onBackPressed on the release) acts on it.
     */
    public AppDriver back() {
        if (waiting != null) {
            // The back key leaves the picker, camera or voice input without an answer.
            answerWaiting(Activity.RESULT_CANCELED, null);
            return this;
        }
        long t = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
        KeyEvent up = new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            dialog.dispatchKeyEvent(down);
            dialog.dispatchKeyEvent(up);
        } else if (current() != null) {
            current().dispatchKeyEvent(down);
            current().dispatchKeyEvent(up);
        }
        settle();
        return this;
    }

    /**
     * The keyboard's enter key on the editable view found: the keyboard sends the view's editor
     * action (its imeOptions, as the keyboard reads them), which the view hands to its editor action
     * listener, or else, for an action such as search or go, sends on as the enter key.
     */
    public AppDriver enter(String idOrText) {
        View view = find(idOrText);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no editable view '" + idOrText + "' on " + describe());
        }
        view.requestFocus();
        EditorInfo info = new EditorInfo();
        view.onCreateInputConnection(info);
        ((EditText) view).onEditorAction(info.actionId != 0 ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
        settle();
        return this;
    }

    /** The picture picker in front hands over the image file picked. */
    public AppDriver pick(File image) {
        waitingFor(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT);
        answerWaiting(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        return this;
    }

    /** The camera in front takes the picture (the image file) and writes it where the app asked (EXTRA_OUTPUT). */
    public AppDriver camera(File image) throws IOException {
        Intent request = waitingFor(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        try (OutputStream out = context().getContentResolver().openOutputStream(output)) {
            Files.copy(image.toPath(), out);
        }
        answerWaiting(Activity.RESULT_OK, null);
        return this;
    }

    /**
     * The voice input in front hears the words. It answers them as its result (EXTRA_RESULTS), or,
     * asked by a searchable's voice search, sends them through the app's pending intent to the
     * search activity as the search query (SearchManager.QUERY), with the extras the app gave.
     */
    public AppDriver voice(String words) throws PendingIntent.CanceledException {
        Intent request = waitingFor(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(words)));
        PendingIntent pending = request.getParcelableExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, PendingIntent.class);
        if (pending == null) {
            answerWaiting(Activity.RESULT_OK, heard);
            return this;
        }
        Bundle extras = request.getBundleExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE);
        if (extras != null) {
            heard.putExtras(extras);
        }
        heard.putExtra(SearchManager.QUERY, words);
        answerWaiting(Activity.RESULT_OK, null);
        pending.send(context(), Activity.RESULT_OK, heard);
        settle();
        return this;
    }

    /**
     * The user closes the app and starts it again from the launcher, on the same device and data
     * (files, preferences, database; the stand-in servers keep theirs): every screen is finished
     * and destroyed, then the launcher activity starts anew.
     */
    public AppDriver restart() {
        waiting = null;
        while (!stack.isEmpty()) {
            destroy(stack.remove(stack.size() - 1));
        }
        settle();
        return launch();
    }

    /** The request of the outside app in front, which must be one of these. */
    private Intent waitingFor(String... actions) {
        if (waiting == null || !List.of(actions).contains(waiting.intent.getAction())) {
            throw new AssertionError("no " + String.join(" or ", actions) + " in front; the app sent outside: " + outside);
        }
        return waiting.intent;
    }

    /**
     * The outside app in front finishes with the answer: its caller gets the result (cancelled if it
     * was started in a new task, as Android answers such a start at once) and shows again.
     */
    private void answerWaiting(int resultCode, Intent data) {
        Entry answered = waiting;
        waiting = null;
        boolean newTask = (answered.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        if (answered.controller != null) {
            answered.controller.restart();
        }
        shadowOf(answered.caller.controller.get()).receiveResult(answered.intent,
                newTask ? Activity.RESULT_CANCELED : resultCode, newTask ? null : marshalled(data));
        if (answered.controller != null) {
            answered.controller.resume();
        }
        settle();
    }

    /**
     * A swipe up the list or scroll view found by id name, as a finger's: its content moves up by
     * about three quarters of the view's height, and stops where the finger leaves it.
     */
    public AppDriver scroll(String id) {
        View view = find(id);
        if (view == null) {
            throw new AssertionError("no view '" + id + "' on " + describe());
        }
        // The finger comes down on a screen at rest: a pager still settling onto its page would
        // take the swipe for itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * 7 / 8f;
        float to = view.getHeight() / 8f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        // The finger rests before it leaves, so the content does not fling on.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 520, MotionEvent.ACTION_UP, x, to, 0));
        settle();
        return this;
    }

    /** The WebView shown, played as a device's WebView: it has loaded the page the app asked for. */
    WebViewPlayer web() {
        WebView view = shownWebView();
        if (view == null) {
            throw new AssertionError("no web page on " + describe());
        }
        return players.computeIfAbsent(view, WebViewPlayer::new);
    }

    /** Fills in the shown web page's form with the name, value pairs and submits it. */
    public AppDriver submit(String... namesAndValues) throws IOException {
        web().submit(namesAndValues);
        settle();
        return this;
    }

    /** Taps the link (or the form's button) showing the text on the shown web page. */
    public AppDriver follow(String text) throws IOException {
        web().follow(text);
        settle();
        return this;
    }

    /** Lets time pass, up to ten seconds, until the condition holds (background work answers in real time). */
    public AppDriver waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            waitFor(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError(describe());
        }
        return this;
    }

    /** Lets the given time pass on the app's clock and in real time (for background work). */
    public AppDriver waitFor(long millis) {
        long step = 50;
        for (long passed = 0; passed < millis; passed += step) {
            sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
        }
        settle();
        return this;
    }

    // ---- what is shown ------------------------------------------------------------------

    /** Visible texts of the current screen, dialogs and popups included, in drawing order. */
    public List<String> texts() {
        Set<String> out = new LinkedHashSet<>();
        for (View root : roots()) {
            collectTexts(root, out);
        }
        return new ArrayList<>(out);
    }

    public boolean shows(String text) {
        for (String shown : texts()) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public List<String> toasts() {
        return toasts;
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        Activity activity = current();
        sb.append("Screen: ").append(activity == null ? "(none)" : activity.getClass().getName());
        Dialog dialog = shownDialog();
        if (dialog != null) {
            sb.append(" + dialog ").append(dialog.getClass().getSimpleName());
        }
        sb.append('\n');
        if (tapped != null && tappedAtShot == shotCount) {
            sb.append("  ").append(tapped).append('\n');
        }
        for (String text : texts()) {
            sb.append("  ").append(text.replace('\n', ' ')).append('\n');
        }
        WebView webView = shownWebView();
        WebViewPlayer web = webView == null ? null : players.get(webView);
        if (web != null && web.url() != null) {
            sb.append("  [web page] ").append(web.url())
                    .append(web.status() == 0 ? " (not on this machine: not loaded)" : " (" + web.status() + ")").append('\n');
            for (String text : web.texts()) {
                sb.append("    ").append(text).append('\n');
            }
        }
        for (String toast : toasts.subList(toastsPrinted, toasts.size())) {
            sb.append("  [toast] ").append(toast).append('\n');
        }
        toastsPrinted = toasts.size();
        for (Intent sent : outside.subList(outsidePrinted, outside.size())) {
            Intent held = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class) : sent;
            if (waiting == null || sent != waiting.intent) {
                sb.append("  [to another app] ").append(sent.getAction()).append(held == sent ? "" : " of " + held.getAction())
                        .append(held.getData() == null ? "" : " " + held.getData()).append('\n');
                String[] to = held.getStringArrayExtra(Intent.EXTRA_EMAIL);
                for (String[] extra : new String[][] {{"to", to == null ? null : String.join(", ", to)},
                        {"subject", held.getStringExtra(Intent.EXTRA_SUBJECT)}, {"text", held.getStringExtra(Intent.EXTRA_TEXT)}}) {
                    if (extra[1] != null) {
                        sb.append("    ").append(extra[0]).append(": ").append(extra[1].replace('\n', ' ')).append('\n');
                    }
                }
            }
        }
        outsidePrinted = outside.size();
        if (waiting != null) {
            sb.append("  [in front: another app] ").append(waiting.intent.getAction()).append('\n');
        }
        return sb.toString();
    }

    /** Draws the current screen (and a shown dialog over it) into a PNG file. */
    public File screenshot(File dir) throws IOException {
        Activity activity = current();
        if (activity == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // A view's animation (a bar grown by a kept ScaleAnimation) is drawn at the window's
        // drawing time, which only a device's frame sets; the screen is drawn as at this moment.
        ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        decor.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(Math.max(0, (width - dialogView.getWidth()) / 2f),
                    Math.max(0, (height - dialogView.getHeight()) / 2f));
            dialogView.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shotCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger's tap (down and up) at (x, y) of the view, for views that answer touches rather than clicks. */
    public AppDriver touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return this;
    }

    /** The view of id name idName inside the view found by parentId, for forms that repeat their ids. */
    public View findIn(String parentId, String idName) {
        return find(parentId).findViewById(context().getResources().getIdentifier(idName, "id", context().getPackageName()));
    }

    /**
     * Finds a view by id name or, failing that, by visible text, in dialogs first. Of the views an id
     * (or a text) stands for in several pages or fragments, the one shown on screen.
     */
    public View find(String idOrText) {
        List<View> roots = roots();
        int id = context().getResources().getIdentifier(idOrText, "id", context().getPackageName());
        List<View> byId = new ArrayList<>();
        List<View> byText = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (id != 0) {
                collect(roots.get(i), view -> view.getId() == id, byId);
            }
            collect(roots.get(i), view -> view instanceof TextView && ((TextView) view).getText() != null
                    && plain(((TextView) view).getText()).equals(plain(idOrText)), byText);
        }
        for (List<View> found : List.of(byId, byText)) {
            for (boolean onScreen : new boolean[] {true, false}) {
                for (View view : found) {
                    if (view.isShown() && (!onScreen || view.getGlobalVisibleRect(new Rect()))) {
                        return view;
                    }
                }
            }
        }
        return byId.isEmpty() ? null : byId.get(0);
    }

    // ---- the activity manager's part ---------------------------------------------------

    /**
     * Runs the main looper and follows the app's starts and finishes until all is quiet. Each round
     * lets a frame's time pass, so the display draws at its pace (Device), as on a device.
     */
    public void settle() {
        long quietSince = -1;
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            boolean moved = follow() || loadPage();
            boolean busy = moved || !shadowOf(Looper.getMainLooper()).isIdle();
            if (busy) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break;
            }
            sleep(20);
        }
        collectToasts();
    }

    private boolean follow() {
        boolean moved = false;
        ShadowApplication app = shadowOf(application());
        while (true) {
            Activity top = current();
            ShadowActivity.IntentForResult started = null;
            if (top != null) {
                started = shadowOf(top).getNextStartedActivityForResult();
            }
            Intent intent;
            if (started != null) {
                intent = started.intent;
                takenFromActivity.add(intent);
            } else {
                intent = app.getNextStartedActivity();
                while (intent != null && takenFromActivity.remove(intent)) {
                    intent = app.getNextStartedActivity();
                }
            }
            if (intent == null) {
                break;
            }
            int requestCode = started != null ? started.requestCode : -1;
            start(intent, stack.isEmpty() ? null : stack.get(stack.size() - 1), requestCode);
            moved = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                finish(entry);
                moved = true;
            }
        }
        return moved;
    }

    /** The shown WebView loads the page the app last asked it for, as a device's does. */
    private boolean loadPage() {
        WebView view = shownWebView();
        if (view == null) {
            return false;
        }
        WebViewPlayer player = players.computeIfAbsent(view, WebViewPlayer::new);
        if (!player.behind()) {
            return false;
        }
        try {
            player.loadRequested();
        } catch (IOException e) {
            throw new AssertionError("the web page did not load: " + shadowOf(view).getLastLoadedUrl(), e);
        }
        return true;
    }

    private WebView shownWebView() {
        Activity activity = current();
        return activity == null ? null : findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return view.isShown() ? (WebView) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private android.app.Application application() {
        return (android.app.Application) context();
    }

    private void start(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> type = resolve(intent);
        if (type == null) {
            // Another app (browser, store, mailer) covers the screen; the user then comes back.
            outside.add(intent);
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            boolean covered = top != null && !top.controller.get().isFinishing();
            if (caller != null && requestCode >= 0 && !outsideAnswers.containsKey(intent.getAction())
                    && List.of(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT,
                    MediaStore.ACTION_IMAGE_CAPTURE, RecognizerIntent.ACTION_RECOGNIZE_SPEECH).contains(intent.getAction())) {
                // The picker, camera or voice input stays in front until a step answers it (or back).
                waiting = new Entry(covered ? top.controller.pause().stop() : null, intent, caller, requestCode);
                return;
            }
            if (covered) {
                top.controller.pause().stop().restart();
            }
            if (caller != null && requestCode >= 0) {
                Intent answer = outsideAnswers.remove(intent.getAction());
                shadowOf(caller.controller.get()).receiveResult(intent,
                        answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
            }
            if (covered) {
                top.controller.resume();
            }
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    Entry existing = stack.get(i);
                    boolean covered = stack.get(stack.size() - 1) != existing;
                    while (stack.get(stack.size() - 1) != existing) {
                        destroy(stack.remove(stack.size() - 1));
                    }
                    if (!reusedOnClearTop(type, intent)) {
                        // Android finishes a standard screen under CLEAR_TOP and starts it anew.
                        destroy(stack.remove(stack.size() - 1));
                        break;
                    }
                    if (covered) {
                        // As Android does: the stopped screen restarts (onRestart, onStart) before it gets the intent.
                        existing.controller.restart();
                    }
                    existing.controller.newIntent(intent);
                    existing.controller.resume();
                    return;
                }
            }
        }
        if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK)) != 0) {
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
        }
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.controller.get().getClass() == type && !below.controller.get().isFinishing()
                && reusedOnClearTop(type, intent)) {
            // A single-top screen shown on top takes the intent as a new one.
            below.controller.pause();
            below.controller.newIntent(intent);
            below.controller.resume();
            return;
        }
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, marshalled(intent));
        if (caller != null && requestCode >= 0) {
            // As Android does for a start for a result: the started screen sees who started it.
            shadowOf(controller.get()).setCallingActivity(caller.controller.get().getComponentName());
        }
        Entry entry = new Entry(controller, intent, requestCode >= 0 ? caller : null, requestCode);
        stack.add(entry);
        controller.setup();
        if (below != null && !below.controller.get().isFinishing()) {
            below.controller.stop();
        }
    }

    private void finish(Entry entry) {
        boolean wasTop = stack.get(stack.size() - 1) == entry;
        stack.remove(entry);
        Activity activity = entry.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        destroy(entry);
        Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (wasTop && top != null) {
            top.controller.restart();
            if (entry.caller == top) {
                shadowOf(top.controller.get()).receiveResult(entry.intent, shadow.getResultCode(), marshalled(shadow.getResultIntent()));
            }
            top.controller.resume();
        }
    }

    /**
     * The intent as the started screen (or the caller, for a result) gets it: Android carries an
     * intent through the system as a parcel, so its extras arrive as copies, never as the sender's
     * own objects.
     */
    /** Whether CLEAR_TOP hands the intent to the screen found: the single-top flag, or a launch mode other than standard. */
    private boolean reusedOnClearTop(Class<? extends Activity> type, Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            return true;
        }
        try {
            ActivityInfo info = context().getPackageManager().getActivityInfo(new ComponentName(context(), type), 0);
            return info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent marshalled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(context().getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private void destroy(Entry entry) {
        ActivityController<? extends Activity> controller = entry.controller;
        try {
            controller.pause();
        } catch (RuntimeException ignored) {
            // already paused
        }
        try {
            controller.stop();
        } catch (RuntimeException ignored) {
            // already stopped
        }
        controller.destroy();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        Context context = context();
        ComponentName component = intent.getComponent();
        String name = null;
        if (component != null) {
            if (!context.getPackageName().equals(component.getPackageName())) {
                return null;
            }
            name = component.getClassName();
        } else {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null
                    && context.getPackageName().equals(info.activityInfo.packageName)) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the app starts " + name + ", which is not built", e);
        }
    }

    // ---- views ----------------------------------------------------------------------------

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity activity = current();
        if (activity != null) {
            roots.add(activity.getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && activityOf(dialog.getContext()) == activity) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(application()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            roots.add(popup.getContentView());
        }
        return roots;
    }

    private Dialog shownDialog() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog shows over its own activity only, not over a screen started above it.
            if (dialog.isShowing() && activityOf(dialog.getContext()) == current()) {
                shown = dialog;
            }
        }
        return shown;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void collectTexts(View view, Set<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void collect(View view, Predicate<View> test, List<View> out) {
        if (test.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), test, out);
            }
        }
    }

    /** A text as the user reads it: its surrounding spaces (full-width ones too) left out, a line break as one space. */
    private static String plain(CharSequence text) {
        return text.toString().replaceAll("\\R", " ").strip();
    }

    /**
     * A finger's tap at the view's centre: a touch down and up at that point of the window on top (a
     * shown dialog's, else the window the view stands in), so whatever is on top there takes it: a
     * disabled view takes it and does nothing, a list's row clicks its item. A view scrolled out of
     * sight is brought on screen first, as the user scrolls to it.
     */
    private void tap(View view) {
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.getGlobalVisibleRect(shown) || !shown.contains(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
            view.getLocationInWindow(at);
        }
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * A finger's tap at (x, y) of the screen as its PNG shows it, for what is drawn rather than
     * standing as a view, as a map's marker.
     */
    public AppDriver tap(float x, float y) {
        drawFrame();
        tap(current().getWindow().getDecorView(), x, y);
        settle();
        return this;
    }

    private void tap(View window, float x, float y) {
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null && window == current().getWindow().getDecorView()) {
            // The dialog's window stands centred over the activity's (as screenshot draws it) and takes the tap.
            View top = dialog.getWindow().getDecorView();
            x -= Math.max(0, (window.getWidth() - top.getWidth()) / 2f);
            y -= Math.max(0, (window.getHeight() - top.getHeight()) / 2f);
            window = top;
        }
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        boolean taken = window.dispatchTouchEvent(down);
        // Down the views that took the touch (each group's first touch target) to the one that holds it.
        View taker = window;
        while (taker instanceof ViewGroup && ReflectionHelpers.getField(taker, "mFirstTouchTarget") != null) {
            taker = ReflectionHelpers.getField(ReflectionHelpers.getField(taker, "mFirstTouchTarget"), "child");
        }
        window.dispatchTouchEvent(up);
        tapped = String.format(Locale.ROOT, "tap at (%d,%d) taken by %s", (int) x, (int) y,
                !taken ? "nothing" : taker == window && dialog != null && window == dialog.getWindow().getDecorView() ? "the dialog" : name(taker));
        tappedAtShot = shotCount;
    }

    /**
     * A frame drawn now, as a device draws the screen before the finger comes down: a pager's
     * scroll and a view's animation move on as frames are drawn, which the host does not do itself.
     */
    private void drawFrame() {
        for (View root : roots()) {
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
            }
        }
        settle();
    }

    /** A view as the printed screen names it: its id name, else its class (and text). */
    private String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        return view.getClass().getSimpleName() + (text == null || text.length() == 0 ? "" : " '" + plain(text) + "'");
    }

    private void collectToasts() {
        List<Toast> shown = shadowOf(application()).getShownToasts();
        while (toasts.size() < shown.size()) {
            toasts.add(ReflectionHelpers.getField(Shadow.extract(shown.get(toasts.size())), "text"));
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        SystemClock.uptimeMillis();
    }
}
