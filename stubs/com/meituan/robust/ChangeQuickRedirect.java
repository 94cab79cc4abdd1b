/*
 * Stand-in for the Robust hot-patch SDK (not served by any registry): the redirect that a
 * patch would install in a class's static changeQuickRedirect field. No patch is ever
 * installed here, so every such field stays null.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {

    boolean isSupport(String methodName, Object[] paramsArray);

    Object accessDispatch(String methodName, Object[] paramsArray);
}
