package com.evsaria.android.location;

import android.content.Context;

/**
 * The location request that the application makes at start: one network-first fix through
 * LocationHelper, unless a fresh one is there.
 */
public class LocationClient {

    private static LocationClient instance;

    private final Context context;

    private LocationClient(Context context) {
        this.context = context;
    }

    public static synchronized LocationClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocationClient(context.getApplicationContext());
        }
        return instance;
    }

    public void requestLocation() {
        LocationHelper.getInstance(context).requestLocation(false, false);
    }
}
