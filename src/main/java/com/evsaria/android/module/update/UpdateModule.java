/*
 * Registers the update service with the service manager: the module hands back a ServiceCreator
 * that serves the UpdateServiceImpl singleton whenever the update interface is asked for.
 */
package com.evsaria.android.module.update;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.evsaria.android.module.update.service.UpdateServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The update module that the service manager loads for the UpdateModule service.
 */
public class UpdateModule implements IModule {

    private List<ICreator<?>> creators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // The key is the interface of the same simple name in the pi package, so it is written out
        // in full.
        creators.add(new ServiceCreator(UpdateServiceImpl.getInstance(), com.evsaria.android.pi.update.service.UpdateModule.class));
        return creators;
    }
}
