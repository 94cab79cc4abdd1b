package com.bytedance.ies.servicemanager;

/**
 * Stands in for the short name under which callers look services up
 * (com.bytedance.ies.servicemanager.d.a): hands on to ServiceFactory.
 */
public final class d {

    private d() {
    }

    public static <T> T a(Class<T> cls, Object... args) {
        return ServiceFactory.create(cls, args);
    }
}
