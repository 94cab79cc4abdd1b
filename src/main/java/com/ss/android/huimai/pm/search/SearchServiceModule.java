/*
 * Registers SearchService with the service module system through a creator bound to the
 * SearchServiceImpl singleton. getServiceCreators appends to a list held in a field, so each call
 * adds one more creator to the same list.
 */
package com.ss.android.huimai.pm.search;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.search.service.SearchService;
import com.ss.android.huimai.pm.search.dependency.SearchServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class SearchServiceModule implements IModule{
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ICreator<?>> serviceCreators = new ArrayList<>();


    @Override
    public List<ICreator<?>> getServiceCreators() {
        // If changeQuickRedirect supports this method, the call goes to PatchProxy and its result
        // is returned instead of running the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2490, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2490, new Class[0],
                    List.class);
        }
        serviceCreators.add(new ServiceCreator(SearchServiceImpl.getInstance(), SearchService.class));
        return serviceCreators;
    }
}
