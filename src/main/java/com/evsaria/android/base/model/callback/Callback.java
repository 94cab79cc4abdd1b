/*
 * Single no-argument hook that callers implement to be notified.
 */
package com.evsaria.android.base.model.callback;

public interface Callback {

    void call();

}
