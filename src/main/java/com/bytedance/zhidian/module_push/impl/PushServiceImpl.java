/*
 * Implements PushService as a process-wide singleton that forwards work to MessageAppManager and
 * to helper classes with short names. Its static block runs once when the class loads, reading app
 * metadata and setting flags on e.a() before any instance exists. sendMessage passes the app's
 * identity to MessageAppManager.initOnApplication through an anonymous adapter and then sets up
 * the sync account. registerPush copies AppLog parameters into the push manager, and bindActivity
 * and unbindActivity forward an activity to b_2 and, when one is registered, to PushUIService.
 */
package com.bytedance.zhidian.module_push.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.zhidian.mi_push.PushService;
import com.bytedance.zhidian.mi_push.PushUIService;
import com.bytedance.zhidian.module_push.AppPushDependency;
import com.bytedance.zhidian.module_push.PushAccountProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.redbadge.b.a_2;
import com.ss.android.newmedia.redbadge.b_2;
import com.ss.android.pushmanager.client.MessageAppManager;
import com.ss.android.pushmanager.e;
import com.evsaria.android.shell.app.AppConfig;

import java.util.HashMap;

import org.json.JSONObject;

//推送服务实现类
public class PushServiceImpl implements PushService {
    /**
     * Robust patch holder; getInstance passes null as the target because it is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // The application must already be available from AppConfig when this class loads, since
        // the context is used without a null check.
        Context context = AppConfig.getCurrentInstance().getApplication();
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed for metaData to be filled; without it metaData stays null
            // and the flag below is never set.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup failed or there is no metadata, c() is not called and e.a() keeps whatever
        // value it already had.
        if (null != appInfo && null != appInfo.metaData) {
            // True exactly when the key is present; its value is never read.
            boolean useGoPush = appInfo.metaData.containsKey("UMENG_MESSAGE_SECRET");
            e.a().c(useGoPush);
        }
        // These seven calls run whatever the metadata check found.
        e.a().d(true);
        e.a().a(true);
        e.a().e(false);
        e.a().h(false);
        e.a().g(false);
        e.a().b(false);
        e.a().f(false);
    }

    /**
     * volatile so a thread that sees a non-null instance also sees it fully constructed.
     */
    private static volatile PushService instance;

    public static PushService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 50, new Class[0], PushService.class)) {
            return (PushService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 50, new Class[0], PushService.class);
        } else {
            // The outer check skips the lock after the first creation; the inner check stops a
            // thread that waited on the lock from building a second instance.
            if (instance == null) {
                synchronized (PushServiceImpl.class) {
                    if (instance == null)
                        instance = new PushServiceImpl();
                }
            }
            return instance;
        }
    }

    @Override
    public void sendMessage(final Context context, final String appName, final int appId, final String channelId, final String appKey, final int userAuth) {
        if (PatchProxy.isSupport(new Object[]{context, appName, new Integer(appId), channelId, appKey, new Integer(userAuth)}, this, changeQuickRedirect, false, 51, new Class[]{Context.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, appName, new Integer(appId), channelId, appKey, new Integer(userAuth)}, this, changeQuickRedirect, false, 51, new Class[]{Context.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // A new AppPushDependency is installed on every call, before initialization starts.
        com.ss.android.pushmanager.d.a(new AppPushDependency());
        MessageAppManager.inst().initOnApplication(
                context.getApplicationContext(),
                new com.ss.android.pushmanager.b() {
                    @Override
                    public Context a() {
                        return context;
                    }

                    @Override
                    public String b() {
                        return appName;
                    }

                    @Override
                    public int c() {
                        return appId;
                    }

                    @Override
                    public String d() {
                        return channelId;
                    }

                    @Override
                    public String e() {
                        return appKey;
                    }

                    @Override
                    public int f() {
                        return userAuth;
                    }
                });

        // Runs on every call; repeat calls leave an existing account's sync settings as they are,
        // because AccountSetup configures sync only for a fresh add.
        new PushAccountProvider().setUpSyncAccount(context);
    }

    @Override
    public void setPushEnabled(@NonNull Context context, boolean show, String icon) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the dispatcher's Object array.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(show ? (byte) 1 : (byte) 0), icon}, this, changeQuickRedirect, false, 52, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(show ? (byte) 1 : (byte) 0), icon}, this, changeQuickRedirect, false, 52, new Class[]{Context.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }

        a_2.a(context.getApplicationContext()).a(show);
        a_2.a(context.getApplicationContext()).a(icon);
        a_2.a(context.getApplicationContext()).b(true);
    }

    @Override
    public void registerPush(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 53, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 53, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // 把 AppLog 参数同步给推送
        HashMap<String, String> param = new HashMap<>();
        // handleAppLogUpdate sees whatever AppLog.a leaves in the map; if it adds nothing, the
        // push manager receives an empty map.
        AppLog.a(param);
        MessageAppManager.inst().handleAppLogUpdate(context, param);

        b_2.a(context.getApplicationContext()).c();
    }

    @Override
    public void sendEvent(Context context, long appId, boolean result, String eventType, JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(appId), new Byte(result ? (byte) 1 : (byte) 0), eventType, data}, this, changeQuickRedirect, false, 54, new Class[]{Context.class, Long.TYPE, Boolean.TYPE, String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(appId), new Byte(result ? (byte) 1 : (byte) 0), eventType, data}, this, changeQuickRedirect, false, 54, new Class[]{Context.class, Long.TYPE, Boolean.TYPE, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // Forwarded unchanged; appId is a long here, while sendMessage takes an int.
        MessageAppManager.inst().trackClickPush(context, appId, result, eventType, data);
    }

    @Override
    public void bindActivity(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 55, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 55, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        b_2.a(activity.getApplicationContext()).a();
        // d.a returns null when no PushUIService is registered, and then only the b_2 call takes
        // effect.
        PushUIService pushUIService = d.a(PushUIService.class);
        if (pushUIService != null) {
            pushUIService.bindActivity(activity);
        }
    }

    @Override
    public void unbindActivity(Activity activity) {

        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 56, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 56, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Mirrors bindActivity in the same order: b_2 first, then PushUIService if present.
        b_2.a(activity.getApplicationContext()).b();
        PushUIService pushUIService = d.a(PushUIService.class);
        if (pushUIService != null) {
            pushUIService.unbindActivity(activity);
        }
    }

    /**
     * Does nothing; setup happens in the static block and in sendMessage.
     */
    @Override
    public void init() {

    }
}
