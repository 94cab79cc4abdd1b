/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.factory;

import com.ss.android.socialbase.basenetwork.api.NetworkAdapter;
import com.ss.android.socialbase.basenetwork.client.NetworkClient;

/** Makes the network clients, once initialised with the host's adapter. */
public interface NetworkFactory {
    NetworkClient createClient();

    void init(NetworkAdapter config);
}
