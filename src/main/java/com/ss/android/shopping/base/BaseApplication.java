/*
 * Application subclass that wires up the app's services when the process starts. onCreate stores
 * the static context and runs the superclass. It then runs initAppLogService, which sets up event
 * interception, settings, logging, push, crash reporting, downloads and anti-fraud, with part of
 * it done only when the com.ss.android.common.util.b.b check passes. Under that same check,
 * initBusinessModules looks up module services and hands each one a bridge built on a single
 * shared BaseModelProvider. Token setup is split in two: initAuthToken configures the library and
 * registers deviceRegisterCallback, and every callback there funnels into ensureTokenInitialized,
 * which runs the final step once per process behind the volatile tokenInitialized flag. Most
 * methods open with a PatchProxy guard that dispatches the call through quickRedirect instead of
 * running the body when support is reported for that method's number.
 */
package com.ss.android.shopping.base;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.bytedance.crash.f_2;
import com.bytedance.ies.uikit.lifecycle.c;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.bytedance.zhidian.mi_push.HostInfoProvider;
import com.bytedance.zhidian.mi_push.PushService;
import com.bytedance.zhidian.mi_push.PushUIService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.d;
import com.ss.android.huimai.api.session.SessionProvider;
import com.ss.android.huimai.mi.alipay.AlipayService;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.mi.pay.PayService;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.mi.wechat.WechatService;
import com.ss.android.huimai.pi.article.module.ArticleDetailApi;
import com.ss.android.huimai.pi.article.module.ArticleListApi;
import com.ss.android.huimai.pi.campaign.service.CampaignService;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pi.message.service.MessageService;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pi.search.service.SearchService;
import com.ss.android.huimai.pi_cartui.service.CartModule;
import com.ss.android.huimai.pi_chooser.service.PermissionChecker;
import com.ss.android.huimai.pi_content_feed.service.ContentFeedModule;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.huimai.pi_feedrepo.service.FeedRepoService;
import com.ss.android.huimai.pm.api.manager.ApiManager;
import com.ss.android.huimai.pm.api.net.NetApiService;
import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.ss.android.huimai.project.DebugManager;
import com.ss.android.i_videoplay.service.PlayerStateCallback;
import com.ss.android.i_videoplay.service.PlayerService;
import com.ss.android.shopping.base.app.ActivityTracker;
import com.ss.android.shopping.base.app.AppInitializer;
import com.ss.android.shopping.base.app.settings.FeatureSwitches;
import com.ss.android.shopping.base.app.settings.SettingsProxy;
import com.ss.android.shopping.base.download.AlertDialogWrapper;
import com.ss.android.shopping.base.download.AppDownloadMonitor;
import com.ss.android.shopping.base.download.NullDownloadListener;
import com.ss.android.shopping.base.share.ShareConfig;
import com.ss.android.shopping.base.stats.analytics.EventV3Interceptor;
import com.ss.android.shopping.base.update.UpdateDelegate;
import com.ss.android.shopping.base.bridge3.BaseModelProvider;
import com.ss.android.shopping.base.videoplay.VideoConfigProvider;
import com.ss.android.shopping.base.videoplay.VideoFeatureFlags;
import com.ss.android.shopping.base.videoplay.VideoLogListener;
import com.ss.android.shopping.base.videoplay.VideoPlayEventListener;
import com.ss.android.shopping.base.web.BridgeMethodRegistrar;
import com.ss.android.socialbase.appdownloader.b.f;
import com.evsaria.android.base.downloader.DownloaderManager;
import com.evsaria.android.base.model.h.AppEnvironment;
import com.evsaria.android.location.LocationClient;
import com.evsaria.android.location.LocationHelper;
import com.evsaria.android.mi.baseshare.provider.ShareCallback;
import com.evsaria.android.mi.baseshare.provider.ShareInfo;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.pi.update.service.UpdateModule;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.shell.ServiceLocator;
import com.evsaria.android.shell.ShellApplication;
import com.evsaria.android.shell.antifraud.AntiFraudAdapter;
import com.evsaria.android.shell.app.AppConfig;
import com.evsaria.android.shell.device.DeviceInfoProvider;
import com.evsaria.android.shell.helper.AppStatusHelper;
import com.evsaria.android.shell.skin.SkinManager;
import com.evsaria.android.uikit.base.BaseAlertDialog;
import com.evsaria.android.uikit.base.PageTracker;
import com.evsaria.android.utils.ChannelUtils;
import com.evsaria.android.utils.TaskManager;
import com.evsaria.android.utils.constants.ConstantsHM;
import com.evsaria.superb.video.VideoManager;
import com.ss.android.m_ttvideoplay.preload.VideoPreloadServiceImpl;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class BaseApplication extends ShellApplication {
    /**
     * Passed to PatchProxy in every guard of this class; each anonymous class declares its own
     * field of the same name for its own guards.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned at the start of onCreate, before super.onCreate, and read by getAppContext,
     * initVideoModules and initShareService; it is null until onCreate runs.
     */
    private static Context appContext;
    /**
     * Volatile so the unlocked first read in ensureTokenInitialized sees a true that another
     * thread wrote while holding the class lock.
     */
    private static volatile boolean tokenInitialized;
    /**
     * All three callbacks do the same thing, so whichever fires first runs the token step and
     * later ones find the flag already set. The object is registered only at the end of
     * initAuthToken.
     */
    private static d.a_2 deviceRegisterCallback = new d.a_2() {
        public static ChangeQuickRedirect quickRedirect;

        @Override
        public void a(String did, String iid) {
            // If PatchProxy reports support for number 3585 with this signature, the call is
            // dispatched and ensureTokenInitialized is not reached from here.
            if (PatchProxy.isSupport(new Object[]{did, iid}, this, quickRedirect, false, 3585, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{did, iid}, this, quickRedirect, false, 3585, new Class[]{String.class, String.class}, Void.TYPE);
            } else {
                BaseApplication.ensureTokenInitialized();
            }
        }

        @Override
        public void a(boolean isFromLocal, boolean isDeviceRegisterSuccess) {
            // Both booleans are boxed as Byte 1 or 0 only for the guard; the body ignores them.
            if (PatchProxy.isSupport(new Object[]{new Byte(isFromLocal ? (byte) 1 : (byte) 0), new Byte(isDeviceRegisterSuccess ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3586, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isFromLocal ? (byte) 1 : (byte) 0), new Byte(isDeviceRegisterSuccess ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3586, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            } else {
                BaseApplication.ensureTokenInitialized();
            }
        }

        @Override
        public void a(boolean isActivation) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isActivation ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3587, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isActivation ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 3587, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                BaseApplication.ensureTokenInitialized();
            }
        }
    };

    @Override
    public void attachBaseContext(Context base) {
        if (PatchProxy.isSupport(new Object[]{base}, this, quickRedirect, false, 3564, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{base}, this, quickRedirect, false, 3564, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // MultiDex.install needs the attached base context, so it must follow
        // super.attachBaseContext; classes in secondary dex files cannot load before it.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3565, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3565, new Class[0], Void.TYPE);
            return;
        }
        // Set before super.onCreate so getAppContext is already non-null for anything the
        // superclass triggers.
        appContext = this;
        super.onCreate();
        // Runs in every process with only parts of it gated, whereas initBusinessModules below
        // runs only when the check passes.
        initAppLogService();
        if (com.ss.android.common.util.b.b(this)) {
            initBusinessModules();
        }
    }

    private void initAppLogService() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3566, new Class[0], Void.TYPE);
            return;
        }
        // Settings are set up before initPush because initPush reads FeatureSwitches values from
        // SettingsProxy, and initAppSettings calls load() first.
        initEventInterceptor();
        initAppSettings();
        AppLog.a(AppInitializer.getInstance(this));
        initPush();
        initCrashReporting();
        if (com.ss.android.common.util.b.b(this)) {
            // ActivityTracker is registered for four lifecycle callback types; the push host
            // provider reads its top activity later, at call time.
            c.a((c.d) ActivityTracker.getInstance());
            c.a((c.a_2) ActivityTracker.getInstance());
            c.a((c.b) ActivityTracker.getInstance());
            c.a((c.c_2) ActivityTracker.getInstance());
            LocationHelper.init(this);
            LocationHelper.setLocationListener(new LocationHelper.LocationListener() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void onLocationChanged(double lat, double lon) {
                    if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lon)}, this, quickRedirect, false, 3581, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lon)}, this, quickRedirect, false, 3581, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("lon", lon);
                        jsonObject.put("lat", lat);
                        jsonObject.toString();
                    } catch (Exception e) {
                    }
                }
            });
            // The listener is set before requestLocation so a location reported for this request
            // can reach it.
            LocationClient.getInstance(this).requestLocation();
            BridgeMethodRegistrar.registerMethods();
            // Token setup happens only in the gated process, which is therefore the only place
            // deviceRegisterCallback is registered.
            initAuthToken();
        }
        // The steps from here on run in every process, whatever the outcome of the check above.
        initDownloader();
        initAppDownloader();
        initVerification();
        AppStatusHelper.init(this);
        // The night-mode predicate always returns false.
        BaseAlertDialog.setNightMode(new AlertDialog.b() {
            @Override
            public boolean a() {
                return false;
            }
        });
        enableDebugMode(this);
        initAntiFraud();
    }

    private void enableDebugMode(Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, this, quickRedirect, false, 3567, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext}, this, quickRedirect, false, 3567, new Class[]{Context.class}, Void.TYPE);
        } else if (ChannelUtils.isLocalTestChannel(appContext)) {
            try {
                Field field = Class.forName("com.evsaria.android.utils.constants.ConstantsHM").getField("DEBUG");
                field.set(null, Boolean.valueOf(true));
            } catch (Exception e) {
                Log.e("BaseApplication", "eee", e);
            }
        }
    }

    private void initAntiFraud() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3568, new Class[0], Void.TYPE);
            return;
        }
        // Gated by the same check as in onCreate, so other processes skip anti-fraud setup
        // entirely. The four calls pass this context, the AntiFraudAdapter instance, this context
        // again and true, in that order.
        if (com.ss.android.common.util.b.b(this)) {
            com.bytedance.common.antifraud.a_2.a(this);
            com.bytedance.common.antifraud.a_2.a(AntiFraudAdapter.getInstance());
            com.bytedance.common.antifraud.a_2.a(this);
            com.bytedance.common.antifraud.a_2.a(true);
        }
    }

    private void initDownloader() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3569, new Class[0], Void.TYPE);
        } else {
            DownloaderManager.getInstanceLazy().init(this, false);
        }
    }

    private void initAppDownloader() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3570, new Class[0], Void.TYPE);
            return;
        }
        // The download library gets this callback object: a() updates app status, a(Context)
        // always answers true, b(Context) supplies a dialog and b() always answers false.
        com.ss.android.socialbase.appdownloader.b.b callback = new com.ss.android.socialbase.appdownloader.b.b() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3588, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3588, new Class[0], Void.TYPE);
                } else {
                    // The outer BaseApplication instance serves as the context, and true is the
                    // status value passed to AppStatusHelper.update.
                    AppStatusHelper.update(BaseApplication.this, true);
                }
            }

            @Override
            public boolean a(Context context) {
                return true;
            }

            @Override
            public f b(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, 3589, new Class[]{Context.class}, f.class)) {
                    return (f) PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, 3589, new Class[]{Context.class}, f.class);
                }
                // Each call creates a new AlertDialogWrapper around the context passed in.
                return new AlertDialogWrapper(context);
            }

            @Override
            public boolean b() {
                return false;
            }
        };
        AppDownloadMonitor monitor = new AppDownloadMonitor();
        // The callback, a NullDownloadListener and the monitor are registered together under the
        // "misc_config" name, using the application context.
        com.ss.android.socialbase.appdownloader.b_2.i().a(getApplicationContext(), "misc_config", callback, new NullDownloadListener(getApplicationContext()), monitor);
    }

    private void initPush() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3571, new Class[0], Void.TYPE);
            return;
        }
        // A service lookup returns null when no implementation is registered; each block below is
        // then skipped without error.
        PushService pushService = com.bytedance.ies.sm.d.a(PushService.class);
        if (pushService != null) {
            pushService.init();
            // The numeric identifier 1331 here is the same one passed as the string "1331" in
            // initVerification, followed by three AppConfig values.
            pushService.sendMessage(this, "ecom_huimai", 1331, AppConfig.getCurrentInstance().c(), AppConfig.getCurrentInstance().e(), AppConfig.getCurrentInstance().f());
            // Push is enabled only when the stored badge value equals 1, so 1 gives true and 0 or
            // 2 give false. Missing values fall back to the FeatureSwitches defaults, and
            // String.valueOf turns a null args value into the text "null".
            pushService.setPushEnabled(this, SettingsProxy.getSettings().getValue(FeatureSwitches.desktopRedBadgeShowKey, Integer.valueOf(FeatureSwitches.desktopRedBadgeShow)).intValue() == 1, String.valueOf(SettingsProxy.getSettings().getValue(FeatureSwitches.desktopRedBadgeArgsKey, FeatureSwitches.desktopRedBadgeArgs)));
        }
        PushUIService pushUIService = com.bytedance.ies.sm.d.a(PushUIService.class);
        if (pushUIService != null) {
            pushUIService.setActivityProvider(new HostInfoProvider() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public String getChannel() {
                    return "example133://://web_startapp";
                }

                @Override
                public String getDeviceId() {
                    return "com.ss.android.huimai.LAUNCH";
                }

                @Override
                public Activity getActivity() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3590, new Class[0], Activity.class)) {
                        return (Activity) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3590, new Class[0], Activity.class);
                    }
                    // Resolved on every call, so it returns whatever ActivityTracker holds as the
                    // top activity at that moment rather than one captured at registration.
                    return ActivityTracker.getInstance().getTopActivity();
                }
            });
        }
    }

    private void initEventInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3572, new Class[0], Void.TYPE);
        } else {
            // Installed before AppLog is registered in initAppLogService, so the interceptor is in
            // place before logging starts.
            AppLogProxy.setCallback(new EventV3Interceptor());
        }
    }

    private void initAppSettings() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3573, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3573, new Class[0], Void.TYPE);
            return;
        }
        // Settings are initialized with a fixed base URL, and the address callback always returns
        // null.
        SettingsProxy.getSettings().init(this, "https://settings.example/", new com.ss.android.socialbase.mi.settings.c() {
            @Override
            public Address a() {
                return null;
            }
        });
        // Register every settings key declared on FeatureSwitches according to its annotation
        Field[] fields = FeatureSwitches.class.getFields();
        // getFields returns only public fields, inherited ones included; with no fields, control
        // goes straight to load().
        if (!(fields == null || fields.length <= 0 || fields == null)) {
            for (Field field : fields) {
                Annotation[] annotations = field.getAnnotations();
                if (!(annotations == null || annotations.length <= 0 || annotations == null)) {
                    for (Annotation annotation : annotations) {
                        try {
                            // For a static field the argument to get is ignored. The value is cast
                            // to String and used as the key, and a read or cast failure is printed
                            // for that annotation only, so other keys still register.
                            String key = (String) field.get(field);
                            // Example: a field holding "k" with SettingPath leads to addKey("k").
                            // A field carrying both annotations is registered through both addKey
                            // and addLocalKey.
                            if (annotation instanceof com.ss.android.socialbase.mi.settings.SettingPath) {
                                SettingsProxy.getSettings().addKey(key);
                            }
                            if (annotation instanceof com.ss.android.socialbase.mi.settings.SettingName) {
                                SettingsProxy.getSettings().addLocalKey(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // All keys are registered before load, and the network fetch is only queued on TaskManager
        // afterwards, so stored values are loaded before any fetch starts.
        SettingsProxy.getSettings().load();
        TaskManager.getInstance().runTask(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3591, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3591, new Class[0], Void.TYPE);
                } else {
                    SettingsProxy.getSettings().fetch();
                }
            }
        });
    }

    private void initBusinessModules() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3574, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3574, new Class[0], Void.TYPE);
            return;
        }
        // This one BaseModelProvider is shared by nearly every bridge registered below and also
        // serves as the HandyKit config and ShoppingBaseService delegate.
        BaseModelProvider provider = new BaseModelProvider(this);
        SkinManager.getInstance().loadSkinAsync();
        HandyKitConfig.getInstance().setConfig(provider);
        NetApiService.getInstance().setConfig(new com.ss.android.shopping.base.usercenter.UserCenterDepend(this, provider));
        // The origin_type parameter is read from PageTracker each time it is requested, not
        // captured once here.
        ApiManager.getInstance().putParamProvider("origin_type", new SessionProvider() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public String getSessionKey() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3592, new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3592, new Class[0], String.class);
                }
                return PageTracker.getOriginType();
            }
        });
        cn.bingoogolapple.swipebacklayout.b.a(this, null);
        ShoppingBaseService.getInstance().setDelegate(provider);
        UpdateModule updateService = com.bytedance.ies.sm.d.a(UpdateModule.class);
        if (updateService != null) {
            updateService.initUpdate(this, UpdateDelegate.instance);
        }
        ContentFeedRepoService contentService = ServiceLocator.getInstance().getService(ContentFeedRepoService.class);
        if (contentService != null) {
            contentService.initService(getApplicationContext());
        }
        ContentFeedModule contentFeedModule = ServiceLocator.getInstance().getService(ContentFeedModule.class);
        if (contentFeedModule != null) {
            contentFeedModule.setNavigator(new com.ss.android.shopping.base.huimai.bridge.ShareServiceImpl(provider));
        }
        // Looked up ahead of the user center and pay blocks because both receive it, even when it
        // is null.
        WechatService wechatService = com.bytedance.ies.sm.d.a(WechatService.class);
        if (wechatService != null) {
            wechatService.setConfigProvider(this, new com.ss.android.shopping.base.wechat.WechatAppIdProvider());
        }
        UserCenterService userCenterService = com.bytedance.ies.sm.d.a(UserCenterService.class);
        if (userCenterService != null) {
            // wechatService and contentFeedModule may be null here, and UserCenterAccount receives
            // them as they are.
            userCenterService.setProvider(this, new com.ss.android.shopping.base.usercenter.account.UserCenterAccount(provider, wechatService, null, contentFeedModule));
        }
        // alipayService is passed into PayServices without a null check of its own.
        AlipayService alipayService = com.bytedance.ies.sm.d.a(AlipayService.class);
        PayService payService = com.bytedance.ies.sm.d.a(PayService.class);
        if (payService != null) {
            payService.setProvider(this, new com.ss.android.shopping.base.pay.PayServices(wechatService, alipayService));
        }
        com.ss.android.huimai.pi_chooser.service.ChooserService chooser = com.bytedance.ies.sm.d.a(com.ss.android.huimai.pi_chooser.service.ChooserService.class);
        if (chooser != null) {
            chooser.openChooser(getApplicationContext());
        }
        // Uses the static appContext, which onCreate set before any of this runs.
        initShareService(appContext, provider);
        // Unlike most lookups here, the results for PermissionChecker, FeedModuleProvider and
        // FeedRepoService are used without a null check. Each of these must be registered, or
        // startup throws NullPointerException.
        com.bytedance.ies.sm.d.a(PermissionChecker.class).init(appContext);
        DetailModuleApi detailModuleApi = com.bytedance.ies.sm.d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            detailModuleApi.registerAction(new com.ss.android.shopping.base.detail.impl.DetailActionImpl(provider));
        }
        CampaignService campaignService = com.bytedance.ies.sm.d.a(CampaignService.class);
        if (campaignService != null) {
            campaignService.bindActions(new com.ss.android.shopping.base.bridge2.ModuleBridge(provider));
        }
        com.bytedance.ies.sm.d.a(FeedModuleProvider.class).setFeedService(new com.ss.android.shopping.base.huimai.bridge.HuimaiServiceBridge(provider));
        ServiceLocator.getInstance().getService(FeedRepoService.class).initFeedRepo(this);
        OrderService orderService = com.bytedance.ies.sm.d.a(OrderService.class);
        if (orderService != null) {
            orderService.setOrderPresenter(new com.ss.android.shopping.base.order.OrderDepend(provider));
        }
        CartModule cartModule = com.bytedance.ies.sm.d.a(CartModule.class);
        if (cartModule != null) {
            cartModule.setNavigator(new com.ss.android.shopping.base.cart.impl.CartUiBridge());
        }
        ArticleDetailApi articleService = com.bytedance.ies.sm.d.a(ArticleDetailApi.class);
        if (articleService != null) {
            articleService.setShareService(new com.ss.android.shopping.base.bridge.ShareBridge(provider));
        }
        ArticleListApi articleListApi = com.bytedance.ies.sm.d.a(ArticleListApi.class);
        if (articleListApi != null) {
            articleListApi.setDataService(new com.ss.android.shopping.base.bridge.DetailBridge(provider));
        }
        // Video setup comes between the article and IM registrations and relies on the static
        // appContext.
        initVideoModules();
        ImService imService = com.bytedance.ies.sm.d.a(ImService.class);
        if (imService != null) {
            imService.setChatService(new com.ss.android.shopping.base.navigation.bridge.NavigationBridge(provider));
        }
        SearchService searchService = com.bytedance.ies.sm.d.a(SearchService.class);
        if (searchService != null) {
            searchService.setNavigator(new com.ss.android.shopping.base.search.impl.SearchJumper(provider));
        }
        MessageService messageService = com.bytedance.ies.sm.d.a(MessageService.class);
        if (messageService != null) {
            messageService.setDependency(new com.ss.android.shopping.base.message.bridge.MessageBridge(provider));
        }
        // DebugManager is reached through its singleton rather than a service lookup, so it gets
        // its actions on every gated startup.
        DebugManager.getInstance().setActions(new com.ss.android.shopping.base.project.impl.FeedBridge(provider));
    }

    private void initVideoModules() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3575, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3575, new Class[0], Void.TYPE);
            return;
        }
        // videoFlags is passed both to the PlayerService lookup and, below, as the play-state
        // listener.
        VideoFeatureFlags videoFlags = new VideoFeatureFlags();
        VideoLogListener videoLog = new VideoLogListener();
        VideoPlayEventListener playListener = new VideoPlayEventListener();
        PlayerStateCallback playerStateCallback = com.bytedance.ies.sm.d.a(PlayerStateCallback.class, appContext);
        PlayerService playerService = com.bytedance.ies.sm.d.a(PlayerService.class, appContext, videoFlags);
        // Without a PlayerStateCallback the three listeners are never attached, but VideoManager
        // and preloading are still initialized.
        if (playerStateCallback != null) {
            playerStateCallback.setPlayStateListener(videoFlags);
            playerStateCallback.setPlayerListener(videoLog);
            playerStateCallback.setEventListener(playListener);
        }
        VideoManager.init(appContext, new VideoConfigProvider());
        VideoPreloadServiceImpl.init(appContext);
    }

    private void initVerification() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3576, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3576, new Class[0], Void.TYPE);
            return;
        }
        // Both conditions are needed: the local test channel and the same process check used in
        // onCreate.
        if (ChannelUtils.isLocalTestChannel(this) && com.ss.android.common.util.b.b(this)) {
            com.ss.android.module.verify_applog.b.a().a(this, "1331", null);
        }
    }

    private void initCrashReporting() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3577, new Class[0], Void.TYPE);
        } else {
            // Crash setup is handed to TaskManager instead of being run inline; any exception is
            // printed and swallowed so it never propagates out of run().
            TaskManager.getInstance().runTask(new Runnable() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3593, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3593, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        f_2.a(BaseApplication.this, new DeviceInfoProvider(BaseApplication.this), true, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Package-private; initBusinessModules calls it with the static context and the shared
     * provider.
     */
    void initShareService(Context appContext, AppEnvironment provider) {
        if (PatchProxy.isSupport(new Object[]{appContext, provider}, this, quickRedirect, false, 3578, new Class[]{Context.class, AppEnvironment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext, provider}, this, quickRedirect, false, 3578, new Class[]{Context.class, AppEnvironment.class}, Void.TYPE);
            return;
        }
        IBaseShareService shareService = com.bytedance.ies.sm.d.a(IBaseShareService.class);
        ShareConfig shareConfig = new ShareConfig(appContext);
        shareService.init(shareConfig);
        // The share info returns fixed strings, and the same R.drawable.pic_thumb resource for the
        // video badge, the default thumbnail and the GIF badge.
        shareService.setShareInfo(new ShareInfo() {
            @Override
            public String getTitle() {
                return "test title";
            }

            @Override
            public String getDescription() {
                return "test des";
            }

            @Override
            public int getVideoBadgeRes() {
                return R.drawable.pic_thumb;
            }

            @Override
            public int getDefaultThumbRes() {
                return R.drawable.pic_thumb;
            }

            @Override
            public int getGifBadgeRes() {
                return R.drawable.pic_thumb;
            }
        });
        // The empty body means only the behavior ShareCallback itself defines applies.
        shareService.setCallback(new ShareCallback() {
        });
    }

    /**
     * Configures the token library and then registers deviceRegisterCallback; the final token step
     * runs later through ensureTokenInitialized once any of its callbacks fires.
     */
    void initAuthToken() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 3579, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 3579, new Class[0], Void.TYPE);
            return;
        }
        Log.e("app", "initTokenStart");
        com.ss.android.account.token.b config = new com.ss.android.account.token.b().a(true);
        config.a("shop.example");
        // The monitor callback forwards each url, request and response triple unchanged to the
        // monitor.
        config.a(600000L).a(new com.ss.android.account.token.g() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void a(String url, JSONObject requestJob, JSONObject responseJob) {
                if (PatchProxy.isSupport(new Object[]{url, requestJob, responseJob}, this, quickRedirect, false, 3584, new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{url, requestJob, responseJob}, this, quickRedirect, false, 3584, new Class[]{String.class, JSONObject.class, JSONObject.class}, Void.TYPE);
                } else {
                    com.bytedance.framwork.core.monitor.e.a(url, requestJob, responseJob);
                }
            }
        });
        // Configuration is applied before the callback is registered, so a callback-triggered
        // token step comes after this setup.
        com.ss.android.account.token.a_2.a(this, config);
        d.a(deviceRegisterCallback);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static void ensureTokenInitialized() {
        // Static guard: it passes null as the instance and true as the static flag.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, 3580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, 3580, new Class[0], Void.TYPE);
        } else if (!tokenInitialized) {
            // Double-checked locking: the unlocked read skips the lock once the flag is set, and
            // the second read inside the lock stops two threads from both running a_2.a(). The
            // flag is set only after a_2.a() returns, so if that call throws, a later call tries
            // again.
            synchronized (BaseApplication.class) {
                if (!tokenInitialized) {
                    com.ss.android.account.token.a_2.a();
                    tokenInitialized = true;
                }
            }
        }
    }
}
