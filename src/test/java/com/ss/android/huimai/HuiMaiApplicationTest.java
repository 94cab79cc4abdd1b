/*
 * Runs Robolectric tests of the real application start. With LazyApplication on, the application
 * is created at the first RuntimeEnvironment.getApplication() call, which each test makes only
 * after StartSupport.startBackend. The tests check the application class and a device id after
 * start, the log service's app id in a simulated push process, and that an image prefetched to the
 * disk cache reaches an ImageSyncManager listener.
 */
package com.ss.android.huimai;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.ImageSyncManager;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // Started before the application is created, so the application start already finds the
        // backend replacement.
        StartSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HuiMaiApplication);
        assertSame(app, BaseApplication.getAppContext());
        // Idling runs the work that the start queued on the main thread before the device id is
        // read.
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
        // Both fields are static, so they are read and set with a null target.
        java.lang.reflect.Field processName = ProcessUtils.class.getDeclaredField("processName");
        java.lang.reflect.Field initialized = AppLogServiceImpl.class.getDeclaredField("initialized");
        processName.setAccessible(true);
        initialized.setAccessible(true);
        // this process is the app's push process, not yet set up
        processName.set(null, app.getPackageName() + ":push");
        // Resetting initialized makes the service behave as if it had not yet been set up in this
        // process.
        initialized.set(null, false);
        try {
            AppLogService service = ServiceLocator.getInstance().getService(AppLogService.class);
            service.init(app, "1.0", AppConfig.getCurrentInstance());
            service.onActivityCreate(app);
            // The app id must come from the current AppConfig instance, the one passed to init.
            assertEquals(AppConfig.getCurrentInstance().j(), service.getAppId());
        } finally {
            // Clears the process name even when an assertion fails, so later code does not see the
            // push name.
            processName.set(null, null);
        }
    }

    /** An image that the started app writes to its disk cache reaches a listener of ImageSyncManager. */
    @Test
    @Config(shadows = StartSupport.NativeMemory.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
    public void anImageWrittenToTheDiskCacheReachesTheSyncListener() throws Exception {
        Backend backend = StartSupport.startBackend();
        // The result is discarded; the call is made only to create the lazily loaded application.
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // A thread-safe list, since the loop reads it while the listener adds to it, possibly from
        // another thread.
        final List<CacheKey> synced = new CopyOnWriteArrayList<>();
        ImageSyncManager.ImageSyncListener listener = synced::add;
        ImageSyncManager.getInstance().addListener(listener);

        Uri image = Uri.parse(backend.baseUrl() + "/banner/1.png");
        // The null is the caller context; the image is fetched from the backend replacement and
        // written to disk.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(image), null);
        // Each of at most 100 rounds idles the main looper and sleeps 50 ms (about 5 s), stopping
        // once a key for the image arrives.
        for (int n = 0; n < 100 && !synced(synced, image); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the written image was synced", synced(synced, image));
        // The listener is removed so the singleton manager does not keep it for later tests.
        ImageSyncManager.getInstance().removeListener(listener);
    }

    /**
     * Returns true if any recorded key contains the image's Uri, and false for an empty list.
     */
    private static boolean synced(List<CacheKey> keys, Uri image) {
        for (CacheKey key : keys) {
            if (key.containsUri(image)) {
                return true;
            }
        }
        return false;
    }
}
