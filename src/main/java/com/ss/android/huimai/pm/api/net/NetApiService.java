/*
 * Process-wide holder for one ApiContext, reached through getInstance. The instance is created in
 * a nested holder class, so it is built the first time getInstance runs. setConfig must be called
 * before getContext. getContext throws when the config or its context is missing, while getConfig
 * just returns whatever is stored, possibly null.
 */
package com.ss.android.huimai.pm.api.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ss.android.huimai.api.context.ApiContext;

public class NetApiService {

    private ApiContext config;

    private NetApiService() {
    }

    public static NetApiService getInstance() {
        return Holder.instance;
    }

    public void setConfig(@NonNull ApiContext config) {
        this.config = config;
    }

    public Context getContext() {
        // Throws instead of returning null, covering both a missing config and a config whose
        // context is null.
        if (config == null || config.getContext() == null) {
            throw new IllegalStateException("please call NetApiService #init(Context) when your application onCreate()");
        }
        return config.getContext();
    }

    @Nullable
    public ApiContext getConfig() {
        return config;
    }

    private static class Holder {
        private static NetApiService instance = new NetApiService();
    }
}
