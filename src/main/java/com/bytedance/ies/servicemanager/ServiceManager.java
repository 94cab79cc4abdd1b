/*
 * Process-wide registry, created once by init, that keeps one ModuleLoader per module name. init
 * needs a Builder with both a checker and an application. The first successful init fixes those
 * static values, and later calls return the same instance unchanged. loadModule applies the access
 * check when asked and then hands off to the cached loader, so a module that loaded once is not
 * loaded again.
 */
package com.bytedance.ies.servicemanager;

import android.app.Application;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {

    private static volatile ServiceManager instance = null;
    private static AccessChecker checker;
    private static Application application;
    /**
     * The first class name seen for a module name is kept; later calls under that name reuse its
     * loader whatever class name they pass.
     */
    final Map<String, ModuleLoader> modules = new ConcurrentHashMap<>();

    public static class Builder {
        private AccessChecker checker;
        private Application application;

        public Builder setChecker(AccessChecker checker) {
            this.checker = checker;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

    }

    private ServiceManager() {

    }

    public static ServiceManager init(Builder builder) {
        if (builder != null && builder.checker != null && builder.application != null) {
            if (instance == null) {
                synchronized (ServiceManager.class) {
                    if (instance == null) {
                        ServiceManager manager = new ServiceManager();
                        checker = builder.checker;
                        application = builder.application;
                        instance = manager;
                    }
                }
            }
            return instance;
        } else {
            throw new IllegalArgumentException("params cannot be null");
        }
    }

    static ServiceManager getInstance() {
        return instance;
    }

    public boolean loadModule(String name, String className, boolean checkRequired, String key, int version) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(className)) {
            return false;
        }
        // A required check with no key or no checker refuses to load rather than skipping the
        // check.
        if (checkRequired && (TextUtils.isEmpty(key) || checker == null)) {
            return false;
        }
        if (checkRequired && !checker.check(key, version)) {
            return false;
        }
        ModuleLoader moduleLoader = modules.get(name);
        if (moduleLoader == null) {
            moduleLoader = new ModuleLoader(className);
            modules.put(name, moduleLoader);
        }
        // isLoaded short-circuits, so a loaded module is not loaded again, while a failed load is
        // retried on the next call.
        return moduleLoader.isLoaded() || moduleLoader.load();
    }

}
