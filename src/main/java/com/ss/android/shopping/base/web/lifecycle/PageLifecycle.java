/*
 * Contract for a page to report whether it is active and to resume.
 */
package com.ss.android.shopping.base.web.lifecycle;

public interface PageLifecycle {

    boolean isActive();
    void resume();
}
