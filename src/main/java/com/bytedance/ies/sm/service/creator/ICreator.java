package com.bytedance.ies.sm.service.creator;

/**
 * Makes the service registered under the interface that getKey returns.
 */
public interface ICreator<T> {

    Class<T> getKey();

    T get(Object... args);
}
