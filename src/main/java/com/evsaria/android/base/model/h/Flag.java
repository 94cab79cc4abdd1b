/*
 * A single on/off switch, read through isEnabled.
 */
package com.evsaria.android.base.model.h;

public interface Flag {
    boolean isEnabled();
}
