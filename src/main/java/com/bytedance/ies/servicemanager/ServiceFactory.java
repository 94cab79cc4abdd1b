/*
 * Resolves service interfaces to instances through registered ICreator objects, keyed by the class
 * each creator reports. When no creator is registered, create reads the interface's annotation and
 * asks ServiceManager to load the named module. That module's ModuleLoader registers its creators
 * here, and create then looks the interface up again. Failures during this on-demand load return
 * null instead of throwing.
 */
package com.bytedance.ies.servicemanager;

import android.text.TextUtils;

import com.bytedance.ies.sm.service.ServiceInfo;
import com.bytedance.ies.sm.service.a_2;
import com.bytedance.ies.sm.service.creator.ICreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps service interfaces to creators. An interface without a creator is loaded on demand from its
 * ServiceInfo (or short a_2) annotation.
 */
public class ServiceFactory {

    /**
     * A later creator that reports the same key replaces the earlier one.
     */
    private static final Map<Class<?>, ICreator<?>> creators = new ConcurrentHashMap<>();

    static void register(ICreator<?> creator) {
        if (creator == null) {
            return;
        }
        Class<?> key = creator.getKey();
        if (key == null) {
            return;
        }
        creators.put(key, creator);
    }

    /**
     * Synchronized on the class, so lookups and on-demand module loads from different threads run
     * one at a time.
     */
    public static synchronized <T> T create(Class<T> cls, Object... args) {
        if (!cls.isInterface()) {
            throw new IllegalArgumentException(String.format("cls %s should be a interface class", cls.getCanonicalName()));
        }
        ICreator<?> creator = creators.get(cls);
        if (creator != null) {
            return (T) creator.get(args);
        }
        if (!cls.isAnnotationPresent(ServiceInfo.class) && !cls.isAnnotationPresent(a_2.class)) {
            return null;
        }
        try {
            String name;
            String className;
            String key = "";
            int version = 0;
            // The short annotation carries no check fields, so with these defaults its modules
            // never go through the access checker.
            boolean checkRequired = false;
            ServiceInfo serviceInfo = cls.getAnnotation(ServiceInfo.class);
            if (serviceInfo != null) {
                name = serviceInfo.name();
                className = serviceInfo.className();
                key = serviceInfo.checkParam();
                version = serviceInfo.checkVersion();
                checkRequired = serviceInfo.checkRequired();
            } else {
                // The short annotation names the module's class in a and its name in b.
                a_2 info = cls.getAnnotation(a_2.class);
                name = info.b();
                className = info.a();
            }
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(className)) {
                return null;
            }
            if (checkRequired && TextUtils.isEmpty(key)) {
                return null;
            }
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (serviceManager == null) {
                // Null until ServiceManager.init has run, so nothing loads on demand before that.
                return null;
            }
            // Example: @ServiceInfo(name = "foo", className = "x.FooModule") with no check gives
            // loadModule("foo", "x.FooModule", false, "", 0). On success the module's creators are
            // registered, and the lookup below finds one for cls.
            boolean loaded = serviceManager.loadModule(name, className, checkRequired, key, version);
            if (!loaded) {
                return null;
            }

            creator = creators.get(cls);
            if (creator == null) {
                return null;
            }
            return (T) creator.get(args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
