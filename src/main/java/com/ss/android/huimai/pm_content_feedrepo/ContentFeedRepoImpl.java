/*
 * A single ContentFeedRepoService that forwards each call to the FeedManager singleton.
 * initService passes the context to FeedManager.init, and preloadArticle queues the article load
 * on TaskManager. The favorites, content, H5 extra and flag-clearing calls run FeedManager on the
 * caller's thread and return its result. The one instance comes from InstanceHolder through
 * getInstance, and each method first lets PatchProxy dispatch to a replacement registered on
 * changeQuickRedirect.
 */
package com.ss.android.huimai.pm_content_feedrepo;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.model.ArticleListResponse;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;
import com.ss.android.huimai.pm_content_feedrepo.manager.FeedManager;
import com.evsaria.android.utils.ApiResult;
import com.evsaria.android.utils.TaskManager;

public class ContentFeedRepoImpl implements ContentFeedRepoService {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Private, so the only instance is InstanceHolder.INSTANCE.
   */
  private ContentFeedRepoImpl(){
  }

  public static ContentFeedRepoImpl getInstance(){
    // Static method, so PatchProxy receives null as the target and true for the static flag.
    return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3044, new Class[0], ContentFeedRepoImpl.class) ? (ContentFeedRepoImpl)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3044, new Class[0], ContentFeedRepoImpl.class) : ContentFeedRepoImpl.InstanceHolder.INSTANCE;
  }

  @Override
  public void initService(Context context){
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3045, new Class[]{Context.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3045, new Class[]{Context.class}, Void.TYPE);
    }else{
      FeedManager.getInstance().init(context);
    }
  }

  @Override
  public void preloadArticle(final String groupId, final String itemId, final String aggrType, final boolean hasHead) {
    // PatchProxy receives hasHead boxed as a Byte, 1 for true and 0 for false, alongside the three
    // strings.
    if (PatchProxy.isSupport(new Object[]{groupId, itemId, aggrType, Byte.valueOf(hasHead ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3048, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{groupId, itemId, aggrType, Byte.valueOf(hasHead ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3048, new Class[]{String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
    } else {
      // runs the manager call off the caller's thread
      TaskManager.getInstance().runTask(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
          // The parameters are final so this Runnable can capture them; the load runs after
          // preloadArticle has returned, so the caller sees no result from it.
          if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE)) {
            FeedManager.getInstance().loadArticle(groupId, itemId, aggrType, hasHead);
          } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3061, new Class[0], Void.TYPE);
          }
        }
      });

    }
  }

  @Override
  public ApiResult<ArticleListResponse> loadFavorites(long flag) {
    // Synchronous, unlike preloadArticle: returns FeedManager's loadFavorites result for flag on the
    // caller's thread.
    return  PatchProxy.isSupport(new Object[]{Long.valueOf(flag)}, this, changeQuickRedirect, false, 3049, new Class[]{Long.TYPE}, ApiResult.class) ?
   (ApiResult) PatchProxy.accessDispatch(new Object[]{Long.valueOf(flag)}, this, changeQuickRedirect, false, 3049, new Class[]{Long.TYPE}, ApiResult.class) : FeedManager.getInstance().loadFavorites(flag);
  }

  @Override
  public String getArticleContent(String key) {
    // Returns FeedManager's content for key as it comes, with no caching or null handling here.
    return PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3052, new Class[]{String.class}, String.class) ?
    (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3052, new Class[]{String.class}, String.class) : FeedManager.getInstance().getContent(key);
  }

  @Override
  public String getH5Extra(String groupId) {
    return PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 3053, new Class[]{String.class}, String.class) ?
   (String) PatchProxy.accessDispatch(new Object[]{groupId}, this, changeQuickRedirect, false, 3053, new Class[]{String.class}, String.class) : FeedManager.getInstance().getH5Extra(groupId);
  }

  @Override
  public void clearFavoriteFlags() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3056, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3056, new Class[0], Void.TYPE);
    } else {
      FeedManager.getInstance().clearFavoriteFlags();
    }
  }

  private static class InstanceHolder {
    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is created
     * lazily and only once, even with concurrent callers.
     */
    private static final ContentFeedRepoImpl INSTANCE = new ContentFeedRepoImpl();
  }

  /**
   * Calls FeedManager.refreshFeed on whatever thread runs it; it holds no state, so one instance
   * can be reused.
   */
  public static class RefreshFeedTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run(){
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE)){
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3060, new Class[0], Void.TYPE);
      }else{
        FeedManager.getInstance().refreshFeed();
      }
    }
  }
}
