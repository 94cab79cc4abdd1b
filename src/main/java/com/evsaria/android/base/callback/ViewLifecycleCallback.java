/*
 * Two-method callback invoked when a view is shown and when it is hidden.
 */
package com.evsaria.android.base.callback;

public interface ViewLifecycleCallback {
    void onShow();

    void onHide();
}
