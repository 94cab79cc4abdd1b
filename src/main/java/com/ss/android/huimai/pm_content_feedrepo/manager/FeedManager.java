/*
 * Process-wide cache in front of ContentApi that holds a feed item list per category and the raw
 * article reply per article id. Each cache is an insertion-ordered map capped at maxCacheSize
 * entries. init must run first, because the maps and list are created there and the other methods
 * dereference them. refreshFeed fetches a page and passes it to cacheFeed, which either replaces
 * or merges the cached list. loadArticle fills the article cache that getContent and getH5Extra
 * read back by parsing the stored JSON, and favorites paging is gated by a has_more flag that
 * loadFavorites records and clearFavoriteFlags resets.
 */
package com.ss.android.huimai.pm_content_feedrepo.manager;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pi_content_feedrepo.model.Category;
import com.ss.android.huimai.pi_content_feedrepo.model.FeedCell;
import com.ss.android.huimai.pm_content_feedrepo.a.ContentApi;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.evsaria.android.utils.ApiResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FeedManager {
    /**
     * Robust patch hook that PatchProxy checks before each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private List<Category> categories;
    private Map<String, Boolean> categoryFlags;
    private Map<String, Boolean> refreshFlags;
    private Map<String, Boolean> favoriteFlags;
    /**
     * Maps an article id to the raw "data" string that loadArticle stored for it.
     */
    private LinkedHashMap<String, String> contentCache;
    /**
     * Maps a category to its cached item list; hasFeed treats a null value the same as no entry.
     */
    private LinkedHashMap<String, List<FeedCell>> feedCache;
    private Map<String, Integer> positions;
    /**
     * Per-category refresh mark read by isRefreshed; a missing entry counts as false.
     */
    private Map<String, Boolean> refreshMarks;
    /**
     * Cap read by both removeEldestEntry overrides. With the value 100, inserting the 101st
     * distinct key evicts the first key inserted.
     */
    private int maxCacheSize = 100;

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, on the
     * first getInstance call, with no explicit locking.
     */
    private static class InstanceHolder {
        private static FeedManager instance = new FeedManager();
    }

    public static FeedManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3063, new Class[0], FeedManager.class)) {
            return (FeedManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3063, new Class[0], FeedManager.class);
        }
        return FeedManager.InstanceHolder.instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3064, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3064, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        categories = new ArrayList<>();
        categoryFlags = new ConcurrentHashMap<>();
        refreshFlags = new ConcurrentHashMap<>();
        favoriteFlags = new ConcurrentHashMap<>();
        positions = new ConcurrentHashMap<>();
        refreshMarks = new ConcurrentHashMap<>();
        // Both caches drop their oldest entry once they grow past maxCacheSize
        contentCache = new LinkedHashMap<String, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, 3088, new Class[]{Map.Entry.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, 3088, new Class[]{Map.Entry.class}, Boolean.TYPE)).booleanValue();
                }
                // These maps keep insertion order, so putting an existing key again does not make
                // it younger; the evicted entry is always the key inserted earliest.
                return size() > FeedManager.this.maxCacheSize;
            }
        };
        feedCache = new LinkedHashMap<String, List<FeedCell>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean removeEldestEntry(Map.Entry eldest) {
                if (PatchProxy.isSupport(new Object[]{eldest}, this, changeQuickRedirect, false, 3089, new Class[]{Map.Entry.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{eldest}, this, changeQuickRedirect, false, 3089, new Class[]{Map.Entry.class}, Boolean.TYPE)).booleanValue();
                }
                return size() > FeedManager.this.maxCacheSize;
            }
        };
    }

    /**
     * Fetches the feed for the empty category name in the up direction. With no refresh mark the
     * timestamp is 0, so fetchFeed sends no paging bound. With a mark it sends the current Unix
     * time in seconds as min_behot_time. The result is flagged as cache-sourced before it is
     * stored.
     */
    public void refreshFeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE);
            return;
        }
        String category = "";
        boolean up = true;
        long timestamp = isRefreshed(category) ? System.currentTimeMillis() / 1000L : 0L;
        ApiResult<ArticleListResponse> feedResult = ContentApi.fetchFeed(context, category, up, timestamp, true);
        ApiResult<ArticleListResponse>.ResultState loadState = feedResult.new ResultState();
        loadState.fromCache = true;
        feedResult.setState(loadState);
        // For a marked category with a non-empty new page, the cached list is dropped and the mark
        // cleared, so cacheFeed below stores the new page as a fresh list.
        if (isRefreshed(category) && feedResult.getData() != null && feedResult.getData().getItems() != null && feedResult.getData().getItems().size() > 0) {
            feedCache.put(category, null);
            refreshMarks.put(category, false);
            loadState.hasCache = true;
        }
        cacheFeed(category, up, feedResult);
    }

    /**
     * Results that are null or hold no items are ignored, and the cache stays as it was.
     */
    private void cacheFeed(String category, boolean up, ApiResult<ArticleListResponse> result) {
        if (PatchProxy.isSupport(new Object[]{category, new Byte(up ? (byte) 1 : 0), result}, this, changeQuickRedirect, false, 3067, new Class[]{String.class, Boolean.TYPE, ApiResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, new Byte(up ? (byte) 1 : 0), result}, this, changeQuickRedirect, false, 3067, new Class[]{String.class, Boolean.TYPE, ApiResult.class}, Void.TYPE);
        } else if (result == null || result.getData() == null || result.getData().getItems() == null || result.getData().getItems().size() <= 0) {
        } else {
            // An up page with has_more set, or a first page fetched without a refresh mark,
            // replaces the cached list instead of being merged onto it.
            if (up && (result.getData().isHasMore() || !isRefreshed(category))) {
                feedCache.put(category, null);
            }
            // Merging happens only while a list is still cached. With [c, d] cached, a down page
            // [e] gives [c, d, e], and an up page [a, b] that does not replace the list gives [a,
            // b, c, d].
            if (hasFeed(category)) {
                List<FeedCell> items = feedCache.get(category);
                // Pulled-down items go on top, loaded-more items at the end
                if (up) {
                    items.addAll(0, result.getData().getItems());
                } else {
                    items.addAll(result.getData().getItems());
                }
                feedCache.put(category, items);
                return;
            }
            // With no list cached, the page's own item list becomes the cached list, and later
            // merges add to that same list object.
            feedCache.put(category, result.getData().getItems());
        }
    }

    /**
     * Checks run in this order: offline gives networkError, a recorded has_more of false gives
     * noMoreData, and only then is a request made. Each successful page records its has_more, so
     * after the last page every call returns noMoreData until clearFavoriteFlags runs.
     */
    public ApiResult<ArticleListResponse> loadFavorites(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 3069, new Class[]{Long.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{new Long(timestamp)}, this, changeQuickRedirect, false, 3069, new Class[]{Long.TYPE}, ApiResult.class);
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            return ApiResult.networkError();
        } else {
            if (!hasMoreFavorites()) {
                return ApiResult.noMoreData();
            }
            ApiResult<ArticleListResponse> response = ContentApi.fetchFavorites(timestamp);
            if (response.isSuccess() && response.getData() != null) {
                favoriteFlags.put("favorite_has_more", Boolean.valueOf(response.getData().isHasMore()));
            }
            return response;
        }
    }

    /**
     * Fetches an article body only when it is not cached and the network is up. A null or failed
     * result leaves the cache untouched, so a later call tries again.
     */
    public void loadArticle(String articleId, String itemId, String fromPage, boolean hasHead) {
        if (PatchProxy.isSupport(new Object[]{articleId, itemId, fromPage, new Byte(hasHead ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3074, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{articleId, itemId, fromPage, new Byte(hasHead ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3074, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (hasContent(articleId) || !NetworkUtils.isNetworkAvailable(context)) {
        } else {
            ApiResult<String> result = ContentApi.fetchArticle(articleId, itemId, fromPage, hasHead);
            if (result != null && result.isSuccess()) {
                contentCache.put(articleId, result.getData());
            }
        }
    }

    /**
     * Removing the flag makes hasMoreFavorites default to true, so the next loadFavorites requests
     * a page again.
     */
    public void clearFavoriteFlags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], Void.TYPE);
        } else {
            favoriteFlags.clear();
        }
    }

    /**
     * Parses the cached reply on every call and returns its "content" field. An uncached id, a
     * missing field or stored text that is not a JSON object all give "".
     */
    public String getContent(String articleId) {
        if (PatchProxy.isSupport(new Object[]{articleId}, this, changeQuickRedirect, false, 3076, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{articleId}, this, changeQuickRedirect, false, 3076, new Class[]{String.class}, String.class);
        } else if (!hasContent(articleId)) {
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(contentCache.get(articleId));
                if (json != null) {
                    return json.optString("content");
                }
                return "";
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Works like getContent but returns the "h5_extra" field.
     */
    public String getH5Extra(String articleId) {
        if (PatchProxy.isSupport(new Object[]{articleId}, this, changeQuickRedirect, false, 3077, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{articleId}, this, changeQuickRedirect, false, 3077, new Class[]{String.class}, String.class);
        } else if (!hasContent(articleId)) {
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(contentCache.get(articleId));
                if (json != null) {
                    return json.optString("h5_extra");
                }
                return "";
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * A missing flag counts as true, so this check lets the first favorites request through.
     */
    private synchronized boolean hasMoreFavorites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3082, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return favoriteFlags.get("favorite_has_more") == null ? true : favoriteFlags.get("favorite_has_more").booleanValue();
    }

    /**
     * A key stored with a null value counts as absent.
     */
    private synchronized boolean hasContent(String articleId) {
        if (PatchProxy.isSupport(new Object[]{articleId}, this, changeQuickRedirect, false, 3083, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{articleId}, this, changeQuickRedirect, false, 3083, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return contentCache.get(articleId) != null;
    }

    /**
     * A null value, which refreshFeed and cacheFeed write to drop a list, counts as no cached
     * feed.
     */
    private synchronized boolean hasFeed(String category) {
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 3084, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 3084, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return feedCache.get(category) != null;
    }

    /**
     * Categories without a mark read as not refreshed.
     */
    private synchronized boolean isRefreshed(String category) {
        boolean refreshed = false;
        if (PatchProxy.isSupport(new Object[]{category}, this, changeQuickRedirect, false, 3085, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{category}, this, changeQuickRedirect, false, 3085, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (refreshMarks.get(category) != null) {
            refreshed = refreshMarks.get(category).booleanValue();
        }
        return refreshed;
    }
}
