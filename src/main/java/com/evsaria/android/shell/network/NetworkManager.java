/*
 * Keeps one process-wide NetworkManager created from the first configuration object passed to
 * getInstance. init then hands a new TTNetNetworkFactory and NetworkConfig to c_2.a().a. After
 * that, it registers the fingerprint provider with the context from commonConfig.a().
 */
package com.evsaria.android.shell.network;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork_ttnet.core.TTNetNetworkFactory;

public class NetworkManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.ss.android.common.a_2 commonConfig;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static NetworkManager instance;

    private NetworkManager(com.ss.android.common.a_2 commonConfig) {
        this.commonConfig = commonConfig;
    }

    public static NetworkManager getInstance(com.ss.android.common.a_2 commonConfig) {
        if (PatchProxy.isSupport(new Object[]{commonConfig}, null, changeQuickRedirect, true, 4530, new Class[]{com.ss.android.common.a_2.class}, NetworkManager.class)) {
            return (NetworkManager) PatchProxy.accessDispatch(new Object[]{commonConfig}, null, changeQuickRedirect, true, 4530, new Class[]{com.ss.android.common.a_2.class}, NetworkManager.class);
        }

        // Only the first call's commonConfig is kept. Later arguments, even different ones, are
        // ignored once instance is set.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(commonConfig);
                }
            }
        }
        return instance;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4532, new Class[0], Void.TYPE);
            return;
        }
        TTNetNetworkFactory ttNetFactory = new TTNetNetworkFactory();
        NetworkConfig config = new NetworkConfig();
        c_2.a().a(ttNetFactory, config);

        // Runs after the network setup above. commonConfig.a() supplies the context that
        // initFingerprint keeps inside its provider.
        FingerprintInitializer.initFingerprint(commonConfig.a());
    }
}
