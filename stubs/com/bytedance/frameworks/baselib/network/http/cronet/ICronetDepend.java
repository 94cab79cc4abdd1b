/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http.cronet;

/** What the Cronet engine asks of the host; the host's adapter is handed to it by reflection. */
public interface ICronetDepend {
}
