/*
 * Callback with two no-argument outcomes, onPrimary and onSecondary, neither returning anything.
 */
package com.evsaria.android.base.model.e;

public interface ActionCallback {
    void onPrimary();

    void onSecondary();
}
