/*
 * Hooks that PreorderAdapter broadcasts to on-screen holders through attachAll and detachAll.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter;

public interface Attachable {
    void onAttach();

    void onDetach();
}
