/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

/** The base of the host's dialog builders. */
public abstract class a_2 implements f {
}
