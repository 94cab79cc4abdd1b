package com.ss.android.huimai;

import android.app.Application;
import android.os.Looper;

import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HuiMaiApplicationTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The manifest's application starts as a phone starts it: the base chain runs and the device registers after it. */
    @Test
    public void startsThroughBaseApplication() {
        StartSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HuiMaiApplication);
        assertSame(app, BaseApplication.getAppContext());
        shadowOf(Looper.getMainLooper()).idle();
        String deviceId = AppLog.m();
        assertFalse("device registered at start", deviceId == null || deviceId.isEmpty());
    }
}
