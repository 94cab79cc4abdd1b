/*
 * Exposes the content-feed service to the module system by returning a single ServiceCreator that
 * pairs the ContentFeedService singleton with the pi_content_feed ContentFeedModule interface that
 * this service implements.
 */
package com.ss.android.huimai.pm_content_feed;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ContentFeedModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2767, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2767, new Class[0], List.class);
        }
        // Binds the shared ContentFeedService instance to the ContentFeedModule interface. Each call builds a
        // new list but always holds the same service.
        List<ICreator<?>> creators = new ArrayList<>();
        // The fully qualified name is needed because this class has the same simple name as the
        // interface it registers.
        creators.add(new ServiceCreator(ContentFeedService.getInstance(), com.ss.android.huimai.pi_content_feed.service.ContentFeedModule.class));
        return creators;
    }
}
