/*
 * Holds the service hosts and legacy request paths as mutable statics and maps each legacy path to
 * a newer content API path. The map is filled once when the class loads and is read by mapPath.
 */
package com.ss.android.huimai.pm.article.impl.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CommentApiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String mainHost = "https://main.service.example";
    public static String subscribeHost = "http://subscribe.service.example";
    public static String imageHost = "http://image.static.example";
    public static String lfHost = "https://alt.service.example";

    /**
     * These path fields are public and non-final; reassigning one later does not change the map,
     * which was keyed by each field's value at class load.
     */
    public static String itemActionPath = "/2/data/item_action/";
    public static String commentActionPath = "/2/data/comment_action/";
    public static String diggReplyPath = "/2/comment/v1/digg_reply/";

    public static String reportJsonPath = "/feedback/1/report_json/";
    public static String tabCommentsPath = "/article/v2/tab_comments/";
    public static String postMessagePath = "/2/data/v5/post_message/";
    public static String createReplyPath = "/2/comment/v1/create_reply/";
    public static String deleteCommentPath = "/2/comment/v1/delete_comment/";
    public static String deleteReplyPath = "/2/comment/v1/delete_reply/";

    // old API path -> new API path
    private static Map<String, String> pathMap = new HashMap<>();

    static {
        pathMap.put(itemActionPath, "/api/v1/content/item_action");
        pathMap.put(commentActionPath, "/api/v1/content/comment_action");
        pathMap.put(diggReplyPath, "/api/v1/content/digg_reply");
        pathMap.put(reportJsonPath, "/api/v1/content/report_json");
        pathMap.put(tabCommentsPath, "/api/v1/content/tab_comments");
        pathMap.put(postMessagePath, "/api/v1/content/post_message");
        pathMap.put(createReplyPath, "/api/v1/content/create_reply");
        pathMap.put(deleteCommentPath, "/api/v1/content/delete_comment");
        pathMap.put(deleteReplyPath, "/api/v1/content/delete_reply");
        pathMap.put("/2/comment/v1/detail/", "/api/v1/content/comment_detail");
        pathMap.put("/2/comment/v1/reply_list/", "/api/v1/content/reply_list");
    }

    // returns null for paths without a mapping
    public static String mapPath(String origPath) {
        if (PatchProxy.isSupport(new Object[]{origPath}, null, changeQuickRedirect, true, 1639, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{origPath}, null, changeQuickRedirect, true, 1639, new Class[]{String.class}, String.class);
        }
        // Lookup is exact string equality: "/2/data/item_action" without its trailing slash
        // returns null, and so does a null path, since HashMap accepts a null key.
        return pathMap.get(origPath);
    }
}
