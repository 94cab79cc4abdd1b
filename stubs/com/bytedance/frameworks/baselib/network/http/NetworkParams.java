/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http;

/** Parameters of the network layer. */
public class NetworkParams {
    /** The user agent requests carry: the platform's http.agent. */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
