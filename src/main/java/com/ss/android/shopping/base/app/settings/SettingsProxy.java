/*
 * Gives callers a SettingService before the real implementation may be registered. getSettings
 * builds one java.lang.reflect.Proxy on first use, and its handler forwards each call to the
 * service that ServiceLocator returns. While no service is found, calls return null instead of
 * reaching an implementation.
 */
package com.ss.android.shopping.base.app.settings;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.shell.ServiceLocator;
import com.ss.android.socialbase.mi.settings.SettingService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SettingsProxy {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * volatile lets the double-checked creation in getSettings publish a fully built proxy to
     * other threads.
     */
    private static volatile SettingService settingsInstance;

    @NonNull
    public static SettingService getSettings() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 3687, new Class[0],
                SettingService.class)) {
            return (SettingService) PatchProxy.accessDispatch(new Object[0], null, patchRedirect,
                    true, 3687, new Class[0], SettingService.class);
        }
        // The second null check inside the lock stops two threads that both saw null from building
        // two proxies. The returned value is never null, which matches @NonNull.
        if (settingsInstance == null) {
            synchronized (SettingsProxy.class) {
                if (settingsInstance == null) {
                    settingsInstance =
                            (SettingService) Proxy.newProxyInstance(SettingsProxy.class.getClassLoader(),
                                    new Class[]{SettingService.class},
                                    new SettingsInvocationHandler());
                }
            }
        }
        return settingsInstance;
    }

    // 延迟获取真实的 SettingService 实现，获取不到时调用返回 null
    private static class SettingsInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Stays null until a lookup succeeds. After that the found service is reused and
         * ServiceLocator is not asked again.
         */
        private SettingService settings;

        private void ensureSettings() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3688, new Class[0],
                    void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3688,
                        new Class[0], void.class);
                return;
            }
            // A null lookup is not kept, so each later call through the proxy tries ServiceLocator
            // again.
            if (settings == null) {
                settings = ServiceLocator.getInstance().getService(SettingService.class);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, patchRedirect, false,
                    3689, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this,
                        patchRedirect, false, 3689,
                        new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            // hashCode, equals and toString called on the proxy also arrive here, so they go to
            // the real service once one is found.
            ensureSettings();
            if (settings != null) {
                return method.invoke(settings, args);
            }
            return null;
        }
    }
}
