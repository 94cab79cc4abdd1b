/*
 * Holds one process-wide AppEnvironment in a lazily created singleton. The field starts null, so
 * setConfig must run before any caller chains a call onto getConfig().
 */
package com.ss.android.huimai.pm.handykit.config;

import com.evsaria.android.base.model.h.AppEnvironment;

public class HandyKitConfig {

    private static class InstanceHolder {
        private static HandyKitConfig instance = new HandyKitConfig();
    }

    private HandyKitConfig() {
    }

    private AppEnvironment config;

    public static HandyKitConfig getInstance() {
        return InstanceHolder.instance;
    }

    public void setConfig(AppEnvironment config) {
        this.config = config;
    }

    public AppEnvironment getConfig() {
        return config;
    }
}
