/*
 * Seeds Robolectric's location manager with an enabled network provider and a last-known fix at
 * 30.25, 120.17. It then asks LocationHelper2 for a refresh and reads city, province and latitude
 * back from its location JSON. The local backend runs for the whole test and is stopped
 * afterwards.
 */
package com.evsaria.android.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ss.android.huimai.backend.BackendNetwork;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The position that the location manager holds is turned into a city by the reverse-geocoding
 * server (the backend replacement's place table) and kept as the current location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationHelper2Test {

    @Before
    public void setUp() {
        BackendNetwork.start();
    }

    @After
    public void tearDown() {
        BackendNetwork.stop();
    }

    @Test
    public void positionBecomesCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.17);
        // The fix is stamped with the current time, so it is as recent as possible for any age
        // check the helper makes.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        LocationHelper2 helper = LocationHelper2.getInstance(app);
        // The JSON is read right after this call, so the test relies on the refresh, the
        // reverse-geocoding lookup included, having finished by the time doRefreshLocation
        // returns.
        helper.doRefreshLocation(null, false);

        JSONObject json = helper.getLocationJson();
        assertEquals("杭州", json.getString("city"));
        assertEquals("浙江省", json.getString("province"));
        // The latitude set on the fix must come back unchanged, compared within 1e-6 since it is
        // read back as a double.
        assertEquals(30.25, json.getDouble("latitude"), 1e-6);
    }
}
