/*
 * Supplies the service module with a creator that binds a new AppLogServiceImpl to the
 * AppLogService interface.
 */
package com.ss.android.essay.module_applog;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;

import java.util.ArrayList;
import java.util.List;

public class AppLogModule implements IModule {

    private List<ICreator<?>> mServiceCreators;

    public AppLogModule() {
        mServiceCreators = new ArrayList<>();
    }

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // Each call builds a new service and appends another creator to the same list, so repeated
        // calls return a growing list.
        AppLogServiceImpl service = new AppLogServiceImpl();
        mServiceCreators.add(new ServiceCreator(service, AppLogService.class));
        return mServiceCreators;
    }
}
