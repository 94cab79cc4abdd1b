package com.evsaria.android.base.model.h;

/**
 * On/off state with a single query, isOn.
 */
public interface Switchable {
    boolean isOn();
}
