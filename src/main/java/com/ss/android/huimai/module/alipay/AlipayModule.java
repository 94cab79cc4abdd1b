/*
 * Registers the Alipay service with the service framework. getServiceCreators wraps the
 * AlipayServiceImpl singleton in a ServiceCreator keyed by the AlipayService interface and returns
 * the module's list. When PatchProxy redirects the call, the redirected result is returned
 * instead.
 */
package com.ss.android.huimai.module.alipay;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.alipay.AlipayService;

import java.util.ArrayList;
import java.util.List;

public class AlipayModule implements IModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the creators handed out by getServiceCreators, and the same list object is returned
     * each time.
     */
    private List<ICreator<?>> serviceCreators = new ArrayList<>();

    public AlipayModule() {
    }

    @Override
    public List<ICreator<?>> getServiceCreators() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 61, new Class[0], List.class);
        } else {
            this.serviceCreators.add(new ServiceCreator(AlipayServiceImpl.getInstance(), AlipayService.class));
            return this.serviceCreators;
        }
    }
}
