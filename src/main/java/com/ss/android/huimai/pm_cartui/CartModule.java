/*
 * Registers the cart UI service: its one creator binds the CartUiServiceImpl singleton to the
 * service interface. The interface is written fully qualified because it shares the simple name
 * CartModule with this class.
 */
package com.ss.android.huimai.pm_cartui;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;

import java.util.ArrayList;
import java.util.List;

public class CartModule implements IModule {
    @Override
    public List<ICreator<?>> getServiceCreators() {
        List<ICreator<?>> creators = new ArrayList<>();

        creators.add(new ServiceCreator<>(CartUiServiceImpl.getInstance(), com.ss.android.huimai.pi_cartui.service.CartModule.class));

        return creators;
    }
}
