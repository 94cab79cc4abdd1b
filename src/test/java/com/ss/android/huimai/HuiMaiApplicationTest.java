package com.ss.android.huimai;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.evsaria.android.shell.ImageSyncManager;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.ss.android.common.applog.AppLog;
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

    /** An image that the started app writes to its disk cache reaches a listener of ImageSyncManager. */
    @Test
    @Config(shadows = StartSupport.NativeMemory.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
    public void anImageWrittenToTheDiskCacheReachesTheSyncListener() throws Exception {
        Backend backend = StartSupport.startBackend();
        RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        final List<CacheKey> synced = new CopyOnWriteArrayList<>();
        ImageSyncManager.ImageSyncListener listener = synced::add;
        ImageSyncManager.getInstance().addListener(listener);

        Uri image = Uri.parse(backend.baseUrl() + "/banner/1.png");
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(image), null);
        for (int n = 0; n < 100 && !synced(synced, image); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("the written image was synced", synced(synced, image));
        ImageSyncManager.getInstance().removeListener(listener);
    }

    private static boolean synced(List<CacheKey> keys, Uri image) {
        for (CacheKey key : keys) {
            if (key.containsUri(image)) {
                return true;
            }
        }
        return false;
    }
}
