package com.bytedance.ies.sm;

import com.bytedance.ies.servicemanager.ServiceFactory;

/**
 * Stands in for the short name under which callers look services up (com.bytedance.ies.sm.d.a):
 * hands on to the program's own ServiceFactory.
 */
public final class d {

    private d() {
    }

    public static <T> T a(Class<T> cls, Object... args) {
        return ServiceFactory.create(cls, args);
    }
}
