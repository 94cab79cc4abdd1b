/*
 * Single hook asking an implementer to reload its content.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list.callback;

public interface Refreshable {
    void refresh();
}
