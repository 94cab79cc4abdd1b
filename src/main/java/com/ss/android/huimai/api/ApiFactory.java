package com.ss.android.huimai.api;

import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.api.net.NetApiService;

/**
 * Requests come back as the raw ApiRequest, so that a request chained straight off the factory
 * takes any parser and callback pair.
 */
public class ApiFactory {
    public static ApiRequest newJsonRequest(String url) {
        return new com.ss.android.huimai.pm.api.manager.ApiRequest(url);
    }

    public static ApiRequest requestWithPath(String path, String apiPath) {
        return request("https://mall.example" + apiPath + path);
    }

    public static ApiRequest requestWithBase(String base, String path) {
        return request(base + path);
    }

    public static ApiRequest request(String url) {
        return com.ss.android.huimai.pm.api.manager.ApiRequest.create(url);
    }

    public static void runAsync(Runnable runnable) {
        NetApiService.getInstance().getConfig().runInBackground(runnable);
    }
}
