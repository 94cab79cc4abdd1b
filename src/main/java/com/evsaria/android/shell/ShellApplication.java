/*
 * Sets up process-wide services when the app starts. attachBaseContext runs one SDK setup step
 * right after the base context is attached, then onCreate builds the shared singletons in a fixed
 * order, because later steps read what earlier ones made: ServiceLocator is initialised before
 * initAppLogService looks up AppLogService, and AppConfig is created before NetworkManager and the
 * log service read it through getCurrentInstance, which returns null until then. The Fresco image
 * pipeline is built only when the com.ss.android.common.util.b.b check passes, and onTrimMemory
 * returns early on the same check. Every method starts with a Robust PatchProxy check: when a
 * redirect is registered for that method in changeQuickRedirect, the call is dispatched to it and
 * the rest of the body does not run.
 */
package com.evsaria.android.shell;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.b.b;
import com.bytedance.router.i;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module_applog.AppLogService;
import com.ss.android.essay.module_applog.HostConfig;
import com.evsaria.android.shell.app.ActivityLifecycleAdapter;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.launch.ImageLoadStats;
import com.evsaria.android.shell.launch.LaunchTimeStats;
import com.evsaria.android.shell.memory.MemoryCacheParamsSupplier;
import com.evsaria.android.shell.memory.MemoryTrimmer;
import com.evsaria.android.shell.network.AppLogHelper;
import com.evsaria.android.shell.network.NetworkManager;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.utils.MetaDataReader;

import okhttp3.OkHttpClient;

public class ShellApplication extends Application {
    /**
     * Consulted by every PatchProxy check in this class; each anonymous class below declares its
     * own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, changeQuickRedirect, false, 4422, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, changeQuickRedirect, false, 4422, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // super.attachBaseContext must run first so that this application has a usable base
        // context before it is handed on in initBytedanceSdk.
        super.attachBaseContext(base);
        
        initBytedanceSdk();
    }

    /**
     * Runs from attachBaseContext, before onCreate, so it happens ahead of every other setup step
     * in this class.
     */
    private void initBytedanceSdk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4423, new Class[0], Void.TYPE);
            return;
        }
        com.bytedance.b.a_2.a(this, new b.a_2().a(false).a());
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4424, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4424, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        com.bytedance.b.a_2.a();
        
        // The HostConfig hosts are set here, before AppLogHelper.initAppLog and initAppLogService
        // run further down in onCreate.
        initLogConfig();
        // Registered during onCreate, so the first activity's onActivityCreated already reaches
        // these callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityResumed(Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 4430, new Class[]{Activity.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 4430, new Class[]{Activity.class}, Void.TYPE);
                    return;
                }
                com.ss.android.socialbase.basenetwork.c_2.a().a(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 4431, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, 4431, new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                    return;
                }
                // Runs on every activity creation, not only the first, and before the activity is
                // passed on to AppLogProxy.
                LaunchTimeStats.LaunchTimeTracker.markStart();
                AppLogProxy.getInstance().onActivityCreate(activity);
            }
        });
        // Must come before initAppLogService, which asks this ServiceLocator for AppLogService.
        ServiceLocator.getInstance().init(this);
        // Only the first call's builder is used, so this application becomes the one AppConfig
        // keeps; NetworkManager, the log service and AntiFraudAdapter later read this instance
        // through getCurrentInstance.
        AppConfig.getInstance(new AppConfig.Builder().withApplication(this));
        NetworkManager.getInstance(AppConfig.getCurrentInstance()).init();
        AppLogHelper.initAppLog(this);
        initAppLogService();
        initRouter();
        // When this check fails, no Fresco setup, ImageLoader listener or trim callback is
        // installed, and onTrimMemory skips its trimming on the same check.
        if (com.ss.android.common.util.b.b(this)) {
            initImagePipeline();
        }

    }

    private void initLogConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4425, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4425, new Class[0], Void.TYPE);
            return;
        }
        //log config
        HostConfig.setApiHost("");
        HostConfig.setChannelHost("");
        HostConfig.setLogHost("");
        HostConfig.setMonitorHost("");
        HostConfig.setRealtimeLogHost("");
    }

    private void initImagePipeline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4426, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4426, new Class[0], Void.TYPE);
            return;
        }
        //initialize fresco
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Network fetches go through a new OkHttpClient, decoded images are downsampled, bitmap
        // memory cache limits come from MemoryCacheParamsSupplier, and MemoryTrimmer becomes the
        // registry Fresco's caches trim through, which is the same singleton onTrimMemory calls
        // trimAll on; main disk cache events go to ImageSyncManager.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this, new OkHttpClient())
                .setDownsampleEnabled(true)
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(mActivityManager))
                .setMemoryTrimmableRegistry(MemoryTrimmer.getInstance())
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this).setCacheEventListener(ImageSyncManager.getInstance()).build())
                .build();
        // Fresco must be initialised before the trim callback below or onTrimMemory reach the
        // image pipeline.
        Fresco.initialize(this, config);
        com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(new MemoryTrimmable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void trim(MemoryTrimType trimType) {
                if (PatchProxy.isSupport(new Object[]{trimType}, this, changeQuickRedirect, false, 4432, new Class[]{MemoryTrimType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{trimType}, this, changeQuickRedirect, false, 4432, new Class[]{MemoryTrimType.class}, Void.TYPE);
                    return;
                }
                double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                // Matching is by suggested ratio, not by the type itself, so any trim type whose
                // ratio equals one of these three also clears the pipeline's memory caches; any
                // other ratio leaves them as they are.
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                        || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            }
        });
        ImageLoader.setListener(ImageLoadStats.INSTANCE);
    }

    private void initAppLogService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4427, new Class[0], Void.TYPE);
            return;
        }
        // getService may return null; then the log service is simply not initialised and no error
        // is raised.
        AppLogService appLogService = ServiceLocator.getInstance().getService(AppLogService.class);
        if (appLogService != null) {
            // The "release_build" meta-data value is read at call time and passed along with this
            // application and the AppConfig created earlier in onCreate.
            appLogService.init(this, MetaDataReader.getInstance(this).getString("release_build", ""), AppConfig.getCurrentInstance());
        }
    }

    private void initRouter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], Void.TYPE);
            return;
        }
        // set up the router and the URL scheme it handles
        i.a(this);
        i.a("superb");
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 4429, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 4429, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onTrimMemory(level);
        if (!com.ss.android.common.util.b.b(this)) {
            return;
        }
        // Maps the Android trim level to a Fresco trim type: UI_HIDDEN (20) to app backgrounded,
        // RUNNING_MODERATE (5) to low memory in foreground, RUNNING_LOW (10) to close to the heap
        // limit, BACKGROUND (40) to low memory in background; levels such as RUNNING_CRITICAL (15)
        // or COMPLETE (80) match no branch.
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            MemoryTrimmer.getInstance().trimAll(MemoryTrimType.OnAppBackgrounded);
        } else if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE == level) {
            MemoryTrimmer.getInstance().trimAll(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        } else if (ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW == level) {
            MemoryTrimmer.getInstance().trimAll(MemoryTrimType.OnCloseToDalvikHeapLimit);
        } else if (ComponentCallbacks2.TRIM_MEMORY_BACKGROUND == level) {
            MemoryTrimmer.getInstance().trimAll(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
        }
        // TRIM_MEMORY_MODERATE is 60, so COMPLETE (80) also qualifies: level 80 skips every branch
        // above yet still clears Fresco's memory caches, while level 40 only trims through
        // MemoryTrimmer.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            try {
                Fresco.getImagePipeline().clearMemoryCaches();
            } catch (Exception ignore) {
                // do nothing
            }
        }
    }
}
