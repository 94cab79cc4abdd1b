/*
 * Runs a request and turns its output into an ApiResult with the given parser. Any exception
 * becomes ApiResult.failure(), so failures come back as a result value rather than being thrown.
 */
package com.evsaria.android.shell.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.b_2;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.parser.ResponseParser;

/**
 * 请求帮助类
 */


public class RequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> ApiResult<T> invokeWithPrimaryUrl(ResponseParser<T> responseParser, b_2 request) {
        if (PatchProxy.isSupport(new Object[]{responseParser, request}, null, changeQuickRedirect, true, 4528, new Class[]{ResponseParser.class, b_2.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{responseParser, request}, null, changeQuickRedirect, true, 4528, new Class[]{ResponseParser.class, b_2.class}, ApiResult.class);
        }
        // Catches Exception from both request.u() and parse. A request failure and a parse failure
        // therefore give the same ApiResult.failure(), with no cause kept.
        try {
            return responseParser.parse(request.u());
        } catch (Exception e) {
            return ApiResult.failure();
        }
    }

    public static <T> ApiResult<T> invokeWithBackupUrl(ResponseParser<T> responseParser, b_2 request) {
        if (PatchProxy.isSupport(new Object[]{responseParser, request}, null, changeQuickRedirect, true, 4529, new Class[]{ResponseParser.class, b_2.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{responseParser, request}, null, changeQuickRedirect, true, 4529, new Class[]{ResponseParser.class, b_2.class}, ApiResult.class);
        }
        // Identical to invokeWithPrimaryUrl except that the input comes from request.v() instead
        // of request.u().
        try {
            return responseParser.parse(request.v());
        } catch (Exception e) {
            return ApiResult.failure();
        }
    }
}
