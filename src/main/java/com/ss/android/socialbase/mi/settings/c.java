package com.ss.android.socialbase.mi.settings;

import android.location.Address;

/**
 * LocationProvider under its short name: a() gives the address.
 */
public abstract class c implements LocationProvider {
    public abstract Address a();

    @Override
    public Address getAddress() {
        return a();
    }
}
