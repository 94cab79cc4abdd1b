/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.api;

/** The host's configuration that a network factory is initialised with. */
public interface NetworkAdapter {
}
