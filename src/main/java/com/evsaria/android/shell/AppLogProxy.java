/*
 * Hands out one proxy AppLogService. getInstance builds it with java.lang.reflect.Proxy. Every
 * call on it, including equals, hashCode and toString, lands in AppLogInvocationHandler.invoke.
 * That method fetches the target through d.a(AppLogService.class), tells the static callback the
 * method name and arguments, and then calls the same method on the target.
 */
package com.evsaria.android.shell;

import android.support.annotation.NonNull;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.module_applog.AppLogService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 *
 * AppLog日志上报服务的动态代理，自定义事件的上报，请使用此类的单例对象的同名方法
 *
 */

public class AppLogProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the proxy, not the real service; the handler keeps the real one in its own field of
     * the same name.
     */
    private volatile static AppLogService appLogService;

    @NonNull
    public static AppLogService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4419, new Class[0],
                AppLogService.class)) {
            return (AppLogService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4419,
                    new Class[0], AppLogService.class);
        }
        if (appLogService == null) {
            synchronized (AppLogProxy.class) {
                if (appLogService == null) {
                    // Built once under the class lock; the one handler created here serves every
                    // call on the proxy.
                    appLogService = (AppLogService) Proxy.newProxyInstance(AppLogProxy.class.getClassLoader(),
                            new Class[]{AppLogService.class}, new AppLogInvocationHandler());
                }
            }
        }

        return appLogService;
    }

    public interface AppLogCallback {
        void onLogEvent(String method, Object[] args);
    }

    private static class AppLogInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AppLogService appLogService;

        private void initService() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4420, new Class[0],
                    void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4420, new Class[0],
                        void.class);
                return;
            }
            // Retried on each invoke while the stored value is null, so a null result from d.a is
            // not kept.
            if (appLogService == null) {
                appLogService = d.a(AppLogService.class);
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, false, 4421,
                    new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, false,
                        4421, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            initService();
            if (appLogService != null) {
                // The callback sees the raw args array before the real call, and is skipped when
                // there is no target.
                if (callback != null) {
                    callback.onLogEvent(method.getName(), args);
                }
                // An exception thrown by the target arrives wrapped in InvocationTargetException
                // and leaves invoke as that wrapper.
                return method.invoke(appLogService, args);
            }
            // With no target the call is dropped and the caller gets null.
            return null;
        }
    }

    /**
     * Static and read on each invoke; setCallback replaces any earlier callback, and null stops
     * the notifications.
     */
    private static AppLogCallback callback;

    public static void setCallback(final AppLogCallback callback) {
        AppLogProxy.callback = callback;
    }

}
