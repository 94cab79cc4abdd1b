/*
 * Exposes the feed repository as one process-wide FeedRepoService. Each call goes straight to the
 * FeedRepository singleton. The two load methods return its results unchanged. initFeedRepo hands
 * it the Context that its network check reads, so that call belongs before any load.
 */
package com.ss.android.huimai.pm_feedrepo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.model.BaseFeedCell;
import com.ss.android.huimai.pi_feedrepo.service.FeedRepoService;
import com.ss.android.huimai.pm_feedrepo.repository.FeedRepository;
import com.evsaria.android.utils.ApiResult;

import java.util.List;
import java.util.Map;

public class FeedRepoServiceImpl implements FeedRepoService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The instance comes from the holder class, so it is built on the first call. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static FeedRepoServiceImpl getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3109, new Class[0], FeedRepoServiceImpl.class)) {
            return (FeedRepoServiceImpl) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3109, new Class[0], FeedRepoServiceImpl.class);
        }
        return SingletonHolder.instance;
    }

    private FeedRepoServiceImpl() {

    }

    /**
     * isReloadAction becomes the repository's position flag: true resumes from the cursor saved
     * for dataTypeKey, and false requests from cursor 0.
     */
    @Override
    public ApiResult<List<BaseFeedCell>> loadFeeds(String dataTypeKey, boolean isReloadAction) {
        if (PatchProxy.isSupport(new Object[]{dataTypeKey, new Byte(isReloadAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3111, new Class[]{String.class, Boolean.TYPE}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{dataTypeKey, new Byte(isReloadAction ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3111, new Class[]{String.class, Boolean.TYPE}, ApiResult.class);
        }
        return FeedRepository.getInstance().loadFeed(dataTypeKey, isReloadAction);
    }

    /**
     * Uses the same position rule, but the repository sends the request to the topic list with
     * dataTypeKey and paramsMap instead of to the floor list.
     */
    @Override
    public ApiResult<List<BaseFeedCell>> loadFeedsWithParams(String dataTypeKey, boolean isReloadAction, Map<String, String> paramsMap) {
        if (PatchProxy.isSupport(new Object[]{dataTypeKey, new Byte(isReloadAction ? (byte) 1 : (byte) 0), paramsMap}, this, changeQuickRedirect, false, 3112, new Class[]{String.class, Boolean.TYPE, Map.class}, ApiResult.class)) {
            return (ApiResult) PatchProxy.accessDispatch(new Object[]{dataTypeKey, new Byte(isReloadAction ? (byte) 1 : (byte) 0), paramsMap}, this, changeQuickRedirect, false, 3112, new Class[]{String.class, Boolean.TYPE, Map.class}, ApiResult.class);
        }
        return FeedRepository.getInstance().loadFeedWithParams(dataTypeKey, isReloadAction, paramsMap);
    }

    @Override
    public void initFeedRepo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3113, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3113, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Until this runs, the repository's context is null when a load checks network
            // availability.
            FeedRepository.getInstance().setContext(context);
        }
    }

    private static class SingletonHolder {
        private static final FeedRepoServiceImpl instance = new FeedRepoServiceImpl();
    }
}
