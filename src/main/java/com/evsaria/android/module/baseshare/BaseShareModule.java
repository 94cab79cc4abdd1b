/*
 * Module class that the @ServiceInfo annotations on IBaseShareService and ShareModelService name.
 * getServiceCreators pairs each interface with its singleton, BaseShareServiceImpl and
 * ShareIconProvider, appends both pairs to the instance list and returns that same list.
 */
package com.evsaria.android.module.baseshare;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.service.IBaseShareService;
import com.evsaria.android.mi.baseshare.service.ShareModelService;
import com.evsaria.android.module.baseshare.share.BaseShareServiceImpl;
import com.evsaria.android.module.baseshare.share.ShareIconProvider;

import java.util.ArrayList;
import java.util.List;

public class BaseShareModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {

        // PatchProxy.isSupport asks whether a Robust patch covers this method; if so,
        // accessDispatch returns the patched result and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 4236, new Class[]{}, List.class)) {
            return (List<ICreator<?>>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 4236, new Class[]{}, List.class);
        }

        serviceCreators.add(new ServiceCreator(BaseShareServiceImpl.getInstance(), IBaseShareService.class));

        serviceCreators.add(new ServiceCreator(ShareIconProvider.getInstance(), ShareModelService.class));

        return serviceCreators;
    }
}
