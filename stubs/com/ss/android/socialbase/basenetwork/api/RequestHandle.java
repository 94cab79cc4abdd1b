/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.api;

/** A handle on a running call, handed back to the caller through the request's handle slots. */
public interface RequestHandle {
}
