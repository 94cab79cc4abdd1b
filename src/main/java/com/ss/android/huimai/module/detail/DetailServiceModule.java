/*
 * Registers the detail facade with the service manager: getServiceCreators hands back a creator
 * that binds the DetailFacadeImpl singleton to the DetailModuleApi interface.
 */
package com.ss.android.huimai.module.detail;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.module.detail.facade.DetailFacadeImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 创建服务的module
 */
public class DetailServiceModule implements IModule {


    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // The list is a field, so each call appends one more creator to the same list and returns
        // that list.
        serviceCreators.add(new ServiceCreator(DetailFacadeImpl.getInstance(), DetailModuleApi.class));
        return serviceCreators;
    }
}
