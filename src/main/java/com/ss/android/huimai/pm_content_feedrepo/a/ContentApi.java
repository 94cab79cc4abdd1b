/*
 * Fetches content feed pages, favorites pages and article bodies over HTTP, then hands each JSON
 * reply to the matching parser in package b. Each call runs on the calling thread and returns an
 * ApiResult. fetchFeed and fetchFavorites return ApiResult.error() on an empty reply or any
 * exception. fetchArticle works through CDN host lists from CdnHosts and returns null when no host
 * gives a parseable reply. Paging is driven by timestamps supplied by the caller, and FeedManager
 * is the caller that stores these results in its caches.
 */
package com.ss.android.huimai.pm_content_feedrepo.a;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pm_content_feedrepo.CdnHosts;
import com.ss.android.huimai.pm_content_feedrepo.b.FavoritesParser;
import com.ss.android.huimai.pm_content_feedrepo.b.FeedListParser;
import com.ss.android.huimai.pm_content_feedrepo.b.MessageParser;
import com.ss.android.socialbase.basenetwork.HttpRequest;
import com.evsaria.android.utils.ApiResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContentApi {
    /**
     * Robust hot-patch hook that PatchProxy checks at the top of each method; while no patch is
     * installed for this class, every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Requests 20 items of a category, and the direction picks the paging bound. With up=true and
     * timestamp 1000 it sends refresh_type=1 and min_behot_time=1000. With up=false and 1000 it
     * sends refresh_type=2 and max_behot_time=1000. A timestamp of zero or less sends neither,
     * which gives a plain first page.
     */
    public static ApiResult<ArticleListResponse> fetchFeed(Context context, String category, boolean up, long timestamp, boolean useCache) {
        if (PatchProxy.isSupport(new Object[]{context, category, new Byte(up ? (byte) 1 : 0), new Long(timestamp), new Byte(useCache ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3095, new Class[]{Context.class, String.class, Boolean.TYPE, Long.TYPE, Boolean.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{context, category, new Byte(up ? (byte) 1 : 0), new Long(timestamp), new Byte(useCache ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3095, new Class[]{Context.class, String.class, Boolean.TYPE, Long.TYPE, Boolean.TYPE}, ApiResult.class);
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("category", category);
            params.put("count", "20");
            params.put("refer", "1");
            if (up) {
                if (timestamp > 0) {
                    params.put("refresh_type", "1");
                    params.put("min_behot_time", String.valueOf(timestamp));
                }
            } else if (timestamp > 0) {
                params.put("refresh_type", "2");
                params.put("max_behot_time", String.valueOf(timestamp));
            }
            // Network failures and JSON syntax errors thrown here or below land in the catch, so
            // the caller gets the same ApiResult.error() as for an empty body.
            String response = HttpRequest.with("https://mall.shop.example/api/v1/content/feed").params(params).execute();
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                if (object != null) {
                    return FeedListParser.parseFeed(object);
                }
            }
        } catch (Exception e) {
        }
        return ApiResult.error();
    }

    /**
     * Requests 20 favorites in descending order. A positive timestamp is sent as max_repin_time so
     * the server pages on from that point, and zero asks for the first page.
     */
    public static ApiResult<ArticleListResponse> fetchFavorites(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 3098, new Class[]{Long.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 3098, new Class[]{Long.TYPE}, ApiResult.class);
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("order", "desc");
            params.put("count", String.valueOf(20));
            if (timestamp > 0) {
                params.put("max_repin_time", String.valueOf(timestamp));
            }
            String response = HttpRequest.with("https://i.content.example/2/data/v82/favorites/").params(params).execute();
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                if (object != null) {
                    return FavoritesParser.parseFavorites(object);
                }
            }
        } catch (Exception e) {
        }
        return ApiResult.error();
    }

    public static ApiResult<String> fetchArticle(String articleId, String itemId, String fromPage, boolean hasHead) {
        if (PatchProxy.isSupport(new Object[]{articleId, itemId, fromPage, new Byte(hasHead ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3101, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{articleId, itemId, fromPage, new Byte(hasHead ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 3101, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, ApiResult.class);
        }
        List<String> hosts = CdnHosts.videoHosts;
        if (hasHead) {
            hosts = CdnHosts.imageHosts;
        }
        // Fall back to the shared host list when the chosen one is empty
        if (hosts == null || hosts.isEmpty()) {
            hosts = CdnHosts.cdnHosts;
        }
        hosts.size();
        int index = 0;
        // Only the first three hosts are tried
        for (String host : hosts) {
            index++;
            if (index > 3) {
                return null;
            }
            StringBuilder param = new StringBuilder("https://");
            param.append(host);
            String url = param.toString();
            // The builder is cleared and reused for the path, so url keeps only the scheme and
            // host.
            param.delete(0, param.length());
            if (hasHead) {
                param.append("/article/full/21/1/");
            } else {
                param.append("/article/content/21/1/");
            }
            param.append(articleId).append("/").append(itemId).append("/");
            param.append(fromPage).append("/").append("0").append("/");
            String callUrl = url + param;
            try {
                String response = HttpRequest.with(callUrl).execute();
                JSONObject object = new JSONObject(response);
                if (object != null) {
                    return MessageParser.parseMessage(object);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
