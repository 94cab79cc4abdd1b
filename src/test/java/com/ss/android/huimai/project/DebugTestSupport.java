package com.ss.android.huimai.project;

import android.content.Context;

import com.ss.android.huimai.project.devtools.DebugActions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * For the debug screens' tests until the host's DebugActions (FeedBridge on BaseModelProvider) is in
 * the build: a DebugActions that answers the environment calls from the test's context and keeps
 * the name and arguments of each action handed to it; and a reset of the debug configs' singletons,
 * which would otherwise keep the preferences of an earlier test's application.
 */
public final class DebugTestSupport {

    public static final List<Object[]> calls = new ArrayList<>();

    public static void install(final Context context) throws Exception {
        resetConfigs();
        calls.clear();
        final Object environment = proxy(Class.forName("com.evsaria.android.base.model.h.AppEnvironment"), new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("getContext")) {
                    return context.getApplicationContext();
                }
                return null;
            }
        });
        DebugManager.getInstance().setActions((DebugActions) proxy(DebugActions.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("getAppEnvironment")) {
                    return environment;
                }
                Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                calls.add(call);
                Class<?> type = method.getReturnType();
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            }
        }));
    }

    /**
     * Drops the debug configs' singletons, which would otherwise keep the preferences of an earlier
     * test's application; call it before the application under test starts.
     */
    public static void resetConfigs() throws Exception {
        for (String name : new String[]{"debugconfig.ServerDebugConfig", "debugconfig.LocalTestConfig",
                "debugconfig.DownloadDebugConfig", "shopdebug.ShopIdConfig", "uiddebug.UidConfig"}) {
            Field field = Class.forName("com.ss.android.huimai.project." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    private DebugTestSupport() {
    }
}
