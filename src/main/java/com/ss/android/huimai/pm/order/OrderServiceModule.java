package com.ss.android.huimai.pm.order;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.pi.order.service.OrderService;
import com.ss.android.huimai.pm.order.facade.OrderFacade;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceModule implements IModule {
    private List<ICreator<?>> goodsServer = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        goodsServer.add(new ServiceCreator(OrderFacade.getInstance(), OrderService.class));
        return goodsServer;
    }
}
