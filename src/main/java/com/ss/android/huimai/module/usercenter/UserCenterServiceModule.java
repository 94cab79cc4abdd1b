/*
 * Registers the AccountServiceImpl singleton with the service manager as the implementation of
 * UserCenterService.
 */
package com.ss.android.huimai.module.usercenter;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.ss.android.huimai.mi.usercenter.service.UserCenterService;
import com.ss.android.huimai.module.usercenter.account.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class UserCenterServiceModule implements IModule {

    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        // Appends to the field list and returns that same list, so creators added by earlier calls
        // remain in it.
        serviceCreators.add(new ServiceCreator(AccountServiceImpl.getInstance(), UserCenterService.class));
        return serviceCreators;
    }

}
