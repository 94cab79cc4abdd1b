package com.ss.android.huimai.pm.article.impl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

/** Steps that the article page tests share. */
public final class ArticleTestHost {

    private ArticleTestHost() {
    }

    /** A host interface: the app context, nested host interfaces, else nothing. */
    @SuppressWarnings("unchecked")
    public static <T> T host(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if ("getContext".equals(method.getName())) {
                return RuntimeEnvironment.getApplication();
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
            return result == float.class ? (Object) 0f : null;
        });
    }

    /** Runs the main looper until the condition holds, and fails when it never does. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
