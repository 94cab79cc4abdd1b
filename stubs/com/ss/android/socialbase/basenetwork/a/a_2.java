/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.a;

import android.content.Context;

import com.ss.android.socialbase.basenetwork.api.NetworkAdapter;

/** A network adapter that is told when an activity comes to the front. */
public interface a_2 extends NetworkAdapter {
    void a(Context context);
}
