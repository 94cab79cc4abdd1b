/*
 * Hands one data object to the implementer, which holds it for rendering.
 */
package com.ss.android.huimai.pm.order.impl.preorder.adapter;

public interface DataBinder<D> {
    void bind(D data);
}
