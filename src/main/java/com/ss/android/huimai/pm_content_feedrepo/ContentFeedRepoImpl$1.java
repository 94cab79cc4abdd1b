package com.ss.android.huimai.pm_content_feedrepo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm_content_feedrepo.manager.FeedManager;

/**
 * Task that asks FeedManager to refresh the feed. A supported PatchProxy dispatch runs instead of
 * that call.
 */
public class ContentFeedRepoImpl$1 implements Runnable {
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
