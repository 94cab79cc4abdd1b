package com.evsaria.android.base.model.h;

/**
 * Login check plus the signed-in user's id.
 */
public interface NetworkState {
    boolean isLoggedIn();

    String getUserId();
}
