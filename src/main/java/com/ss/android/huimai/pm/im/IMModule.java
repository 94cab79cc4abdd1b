/*
 * Registers the IM service with the service-manager framework by handing out a creator that binds
 * the IMServiceImpl singleton to the ImService interface.
 */
package com.ss.android.huimai.pm.im;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.pi.im.service.ImService;
import com.ss.android.huimai.pm.im.service.IMServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * im模块, 提供im服务
 */
public class IMModule implements IModule {

    private List<ICreator<?>> serviceCreators;

    public IMModule() {
        this.serviceCreators = new ArrayList<>();
    }

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // The list built in the constructor is returned directly, not as a copy.
        serviceCreators.add(new ServiceCreator(IMServiceImpl.getInstance(), ImService.class));
        return serviceCreators;
    }
}
