/*
 * A single shared object through which callers get service instances and through which service
 * setup starts. getService passes the class straight to d.a. init gives b.a a b.a_2 built from the
 * Application and this object, which implements a_2 by answering false to a(name, type).
 */
package com.evsaria.android.shell;

import android.app.Application;

import com.bytedance.ies.servicemanager.a_2;
import com.bytedance.ies.servicemanager.b;
import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 服务提供者
 */
public class ServiceLocator implements a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile ServiceLocator instance;

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4416, new Class[0],
                ServiceLocator.class)) {
            return (ServiceLocator) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4416,
                    new Class[0], ServiceLocator.class);
        }
        // The volatile field plus a second null check under the class lock build one instance even
        // when first calls race.
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new ServiceLocator();
                }
            }
        }
        return instance;
    }

    /**
     * 获取一个服务接口的实例
     */
    public <T> T getService(Class<T> serviceClass) {
        if (PatchProxy.isSupport(new Object[]{serviceClass}, this, changeQuickRedirect, false, 4417,
                new Class[]{Class.class}, Object.class)) {
            // The patched result is cast to T unchecked; no type check happens here.
            return (T) PatchProxy.accessDispatch(new Object[]{serviceClass}, this, changeQuickRedirect, false, 4417,
                    new Class[]{Class.class}, Object.class);
        }
        return d.a(serviceClass);
    }

    /**
     * 初始化Service
     */
    public void init(Application context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4418,
                new Class[]{Application.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 4418,
                    new Class[]{Application.class}, void.class);
            return;
        }
        // The builder gets the Application first and this object second, then goes to b.a; nothing
        // here stops init from running more than once.
        b.a(new b.a_2()
                .a(context)
                .a(this));
    }

    @Override
    public boolean a(String name, int type) {
        // Returns false for every name and type, without looking at either.
        return false;
    }
}
