/*
 * Runs API requests through one process-wide instance. executeSync checks connectivity and fires
 * the request listener's before-hook. It then merges stored headers, common params and
 * session-provider values into the request, reads the body according to the request method, and
 * hands the body to the handler through parseResponse, which turns exceptions into error
 * responses. executeAsync runs the same path through request.execute on the ApiContext background
 * runner. It then routes the result to the callback through ResultDispatcher, either directly or
 * through MainHandler on the main looper. The maps of providers, params and headers live on the
 * singleton and are read by every request.
 */
package com.ss.android.huimai.pm.api.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.context.ApiContext;
import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.api.handler.ApiHandler;
import com.ss.android.huimai.api.session.SessionProvider;
import com.ss.android.huimai.api.response.ApiError;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.pm.api.exception.SessionErrorException;
import com.ss.android.huimai.pm.api.gson.GsonResponseParser;
import com.ss.android.huimai.pm.api.net.NetApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求管理器
 */
public class ApiManager {

    /**
     * Created eagerly when the class loads, so mainHandler is bound to the main looper no matter
     * which thread first touches ApiManager.
     */
    private static ApiManager instance = new ApiManager();

    /**
     * Carries result dispatches and session-error reports over to the main thread.
     */
    private final Handler mainHandler = new MainHandler();

    /**
     * Maps a param name to a provider. On every request the provider's getSessionKey() is written
     * under that name. The map is created on the first non-null provider.
     */
    private Map<String, SessionProvider> paramProviders;

    private Map<String, String> commonParams;

    /**
     * 用户请求头增加的统一头
     */
    private Map<String, String> headerParams;

    /**
     * A null provider is ignored. Reusing a key replaces the earlier provider.
     */
    public void putParamProvider(String key, SessionProvider sessionProvider) {
        if (sessionProvider != null) {
            if (paramProviders == null) {
                paramProviders = new HashMap<>();
            }
            paramProviders.put(key, sessionProvider);
        }
    }

    public static ApiManager getInstance() {
        return instance;
    }

    private ApiManager() {

    }

    /**
     * Early returns come in a fixed order. If a context exists and there is no network, it returns
     * forbiddenError; a null context skips this check. A null request returns unknownError. A body
     * that is still empty after the listener's after-hook returns networkError. Otherwise the body
     * goes to parseResponse with any X-Request-Id header.
     */
    public <Result> ApiResponse<Result> executeSync(ApiRequest<Result> request, ApiHandler<String, ApiResponse<Result>> handler) {

        Context context = NetApiService.getInstance().getContext();
        if (context != null) {
            if (!isNetworkAvailable(context)) {
                return ApiResponse.forbiddenError();
            }
        }

        if (request != null) {

            // 调试模式下直接解析处理器提供的数据
            if (ApiLog.isEnabled()) {
                // While debug logging is on, a non-empty source from the handler skips the
                // network, the params and the listener. That source is parsed with an empty header
                // map.
                String parsedData = handler.getSource();
                if (!TextUtils.isEmpty(parsedData)) {
                    return parseResponse(handler, parsedData, new HashMap<>(), request.silentSessionError);
                }
            }

            ApiContext apiContext = NetApiService.getInstance().getConfig();
            if (apiContext != null) {
                apiContext.isNetworkAvailable();
            }

            ApiRequest.RequestListener<Result> requestListener = request.getRequestListener();
            if (requestListener != null) {
                // Runs before the shared headers and params are applied, so values the listener
                // adds can be overwritten by them.
                requestListener.onBeforeRequest(request);
            }

            // addHeaders ignores a null map, so an unset headerParams leaves the request headers
            // unchanged.
            request.addHeaders(headerParams);
            Map<String, String> params = request.l();
            // Common params are merged before provider values, so a provider wins on a shared key.
            // For example, common {"sid":"x"} with a provider under "sid" that returns "y" ends as
            // sid=y.
            if (commonParams != null && commonParams.size() > 0) {
                if (params == null) {
                    params = new HashMap<>();
                    request.addParamsLoose(params);
                }
                params.putAll(commonParams);
            }
            if (paramProviders != null && paramProviders.size() > 0) {
                if (params == null) {
                    params = new HashMap<>();
                    request.c(params);
                }
                // Entries with a null key or a null provider are skipped. A null value returned by
                // a provider is still put into the params.
                for (Map.Entry<String, SessionProvider> entry : paramProviders.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        params.put(entry.getKey(), entry.getValue().getSessionKey());
                    }
                }
            }
            // ApiRequest starts at 1 and usePost() sets 2. Any other value leaves body null, which
            // ends in networkError unless the listener supplies a body.
            final int requestMethod = request.getRequestMethod();
            String body = null;
            HashMap<String, String> headers = new HashMap<>();
            // Failures here are logged, not thrown. Any body read before the failure is kept.
            try {

                com.ss.android.socialbase.basenetwork.model.b responseHeaders = new com.ss.android.socialbase.basenetwork.model.b();
                request.a(responseHeaders);

                if (requestMethod == 1) {
                    body = request.u();
                } else if (requestMethod == 2) {
                    body = request.v();
                }
                // Only the first X-Request-Id value is passed on to the handler's headers.
                com.ss.android.socialbase.basenetwork.model.a_2[] requestIdHeaders = responseHeaders.a("X-Request-Id");
                if (requestIdHeaders != null && requestIdHeaders.length > 0) {
                    headers.put("X-Request-Id", requestIdHeaders[0].b());
                }

            } catch (Exception e) {
                ApiLog.logError("ApiManager", e);
            }

            // 模拟网络延时, 调试使用状态
            int delay = request.delaySeconds;
            // The delay applies only with debug logging on and a positive value, so the default of
            // -1 never sleeps. A value of 3 blocks the calling thread for 3000 ms.
            if (ApiLog.isEnabled() && delay > 0) {
                try {
                    Thread.sleep(delay * 1000);
                } catch (Exception e) {
                    ApiLog.logError("ApiManager", e);
                }
            }

            if (requestListener != null) {
                // The listener may replace the body. Its return value decides the empty check
                // below.
                body = requestListener.onAfterResponse(request, body);
            }

            // TextUtils.isEmpty treats both null and "" as empty.
            if (TextUtils.isEmpty(body)) {
                return ApiResponse.networkError();
            }

            return parseResponse(handler, body, headers, request.silentSessionError);

        } else {
            return ApiResponse.unknownError();
        }
    }

    /**
     * The handler gets the headers before it parses. A SessionErrorException becomes code 10018
     * with the exception message. Unless silentSessionError is set, that message is also posted to the main
     * thread for reportError. Any other exception becomes serverBusyError.
     */
    private <Result> ApiResponse<Result> parseResponse(ApiHandler<String, ApiResponse<Result>> handler, String body, Map<String, String> headers, boolean silentSessionError) {
        try {
            handler.setHeaders(headers);
            return handler.parse(body);
        } catch (SessionErrorException e) {
            String sessionKey = e.getMessage();
            if (!silentSessionError) {
                // The message carries the exception message as its object. MainHandler hands it to
                // reportError.
                mainHandler.obtainMessage(MainHandler.HANDLE_MSG_SESSION_KEY, sessionKey).sendToTarget();
            }
            return ApiResponse.ofCode(10018, e.getMessage());
        } catch (Exception e) {
            // Parse failures other than session errors are logged and reported as serverBusyError.
            // They are never thrown to the caller.
            ApiLog.logError("ApiManager", e);
            return ApiResponse.serverBusyError();
        }
    }

    /**
     * Parses through GsonResponseParser, so resultClass must implement Serializable for data to
     * come back.
     */
    public <Result> void executeWithClass(ApiRequest<Result> request, Class<Result> resultClass, RequestCallback<Result> callback) {
        this.executeAsync(request, new GsonResponseParser<>(resultClass), callback);
    }

    /**
     * If getConfig returns null, nothing runs and the callback is never called. A request marked
     * postResultToMain has its dispatch posted to the main looper as a later message. Otherwise the
     * dispatch runs on the thread that runs the runnable.
     */
    public <Result> void executeAsync(final ApiRequest<Result> request, final ApiHandler<String, ApiResponse<Result>> handler, final RequestCallback<Result> callback) {
        ApiContext apiContext = NetApiService.getInstance().getConfig();
        if (apiContext != null) {
            final ApiManager manager = this;
            apiContext.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Goes back into executeSync through ApiRequest.execute, so the whole sync
                    // path, including any debug delay, runs on the background runner.
                    ApiResponse<Result> response = request.execute(handler);
                    // Packs the callback and response into one object so it can travel as a
                    // Message object to the main thread.
                    ResultDispatcher<Result> resultDispatcher = new ResultDispatcher<>(manager, callback, response);
                    if (request.isPostResultToMain()) {
                        mainHandler.obtainMessage(MainHandler.HANDLE_MSG_DISPATCH_RESULT, resultDispatcher).sendToTarget();
                    } else {
                        resultDispatcher.dispatch();
                    }
                }
            });
        }
    }

    private static class ResultDispatcher<Data> {
        final ApiManager manager;
        final RequestCallback<Data> callback;
        final ApiResponse<Data> response;

        ResultDispatcher(ApiManager manager, RequestCallback<Data> callback, ApiResponse<Data> response) {
            this.manager = manager;
            this.callback = callback;
            this.response = response;
        }

        /**
         * onSuccess is called only when the error code is 0 and the data is non-null. Code 0 with
         * null data goes to onFailure, code 993 goes to onComplete, and every other code goes to
         * onFailure. With a null callback the response is dropped.
         */
        private void dispatch() {
            if (callback != null) {
                ApiError error = response.getError();
                if (error.getCode() == 0 && response.getData() != null) {
                    callback.onSuccess(response);
                } else if (error.getCode() == 993) {
                    callback.onComplete(response);
                } else {
                    callback.onFailure(response);
                }
            }
        }
    }

    /**
     * Handles the two message kinds posted by ApiManager on the main looper. Any other what value
     * is ignored.
     */
    public static class MainHandler extends Handler {

        static final int HANDLE_MSG_DISPATCH_RESULT = 1;

        static final int HANDLE_MSG_SESSION_KEY = 2;

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_MSG_DISPATCH_RESULT: {
                    ((ResultDispatcher) msg.obj).dispatch();
                    break;
                }
                case HANDLE_MSG_SESSION_KEY: {
                    String sessionKey = (String) msg.obj;
                    // The config is read again when the message is handled. If it is null at that
                    // moment, the report is dropped.
                    ApiContext apiContext = NetApiService.getInstance().getConfig();
                    if (apiContext != null) {
                        apiContext.reportError(sessionKey);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 是否联网
     */
    public static boolean isNetworkAvailable(final Context context) {
        // Any exception while querying connectivity is reported as offline rather than thrown.
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            return netInfo != null && netInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

}
