/*
 * Shows the share choices for an activity; the dialog that buildItems creates is held as this
 * type.
 */
package com.evsaria.android.mi.baseshare;

import android.app.Activity;

import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

public interface ShareLauncher {
    void launch(Activity activity, ShareListener listener, ShareRequestItem[] items);
}
