/*
 * Handles each settings JSON delivered through SettingsCallback: it hands the JSON to a_2,
 * schedules a one-time setup task on TaskManager, then updates push settings from the same JSON.
 * sentFlag is static and shared by every instance, so setup is scheduled once per loaded class
 * unless initSdk throws and clears the flag. Every method first asks PatchProxy whether an
 * installed hot patch takes the call, and returns right after dispatching to it when one does.
 */
package com.ss.android.shopping.base.app.settings;

import android.content.Context;

import com.bytedance.common.antifraud.a_2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.plugin.f;
import com.bytedance.ies.servicemanager.d;
import com.bytedance.zhidian.mi_push.PushService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.shopping.base.BaseApplication;
import com.evsaria.android.shell.launch.MonitorReporter;
import com.evsaria.android.utils.TaskManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AppSettingsCallback implements com.ss.android.socialbase.mi.settings.SettingsCallback {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Cleared only when initSdk throws. After setup completes it stays true, so later results skip
     * setup.
     */
    private static final AtomicBoolean sentFlag = new AtomicBoolean(false);

    @Override
    public void onResult(JSONObject result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 3690, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 3690, new Class[]{JSONObject.class}, void.class);
            return;
        }
        if (result == null) {
            return;
        }
        a_2.a(BaseApplication.getAppContext())
                .a(result);
        // 尚未初始化且 AppLog.m() 非空时，在后台执行初始化
        if (!StringUtils.isEmpty(AppLog.m()) && sentFlag.compareAndSet(false, true)) {
            TaskManager.getInstance().runTask(new Runnable() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3692, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3692, new Class[0], void.class);
                        return;
                    }
                    // The flag is claimed before setup is scheduled. If initSdk throws, the flag
                    // is cleared and a later result schedules setup again.
                    boolean done = false;
                    try {
                        initSdk(BaseApplication.getAppContext());
                        done = true;
                    } finally {
                        if (!done) {
                            sentFlag.set(false);
                        }
                    }
                }
            });
        }
        // This runs for every non-null result once the task has been handed to TaskManager,
        // without waiting for initSdk. optString gives an empty string when desktop_red_badge_args
        // is absent.
        PushService pushService = d.a(PushService.class);
        if (pushService != null) {
            pushService.setPushEnabled(f.a(), true, result.optString("desktop_red_badge_args"));
        }
    }

    /**
     * Called only from the scheduled task. An exception from either step reaches run, which clears
     * sentFlag.
     */
    private void initSdk(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3691, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3691, new Class[]{Context.class}, void.class);
            return;
        }
        com.bytedance.frameworks.baselib.a.d.a(new com.bytedance.frameworks.baselib.a.d.b() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean a(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, 3693, new Class[]{Context.class}, boolean.class)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, 3693, new Class[]{Context.class}, boolean.class);
                }
                return NetworkUtils.b(context);
            }
        });
        MonitorReporter.init(context, null);
    }
}
