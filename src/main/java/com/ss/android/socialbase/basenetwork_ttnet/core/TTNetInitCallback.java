/*
 * Receives the network SDK's init-finished notice and writes a debug line under the
 * "TTNetInitCallback" tag. It keeps the context and host-app adapter passed to its constructor in
 * fields.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.d_2;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

/**
 * Told by the network SDK when its start (d_2.a(context, ...) in TTNetNetworkFactory.init) is done.
 */
public class TTNetInitCallback implements d_2.InitCallback {
    private static final String TAG = "TTNetInitCallback";

    private Context context;
    private HostAppAdapter netConfig;

    public TTNetInitCallback(Context context, HostAppAdapter netConfig) {
        this.context = context;
        this.netConfig = netConfig;
    }

    @Override
    public void onInitFinished() {
        Logger.d(TAG, "ttnet init finished");
    }
}
