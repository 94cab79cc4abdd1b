package com.ss.android.huimai.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.router.RouteBuilder;
import com.ss.android.huimai.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the program as a phone would, under Robolectric. It starts the backend
 * replacement and points the app's server setting at it, starts HuiMaiApplication and the
 * manifest's launcher activity (or what -Dstart.open names: a route "//main", a deep link
 * "snssdk1331://goto_feedback", or an activity class), then takes the steps of -Dstart.steps,
 * separated by ";":
 *   tap:id/NAME  tap:text/TEXT  type:id/NAME=TEXT  back  wait:MILLIS
 * After the start and after each step it prints the foreground activity, the texts on screen (and a new toast),
 * and saves a PNG screenshot under -Dstart.out (default target/start).
 * Not a test (its name doesn't match the test patterns): mvn -q test -Dtest=StartCommand ...
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    private File out;
    private int shot;
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        Backend backend = StartSupport.startBackend();
        System.out.println("backend " + backend.baseUrl());
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        app = RuntimeEnvironment.getApplication();
        System.out.println("application " + app.getClass().getName());
        launch(startIntent(System.getProperty("start.open", "")));
        settle(300);
        report("start");
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            step(step);
            settle(300);
            report(step);
        }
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

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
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
        ActivityController<? extends Activity> top = foreground();
        if (top != null) {
            top.pause();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.add(controller);
        try {
            controller.setup();
        } catch (RuntimeException e) {
            printCrash(e);
        }
        if (top != null && !top.get().isFinishing()) {
            top.stop();
        }
    }

    private ActivityController<? extends Activity> foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs the main looper and the app's own threads for a while; follows started and finished activities. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                    allowPermissions(next);
                } else {
                    launch(next);
                }
                idle();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    controller.pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        foreground().restart().resume();
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        idle();
    }

    /** Runs what the main looper holds; an exception the app throws there is printed, as a crash report would show it. */
    private static void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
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
        shadowOf(foreground().get()).receiveResult(request, Activity.RESULT_OK, result);
    }

    private void step(String step) throws Exception {
        Activity activity = foreground() == null ? null : foreground().get();
        if (step.equals("back")) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(step.substring(5)));
        } else if (step.startsWith("tap:")) {
            View view = find(activity, step.substring(4));
            if (view == null) {
                System.out.println("nothing to tap: " + step);
            } else {
                tap(activity, view);
            }
        } else if (step.startsWith("type:")) {
            int eq = step.indexOf('=');
            View view = find(activity, step.substring(5, eq));
            if (view instanceof EditText) {
                ((EditText) view).setText(step.substring(eq + 1));
            } else {
                System.out.println("no field to type into: " + step);
            }
        } else {
            System.out.println("unknown step: " + step);
        }
    }

    /** A finger's tap: the view scrolled into sight, then down and up at its centre, through the window, as the screen delivers it. */
    private static void tap(Activity activity, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A view on screen by "id/NAME" or "text/TEXT". */
    private View find(Activity activity, String what) {
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        if (what.startsWith("id/")) {
            int id = app.getResources().getIdentifier(what.substring(3), "id", app.getPackageName());
            return id == 0 ? null : root.findViewById(id);
        }
        if (what.startsWith("text/")) {
            return findText(root, what.substring(5));
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the foreground activity and the texts on screen; saves a screenshot. */
    private void report(String label) throws Exception {
        Activity activity = foreground() == null ? null : foreground().get();
        System.out.println("activity: " + (activity == null ? "(none)" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("texts: " + texts);
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, String.format("%02d-%s.png", shot++, label.replaceAll("[^A-Za-z0-9_-]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + file.getPath());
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
