/*
 * Registers the message service with a service manager: getServiceCreators returns one creator
 * that binds the MessageServiceImpl singleton to the MessageService interface. It first asks
 * PatchProxy whether changeQuickRedirect redirects it, and if so it returns the dispatched result
 * instead of building the list.
 */
package com.ss.android.huimai.pm.message;

import com.bytedance.ies.sm.service.IModule;
import com.bytedance.ies.sm.service.creator.ICreator;
import com.bytedance.ies.sm.service.creator.ServiceCreator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.ss.android.huimai.pi.message.service.MessageService;

import java.util.ArrayList;
import java.util.List;

public class MessageModule implements IModule {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public List<ICreator<?>> getServiceCreators() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2417, new Class[0], List.class)) {
                return (List<ICreator<?>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2417, new Class[0], List.class);
            }
            List<ICreator<?>> list = new ArrayList<>();
            list.add(new ServiceCreator<>(MessageServiceImpl.getInstance(), MessageService.class));
            return list;
        }
}
