/*
 * Registers the push UI with the service module system: getServiceCreators appends a
 * ServiceCreator that pairs the PushUIService interface with the PushUIManager singleton, then
 * returns the module's list.
 */
package com.bytedance.zhidian.pushui.impl;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.bytedance.zhidian.mi_push.PushUIService;

import java.util.ArrayList;
import java.util.List;

public class PushUIModule implements IModule {
    private List<ICreator<?>> mServiceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        mServiceCreators.add(new ServiceCreator(PushUIManager.getInstance(), PushUIService.class));

        return mServiceCreators;
    }

}
