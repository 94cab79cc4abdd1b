/*
 * Starts a fetch of one page of recommended videos. It builds a request for
 * /content/recommendvideolist under /api/v1 and sends the caller's cursor string unchanged as the
 * "cursor" parameter. It then executes the request with a RecommendVideoListParser, so the
 * callback gets the parsed RecommendVideoList, or whatever the request layer delivers when the
 * parser returns null.
 */
package com.ss.android.huimai.pm_content_feed.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm_content_feed.model.RecommendVideoList;

public class RecommendVideoListRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadVideoList(String cursor, BaseRequestCallback<RecommendVideoList> callback) {
        // This is a static method, so null is passed as the target; an installed patch replaces
        // the whole request setup.
        if (PatchProxy.isSupport(new Object[]{cursor, callback}, null, changeQuickRedirect, true, 3014, new Class[]{String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, callback}, null, changeQuickRedirect, true, 3014, new Class[]{String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }
        ApiRequest apiRequest = ApiFactory.requestWithPath("/content/recommendvideolist", "/api/v1");
        // addParam stores the paging cursor among the request's parameters, so it is sent with them.
        apiRequest.addParam("cursor", cursor);
        // A fresh parser is created on each call, so no parse state is shared between requests.
        apiRequest.execute(new RecommendVideoListParser(), callback);
    }
}
