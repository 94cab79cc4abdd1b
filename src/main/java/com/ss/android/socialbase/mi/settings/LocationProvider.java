/*
 * Supplies the current Address; the fetch thread sends its locality as the city parameter.
 */
package com.ss.android.socialbase.mi.settings;

import android.location.Address;

public interface LocationProvider {
    Address getAddress();
}
