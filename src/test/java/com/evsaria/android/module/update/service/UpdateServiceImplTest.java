/*
 * Checks the update service against a Backend started before each test. setUp starts the network
 * and hands UpdateServiceImpl a depend with fixed app id, channel and device id. Each test then
 * reads the answer through isUpdateAvailable, isUpdateForced and getUpdateStatus, and tearDown
 * stops the network. Because setUp calls initUpdate before every test, the device-id test's own
 * initUpdate with UpdateDelegate.instance applies only from that point in that test.
 */
package com.evsaria.android.module.update.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsaria.android.module.update.ui.UpdateActivity;
import com.evsaria.android.pi.update.UpdateServiceDepend;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.shopping.base.update.UpdateDelegate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The update check asks the backend replacement; a newer version there is offered with its notes
 * and opens the update screen, the same version is not; the check carries the device id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateServiceImplTest {

    /**
     * Handle on the started backend, used inside a test to edit its data or to install a route
     * handler.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // Started before initUpdate so the service can reach it when the tests query it;
        // tearDown's stop pairs with this call.
        backend = BackendNetwork.start();
        // The fixed depend values are what the first two tests' checks are built from; onEvent and
        // onLog are left empty, so events and logs go nowhere.
        UpdateServiceImpl.getInstance().initUpdate(RuntimeEnvironment.getApplication(), new UpdateServiceDepend() {
            @Override
            public String getAppId() {
                return "1";
            }

            @Override
            public String getChannel() {
                return "local_test";
            }

            @Override
            public String getDeviceId() {
                return "42";
            }

            @Override
            public boolean isDebug() {
                return true;
            }

            @Override
            public void onEvent(Context context, String category, String label, long value, long extValue, JSONObject extJson) {
            }

            @Override
            public void onLog(String category, int level, JSONObject obj) {
            }
        });
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void newerVersionIsOfferedAndOpensTheUpdateScreen() throws Exception {
        // With the backend's default data, the update is available and not forced, and its status
        // is the version name and the notes joined by a newline.
        assertTrue(UpdateServiceImpl.getInstance().isUpdateAvailable());
        assertFalse(UpdateServiceImpl.getInstance().isUpdateForced());
        assertEquals("V999\n修复了一些问题", UpdateServiceImpl.getInstance().getUpdateStatus());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateServiceImpl.getInstance().showUpdateActivity(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        // The data object is shared with the server's threads, so the edit is made under its lock;
        // per the assertions below, a version_code of 0 is not treated as newer.
        synchronized (backend.data()) {
            backend.data().getJSONObject("update").put("version_code", 0);
        }
        assertFalse(UpdateServiceImpl.getInstance().isUpdateAvailable());
        // An empty status string is what the not-offered case yields.
        assertEquals("", UpdateServiceImpl.getInstance().getUpdateStatus());
    }

    /** The app's own depend sends the registered device id with the check. */
    @Test
    public void checkSendsTheDeviceId() throws Exception {
        // Calls d.a on the application, then drains the main looper so anything it posted has run
        // before the check.
        com.ss.android.deviceregister.d.a(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<String> sent = new AtomicReference<>();
        // The handler records the device_id request parameter and answers success with empty data,
        // which gives no update.
        backend.on("/update/check/", request -> {
            sent.set(request.param("device_id"));
            return new JSONObject().put("message", "success").put("data", new JSONObject());
        });
        // Switches the service from setUp's fixed depend to the app's own UpdateDelegate, so the
        // device id sent comes from that depend.
        UpdateServiceImpl.getInstance().initUpdate(RuntimeEnvironment.getApplication(), UpdateDelegate.instance);

        assertFalse(UpdateServiceImpl.getInstance().isUpdateAvailable());
        // The captured parameter must equal AppLog.m(); if the handler was never reached, sent is
        // still null when compared.
        assertEquals(AppLog.m(), sent.get());
    }
}
