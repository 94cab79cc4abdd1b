package com.ss.android.huimai.api;

import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.api.manager.JsonApiRequest;
import com.ss.android.huimai.pm.api.net.NetApiService;

public class ApiFactory {
    public static <Result> ApiRequest<Result> newJsonRequest(String url) {
        return new JsonApiRequest<>(url);
    }

    public static <Result> ApiRequest<Result> requestWithPath(String path, String apiPath) {
        return request("https://mall.example" + apiPath + path);
    }

    public static <Result> ApiRequest<Result> requestWithBase(String base, String path) {
        return request(base + path);
    }

    public static <Result> ApiRequest<Result> request(String url) {
        return JsonApiRequest.create(url);
    }

    public static void runAsync(Runnable runnable) {
        NetApiService.getInstance().getConfig().runOnUi(runnable);
    }
}
