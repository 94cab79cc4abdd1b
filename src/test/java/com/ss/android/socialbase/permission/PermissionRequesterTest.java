/*
 * Checks the permission request chain. A request from an activity either reports at once when the
 * permission is already held, or starts the system permission screen, whose answer fed back must
 * reach the callback. The anonymous callback records what its a and b methods receive as
 * "granted:" and "denied:" strings in outcome, so a test can check both which method ran and with
 * which names. Every request uses a fresh plain activity and idles the main looper so posted work
 * runs.
 */
package com.ss.android.socialbase.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ss.android.socialbase.permission.b.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    /**
     * Fresh for each test, since JUnit builds a new test instance per test method.
     */
    private final List<String> outcome = new ArrayList<>();

    private final c callback = new c() {
        @Override
        public void a(String... permissions) {
            // Joins the names with commas, so two names give "granted:first,second".
            outcome.add("granted:" + String.join(",", permissions));
        }

        @Override
        public void b(String... permissions) {
            outcome.add("denied:" + String.join(",", permissions));
        }
    };

    /** Asks as the splash screen's PermissionHelper does. */
    private Activity ask(String... permissions) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        h.a(activity).a(new h.c()).a(callback, permissions);
        // Idling lets the request either start the permission screen or report, whichever it
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the system's permission screen with the given results. */
    private void answer(Activity activity, int... results) {
        // The names are read back from the request intent, so the results given here line up with
        // them by index in the same order.
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // An OK result carrying the names and per-name results is the reply the permission screen
        // gives, delivered to the activity that asked.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedAnswerReachesTheCallback() {
        Activity activity = ask(Manifest.permission.READ_PHONE_STATE);
        // Nothing is reported until the screen answers.
        assertEquals(0, outcome.size());

        answer(activity, PackageManager.PERMISSION_GRANTED);

        assertEquals(1, outcome.size());
        assertEquals("granted:" + Manifest.permission.READ_PHONE_STATE, outcome.get(0));
    }

    @Test
    public void deniedAnswerNamesOnlyTheDeniedPermissions() {
        Activity activity = ask(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // CAMERA is granted and WRITE_EXTERNAL_STORAGE denied; outcome holds one entry, so only
        // the denied call is made and CAMERA gets no separate granted call.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

        assertArrayEquals(new Object[]{"denied:" + Manifest.permission.WRITE_EXTERNAL_STORAGE}, outcome.toArray());
    }

    @Test
    public void interruptedAnswerReportsThePermissionsDenied() {
        Activity activity = ask(Manifest.permission.CAMERA);
        ShadowActivity shadow = shadowOf(activity);

        // A cancelled result with no data, as when the screen is closed, must still report the
        // asked permission as denied.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new Object[]{"denied:" + Manifest.permission.CAMERA}, outcome.toArray());
    }

    @Test
    public void permissionsAlreadyGrantedAreReportedWithoutAsking() {
        // Granting on the application's shadow before asking makes the permission check pass, so
        // the request reports at once.
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = ask(Manifest.permission.CAMERA);

        assertEquals(1, outcome.size());
        assertEquals("granted:" + Manifest.permission.CAMERA, outcome.get(0));
        // No activity was started for a result, so the system screen was never shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
