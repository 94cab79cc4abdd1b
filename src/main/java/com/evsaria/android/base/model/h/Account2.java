package com.evsaria.android.base.model.h;

/**
 * The img_use_tos switch only; isTosImageEnabled is the single query exposed.
 */
public interface Account2 {
    boolean isTosImageEnabled();
}
