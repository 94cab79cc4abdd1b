package com.evsaria.android.uikit.util.function;

/**
 * Takes one value.
 */
public interface Consumer<T> {
    void accept(T value);
}
