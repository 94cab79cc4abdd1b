/*
 * Loads feed pages from the network and remembers, per feed id, the cursor the server returned, so
 * a later load can resume where the last one ended. Both load methods take the same path. They
 * check connectivity with the stored Context, choose cursor 0 or the saved cursor, and call
 * HomeFeedApi. buildResult then turns the BlockResponse into a list result, puts any top image
 * first, attaches paging extras and saves the new cursor. One lazily created singleton holds the
 * concurrent maps.
 */
package com.ss.android.huimai.pm_feedrepo.repository;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.model.TopImage;
import com.ss.android.huimai.pm_feedrepo.network.BlockResponse;
import com.ss.android.huimai.pm_feedrepo.network.HomeFeedApi;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.evsaria.android.utils.ApiResult;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Boolean> hasMoreFlags = new ConcurrentHashMap<>();
    /**
     * cursor which has saved.<pdsId, cursor>
     */
    private Map<String, Long> cursors = new ConcurrentHashMap<>();
    private Map<String, Integer> pageCounts = new ConcurrentHashMap<>();
    private Context context;

    public static FeedRepository getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3115, new Class[0], FeedRepository.class)) {
            return (FeedRepository) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3115, new Class[0], FeedRepository.class);
        }
        return SingletonHolder.instance;
    }

    /**
     * Both load methods pass this context to the network availability check, so set it before
     * loading.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    private FeedRepository() {
    }

    // result handed out once by the next loadFeed call
    private ApiResult<List<BaseFeedCell>> pendingResult;

    /**
     * load feed from server
     *
     * @param pdsId              feed stream id
     * @param isLoadFromPosition is loading from feed position or not, if not, just load from 0
     * @return ApiResult
     */
    public ApiResult<List<BaseFeedCell>> loadFeed(String pdsId, boolean isLoadFromPosition) {
        if (PatchProxy.isSupport(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3119, new Class[]{String.class, Boolean.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3119, new Class[]{String.class, Boolean.TYPE}, ApiResult.class);
        }
        // Stays null, and is returned as null, when the fetch gives null or an unsuccessful
        // result.
        ApiResult<List<BaseFeedCell>> apiResult = null;
        //网络状态
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return ApiResult.networkUnavailable();
        }
        if (null != pendingResult) {
            ApiResult<List<BaseFeedCell>> backup = pendingResult;
            pendingResult = null;
            return backup;
        } else {
            ApiResult<BlockResponse> ret = null;
            // Only the floor list is requested here. pdsId picks the saved cursor and is the key
            // the new cursor is stored under, but it is not sent.
            long cursor = isLoadFromPosition ? getSavedCursor(pdsId) : 0L; //从游标读取
            //请求网络处理结果
            ret = HomeFeedApi.fetchFloorList(cursor);
            if (ret != null && ret.isSuccess()) {
                apiResult = buildResult(pdsId, isLoadFromPosition, ret, cursor);
            }
        }
        return apiResult;
    }

    /**
     * load feed by custom params.
     */
    public ApiResult<List<BaseFeedCell>> loadFeedWithParams(String pdsId, boolean isLoadFromPosition, Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0), params}, this, changeQuickRedirect, false, 3120, new Class[]{String.class, Boolean.TYPE, Map.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0), params}, this, changeQuickRedirect, false, 3120, new Class[]{String.class, Boolean.TYPE, Map.class}, ApiResult.class);
        }
        ApiResult<List<BaseFeedCell>> apiResult = null;
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return ApiResult.networkUnavailable();
        }
        ApiResult<BlockResponse> ret = null;
        long cursor = isLoadFromPosition ? getSavedCursor(pdsId) : 0L;
        // Unlike loadFeed, this does not check pendingResult, and it sends pdsId and params along
        // with the cursor.
        ret = HomeFeedApi.fetchTopicList(pdsId, cursor, params);
        if (ret != null && ret.isSuccess()) {
            apiResult = buildResult(pdsId, isLoadFromPosition, ret, cursor);
        }
        return apiResult;
    }

    /**
     * Turns a successful response into the list result and records the paging state. A non-null
     * unsuccessful response becomes an error with its code and message, and a null one gives null.
     */
    private ApiResult<List<BaseFeedCell>> buildResult(String pdsId, boolean isLoadFromPosition, ApiResult<BlockResponse> ret, long cursor) {
        if (PatchProxy.isSupport(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0), ret, new Long(cursor)}, this, changeQuickRedirect, false, 3121, new Class[]{String.class, Boolean.TYPE, ApiResult.class, Long.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{pdsId, new Byte(isLoadFromPosition ? (byte) 1 : (byte) 0), ret, new Long(cursor)}, this, changeQuickRedirect, false, 3121, new Class[]{String.class, Boolean.TYPE, ApiResult.class, Long.TYPE}, ApiResult.class);
        }
        ApiResult<List<BaseFeedCell>> apiResult = null;
        if (ret != null && ret.isSuccess() && ret.getData() != null) {
            apiResult = ApiResult.success(ret.getMessage(), ret.getData().getData());
            TopImage topImage = ret.getData().getTopImg();
            if (topImage != null) {
                // TopImage has to be a BaseFeedCell to go into this list; putting it at index 0
                // places it ahead of every block.
                apiResult.getData().add(0, topImage);
            }
            // The extras carry the position flag, the paging flag and the feed id back to the
            // caller along with the list.
            ApiResult.ExtraInfo extra = apiResult.new ExtraInfo();
            extra.isLoadMore = isLoadFromPosition;
            // more content exists when the server moved the cursor
            extra.hasMore = cursor != ret.getData().getCursor();
            extra.key = pdsId;
            apiResult.setExtra(extra);
            if (ret.getData() != null) {
                // Saved on a fresh load as well, so the next load from position continues after
                // this page.
                cursors.put(pdsId, ret.getData().getCursor());
            }
        } else if (ret != null) {
            apiResult = ApiResult.error(ret.getCode(), ret.getMessage(), null);
        } else {
            ApiResult.failure();
        }
        return apiResult;
    }

    /**
     * A feed id with no saved cursor starts from 0.
     */
    private synchronized long getSavedCursor(String pdsId) {
        if (PatchProxy.isSupport(new Object[]{pdsId}, this, changeQuickRedirect, false, 3122, new Class[]{String.class}, Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{pdsId}, this, changeQuickRedirect, false, 3122, new Class[]{String.class}, Long.TYPE);
        }
        return cursors.get(pdsId) == null ? 0L : cursors.get(pdsId);
    }

    private static class SingletonHolder {
        private static FeedRepository instance = new FeedRepository();

    }
}
