/*
 * Registers the OrderFacade singleton as the provider of OrderService. getServiceCreators wraps it
 * in a ServiceCreator keyed by that interface and returns it in the module's creator list.
 */
package com.ss.android.huimai.pm.order;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pm.order.facade.OrderFacade;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceModule implements IModule {
    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        serviceCreators.add(new ServiceCreator(OrderFacade.getInstance(), OrderService.class));
        return serviceCreators;
    }
}
