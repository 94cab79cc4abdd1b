/*
 * Lets a list row give up its default-address mark on request.
 */
package com.ss.android.huimai.module.usercenter.impl.address.list;

public interface DefaultClearable {

    /**
     * 清除默认选中状态
     */
    void clearDefault();
}
