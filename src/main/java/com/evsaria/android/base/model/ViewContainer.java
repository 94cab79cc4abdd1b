/*
 * Lets an object expose the Android View it holds for display.
 */
package com.evsaria.android.base.model;

import android.view.View;

public interface ViewContainer {
    /**
     * 获取视图元素
     */
    View getView();
}
