/*
 * Describes a configurable network request whose setters return the request so calls can be
 * chained. It runs either by returning an ApiResponse or by reporting to a RequestCallback. The
 * enqueue, send and redirect defaults only forward to the matching execute overload, so an
 * implementation needs to supply just the execute methods.
 */
package com.ss.android.huimai.api.request;

import android.support.annotation.WorkerThread;

import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.handler.ApiHandler;
import com.ss.android.huimai.api.response.ApiResponse;

public interface ApiRequest<Result> {
    /**
     * This overload returns the result directly; the handler is typed from String to
     * ApiResponse<Result>.
     */
    ApiResponse<Result> execute(ApiHandler<String, ApiResponse<Result>> handler);

    /**
     * silenceSessionError, usePost and setPostResultToMain return the raw type, so chaining after them loses Result.
     */
    ApiRequest silenceSessionError();

    ApiRequest<Result> setCompressType(CompressType compressType);

    ApiRequest<Result> setUrl(String url);

    ApiRequest<Result> addParam(String name, String value);

    ApiRequest setPostResultToMain(boolean postResultToMain);

    ApiRequest<Result> setBody(byte[] body);

    ApiRequest<Result> setContentType(String contentType);

    void execute(ApiHandler<String, ApiResponse<Result>> handler, RequestCallback<Result> apiCallback);

    void execute(Class<Result> resultClass, RequestCallback<Result> apiCallback);

    default void enqueue(ApiHandler<String, ApiResponse<Result>> handler, RequestCallback<Result> apiCallback) {
        execute(handler, apiCallback);
    }

    default void enqueue(Class<Result> resultClass, RequestCallback<Result> apiCallback) {
        execute(resultClass, apiCallback);
    }

    default void send(ApiHandler<String, ApiResponse<Result>> handler, RequestCallback<Result> apiCallback) {
        execute(handler, apiCallback);
    }

    default void redirect(ApiHandler<String, ApiResponse<Result>> handler, RequestCallback<Result> apiCallback) {
        execute(handler, apiCallback);
    }

    ApiRequest usePost();

    interface RequestListener<Result> {
        @WorkerThread
        void onBeforeRequest(ApiRequest<Result> request);

        @WorkerThread
        String onAfterResponse(ApiRequest<Result> request, String result);
    }
}
