/*
 * Registers the ContentFeedRepoImpl singleton as the ContentFeedRepoService implementation by
 * returning it wrapped in a ServiceCreator.
 */
package com.ss.android.huimai.pm_content_feedrepo;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_content_feedrepo.service.ContentFeedRepoService;

import java.util.ArrayList;
import java.util.List;

public class ContentFeedRepoModule implements IModule {
  public static ChangeQuickRedirect changeQuickRedirect;
  private List<ICreator<?>> serviceCreators = new ArrayList<>();

  @Override
  public List<ICreator<?>> getServiceCreators(){
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], List.class)){
      return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], List.class);
    }else{
      // Each call appends another creator to the same field list and returns that list itself, so
      // two calls yield two entries for the same instance.
      serviceCreators.add(new ServiceCreator(ContentFeedRepoImpl.getInstance(), ContentFeedRepoService.class));
      return serviceCreators;
    }
  }
}
