/*
 * Runs one-time start-up work when its a() callback fires. The work covers a settings request,
 * stat initialization, log sync, push registration, background monitor setup and offline package
 * setup. getInstance must first receive the Application, because it stores that as the static
 * appContext that every later step uses. Several steps run only when AppLog.m() is non-empty. A
 * campaign observer handed to MonitorReporter.init starts CampaignService at most once, however
 * many values it receives.
 */
package com.ss.android.shopping.base.app;

import android.app.Application;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.ies.geckoclient.h;
import com.bytedance.ies.geckoclient.j;
import com.bytedance.ies.servicemanager.d;
import com.bytedance.zhidian.mi_push.PushService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.shopping.base.app.settings.AppSettingsCallback;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.evsaria.android.shell.network.AppLogHelper;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.shell.stat.StatManager;
import com.evsaria.android.utils.ChannelUtils;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.web.manager.OfflineManager;
import com.evsaria.android.web.manager.WebOfflineListener;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AppInitializer implements AppLog.e {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile AppInitializer instance;

    /**
     * Static and written only on the first getInstance call. Later calls with another Application
     * leave it unchanged, and it is null before any call.
     */
    private static Context appContext;

    private AppInitializer() {
        //do nothing.
    }

    public static AppInitializer getInstance(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, 3655, new Class[]{Application.class}, AppInitializer.class)) {
            return (AppInitializer) PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, 3655, new Class[]{Application.class}, AppInitializer.class);
        }
        // Double-checked locking on the volatile instance; appContext is assigned inside the same
        // lock so both appear together.
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                    appContext = application;
                }
            }
        }
        return instance;
    }

    /**
     * Steps run in this order on the calling thread, except MonitorReporter.init, which goes to
     * TaskManager. initGecko runs unconditionally, even when AppLog.m() is empty.
     */
    @Override
    public void a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3656, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(AppLog.h()) && !TextUtils.isEmpty(AppLog.m())) {
            SettingsProxy.getSettings().requestSettings(appContext, new AppSettingsCallback());
        }
        if (!TextUtils.isEmpty(AppLog.m())) {
            initFromConfig();
            AppLogHelper.syncAppLog();
        }
        // 注册推送
        PushService pushService = d.a(PushService.class);
        if (pushService != null) {
            pushService.registerPush(appContext);
        }
        // campaignObserver is a field initialized during construction, so it is non-null by the
        // time this task runs.
        if (!TextUtils.isEmpty(AppLog.m())) {
            TaskManager.getInstance().runTask(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3659, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3659, new Class[0], Void.TYPE);
                        return;
                    }
                    MonitorReporter.init(appContext, campaignObserver);
                }
            });
        }
        //初始化离线包库
        initGecko();
    }

    @Override
    public void a(JSONObject params) {
        //do nothing.
    }

    @Override
    public void a(boolean appLogInitResult) {
    }

    private void initFromConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3657, new Class[0], Void.TYPE);
            return;
        }
        // StatManager.init runs only when b.b(appContext) returns true.
        if (com.ss.android.common.util.b.b(appContext)) {
            StatManager.init(appContext);
        }
    }

    /**
     * 初始化离线包库
     */
    private void initGecko() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3658, new Class[0], Void.TYPE);
            return;
        }
        // OfflineManager must be initialized before getOfflineDir is read below. Local test
        // channels use offlineSecretKey and also call h.a() first; other channels use
        // offlineAccessKey.
        OfflineManager.getInstance().init(appContext);
        String accessKey = ChannelUtils.isLocalTestChannel(appContext) ? OfflineManager.offlineSecretKey : OfflineManager.offlineAccessKey;
        String appVersion = com.bytedance.common.utility.a.b.a(appContext, "SS_VERSION_NAME");
        String deviceId = AppLog.m();
        String rootDir = OfflineManager.getInstance().getOfflineDir(appContext);
        if (ChannelUtils.isLocalTestChannel(appContext)) {
            h.a();
        }
        try {
            // A null or empty device id is passed on as "". Any exception from the chained setup
            // is printed and swallowed, so start-up continues with offline packages left
            // unconfigured.
            String afterDeviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
            h.a(appContext, accessKey, appVersion, afterDeviceId);
            h.a(appContext, rootDir, OfflineManager.channel)
                    .a(new WebOfflineListener()).b(60, TimeUnit.SECONDS)
                    .a(60, TimeUnit.SECONDS)
                    .a(new j("zhidian")).a().a(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw Observer: onChanged casts each value to String and hands it to triggerCampaignOnce,
     * which does not use the url.
     */
    private Observer<String> campaignObserver = new Observer() {

        public static ChangeQuickRedirect changeQuickRedirect;
        private volatile boolean initialized = false;

        @Override
        public void onChanged(@Nullable Object o) {
            triggerCampaignOnce((String) o);
        }

        // synchronized plus the initialized flag makes CampaignService.init run at most once per
        // observer, even if values arrive on several threads. The flag is set even when d.a
        // returns null, so a missing service is never retried.
        public synchronized void triggerCampaignOnce(@Nullable String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 3660, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 3660, new Class[]{String.class}, Void.TYPE);
                return;
            }
            if (initialized) {
                return;
            }
            CampaignService campaignService = d.a(CampaignService.class);
            if (campaignService != null) {
                campaignService.init();
            }
            initialized = true;
        }
    };
}
