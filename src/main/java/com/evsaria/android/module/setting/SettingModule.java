/*
 * Exposes this module's services through IModule by pairing a new SettingService implementation
 * with the pi SettingService interface in a ServiceCreator.
 */
package com.evsaria.android.module.setting;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.module.setting.service.SettingService;

import java.util.ArrayList;
import java.util.List;

public class SettingModule implements IModule {

    private List<ICreator<?>> serviceCreators = new ArrayList<>();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // Each call appends another creator to the same field list, so a second call returns two
        // entries, each holding a separate SettingService.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4336, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4336, new Class[0], List.class);
        }

        serviceCreators.add(new ServiceCreator(new SettingService(), com.evsaria.android.pi.setting.service.SettingService.class));
        return serviceCreators;
    }

}
