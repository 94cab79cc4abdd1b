/*
 * Singleton implementing com.ss.android.common.a_2 with this app's values: a fixed name string,
 * version name and version codes, channel, server device id, and fixed null or zero answers for
 * the rest, several read from manifest meta-data or PackageManager through the stored Application.
 * getInstance(Builder) creates the instance once and keeps the application from that first
 * builder; getCurrentInstance only returns what was created, or null before that. The accessors
 * that read appContext have no Context to work with until the first getInstance call.
 */
package com.evsaria.android.shell.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.AppLogProxy;

public class AppConfig implements com.ss.android.common.a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static and set once, inside getInstance's lock together with instance; read by every
     * accessor here that needs a Context.
     */
    private static Application appContext;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AppConfig instance;

    private AppConfig() { }

    public static AppConfig getInstance(AppConfig.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, true, 4442, new Class[]{AppConfig.Builder.class}, AppConfig.class)) {
            return (AppConfig) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, true, 4442, new Class[]{AppConfig.Builder.class}, AppConfig.class);
        }
        // The builder is read only when the instance is first made: the first builder must be
        // non-null, and later calls ignore theirs, so the stored application cannot be replaced.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                    appContext = builder.application;
                }
            }
        }

        return instance;
    }

    /**
     * Never creates the instance; returns null until getInstance(Builder) has been called.
     */
    public static AppConfig getCurrentInstance() {
        return instance;
    }

    public static class Builder {
        private Application application;
        public Builder() {
        }

        /**
         * Returns the builder itself so it can be built and passed inline, as ShellApplication
         * does.
         */
        public AppConfig.Builder withApplication(Application application) {
            this.application = application;
            return this;
        }
    }

    @Override
    public Context a() {
        return appContext;
    }

    public Application getApplication() {
        return appContext;
    }

    @Override
    public String b() {
        return "ecom_huimai";
    }

    @Override
    public String c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4444, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4444, new Class[0], String.class);
        }
        // Reads the "SS_VERSION_NAME" manifest meta-data entry through the helper, using
        // appContext.
        return com.bytedance.common.utility.a.b.a(appContext, "SS_VERSION_NAME");
    }

    @Override
    public String d() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4445, new Class[0], String.class);
        }
        // d() and e() return the same channel value from AppInfo.getUmengChannel.
        return AppInfo.getUmengChannel(appContext);
    }

    @Override
    public String e() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4446, new Class[0], String.class);
        }
        return AppInfo.getUmengChannel(appContext);
    }

    @Override
    public int f() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4447, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4447, new Class[0], Integer.TYPE)).intValue();
        }
        // Starts at -1; if the meta-data helper throws, it stays -1 and the fallback below runs.
        int versionCode = -1;
        try {
            versionCode = com.bytedance.common.utility.a.b.b(appContext, "SS_VERSION_CODE");
        } catch (Exception ignored) {
        }

        // A meta-data value of -1 or 0 counts as missing; for example, no usable SS_VERSION_CODE
        // with an installed versionCode of 250 returns 250, and if PackageManager cannot find the
        // package either, the result is 1.
        if (versionCode == -1 || versionCode == 0) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(
                        appContext.getPackageName(),
                        0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionCode = packageInfo != null ? packageInfo.versionCode : 1;
        }
        return versionCode;
    }

    @Override
    public String g() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4448, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4448, new Class[0], String.class);
        }
        // Delegates to AppLogProxy, so the value is whatever that proxy reports at the time of the
        // call.
        return AppLogProxy.getInstance().getServerDeviceId();
    }

    @Override
    public int h() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4449, new Class[0], Integer.TYPE)).intValue();
        }
        // Taken from the "UPDATE_VERSION_CODE" meta-data entry, with no fallback as in f().
        return AppInfo.getUpdateVersionCode(appContext);
    }

    @Override
    public int i() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4450, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4450, new Class[0], Integer.TYPE)).intValue();
        }
        // Comes straight from PackageManager via AppInfo, without the meta-data step that f()
        // tries first.
        return AppInfo.getVersionCode(appContext);
    }

    @Override
    public String k() {
        return null;
    }

    @Override
    public long l() {
        return 0;
    }

    @Override
    public String m() {
        return null;
    }

    @Override
    public String n() {
        return null;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public int j() {
        return 1331;
    }
}
