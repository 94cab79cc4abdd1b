/*
 * Tells whether a class, or any of its superclasses below Object, lists a given interface among
 * the interfaces it directly declares.
 */
package com.evsaria.android.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ClassInterfaceUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isImplementingInterface(Class<?> clazz, Class<?> interfaceClass) {
        if (PatchProxy.isSupport(new Object[]{clazz, interfaceClass}, null, patchRedirect, true, 5025, new Class[]{Class.class, Class.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{clazz, interfaceClass}, null, patchRedirect, true, 5025, new Class[]{Class.class, Class.class}, boolean.class);
        }
        // Only interfaces named directly by each class in the chain are collected. Interfaces that
        // those interfaces extend are not walked.
        Set<Class<?>> allInterfaces = new HashSet<>();
        Class<?> currentClass = clazz;

        // 接口和基本类型没有父类，getSuperclass()返回null
        while (currentClass != null && currentClass != Object.class) {
            Class<?>[] interfaces = currentClass.getInterfaces();
            allInterfaces.addAll(Arrays.asList(interfaces));
            currentClass = currentClass.getSuperclass();
        }

        // For example, a class whose superclass declares Runnable returns true for Runnable.class,
        // because superclass interfaces are gathered into the same set.
        return allInterfaces.contains(interfaceClass);
    }
}
