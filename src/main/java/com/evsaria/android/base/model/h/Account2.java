package com.evsaria.android.base.model.h;

/**
 * Login state only; isLogin is the single query exposed.
 */
public interface Account2 {
    boolean isLogin();
}
