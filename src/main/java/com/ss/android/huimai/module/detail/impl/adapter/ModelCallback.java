package com.ss.android.huimai.module.detail.impl.adapter;

import com.ss.android.huimai.module.detail.model.DetailModel;

/**
 * Notified with the DetailModel whenever the detail model changes.
 */
public interface ModelCallback {

    void onModelChanged(DetailModel model);

}
