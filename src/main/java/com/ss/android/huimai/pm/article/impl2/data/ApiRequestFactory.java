/*
 * Builds an ApiRequest for a host and path. When CommentApiConfig maps the path to a non-empty
 * replacement, the request goes to a fixed base with that path instead. The digg, undigg and
 * comment-list requests in CommentRequests are built here before they add their own parameters.
 */
package com.ss.android.huimai.pm.article.impl2.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.article.impl.util.CommentApiConfig;

public class ApiRequestFactory {
    public static ChangeQuickRedirect redirect;

    public static <Result> ApiRequest<Result> createRequest(String host, String path) {
        // When PatchProxy supports a redirect for this static method, the dispatched request is
        // returned and the path mapping below never runs.
        if (PatchProxy.isSupport(new Object[]{host, path}, null, redirect, true, 1967, new Class[]{String.class, String.class}, ApiRequest.class)) {
            return (ApiRequest) PatchProxy.accessDispatch(new Object[]{host, path}, null, redirect, true, 1967, new Class[]{String.class, String.class}, ApiRequest.class);
        }
        // A mapped path is sent to the fixed mall host instead of the given one
        String mallPath = CommentApiConfig.mapPath(path);
        // A null or empty mapping keeps the caller's host and path exactly as given.
        if (!TextUtils.isEmpty(mallPath)) {
            return ApiFactory.requestWithBase("https://api.example", mallPath);
        } else {
            return ApiFactory.requestWithBase(host, path);
        }
    }
}
