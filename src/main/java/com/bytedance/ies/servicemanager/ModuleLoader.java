/*
 * Loads one module class by name through reflection and registers the service creators it supplies
 * with ServiceFactory. ServiceManager keeps one loader per module name and calls load until it
 * succeeds.
 */
package com.bytedance.ies.servicemanager;

import android.text.TextUtils;

import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.IModule;

import java.util.List;

public class ModuleLoader {

    private boolean loaded;
    private IModule module;
    private String className;

    public ModuleLoader(String className) {
        this.className = className;
    }

    boolean load() {
        // An already loaded module returns true at once; an empty class name returns false without
        // any reflection.
        if (loaded || TextUtils.isEmpty(className)) {
            return loaded;
        }
        try {
            // The instance is kept across calls, so a retry after an empty creator list reuses it.
            // A class that is not an IModule leaves module null, and load returns false.
            if (module == null) {
                Class<?> clazz = Class.forName(className);
                Object instance = clazz.newInstance();
                if (instance instanceof IModule) {
                    module = (IModule) instance;
                }
            }
            if (module != null) {
                List creatorList = module.getServiceCreators();
                if (creatorList != null && !creatorList.isEmpty()) {
                    for (ICreator creator : (List<ICreator>) creatorList) {
                        if (creator == null) {
                            continue;
                        }
                        ServiceFactory.register(creator);
                    }
                    loaded = true;
                }
            }
        } catch (Throwable e) {
            loaded = false;
            e.printStackTrace();
        }
        return loaded;
    }

    boolean isLoaded() {
        return loaded;
    }
}
