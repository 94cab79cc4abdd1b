/*
 * Marker interface with no methods; registries use it as the bound for sharelet classes and
 * factories.
 */
package com.ss.android.share.sdk.platform;

public interface Sharelet {
}
