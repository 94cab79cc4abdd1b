/*
 * Callback with a readiness signal and a boolean outcome per ShareRequestItem.
 */
package com.evsaria.android.module.baseshare.listener;

import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

public interface ShareActionListener {
    void onReady();
    void onResult(ShareRequestItem item, boolean result);
}
