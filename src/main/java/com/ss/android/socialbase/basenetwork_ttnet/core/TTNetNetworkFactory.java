/*
 * Creates TTNetHttpClient instances and, in init, wires the ttnet stack to the host app's adapter.
 * init registers the ttnet dependencies and prepares Cronet before any context-dependent setup.
 * When a context is available, it also registers the cookie provider before the final ttnet init
 * call. A client created before a successful init gets a null adapter.
 */
package com.ss.android.socialbase.basenetwork_ttnet.core;

import android.content.Context;

import com.bytedance.ttnet.d_2;
import com.ss.android.socialbase.basenetwork.api.NetworkAdapter;
import com.ss.android.socialbase.basenetwork.client.NetworkClient;
import com.ss.android.socialbase.basenetwork.factory.NetworkFactory;
import com.ss.android.socialbase.basenetwork_ttnet.adapter.HostAppAdapter;

public class TTNetNetworkFactory implements NetworkFactory {

    private Context context;
    private HostAppAdapter netConfig;

    @Override
    public NetworkClient createClient() {
        return new TTNetHttpClient(netConfig);
    }

    @Override
    public void init(NetworkAdapter config) {
        if(config == null) {
            return;
        }

        // Any other adapter type leaves netConfig unchanged, so a first call with one returns at
        // the next check.
        if(config instanceof HostAppAdapter) {
            netConfig = (HostAppAdapter)config;
        }

        if(netConfig == null) {
            return;
        }

        d_2.a(new TTNetDependencies(netConfig));
        CronetDependAdapter.init(netConfig);
        CronetDependAdapter.loadCronetDepend();
        if(netConfig.getAppInfo() != null) {
            context = netConfig.getAppInfo().a();
        }

        // Without app info or its context, every step below is skipped, including cookie provider
        // registration.
        if(context != null) {
            com.bytedance.ttnet.config.a_2.a(context).c(true);
            d_2.a(0L);
            d_2.b();
            com.bytedance.frameworks.baselib.network.http.e.a(new TTNetCookieProvider(netConfig));
            d_2.a(context, netConfig.getApplication(), new CronetUrlProcessor(netConfig), new TTNetInitCallback(context, netConfig), netConfig.getNetworkConfig(), true);
        }
    }
}
