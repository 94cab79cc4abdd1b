/*
 * Registers the campaign service singleton with the service manager. getServiceCreators wraps
 * CampaignServiceImpl.getInstance() in a ServiceCreator keyed by the CampaignService interface and
 * returns the module's own list.
 */
package com.ss.android.huimai.pm.campaign;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.campaign.service.CampaignService;

import java.util.ArrayList;
import java.util.List;

public class CampaignServiceModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2096, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2096, new Class[0], List.class);
        }
        // Appends on every call to the same field list, so two calls return one list holding two
        // creators for the same singleton.
        serviceCreators.add(
                new ServiceCreator(
                CampaignServiceImpl.getInstance(),
                CampaignService.class
        ));
        return serviceCreators;
    }
}
