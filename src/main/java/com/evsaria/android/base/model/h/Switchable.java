package com.evsaria.android.base.model.h;

/**
 * Double-tap check with a single query, isDoubleClick.
 */
public interface Switchable {
    boolean isDoubleClick();
}
