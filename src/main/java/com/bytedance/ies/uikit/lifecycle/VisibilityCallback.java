/*
 * Two callbacks for an object becoming shown or becoming hidden.
 */
package com.bytedance.ies.uikit.lifecycle;

public interface VisibilityCallback {

    void onShow();

    void onHide();
}
