/*
 * Exposes the WeChat service to the IModule service framework by returning a creator that binds
 * the WechatService interface to the shared WechatApiImpl instance.
 */
package com.ss.android.huimai.module.wechat;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.wechat.WechatService;

import java.util.ArrayList;
import java.util.List;

public class WXModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ICreator<?>> serviceCreators = new ArrayList<ICreator<?>>();

    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1065, new Class[0], List.class);
        }
        // Each call adds one more creator to the same list and returns that list. Every creator
        // wraps the singleton, so all of them hand out one object.
        serviceCreators.add(new ServiceCreator(WechatApiImpl.getInstance(), WechatService.class));
        return serviceCreators;
    }
}
