/*
 * Stand-in for the plugin framework's lazy value (com.bytedance.frameworks.plugin.e.m): a()
 * makes the value, b() gives it, made once on first use.
 */
package com.bytedance.frameworks.plugin.e;

public abstract class m<T> {

    private volatile T value;

    protected abstract T a();

    public final T b() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = a();
                }
            }
        }
        return value;
    }
}
