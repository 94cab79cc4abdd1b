package com.ss.android.huimai.api.request;

import android.support.annotation.WorkerThread;

import com.ss.android.huimai.api.callback.ApiCallback;
import com.ss.android.huimai.api.handler.ApiHandler;
import com.ss.android.huimai.api.response.ApiResponse;

public interface ApiRequest<Result> {
    ApiResponse<Result> execute(ApiHandler<String, ApiResponse<Result>> handler);

    /**
     * get, post and compressed return the raw type, so chaining after them loses Result.
     */
    ApiRequest get();

    ApiRequest<Result> compressType(CompressType compressType);

    ApiRequest<Result> url(String url);

    ApiRequest<Result> header(String name, String value);

    ApiRequest compressed(boolean compressed);

    ApiRequest<Result> body(byte[] body);

    void enqueue(ApiHandler<String, ApiResponse<Result>> handler, ApiCallback<Result> apiCallback);

    void enqueue(Class<Result> resultClass, ApiCallback<Result> apiCallback);

    ApiRequest post();

    interface RequestListener<Result> {
        /**
         * Both callbacks are marked to run on a worker thread, so they must not touch views.
         */
        @WorkerThread
        void onBefore(ApiRequest<Result> request);

        @WorkerThread
        String transform(ApiRequest<Result> request, String result);
    }
}
