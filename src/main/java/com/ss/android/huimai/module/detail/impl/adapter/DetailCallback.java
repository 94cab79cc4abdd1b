/*
 * Contract with one method that gives an implementer the ModelCallback, whose only method receives
 * a DetailModel.
 */
package com.ss.android.huimai.module.detail.impl.adapter;

public interface DetailCallback {

    void setModelCallback(ModelCallback resultCallback);

}
