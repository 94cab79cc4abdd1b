/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork;

import android.content.Context;

import com.ss.android.socialbase.basenetwork.a.a_2;
import com.ss.android.socialbase.basenetwork.api.NetworkAdapter;
import com.ss.android.socialbase.basenetwork.client.NetworkClient;
import com.ss.android.socialbase.basenetwork.factory.NetworkFactory;

/**
 * The network manager: a() the one instance, where the host registers its network factory;
 * a(url) makes a request.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    private volatile NetworkFactory factory;
    private volatile NetworkAdapter adapter;
    private volatile NetworkClient client;

    public static c_2 a() {
        return INSTANCE;
    }

    public static b_2 a(String url) {
        return new HttpRequest(url);
    }

    /** Registers the factory that makes the clients, initialised with the host's adapter. */
    public synchronized void a(NetworkFactory factory, NetworkAdapter adapter) {
        this.factory = factory;
        this.adapter = adapter;
        this.client = null;
        if (factory != null) {
            factory.init(adapter);
        }
    }

    /** An activity came to the front: the adapter is told. */
    public void a(Context context) {
        NetworkAdapter current = adapter;
        if (current instanceof a_2) {
            ((a_2) current).a(context);
        }
    }

    synchronized NetworkClient client() {
        if (client == null && factory != null) {
            client = factory.createClient();
        }
        return client;
    }
}
