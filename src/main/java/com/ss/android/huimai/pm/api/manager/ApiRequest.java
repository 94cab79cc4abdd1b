/*
 * Builds one HTTP call. The public constructors prefix the given path with baseUrl, and fluent
 * setters record headers, params, method, compression and flags. ApiManager reads those flags
 * while executing. The execute overloads all delegate to the ApiManager singleton: synchronously
 * with a handler, or asynchronously with a result class or a handler plus a callback. ApiManager
 * reads delaySeconds and silentSessionError directly, which is why they are package-private.
 */
package com.ss.android.huimai.pm.api.manager;

import android.text.TextUtils;

import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.handler.ApiHandler;
import com.ss.android.huimai.api.request.CompressType;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.socialbase.basenetwork.b_2;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Http 请求抽象
 */
public class ApiRequest<Result> extends b_2 implements com.ss.android.huimai.api.request.ApiRequest<Result> {

    /**
     * Starts at 1; usePost() switches it to 2. ApiManager uses this value to choose where the body
     * comes from.
     */
    private int requestMethod = 1;

    /**
     * Read by executeSync, which calls it before sending and again with the body afterwards.
     */
    private RequestListener<Result> requestListener;

    /**
     * A negative or zero value means no delay, because ApiManager sleeps only when the value is
     * above 0.
     */
    int delaySeconds = -1;

    /**
     * When false, addParam stores any pair, including null values. When true, pairs with an empty
     * or null key or value are dropped.
     */
    private boolean requireValues = false;

    /**
     * Set by setPostResultToMain. When true, ApiManager posts the result dispatch to the main handler.
     */
    private boolean postResultToMain = true;

    /**
     * Set by silenceSessionError(). When true, a session error is not reported through the main handler.
     */
    boolean silentSessionError = false;

    /**
     * Used only by create, which sets the url as given, without the baseUrl prefix the public
     * constructors add.
     */
    private ApiRequest() {
        super(null);
    }

    public ApiRequest(String url) {
        this(url, null);
    }

    /**
     * The path is joined straight onto baseUrl(), so a path such as "/items" must carry its own
     * leading slash.
     */
    public ApiRequest(String url, Map<String, String> headers) {
        super(baseUrl() + url);
        addHeaders(headers, false);
    }

    public static <Result> ApiRequest<Result> create(String url) {
        ApiRequest<Result> request = new ApiRequest<>();
        request.c(url);
        return request;
    }

    /**
     * A null map is a no-op. Entries are built in the map's iteration order.
     */
    private ApiRequest<Result> addHeaders(Map<String, String> headers, boolean append) {
        if (headers != null) {
            List<com.ss.android.socialbase.basenetwork.model.a_2> headerList = new ArrayList<>();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    headerList.add(new com.ss.android.socialbase.basenetwork.model.a_2(entry.getKey(), entry.getValue()));
                }
            }
            if (!append) {
                a(headerList);
            } else {
                List<com.ss.android.socialbase.basenetwork.model.a_2> headersList = h();
                if (headersList == null) {
                    headersList = new ArrayList<>();
                }
                headersList.addAll(headerList);
                a(headersList);
            }
        }
        return this;
    }

    public com.ss.android.huimai.api.request.ApiRequest<Result> addHeaders(Map<String, String> headers) {
        return addHeaders(headers, false);
    }

    /**
     * Each entry goes through addParam, so the requireValues filter applies to every pair.
     */
    public com.ss.android.huimai.api.request.ApiRequest addParamsLoose(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest<Result> addParam(String key, String value) {
        // The params map is created on first use. A repeated key overwrites the earlier value.
        Map<String, String> params = l();
        if (params == null) {
            params = new HashMap<>();
            c(params);
        }
        // With requireValues true, a pair such as ("page", "") is dropped, while ("page", "2") is
        // stored.
        if (!requireValues) {
            params.put(key, value);
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest usePost() {
        // ApiManager reads 2 as the signal to take the body from the POST-side source.
        this.requestMethod = 2;
        return this;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest setPostResultToMain(boolean postResultToMain) {
        this.postResultToMain = postResultToMain;
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest silenceSessionError() {
        this.silentSessionError = true;
        return this;
    }

    public boolean isPostResultToMain() {
        return postResultToMain;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest<Result> setCompressType(CompressType compressType) {
        // Any compressType not matched below, including null, passes a null type on.
        NetworkUtils.CompressType type = null;
        if (compressType == CompressType.GZIP) {
            type = NetworkUtils.CompressType.GZIP;
        } else if (compressType == CompressType.DEFLATER) {
            type = NetworkUtils.CompressType.DEFLATER;
        } else if (compressType == CompressType.NONE) {
            type = NetworkUtils.CompressType.NONE;
        }
        a(type);
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest<Result> setUrl(String url) {
        c(url);
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest<Result> setContentType(String contentType) {
        e(contentType);
        return this;
    }

    @Override
    public com.ss.android.huimai.api.request.ApiRequest<Result> setBody(byte[] body) {
        b(body);
        return this;
    }

    public RequestListener<Result> getRequestListener() {
        return requestListener;
    }

    @Override
    public ApiResponse<Result> execute(ApiHandler<String, ApiResponse<Result>> handler) {
        // Runs the full sync path on the calling thread and returns the parsed response.
        return ApiManager.getInstance().executeSync(this, handler);
    }

    @Override
    public void execute(Class<Result> resultClass, RequestCallback<Result> callback) {
        // Runs asynchronously with the Gson parser built for resultClass. The result reaches the
        // callback according to postResultToMain.
        ApiManager.getInstance().executeWithClass(this, resultClass, callback);
    }

    @Override
    public void execute(ApiHandler<String, ApiResponse<Result>> handler, RequestCallback<Result> callback) {
        ApiManager.getInstance().executeAsync(this, handler, callback);
    }


    /**
     * Every URL-taking constructor prepends this value. create does not.
     */
    private static String baseUrl() {
        // HTTP 请求地址控制
        return "https://shop.example/api/v1";
    }
}
