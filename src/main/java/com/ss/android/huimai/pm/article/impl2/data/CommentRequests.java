/*
 * Sends four requests for an item, each identified by a group id and an item id: the goods list, a
 * like (digg), an unlike (undigg) and a page of comments. Each passes the caller's callback to
 * enqueue. Every request except the goods list is built through ApiRequestFactory, so a path
 * mapped by CommentApiConfig goes to the fixed base. Each request is paired with its own parser:
 * CommentListParser for goods, ModelParser of EmptyResponse for digg and undigg, and ModelParser
 * of CommentListModel for comments.
 */
package com.ss.android.huimai.pm.article.impl2.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.pm.article.impl.api.ModelParser;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.util.CommentApiConfig;
import com.ss.android.huimai.pm.article.impl2.model.GoodsListData;

public class CommentRequests {
    public static ChangeQuickRedirect redirect;

    public static void fetchGoodsList(long groupId, long itemId, BaseRequestCallback<GoodsListData> callback) {
        // When PatchProxy supports a redirect, the dispatched call handles everything and no
        // request is built here. The same guard opens each method in this class.
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1962, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1962, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE);
            return;
        }
        // Built directly through ApiFactory rather than ApiRequestFactory, so the CommentApiConfig
        // path mapping does not apply to this request.
        ApiRequest<GoodsListData> request = ApiFactory.requestWithPath("/content/information", "/api/v1");

        // Both ids are always sent, even when zero or negative, unlike fetchComments, which leaves
        // such ids out.
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("item_id", String.valueOf(itemId));
        request.enqueue(new CommentListParser(), callback);
    }

    public static void digg(long groupId, long itemId, BaseRequestCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1963, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1963, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest request = ApiRequestFactory.createRequest(CommentApiConfig.subscribeHost, CommentApiConfig.itemActionPath);
        // A POST with action "digg". undigg builds the identical request except for the action
        // value.
        request.usePost();
        request.addParam("action", "digg");
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("item_id", String.valueOf(itemId));
        // aggr_type is fixed at "1", as in undigg and fetchComments.
        request.addParam("aggr_type", "1");
        // The reply is parsed as EmptyResponse for the callback.
        request.enqueue(new ModelParser(EmptyResponse.class), callback);
    }

    public static void undigg(long groupId, long itemId, BaseRequestCallback<EmptyResponse> callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1964, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), callback}, null, redirect, true, 1964, new Class[]{Long.TYPE, Long.TYPE, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest request = ApiRequestFactory.createRequest(CommentApiConfig.subscribeHost, CommentApiConfig.itemActionPath);
        request.usePost();
        request.addParam("action", "undigg");
        request.addParam("group_id", String.valueOf(groupId));
        request.addParam("item_id", String.valueOf(itemId));
        request.addParam("aggr_type", "1");
        request.enqueue(new ModelParser(EmptyResponse.class), callback);
    }

    public static void fetchComments(long groupId, long itemId, int offset, BaseRequestCallback<CommentListModel> callback) {
        if (PatchProxy.isSupport(new Object[]{new Long(groupId), new Long(itemId), new Integer(offset), callback}, null, redirect, true, 1965, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(groupId), new Long(itemId), new Integer(offset), callback}, null, redirect, true, 1965, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, BaseRequestCallback.class}, Void.TYPE);
            return;
        }
        ApiRequest request = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.tabCommentsPath);
        // Ids of zero or below are left out of the request: groupId 0 with itemId 42 sends only
        // item_id=42.
        if (groupId > 0) {
            request.addParam("group_id", String.valueOf(groupId));
        }
        if (itemId > 0) {
            request.addParam("item_id", String.valueOf(itemId));
        }
        request.addParam("aggr_type", "1");
        request.addParam("tab_index", "0");
        // Every page asks for 20 comments from tab index 0.
        request.addParam("count", "20");
        // A negative offset leaves the parameter out, so -1 sends no offset while 0 sends
        // offset=0.
        if (offset >= 0) {
            request.addParam("offset", String.valueOf(offset));
        }
        // The reply is parsed into a CommentListModel, which is what the callback receives.
        request.enqueue(new ModelParser(CommentListModel.class), callback);
    }
}
