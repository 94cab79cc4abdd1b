package com.evsaria.android.mi.baseshare;

import com.evsaria.android.mi.baseshare.model.ShareRequestItem;

/**
 * Both builder paths pass this to ShareManager.setShareParams.
 */
public interface ShareDialog {

    void addItem(ShareRequestItem item);

    void insertItem(ShareRequestItem item, int index);

    void removeItem(ShareRequestItem item);

    void setCancelable(boolean cancelable);

    void show();

    void dismiss();
}
