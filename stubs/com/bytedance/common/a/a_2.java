// Stand-in for the maker's common helper com.bytedance.common.a.a_2 (not served): asks the location
// manager for updates from one provider on a looper.
package com.bytedance.common.a;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class a_2 {

    public static void a(LocationManager locationManager, String provider, LocationListener listener, Looper looper) {
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
    }
}
