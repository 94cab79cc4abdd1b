/*
 * Module entry that exposes one SettingService implementation through a service creator list.
 */
package com.ss.android.socialbase.module.settings;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.socialbase.mi.settings.SettingService;

import java.util.ArrayList;
import java.util.List;

public class SettingModule implements IModule {
    private List<ICreator<?>> mServiceCreators = new ArrayList();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // Each call appends another creator with a new SettingServiceImpl, so two calls leave two
        // entries.
        mServiceCreators.add(new ServiceCreator(new SettingServiceImpl(), SettingService.class));
        return mServiceCreators;
    }
}
