/*
 * Receives an input of one type and a result of another.
 */
package com.evsaria.android.base.model.listener;

public interface Listener<T, D> {

    void onInput(T input);

    void onResult(D result);
}
