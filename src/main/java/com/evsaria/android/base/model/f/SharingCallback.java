package com.evsaria.android.base.model.f;

import com.evsaria.android.base.model.DataLoader;

/**
 * Share lifecycle callback; each outcome method receives the platform id involved.
 */
public interface SharingCallback extends DataLoader {
    void onStart();

    void onSuccess(String platformId);

    void onError(String platformId);

    void onFailure(String platformId);
}
