/*
 * The environment a request layer needs from its host, on top of UiBridge: a Context, background
 * execution, error reporting, a network check and a single result listener.
 */
package com.ss.android.huimai.api.context;

import android.content.Context;

import com.evsaria.android.base.model.h.UiBridge;

public interface ApiContext extends UiBridge {
    interface Listener {
        void onResult(String txt);
    }

    Context getContext();

    void setListener(Listener listener);

    void runInBackground(Runnable runnable);

    void reportError(String txt);

    boolean isNetworkAvailable();
}
