/*
 * Registers the payment service with the service framework: getServiceCreators wraps the shared
 * PayServiceImpl instance in a creator keyed by the PayService interface.
 */
package com.ss.android.huimai.module.pay;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.mi.pay.PayService;

import java.util.ArrayList;
import java.util.List;

public class PayModule implements IModule {

    /**
     * Created once in the constructor and returned to the framework on each getServiceCreators
     * call.
     */
    List<ICreator<?>> serviceCreators;

    public PayModule() {
        serviceCreators = new ArrayList<>();
    }

    @Override
    public List<ICreator<?>> getServiceCreators() {
        serviceCreators.add(new ServiceCreator<>(PayServiceImpl.getInstance(), PayService.class));
        return serviceCreators;
    }

}
