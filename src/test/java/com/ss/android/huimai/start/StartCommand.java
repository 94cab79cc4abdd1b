package com.ss.android.huimai.start;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bytedance.ies.web.jsbridge.BridgeWebViewClient;
import com.bytedance.router.RouteBuilder;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.pushmanager.client.MessageAppManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the program as a phone would, under Robolectric. It starts the backend
 * replacement and points the app's server setting at it, starts HuiMaiApplication and the
 * manifest's launcher activity (or what -Dstart.open names: a route "//main", a deep link
 * "snssdk1331://goto_feedback", or an activity class), then takes the steps of -Dstart.steps,
 * separated by ";":
 *   tap:id/NAME[#N][@X,Y]  tap:text/TEXT  tap:at/@X,Y  tap:item/NAME#N  tap:notification/TITLE  type:id/NAME=TEXT
 *   ime:id/NAME  swipe:up|down|left|right[@id/NAME#N|@text/TEXT]  back  wait:MILLIS  bridge:JSON  push:JSON
 * "{backend}" in -Dstart.open and in the steps stands for the backend replacement's address,
 * "{sms}" in a step for the code of the last text message that the backend sent to the phone;
 * -Dstart.images=N puts N small plain pictures in the phone's gallery before the app starts;
 * the phone is on Wi-Fi, or on the mobile network with -Dstart.network=mobile.
 * It plays the phone's part: windows (dialogs and popups over their activity, topmost first), the
 * back stack with activity results, a clock that runs, a finger's taps and drags, the keyboard's
 * keys, a web engine (StartSupport.WebEngine), a display that gives texture views their surface,
 * a media decoder (StartSupport.decodeMedia), the gallery and the push channel.
 * After the start and after each step it prints the foreground activity, the texts on screen,
 * topmost window first (and a new toast or notification, the web page and what the app sent into
 * it), and saves a PNG screenshot under -Dstart.out (default target/start).
 * Not a test (its name doesn't match the test patterns): mvn -q test -Dtest=StartCommand ...
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartSupport.WebEngine.class, StartSupport.NativeMemory.class, StartSupport.Player.class},
        instrumentedPackages = "com.facebook.imagepipeline.memory")
public class StartCommand {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final List<String> STEPS = Arrays.asList("tap:", "type:", "ime:", "swipe:", "back", "wait:", "bridge:", "push:");

    /** An activity on the back stack, and the activity that started it for a result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;
        final int requestCode;
        final List<Object[]> results = new ArrayList<>();
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent request, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private final Map<Object, Object> seen = new IdentityHashMap<>();
    private Application app;
    private Backend backend;
    private File out;
    private int shot;
    private android.widget.Toast lastToast;
    private StartSupport.WebEngine lastPage;
    private int scriptsShown;

    @Test
    public void run() throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        backend = StartSupport.startBackend();
        System.out.println("backend " + backend.baseUrl());
        int images = Integer.getInteger("start.images", 0);
        if (images > 0) {
            StartSupport.Gallery.fill(images);
            System.out.println("gallery: " + images + " pictures");
        }
        StartSupport.decodeMedia();
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        // the phone's network: Wi-Fi, or the mobile network with -Dstart.network=mobile
        boolean wifi = !"mobile".equals(System.getProperty("start.network", "wifi"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        start(startIntent(expand(System.getProperty("start.open", ""))), null, -1);
        settle(300);
        report("start");
        for (String step : steps(expand(System.getProperty("start.steps", "")))) {
            step = step.replace("{sms}", lastSms());
            System.out.println("> " + step);
            step(step);
            settle(300);
            report(step);
        }
    }

    /** The code in the last text message that the backend sent to the phone ("campaign_sms"), for {sms} in a step. */
    private String lastSms() {
        synchronized (backend.data()) {
            JSONArray sent = backend.list("campaign_sms");
            return sent.length() == 0 ? "" : sent.optJSONObject(sent.length() - 1).optString("code");
        }
    }

    private String expand(String text) {
        return text.replace("{backend}", backend.baseUrl());
    }

    /** The steps, split at each ";" that a step's name follows (a typed text or a JSON may hold one). */
    private static List<String> steps(String all) {
        List<String> steps = new ArrayList<>();
        for (String piece : all.split(";", -1)) {
            String step = piece.replaceAll("^\\s+", "");
            boolean named = false;
            for (String name : STEPS) {
                named |= step.startsWith(name);
            }
            if (!named && !steps.isEmpty()) {
                steps.set(steps.size() - 1, steps.get(steps.size() - 1) + ";" + piece);
            } else if (!step.trim().isEmpty()) {
                steps.add(step.startsWith("type:") ? step : step.trim());
            }
        }
        return steps;
    }

    private Intent startIntent(String open) {
        Intent intent;
        if (open.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (open.startsWith("//")) {
            intent = new RouteBuilder(app).url(open).buildIntent();
        } else if (open.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(open)).setPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, open);
        }
        if (intent == null) {
            throw new IllegalArgumentException("no screen answers " + open);
        }
        return intent;
    }

    // ---- the back stack ----

    /**
     * Starts the activity that the intent names, as the system would: over the foreground one, or
     * by bringing back one on the stack that takes the intent itself (singleTask, singleTop,
     * CLEAR_TOP); a caller that asked for a result hears it when the started activity finishes.
     */
    @SuppressWarnings("unchecked")
    private void start(Intent intent, Activity caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("no activity answers " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        int mode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
        int flags = intent.getFlags();
        Screen existing = null;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen screen : stack) {
                screen.activity().finish();
            }
        } else if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Screen screen : stack) {
                if (screen.activity().getClass().getName().equals(component.getClassName()) && !screen.activity().isFinishing()) {
                    existing = screen;
                }
            }
        } else if ((mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)
                && foreground() != null && foreground().activity().getClass().getName().equals(component.getClassName())) {
            existing = foreground();
        }
        if (existing != null) {
            for (Screen screen : stack.subList(stack.indexOf(existing) + 1, stack.size())) {
                screen.activity().finish();
            }
            if (mode != ActivityInfo.LAUNCH_MULTIPLE || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                existing.controller.newIntent(intent);
                return;
            }
            existing.activity().finish();
        }
        Screen top = foreground();
        if (top != null && top.resumed) {
            lifecycle(top, "pause");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), caller, intent, requestCode);
        stack.add(screen);
        markRoot();
        screen.resumed = true;
        lifecycle(screen, "setup");
        if (!screen.activity().isFinishing()) {
            for (Screen under : stack) {
                if (under != screen && !under.stopped && !under.activity().isFinishing()) {
                    if (under.resumed) {
                        lifecycle(under, "pause");
                    }
                    lifecycle(under, "stop");
                }
            }
        }
    }

    /** Runs a step of an activity's life; an exception that the app throws there is printed. */
    private static void lifecycle(Screen screen, String call) {
        try {
            switch (call) {
                case "setup": screen.controller.setup(); break;
                case "pause": screen.resumed = false; screen.controller.pause(); break;
                case "stop": screen.stopped = true; screen.controller.stop(); break;
                case "restart": screen.stopped = false; screen.controller.restart(); break;
                case "resume": screen.resumed = true; screen.controller.resume(); break;
                default: screen.controller.destroy(); break;
            }
        } catch (RuntimeException e) {
            printCrash(e);
        }
    }

    /** Only the lowest activity that isn't finishing is its task's root, as on a phone. */
    private void markRoot() {
        boolean found = false;
        for (Screen screen : stack) {
            boolean root = !found && !screen.activity().isFinishing();
            shadowOf(screen.activity()).setIsTaskRoot(root);
            found |= root;
        }
    }

    private Screen foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Activity foregroundActivity() {
        return stack.isEmpty() ? null : foreground().activity();
    }

    /** Destroys the finished activities; their results go to their callers; the one under the top comes back. */
    private void removeFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            if (screen.resumed) {
                lifecycle(screen, "pause");
            }
            if (!screen.stopped) {
                lifecycle(screen, "stop");
            }
            lifecycle(screen, "destroy");
            // a new task's activity hands no result back (the system cancels it at once)
            if (screen.requestCode >= 0 && screen.caller != null && (screen.request.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                for (Screen caller : stack) {
                    if (caller.activity() == screen.caller) {
                        caller.results.add(new Object[]{screen.request, shadowOf(screen.activity()).getResultCode(),
                                shadowOf(screen.activity()).getResultIntent()});
                    }
                }
            }
            markRoot();
            Screen top = foreground();
            if (wasTop && top != null && !top.activity().isFinishing()) {
                if (top.stopped) {
                    lifecycle(top, "restart");
                }
                for (Object[] result : top.results) {
                    try {
                        shadowOf(top.activity()).receiveResult((Intent) result[0], (Integer) result[1], (Intent) result[2]);
                    } catch (RuntimeException e) {
                        printCrash(e);
                    }
                }
                top.results.clear();
                if (!top.resumed) {
                    lifecycle(top, "resume");
                }
            }
        }
    }

    /** The activities started since the last look, in the order they were started, with their request codes. */
    private static List<IntentForResult> takeStarted() {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        List<IntentForResult> started = new ArrayList<>();
        IntentForResult next;
        while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
            started.add(next);
        }
        while (ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivity") != null) {
            // the same starts, already taken
        }
        Collections.reverse(started);
        return started;
    }

    // ---- the clock ----

    /**
     * Lets that much time pass for the app, as on a phone: the main looper's messages run as their
     * time comes (SystemClock moves on with the real time), the app's own threads run; started
     * activities are followed and finished ones destroyed.
     */
    private void settle(long millis) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + millis;
        long now;
        do {
            idle();
            List<IntentForResult> started;
            while (!(started = takeStarted()).isEmpty()) {
                for (IntentForResult next : started) {
                    if (REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                        allowPermissions(next.intent);
                    } else {
                        start(next.intent, foregroundActivity(), next.requestCode);
                    }
                    idle();
                }
            }
            removeFinished();
            giveSurfaces();
            Thread.sleep(20);
            now = System.currentTimeMillis();
            advance(now - last);
            last = now;
        } while (now < end);
        idle();
    }

    /**
     * The phone's display gives each texture view on screen its surface once it has a size, as
     * hardware drawing does; its listener hears that the surface is there.
     */
    private void giveSurfaces() {
        List<TextureView> views = new ArrayList<>();
        for (View window : windows()) {
            collectTextureViews(window, views);
        }
        for (TextureView view : views) {
            if (view.getSurfaceTexture() == null && view.getSurfaceTextureListener() != null && view.getWidth() > 0
                    && view.getHeight() > 0 && view.isShown()) {
                SurfaceTexture texture = new SurfaceTexture(0);
                view.setSurfaceTexture(texture);
                try {
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
                } catch (RuntimeException e) {
                    printCrash(e);
                }
            }
        }
    }

    private static void collectTextureViews(View view, List<TextureView> views) {
        if (view instanceof TextureView) {
            views.add((TextureView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTextureViews(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Runs what the main looper holds now; an exception the app throws there is printed, as a crash
     * report would show it. The clock moves on with the real time meanwhile, so a callback that posts
     * itself again until its time is up (a scroller's frames) ends, as on a phone.
     */
    private static void idle() {
        try {
            ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
            long last = System.currentTimeMillis();
            while (!looper.isIdle()) {
                looper.runOneTask();
                long now = System.currentTimeMillis();
                ShadowSystemClock.advanceBy(Duration.ofMillis(now - last));
                last = now;
            }
            looper.idle();
        } catch (RuntimeException e) {
            printCrash(e);
        }
    }

    /** Moves the clock on by that much, running the main looper's messages as their time comes. */
    private static void advance(long millis) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } catch (RuntimeException e) {
            printCrash(e);
        }
    }

    private static void printCrash(RuntimeException e) {
        System.out.println("app exception: " + e);
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().startsWith("com.ss.") || frame.getClassName().startsWith("com.evsaria.")) {
                System.out.println("    at " + frame);
            }
        }
    }

    /** The system's permission dialog: the user allows what the app asks for. */
    private void allowPermissions(Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (names == null || foreground() == null) {
            return;
        }
        System.out.println("permission dialog: allowed " + Arrays.toString(names));
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(foregroundActivity()).receiveResult(request, Activity.RESULT_OK, result);
    }

    // ---- windows ----

    /**
     * The foreground activity's windows, bottom first: its own, then its dialogs, sheets and popups
     * in the order they opened; then windows that belong to no activity.
     */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity top = foregroundActivity();
        if (top == null) {
            return windows;
        }
        View decor = top.getWindow().getDecorView();
        windows.add(decor);
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : new ArrayList<>(roots)) {
            if (root == decor || root.getVisibility() != View.VISIBLE || isActivityWindow(root)) {
                continue;
            }
            Activity owner = activityOf(root.getContext());
            if (owner == top || owner == null) {
                windows.add(root);
            }
        }
        return windows;
    }

    private boolean isActivityWindow(View root) {
        for (Screen screen : stack) {
            if (screen.activity().getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The windows, topmost first. */
    private List<View> topmostFirst() {
        List<View> windows = windows();
        Collections.reverse(windows);
        return windows;
    }

    /** What a window is, for the report: the dialog or activity that it belongs to, or the popup. */
    private static String windowName(View root) {
        Object window = root.getClass().getName().endsWith(".DecorView") ? ReflectionHelpers.getField(root, "mWindow") : null;
        Object owner = window instanceof Window ? ((Window) window).getCallback() : root;
        return owner == null ? root.getClass().getSimpleName() : owner.getClass().getName();
    }

    // ---- input ----

    private void step(String step) throws Exception {
        if (step.equals("back")) {
            List<View> windows = topmostFirst();
            if (!windows.isEmpty()) {
                press(windows.get(0), KeyEvent.KEYCODE_BACK);
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5).trim()));
        } else if (step.startsWith("tap:notification/")) {
            tapNotification(step.substring("tap:notification/".length()));
        } else if (step.startsWith("tap:item/")) {
            View item = item(step.substring("tap:item/".length()));
            if (item == null) {
                System.out.println("nothing to tap: " + step);
            } else {
                tap(item);
            }
        } else if (step.startsWith("tap:")) {
            // "@X,Y": where in the view, as fractions of its width and height (the centre is 0.5,0.5);
            // "tap:at/@X,Y": that place on the screen
            int at = step.lastIndexOf('@');
            String what = at < 0 ? step.substring(4) : step.substring(4, at);
            View view = what.equals("at/") ? null : find(what);
            if (what.equals("at/")) {
                String[] place = step.substring(at + 1).split(",");
                tapScreen(Float.parseFloat(place[0]), Float.parseFloat(place[1]));
            } else if (view == null) {
                System.out.println("nothing to tap: " + step);
            } else if (at < 0) {
                tap(view);
            } else {
                String[] place = step.substring(at + 1).split(",");
                tap(view, Float.parseFloat(place[0]), Float.parseFloat(place[1]));
            }
        } else if (step.startsWith("type:")) {
            int eq = step.indexOf('=');
            View view = eq < 0 ? null : find(step.substring(5, eq));
            if (view instanceof EditText) {
                view.requestFocus();
                ((EditText) view).setText(step.substring(eq + 1));
                ((EditText) view).setSelection(((EditText) view).length());
            } else {
                System.out.println("no field to type into: " + step);
            }
        } else if (step.startsWith("ime:")) {
            View view = find(step.substring(4));
            if (view instanceof TextView) {
                view.requestFocus();
                EditorInfo info = new EditorInfo();
                InputConnection connection = view.onCreateInputConnection(info);
                if (connection != null) {
                    connection.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
                }
            } else {
                System.out.println("no field for the keyboard: " + step);
            }
        } else if (step.startsWith("swipe:")) {
            swipe(step.substring(6));
        } else if (step.startsWith("bridge:")) {
            bridge(step.substring(7));
        } else if (step.startsWith("push:")) {
            boolean taken = MessageAppManager.inst().onPushMessage(app, 0, step.substring(5), false);
            System.out.println("push channel: message " + (taken ? "handed in" : "not taken"));
        } else {
            System.out.println("unknown step: " + step);
        }
    }

    /** A finger's tap: the view scrolled into sight, then down and up at its centre, through the window that holds it. */
    private static void tap(View view) {
        tap(view, 0.5f, 0.5f);
    }

    /** A finger's tap at that place in the view (fractions of its width and height). */
    private static void tap(View view, float fx, float fy) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        advance(60);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's tap at that place on the screen (fractions of its width and height), through the topmost window there. */
    private void tapScreen(float fx, float fy) {
        List<View> windows = windows();
        View screen = windows.get(0);
        float x = screen.getWidth() * fx;
        float y = screen.getHeight() * fy;
        for (View window : topmostFirst()) {
            Rect frame = frame(window, screen);
            if (frame.contains((int) x, (int) y)) {
                long down = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - frame.left, y - frame.top, 0));
                advance(60);
                window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        x - frame.left, y - frame.top, 0));
                return;
            }
        }
    }

    /**
     * A finger's drag in the given direction, half the window long, across the middle of the
     * topmost window, or, with "@id/NAME#N" or "@text/TEXT", across the middle of that view (a row).
     */
    private void swipe(String direction) {
        List<View> windows = topmostFirst();
        View target = windows.isEmpty() ? null : windows.get(0);
        int at = direction.indexOf('@');
        if (at >= 0) {
            target = find(direction.substring(at + 1));
            direction = direction.substring(0, at);
        }
        if (target == null) {
            System.out.println("nothing to swipe");
            return;
        }
        View window = target.getRootView();
        int[] place = new int[2];
        target.getLocationInWindow(place);
        float w = window.getWidth();
        float h = window.getHeight();
        float dx = direction.equals("left") ? -w / 2 : direction.equals("right") ? w / 2 : 0;
        float dy = direction.equals("up") ? -h / 2 : direction.equals("down") ? h / 2 : 0;
        if (dx == 0 && dy == 0) {
            System.out.println("unknown direction: " + direction);
            return;
        }
        float x = place[0] + target.getWidth() / 2f - dx / 2;
        float y = place[1] + target.getHeight() / 2f - dy / 2;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            advance(16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A key pressed and let go, as the keyboard or the phone's back button sends it to the window. */
    private static void press(View window, int key) {
        long now = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, key, 0));
        advance(50);
        window.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, key, 0));
    }

    /** A view on screen by "id/NAME", "id/NAME#N" (the N-th with that id) or "text/TEXT", topmost window first. */
    private View find(String what) {
        for (View window : topmostFirst()) {
            View found = null;
            if (what.startsWith("id/")) {
                String name = what.substring(3);
                int n = 1;
                if (name.contains("#")) {
                    n = Integer.parseInt(name.substring(name.indexOf('#') + 1));
                    name = name.substring(0, name.indexOf('#'));
                }
                int id = name.contains(":") // "android:button1": an id of another package
                        ? app.getResources().getIdentifier(name.replace(":", ":id/"), null, null)
                        : app.getResources().getIdentifier(name, "id", app.getPackageName());
                if (id == 0) {
                    return null;
                }
                List<View> all = new ArrayList<>();
                collect(window, id, null, all);
                found = all.size() >= n ? all.get(n - 1) : null;
            } else if (what.startsWith("text/")) {
                List<View> all = new ArrayList<>();
                collect(window, 0, what.substring(5), all);
                found = all.isEmpty() ? null : all.get(0);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown views with that id (or, with id 0, that text), in the order of the tree. */
    private static void collect(View view, int id, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    /** The N-th item of the list, grid or group "NAME#N", scrolled into sight. */
    private View item(String what) {
        int hash = what.indexOf('#');
        int n = hash < 0 ? 1 : Integer.parseInt(what.substring(hash + 1));
        View list = find("id/" + (hash < 0 ? what : what.substring(0, hash)));
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.scrollToPosition(n - 1);
            advance(50);
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(n - 1);
            return holder == null ? null : holder.itemView;
        }
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            if (list instanceof AbsListView) {
                ((AbsListView) list).smoothScrollToPosition(n - 1);
            } else {
                adapterView.setSelection(n - 1);
            }
            advance(500);
            int index = n - 1 - adapterView.getFirstVisiblePosition();
            return index >= 0 && index < adapterView.getChildCount() ? adapterView.getChildAt(index) : null;
        }
        if (list instanceof ViewGroup) {
            // a plain group (a RadioGroup's buttons): its N-th shown child
            List<View> shown = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                if (((ViewGroup) list).getChildAt(i).getVisibility() == View.VISIBLE) {
                    shown.add(((ViewGroup) list).getChildAt(i));
                }
            }
            return n <= shown.size() ? shown.get(n - 1) : null;
        }
        return null;
    }

    /** The user taps the posted notification with that title: its content intent is sent, as the system does. */
    private void tapNotification(String title) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] posted = shadowOf(manager).getActiveNotifications();
        for (int i = posted.length - 1; i >= 0; i--) {
            Notification notification = posted[i].getNotification();
            if (title.contentEquals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if (notification.contentIntent != null) {
                    notification.contentIntent.send();
                }
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted[i].getTag(), posted[i].getId());
                }
                return;
            }
        }
        System.out.println("no notification titled " + title);
    }

    // ---- web pages ----

    /** The web view in the topmost window that holds one (shown or hidden behind an error view). */
    private WebView foregroundWebView() {
        for (View window : topmostFirst()) {
            WebView found = findWebView(window);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page sends the message to the app's JS bridge, as its script would: through the bridge's dispatch_message address. */
    private void bridge(String message) {
        WebView webView = foregroundWebView();
        WebViewClient client = webView == null ? null : shadowOf(webView).getWebViewClient();
        if (!(client instanceof BridgeWebViewClient)) {
            System.out.println("no page with a JS bridge on screen");
            return;
        }
        Object manager = ReflectionHelpers.getField(client, "bridge");
        String namespace = manager == null ? "bytedance" : ReflectionHelpers.<String>getField(manager, "namespace");
        client.shouldOverrideUrlLoading(webView, namespace + "://dispatch_message/?message=" + Uri.encode(message));
    }

    // ---- the report ----

    /** Prints the foreground activity and the texts on screen, topmost window first; saves a screenshot. */
    private void report(String label) throws Exception {
        Activity activity = foregroundActivity();
        System.out.println("activity: " + (activity == null ? "(none)" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        List<View> windows = windows();
        for (View window : topmostFirst()) {
            List<String> texts = new ArrayList<>();
            collectTexts(window, texts);
            System.out.println((window == windows.get(0) ? "texts: " : "window " + windowName(window) + ": ") + texts);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collectTexts(toast.getView(), texts);
            }
            System.out.println("toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts)));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (seen.put(notification, true) == null) {
                System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " · " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (String request : backend.takeRequests()) {
            if (!request.contains("/app_log/")) {
                System.out.println("backend: " + request);
            }
        }
        for (ShadowMediaPlayer player : StartSupport.PLAYERS) {
            String source = player.getDataSource() == null ? "" : ReflectionHelpers.getField(player.getDataSource(), "dataSource");
            String line = "player: " + player.getState() + " " + source.replaceAll("\\?.*", "")
                    + " " + player.getCurrentPositionRaw() + "/" + player.getDurationRaw() + " ms";
            // a player is shown when it has changed since the last report
            if (!line.equals(seen.put(player, line))) {
                System.out.println(line);
            }
        }
        WebView webView = foregroundWebView();
        StartSupport.WebEngine page = webView == null ? null : (StartSupport.WebEngine) Shadow.extract(webView);
        if (page != null) {
            if (page != lastPage) {
                lastPage = page;
                scriptsShown = 0;
            }
            System.out.println("web: " + page.describe());
            for (String script : page.scriptsFrom(scriptsShown)) {
                System.out.println("to the page: " + script);
            }
            scriptsShown = page.scriptCount();
        }
        screenshot(windows, label);
    }

    /** The windows drawn one over the other where the window manager places them, dimmed behind a dialog that asks so. */
    private void screenshot(List<View> windows, String label) throws Exception {
        View screen = windows.get(0);
        int width = screen.getWidth() > 0 ? screen.getWidth() : 480;
        int height = screen.getHeight() > 0 ? screen.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams params = window.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) window.getLayoutParams() : new WindowManager.LayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = frame(window, screen);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(out, String.format("%02d-%s.png", shot++, label.replaceAll("[^A-Za-z0-9_-]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file.getPath());
    }

    /** Where the window manager places a window on the screen (the activity's window fills it). */
    private static Rect frame(View window, View screen) {
        WindowManager.LayoutParams params = window.getLayoutParams() instanceof WindowManager.LayoutParams
                ? (WindowManager.LayoutParams) window.getLayoutParams() : new WindowManager.LayoutParams();
        Rect frame = new Rect();
        Gravity.apply(params.gravity == 0 ? Gravity.CENTER : params.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, frame);
        return window == screen ? new Rect(0, 0, screen.getWidth(), screen.getHeight()) : frame;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                texts.add("[" + ((EditText) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
