/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.network.d;

/** The downloader's configuration: the context and the connection factory, a(factory). */
public class e {
    final Context context;
    d connectionFactory;

    public e(Context context) {
        this.context = context;
    }

    public e a(d connectionFactory) {
        this.connectionFactory = connectionFactory;
        return this;
    }
}
