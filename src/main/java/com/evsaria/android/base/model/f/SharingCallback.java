package com.evsaria.android.base.model.f;

import com.evsaria.android.base.model.DataLoader;

/**
 * Payment result callback; every outcome but onAppNotInstalled receives the message involved.
 */
public interface SharingCallback extends DataLoader {
    void onAppNotInstalled();

    void onSuccess(String platformId);

    void onError(String platformId);

    void onFailure(String platformId);
}
