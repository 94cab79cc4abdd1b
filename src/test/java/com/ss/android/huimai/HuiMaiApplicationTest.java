package com.ss.android.huimai;

import android.app.Application;
import android.os.Looper;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.shell.app.AppConfig;
import com.ss.android.common.applog.AppLog;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.essay.module_applog.AppLogServiceImpl;
import com.ss.android.essay.module_applog.ProcessUtils;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.start.StartSupport;
import com.ss.android.shopping.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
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

    /** In another process of the app the log service, once its first screen is created, answers with the app's id. */
    @Test
    public void logServiceWorksInAnotherProcess() throws Exception {
        StartSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field processName = ProcessUtils.class.getDeclaredField("processName");
        java.lang.reflect.Field initialized = AppLogServiceImpl.class.getDeclaredField("initialized");
        processName.setAccessible(true);
        initialized.setAccessible(true);
        // this process is the app's push process, not yet set up
        processName.set(null, app.getPackageName() + ":push");
        initialized.set(null, false);
        try {
            AppLogService service = ServiceLocator.getInstance().getService(AppLogService.class);
            service.init(app, "1.0", AppConfig.getCurrentInstance());
            service.onActivityCreate(app);
            assertEquals(AppConfig.getCurrentInstance().j(), service.getAppId());
        } finally {
            processName.set(null, null);
        }
    }
}
