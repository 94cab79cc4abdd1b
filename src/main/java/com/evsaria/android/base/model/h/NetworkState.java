package com.evsaria.android.base.model.h;

/**
 * Connectivity check plus the current connection type as a string.
 */
public interface NetworkState {
    boolean isConnected();

    String getType();
}
