package com.evsaria.android.location;

import android.content.Context;

/**
 * Asks for a new fix when the app comes to the front; LocationHelper skips the request while its
 * last fix is fresh.
 */
public class LocationTracker {

    private static LocationTracker instance;

    private final Context context;

    private LocationTracker(Context context) {
        this.context = context;
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        LocationHelper.getInstance(context).requestLocation(false, false);
    }
}
