/*
 * Reflection helper that checks whether a class, or any of its superclasses, declares an interface
 * assignable to a given type.
 */
package com.ss.android.huimai.pm.api.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClassUtils {

    /**
     * 判断一个类是否实现了某个接口
     *
     * @param objClass  类对象
     * @param interfass 接口对象
     * @return true：实现了接口；false：未实现
     */
    public static boolean implementsInterface(Class<?> objClass, Class<?> interfass) {
        Set<Class<?>> allInterfaces = new HashSet<>();

        // Stops at Object, so passing Object.class returns false. Only directly declared
        // interfaces are collected, but isAssignableFrom below still matches any interface that
        // extends the target.
        for (Class<?> cls = objClass; cls != Object.class; cls = cls.getSuperclass()) {
            allInterfaces.addAll(Arrays.asList(cls.getInterfaces()));
        }

        for (Class<?> cls : allInterfaces) {
            if (interfass.isAssignableFrom(cls)) {
                return true;
            }
        }
        return false;
    }
}
