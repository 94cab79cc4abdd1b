package com.ss.android.huimai.pm_feedui;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ies.servicemanager.AccessChecker;
import com.bytedance.ies.servicemanager.ServiceManager;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.superb.video.player2.VideoContainer;
import com.evsaria.superb.video.player2.VideoHost;
import com.evsaria.superb.video.player2.VideoItemListener;
import com.ss.android.huimai.api.HostApiContext;
import com.ss.android.huimai.backend.Backend;
import com.ss.android.huimai.backend.BackendNetwork;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pi_feed.service.FeedService;
import com.ss.android.huimai.pi_feedrepo.service.FeedRepoService;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the feed tests: sets up what the application does for the feed module (service manager,
 * image pipeline, server, feed repository, the feed module found as FeedModuleProvider with a host FeedService)
 * until the application and its host bridge are in the build. The host FeedService answers
 * dpToPx from the display density, each view provider (the campaign widgets in the app) with a
 * plain view, and the rest with empty values.
 */
public final class FeedTestSupport {

    private FeedTestSupport() {
    }

    public static FeedModuleProvider start() {
        Application app = RuntimeEnvironment.getApplication();
        // The image pipeline, as the application starts it (on a host without native libraries).
        com.facebook.soloader.SoLoader.setInTestMode();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        ServiceManager.init(new ServiceManager.Builder().setApplication(app).setChecker(new AccessChecker() {
            @Override
            public boolean check(String key, int version) {
                return false;
            }
        }));
        NetApiService.getInstance().setConfig(new HostApiContext(app, false).context);
        BackendNetwork.start();
        ServiceLocator.getInstance().getService(FeedRepoService.class).initFeedRepo(app);
        FeedModuleProvider provider = ServiceLocator.getInstance().getService(FeedModuleProvider.class);
        provider.setFeedService(host(FeedService.class));
        return provider;
    }

    public static Backend backend() {
        return Backend.current();
    }

    public static void stop() {
        BackendNetwork.stop();
    }

    /** Runs the main looper until the condition holds (or about five seconds pass). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T> T host(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            private View view;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return type.getName();
                    }
                }
                if (method.getName().equals("dpToPx")) {
                    float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
                    return Math.round(((Number) args[0]).floatValue() * density);
                }
                Class<?> result = method.getReturnType();
                if (result == View.class) {
                    // A host widget (the campaign part's views in the app): one plain view per provider.
                    if (view == null) {
                        view = new FrameLayout(RuntimeEnvironment.getApplication());
                    }
                    return view;
                }
                if (result.isInterface()) {
                    return host(result);
                }
                if (result == boolean.class) {
                    return false;
                }
                if (result == int.class) {
                    return 0;
                }
                if (result == long.class) {
                    return 0L;
                }
                if (result == float.class) {
                    return 0f;
                }
                return null;
            }
        });
    }

    /** A screen holding a feed page, as the main tab screen does: it offers the video container. */
    public static class HostActivity extends AppCompatActivity implements VideoHost, VideoContainer, VideoItemListener {
        private FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            container = new FrameLayout(this);
            root.addView(container);
            setContentView(root);
        }

        @Override
        public FrameLayout getContainer() {
            return container;
        }

        @Override
        public void onItemAttached(CellContext cellContext) {
        }

        @Override
        public void onItemDetached(CellContext cellContext) {
        }
    }
}
