package com.evsaria.android.base.model.h;

/**
 * Login check plus the current connection type as a string.
 */
public interface NetworkState {
    boolean isLoggedIn();

    String getType();
}
