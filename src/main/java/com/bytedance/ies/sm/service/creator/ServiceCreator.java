package com.bytedance.ies.sm.service.creator;

/**
 * Hands out one given instance under the given interface, whatever the arguments.
 */
public class ServiceCreator<T> implements ICreator<T> {

    private final T service;
    private final Class<T> key;

    public ServiceCreator(T service, Class<T> key) {
        this.service = service;
        this.key = key;
    }

    @Override
    public Class<T> getKey() {
        return key;
    }

    @Override
    public T get(Object... args) {
        return service;
    }
}
