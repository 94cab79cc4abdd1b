/*
 * Runs a Robolectric test of the first start. The splash activity's permission request is taken
 * from the shadow application's started activities and answered with every permission denied. The
 * next started activity must then be the main tab activity, and the splash must be finishing.
 */
package com.ss.android.huimai;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.SuperbMainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashActivityTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The first start asks for the permissions; once answered, the splash opens "//main" and closes. */
    @Test
    public void firstStartAsksPermissionsThenOpensMain() {
        // The backend must be running before the lazily created application starts.
        StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes the intent it returns, so the later call sees the
        // activity started after this one.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("permission request", request);
        // This is the platform's permission request action, which requestPermissions starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One result per requested name, all PERMISSION_DENIED, so main must open even when every
        // permission is refused.
        int[] denied = new int[names.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Delivers the result to the splash as the answer to this exact request intent.
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        // Idling lets the splash handle the result and start the next activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("main opened", main);
        // Only the component's class name is compared.
        assertEquals(SuperbMainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
