/*
 * Implements e by forwarding to the app's logging and configuration: a(tag, json) hands each event
 * to AppLogProxy.onEventV3, a() and b() read values from the AppConfig singleton, and c() returns
 * AppLog.m(). One lazily created instance is shared through getInstance. a() and b() go through
 * AppConfig.getCurrentInstance, which returns null until AppConfig.getInstance(Builder) has run,
 * as ShellApplication.onCreate does, so they must not be called before then.
 */
package com.evsaria.android.shell.antifraud;

import com.bytedance.common.antifraud.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.evsaria.android.shell.AppLogProxy;
import com.evsaria.android.shell.app.AppConfig;

import org.json.JSONObject;

public class AntiFraudAdapter implements e {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile AntiFraudAdapter instance;

    public static AntiFraudAdapter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4433, new Class[0], AntiFraudAdapter.class)) {
            return (AntiFraudAdapter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4433, new Class[0], AntiFraudAdapter.class);
        }
        // The unsynchronised first check keeps later calls lock-free; the second check inside the
        // lock stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (AntiFraudAdapter.class) {
                if (instance == null) {
                    instance = new AntiFraudAdapter();
                }
            }
        }
        return instance;
    }

    private AntiFraudAdapter() {
    }

    @Override
    public void a(String tag, JSONObject ext_json) {
        if (PatchProxy.isSupport(new Object[]{tag, ext_json}, this, changeQuickRedirect, false, 4434, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tag, ext_json}, this, changeQuickRedirect, false, 4434, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // tag and ext_json are passed on unchanged, with no null check here.
        AppLogProxy.getInstance().onEventV3(tag, ext_json);
    }

    @Override
    public String a() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4435, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4435, new Class[0], String.class);
        }
        // Resolves through AppConfig.d() to AppInfo.getUmengChannel, the "meta_umeng_channel"
        // meta-data value.
        return AppConfig.getCurrentInstance().d();
    }

    @Override
    public int b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4436, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4436, new Class[0], Integer.TYPE)).intValue();
        }
        // AppConfig.j() returns a fixed constant, so this value never changes at runtime.
        return AppConfig.getCurrentInstance().j();
    }

    @Override
    public String c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4437, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4437, new Class[0], String.class);
        }
        return AppLog.m();
    }
}
