/*
 * Stand-in for the base network SDK (com.ss.android.socialbase.basenetwork), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.basenetwork.c;

/** Loads an engine dependency; true when it was loaded. */
public interface c {
    boolean a(Object... args);
}
