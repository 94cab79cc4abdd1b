package com.evsaria.android.uikit.recycler;

/**
 * Receives a value that a view model hands to its list.
 */
public interface ValueCallback2<T> {
    void accept(T value);
}
