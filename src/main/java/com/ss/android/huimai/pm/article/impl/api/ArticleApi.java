/*
 * Builds and runs the HTTP requests behind an article page: article detail and content, comment
 * and reply paging, likes, repins, comment and reply diggs, reports, posting, replying and
 * deleting. Each static method first offers its call to PatchProxy, which may divert it and return
 * early. Otherwise it gets an ApiRequest from ApiFactory or ApiRequestFactory for a host and path
 * in CommentApiConfig, adds parameters and executes it with a parser. The fetch methods return the
 * parsed ApiResponse, the rest pass the result to a callback, and the build methods return an
 * unexecuted request so that fetch and load variants send the same parameters.
 */
package com.ss.android.huimai.pm.article.impl.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.api.ApiFactory;
import com.ss.android.huimai.api.callback.BaseRequestCallback;
import com.ss.android.huimai.api.callback.RequestCallback;
import com.ss.android.huimai.api.response.ApiResponse;
import com.ss.android.huimai.api.request.ApiRequest;
import com.ss.android.huimai.api.request.CompressType;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleDetailWrapper;
import com.ss.android.huimai.pm.article.impl.api.response.ArticleResponse;
import com.ss.android.huimai.pm.article.impl.api.response.CommentReplyIds;
import com.ss.android.huimai.pm.article.impl.api.response.CommentResponse;
import com.ss.android.huimai.pm.article.impl.api.response.DongtaiCommentIds;
import com.ss.android.huimai.pm.article.impl.api.response.EmptyResponse;
import com.ss.android.huimai.pm.article.impl.api.response.PagedCommentList;
import com.ss.android.huimai.pm.article.impl.api.response.TagGroupResponse;
import com.ss.android.huimai.pm.article.impl.util.CommentApiConfig;
import com.ss.android.huimai.pm.article.impl2.data.ApiRequestFactory;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

/**
 * 文章详情相关API接口
 *
 */

public class ArticleApi {

    /**
     * Patch hook shared by every PatchProxy check in this class; a method diverts only when
     * PatchProxy reports a patch for it through this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Relative path on lfHost for the article detail request; only buildArticleDetailRequest uses
     * it.
     */
    private static final String LOAD_DETAIL_PATH = "/2/article/information/v24/";
    /**
     * Path prefixes for the content request; buildArticleContentRequest picks the full one when
     * version_free is true and appends the ids after it.
     */
    private static final String LOAD_CONTENT_PATH = "/article/content/16/1/";
    private static final String LOAD_FULL_PATH = "/article/full/16/1/";
    /**
     * Despite the names, these two are sent as the "action" parameter value for reply diggs, not
     * as URL paths.
     */
    private static final String DIGG_PATH = "digg";
    private static final String CANCEL_DIGG_PATH = "cancel_digg";

    /**
     * Requests one page of an article's comments from tab 0. group_id and item_id are added only
     * when positive, so a zero id is left out rather than sent as "0". The offset is left out when
     * negative; e.g. offset -1 sends no offset, and offset 40 asks for the third page of 20.
     */
    public static void loadComments(long group_id, long item_id, int offset,
                                BaseRequestCallback<CommentList> requestCallback) {
        // If a patch is registered for this method, PatchProxy runs it with the boxed arguments
        // and the method returns without building a request; the same guard opens every method
        // here, and the boolean is boxed as a Byte of 1 or 0 where one appears.
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), new Integer(offset), requestCallback}, null, changeQuickRedirect, true, 1414, new Class[]{long.class, long.class, int.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), new Integer(offset), requestCallback}, null, changeQuickRedirect, true, 1414, new Class[]{long.class, long.class, int.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        // Uses ApiFactory.requestWithBase on mainHost, while the write actions below go through
        // ApiRequestFactory.createRequest.
        ApiRequest apiRequest = ApiFactory.requestWithBase(CommentApiConfig.mainHost, CommentApiConfig.tabCommentsPath);
        if (group_id > 0) apiRequest.addParam("group_id", String.valueOf(group_id));
        if (item_id > 0) apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.addParam("aggr_type", "1");
        apiRequest.addParam("tab_index", "0");
        apiRequest.addParam("count", "20"); //默认都拉20条
        if (offset >= 0) {
            apiRequest.addParam("offset", String.valueOf(offset));
        }
        apiRequest.execute(new ModelParser<CommentList>(CommentList.class), requestCallback);
    }

    /**
     * Unlike loadComments, both ids are always added, even when zero or negative. The request is
     * returned unexecuted so the caller, or fetchArticleDetail, decides how to run it.
     */
    public static ApiRequest<ArticleResponse> buildArticleDetailRequest(long group_id, long item_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id)}, null, changeQuickRedirect, true, 1415, new Class[]{long.class, long.class}, ApiRequest.class)) {
            return (ApiRequest) PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id)}, null, changeQuickRedirect, true, 1415, new Class[]{long.class, long.class}, ApiRequest.class);
        }

        ApiRequest<ArticleResponse> apiRequest = ApiFactory.requestWithBase(CommentApiConfig.lfHost, LOAD_DETAIL_PATH);
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.addParam("aggr_type", "1");
        return apiRequest;
    }

    public static ApiResponse<ArticleResponse> fetchArticleDetail(long group_id, long item_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id)}, null, changeQuickRedirect, true, 1417, new Class[]{long.class, long.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id)}, null, changeQuickRedirect, true, 1417, new Class[]{long.class, long.class}, ApiResponse.class);
        }

        // Runs the shared detail request with a ModelParser for ArticleResponse and returns the
        // parsed response directly instead of using a callback.
        return buildArticleDetailRequest(group_id, item_id).execute(new ModelParser<ArticleResponse>(ArticleResponse.class));
    }

    /**
     * Puts the ids into the URL path rather than into parameters. For group 12 and item 34 this
     * gives "/article/content/16/1/12/34/1/" when version_free is false, and
     * "/article/full/16/1/12/34/1/0/" when it is true. The request goes to imageHost, not
     * mainHost.
     */
    private static ApiRequest<ArticleContentResponse> buildArticleContentRequest(long group_id, long item_id, boolean version_free) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), new Byte(version_free ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1420, new Class[]{long.class, long.class, boolean.class}, ApiRequest.class)) {
            return (ApiRequest) PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), new Byte(version_free ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1420, new Class[]{long.class, long.class, boolean.class}, ApiRequest.class);
        }

        StringBuilder sb = new StringBuilder();
        if (version_free) {
            sb.append(LOAD_FULL_PATH);
        } else {
            sb.append(LOAD_CONTENT_PATH);
        }

        // Each id is followed by a slash, so the path always ends in "/" whichever branch ran.
        sb.append(group_id + "/");
        sb.append(item_id + "/");
        // A fixed "1/" segment follows the ids in both variants.
        sb.append("1" + "/");
        // Only the full variant gets the extra trailing "0/" segment.
        if (version_free) sb.append(0 + "/");

        String urlPath = sb.toString();
        return ApiFactory.requestWithBase(CommentApiConfig.imageHost, urlPath);
    }

    /**
     * Synchronous counterpart for article content, parsing the body into ArticleContentResponse,
     * whose initFromJson reads the "data" object.
     */
    public static ApiResponse<ArticleContentResponse> fetchArticleContent(long group_id, long item_id, boolean version_free) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), new Byte(version_free ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1421, new Class[]{long.class, long.class, boolean.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), new Byte(version_free ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1421, new Class[]{long.class, long.class, boolean.class}, ApiResponse.class);
        }

        return buildArticleContentRequest(group_id, item_id, version_free).execute(new ModelParser<ArticleContentResponse>(ArticleContentResponse.class));
    }

    /**
     * POSTs action "like" to the item action path on subscribeHost. repinArticle and
     * unrepinArticle use the same endpoint and differ in the action value and in leaving out
     * aggr_type.
     */
    public static void likeArticle(long group_id, long item_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1423, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1423, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.subscribeHost, CommentApiConfig.itemActionPath);
        apiRequest.usePost();
        apiRequest.addParam("action", "like");
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.addParam("aggr_type", "1");
        apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
    }

    /**
     * POSTs action "digg" for one comment, identified as "comment_id" along with its article's
     * ids. The reply is handled by LikeCommentParser rather than ModelParser, as in
     * cancelDiggComment.
     */
    public static void diggComment(long id, long group_id, long item_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1424, new Class[]{long.class, long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1424, new Class[]{long.class, long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.commentActionPath);
        apiRequest.usePost();
        apiRequest.addParam("action", "digg");
        apiRequest.addParam("comment_id", String.valueOf(id));
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.addParam("aggr_type", "1");
        apiRequest.execute(new LikeCommentParser(), requestCallback);
    }

    /**
     * Same request as diggComment except that the action is "cancel_digg".
     */
    public static void cancelDiggComment(long id, long group_id, long item_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1425, new Class[]{long.class, long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1425, new Class[]{long.class, long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.commentActionPath);
        apiRequest.usePost();
        apiRequest.addParam("action", "cancel_digg");
        apiRequest.addParam("comment_id", String.valueOf(id));
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.addParam("aggr_type", "1");
        apiRequest.execute(new LikeCommentParser(), requestCallback);
    }

    /**
     * Reply diggs go to diggReplyPath: the comment id is sent as "id" and the reply as "reply_id",
     * with no group, item or aggr_type parameters. The action value comes from DIGG_PATH.
     */
    public static void diggReply(long comment_id, long reply_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(comment_id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1426, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(comment_id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1426, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.diggReplyPath);
        apiRequest.usePost();
        apiRequest.addParam("action", DIGG_PATH);
        apiRequest.addParam("id", String.valueOf(comment_id));
        apiRequest.addParam("reply_id", String.valueOf(reply_id));
        apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
    }

    /**
     * Mirror of diggReply that sends CANCEL_DIGG_PATH as the action.
     */
    public static void cancelDiggReply(long comment_id, long reply_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(comment_id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1427, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(comment_id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1427, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }
        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.diggReplyPath);
        apiRequest.usePost();
        apiRequest.addParam("action", CANCEL_DIGG_PATH);
        apiRequest.addParam("id", String.valueOf(comment_id));
        apiRequest.addParam("reply_id", String.valueOf(reply_id));
        apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
    }


    /**
     * Unlike the other actions, this sends a gzip-compressed JSON body instead of form parameters.
     * report_content is included only when it is neither null nor empty, and ad_id is fixed at 0.
     * Any exception thrown while building or starting the request is logged under "ArticleAPI" and
     * swallowed, so in that case the callback is never handed to execute.
     */
    public static void reportComment(long group_id, long item_id, int report_type, String report_content, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), new Integer(report_type), report_content, requestCallback}, null, changeQuickRedirect, true, 1428, new Class[]{long.class, long.class, int.class, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), new Integer(report_type), report_content, requestCallback}, null, changeQuickRedirect, true, 1428, new Class[]{long.class, long.class, int.class, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        // JSONObject.put declares a checked JSONException, which is one reason the whole build
        // sits inside this try.
        try {
            JSONObject object = new JSONObject();
            object.put("group_id", group_id);
            object.put("item_id", item_id);
            // aggr_type is put as the string "1" while the ids and report_type go in as numbers.
            object.put("aggr_type", "1");
            object.put("ad_id", 0);
            object.put("report_type", report_type);
            if (!TextUtils.isEmpty(report_content)) {
                object.put("report_content", report_content);
            }
            ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.reportJsonPath);
            apiRequest.usePost();
            // Content type, compression and body are set before execute; the body is the JSON text
            // turned into bytes with the platform's default charset.
            apiRequest.setContentType("application/json; charset=utf-8");
            apiRequest.setCompressType(CompressType.GZIP);
            apiRequest.setBody(object.toString().getBytes());
            apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
        } catch (Exception e) {
            DebugLog.logThrowable("ArticleAPI", e);
        }
    }

    /**
     * Like likeArticle but with action "repin" and no aggr_type. This method takes a
     * RequestCallback rather than a BaseRequestCallback.
     */
    public static void repinArticle(long group_id, long item_id, RequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1431, new Class[]{long.class, long.class, RequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1431, new Class[]{long.class, long.class, RequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.subscribeHost, CommentApiConfig.itemActionPath);
        apiRequest.usePost();
        apiRequest.addParam("action", "repin");
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
    }

    /**
     * Undo of repinArticle: the same endpoint and parameters with action "unrepin".
     */
    public static void unrepinArticle(long group_id, long item_id, BaseRequestCallback<EmptyResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1432, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), requestCallback}, null, changeQuickRedirect, true, 1432, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.subscribeHost, CommentApiConfig.itemActionPath);
        apiRequest.usePost();
        apiRequest.addParam("action", "unrepin");
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        apiRequest.execute(new ModelParser<EmptyResponse>(EmptyResponse.class), requestCallback);
    }

    /**
     * The comment text is sent as "text". forum_id, group_type and is_comment are fixed values, and
     * the action is always "share".
     */
    public static void postComment(long group_id, long item_id, String text, BaseRequestCallback<TagGroupResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(group_id), new Long(item_id), text, requestCallback}, null, changeQuickRedirect, true, 1433, new Class[]{long.class, long.class, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(group_id), new Long(item_id), text, requestCallback}, null, changeQuickRedirect, true, 1433, new Class[]{long.class, long.class, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.postMessagePath);
        apiRequest.usePost();
        apiRequest.addParam("group_id", String.valueOf(group_id));
        apiRequest.addParam("item_id", String.valueOf(item_id));
        // The text is added as given, with no empty check, unlike report_content in reportComment.
        apiRequest.addParam("text", text);
        apiRequest.addParam("aggr_type", "1");
        apiRequest.addParam("forum_id", "0");
        apiRequest.addParam("group_type", "1");
        apiRequest.addParam("is_comment", "0");
        apiRequest.addParam("action", "share");
        // The reply is parsed by CommentParser rather than a ModelParser.
        apiRequest.execute(new CommentParser(), requestCallback);
    }

    /**
     * POSTs a reply to comment id. reply_comment_id and the user id name the comment and user
     * being answered; since user_id is already a String, String.valueOf leaves it unchanged, and a
     * null user_id is sent as the text "null".
     */
    public static void replyComment(long id, String content, long reply_comment_id, String user_id, BaseRequestCallback<CommentResponse> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), content, new Long(reply_comment_id), user_id, requestCallback}, null, changeQuickRedirect, true, 1434, new Class[]{long.class, String.class, long.class, String.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), content, new Long(reply_comment_id), user_id, requestCallback}, null, changeQuickRedirect, true, 1434, new Class[]{long.class, String.class, long.class, String.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.createReplyPath);
        apiRequest.usePost();
        apiRequest.addParam("id", String.valueOf(id));
        apiRequest.addParam("content", content);
        apiRequest.addParam("reply_comment_id", String.valueOf(reply_comment_id));
        apiRequest.addParam("reply_user_id", String.valueOf(user_id));
        apiRequest.execute(new ModelParser<CommentResponse>(CommentResponse.class), requestCallback);
    }

    /**
     * Deletes one reply of comment id and parses the reply into CommentReplyIds.
     */
    public static void deleteReply(long id, long reply_id, BaseRequestCallback<CommentReplyIds> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1435, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(reply_id), requestCallback}, null, changeQuickRedirect, true, 1435, new Class[]{long.class, long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.deleteReplyPath);
        apiRequest.usePost();
        apiRequest.addParam("id", String.valueOf(id));
        apiRequest.addParam("reply_id", String.valueOf(reply_id));
        apiRequest.execute(new ModelParser<CommentReplyIds>(CommentReplyIds.class), requestCallback);
    }

    /**
     * Deletes the comment with this id; the reply goes through ResultParser instead of a
     * ModelParser.
     */
    public static void deleteComment(long id, BaseRequestCallback<DongtaiCommentIds> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), requestCallback}, null, changeQuickRedirect, true, 1436, new Class[]{long.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), requestCallback}, null, changeQuickRedirect, true, 1436, new Class[]{long.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, CommentApiConfig.deleteCommentPath);
        apiRequest.usePost();
        apiRequest.addParam("id", String.valueOf(id));
        apiRequest.execute(new ResultParser(), requestCallback);
    }

    /**
     * Paths for the comment detail and reply list requests, which are sent to mainHost.
     */
    private static final String LOAD_COMMENT_DETAIL_PATH = "/2/comment/v1/detail/";
    private static final String LOAD_COMMENT_REPLY_LIST_PATH = "/2/comment/v1/reply_list/";

    /**
     * Sends only comment_id and returns the parsed ArticleDetailWrapper directly; no article ids
     * are needed.
     */
    public static ApiResponse<ArticleDetailWrapper> fetchCommentDetail(long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(commentId)}, null, changeQuickRedirect, true, 1437, new Class[]{long.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{new Long(commentId)}, null, changeQuickRedirect, true, 1437, new Class[]{long.class}, ApiResponse.class);
        }
        ApiRequest apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, LOAD_COMMENT_DETAIL_PATH);
        apiRequest.addParam("comment_id", String.valueOf(commentId));
        return apiRequest.execute(new ModelParser<>(ArticleDetailWrapper.class));
    }

    /**
     * Builds the reply list request for comment id with a fixed count of 20. Unlike loadComments,
     * the offset is always sent, even when negative; offset 20 asks for the second page.
     */
    public static ApiRequest<PagedCommentList> buildCommentReplyListRequest(long id, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(offset)}, null, changeQuickRedirect, true, 1438, new Class[]{long.class, int.class}, ApiRequest.class)) {
            return (ApiRequest) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(offset)}, null, changeQuickRedirect, true, 1438, new Class[]{long.class, int.class}, ApiRequest.class);
        }

        ApiRequest<PagedCommentList> apiRequest = ApiRequestFactory.createRequest(CommentApiConfig.mainHost, LOAD_COMMENT_REPLY_LIST_PATH);
        apiRequest.addParam("id", String.valueOf(id));
        apiRequest.addParam("count", "20");
        apiRequest.addParam("offset", String.valueOf(offset));
        return apiRequest;
    }

    /**
     * Synchronous variant: runs the shared reply list request and returns the parsed
     * PagedCommentList.
     */
    public static ApiResponse<PagedCommentList> fetchCommentReplyList(long id, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(offset)}, null, changeQuickRedirect, true, 1439, new Class[]{long.class, int.class}, ApiResponse.class)) {
            return (ApiResponse) PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(offset)}, null, changeQuickRedirect, true, 1439, new Class[]{long.class, int.class}, ApiResponse.class);
        }

        return buildCommentReplyListRequest(id, offset).execute(new ModelParser<PagedCommentList>(PagedCommentList.class));
    }

    /**
     * Callback variant on the same builder, so it sends exactly the parameters of
     * fetchCommentReplyList.
     */
    public static void loadCommentReplyList(long id, int offset, BaseRequestCallback<PagedCommentList> requestCallback) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(offset), requestCallback}, null, changeQuickRedirect, true, 1440, new Class[]{long.class, int.class, BaseRequestCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(offset), requestCallback}, null, changeQuickRedirect, true, 1440, new Class[]{long.class, int.class, BaseRequestCallback.class}, Void.TYPE);
            return;
        }

        buildCommentReplyListRequest(id, offset).execute(new ModelParser<PagedCommentList>(PagedCommentList.class), requestCallback);
    }

}
