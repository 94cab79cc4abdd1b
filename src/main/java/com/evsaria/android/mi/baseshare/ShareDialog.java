/*
 * Receives share items and each one's outcome, success or failure with an error code, plus
 * cancellation, a missing-app notice and a cancelable switch.
 */
package com.evsaria.android.mi.baseshare;

import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

public interface ShareDialog {

    void addItem(ShareRequestItem item);

    void onShareFailed(ShareRequestItem item, int errorCode);

    void onShareSuccess(ShareRequestItem item);

    void setCancelable(boolean cancelable);

    void onShareCancelled();

    void onAppNotInstalled();
}
