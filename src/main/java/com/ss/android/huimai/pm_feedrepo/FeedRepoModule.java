/*
 * Gives the service registry one creator that binds the shared FeedRepoServiceImpl singleton to
 * the FeedRepoService interface, so a lookup of that interface gets this module's implementation.
 */
package com.ss.android.huimai.pm_feedrepo;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.service.FeedRepoService;

import java.util.ArrayList;
import java.util.List;

public class FeedRepoModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // When the Robust patch proxy has a patch installed for this method, it runs the patch,
        // and the patch's list is returned instead of the code below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3108, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3108, new Class[0], List.class);
        }
        ArrayList<ICreator<?>> creators = new ArrayList<>();
        creators.add(new ServiceCreator(FeedRepoServiceImpl.getInstance(), FeedRepoService.class));
        return creators;
    }
}
