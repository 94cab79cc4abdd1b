/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.network.http.impl;

/** The network layer's cookie store: a java.net.CookieManager. */
public class a_2 extends java.net.CookieManager {
}
