/*
 * Stand-in for the common utility SDK's reflection helper known to callers as
 * com.bytedance.common.utility.reflect.b: b.a(className) loads a class, b(name) reads a static
 * field or calls a static no-argument method of that name, a(method, types, args) calls a method
 * on the value at hand.
 */
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class b {
    private final Class<?> type;
    private final Object target;

    private b(Class<?> type, Object target) {
        this.type = type;
        this.target = target;
    }

    public static b a(String className) throws ClassNotFoundException {
        return new b(Class.forName(className), null);
    }

    public b b(String name) throws Exception {
        Object value;
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(target);
        } catch (NoSuchFieldException e) {
            Method method = type.getDeclaredMethod(name);
            method.setAccessible(true);
            value = method.invoke(target);
        }
        return new b(value == null ? type : value.getClass(), value);
    }

    public b a(String methodName, Class<?>[] types, Object... args) throws Exception {
        Method method = type.getMethod(methodName, types);
        Object value = method.invoke(target, args);
        return new b(value == null ? type : value.getClass(), value);
    }
}
