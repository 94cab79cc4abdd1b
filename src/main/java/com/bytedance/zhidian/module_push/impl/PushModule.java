/*
 * Module entry point that gives the service manager a creator binding the PushServiceImpl
 * singleton to the PushService interface.
 */
package com.bytedance.zhidian.module_push.impl;

import com.bytedance.zhidian.mi_push.PushService;
import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

//推送服务的
public class PushModule implements IModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept across calls and appended to each time, so calling getServiceCreators twice yields two
     * creators for the same singleton.
     */
    private List<ICreator<?>> mServiceCreators = new ArrayList<>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], List.class);
        } else {
            // The first getInstance call loads PushServiceImpl and runs its static block before
            // the instance is built.
            mServiceCreators.add(new ServiceCreator<>(PushServiceImpl.getInstance(), PushService.class));
            return mServiceCreators;
        }
    }
}
