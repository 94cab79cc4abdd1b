/*
 * Exposes the feed module to the service framework. getServiceCreators returns one creator that
 * binds the FeedManager singleton to the FeedModuleProvider interface, so that interface is served
 * by the shared instance.
 */
package com.ss.android.huimai.pm_feedui;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块提供
 */

public class FeedModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3135, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3135, new Class[0], List.class);
        }
        // A new list is built on each call, but its one entry wraps the same singleton from
        // FeedManager.getInstance().
        List<ICreator<?>> serviceCreators = new ArrayList<>();
        serviceCreators.add(new ServiceCreator(FeedManager.getInstance(), FeedModuleProvider.class));
        return serviceCreators;
    }
}
