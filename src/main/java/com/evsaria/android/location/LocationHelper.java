/*
 * Wraps an AMapLocationClient in a process-wide singleton that takes one location fix on request,
 * keeps it in memory and persists it in the "ss_location" preferences. Construction loads the
 * saved fix time and JSON; requestLocation throttles and starts the client; the client then calls
 * onLocationChanged, which records the fix time, stores the fix through saveLocation, notifies the
 * static listener and stops the client. getCachedLocation rereads the saved values and returns the
 * JSON only while the fix is at most five days old. destroy releases the client and clears the
 * singleton.
 */
package com.evsaria.android.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;
import com.evsaria.android.utils.log.DebugLog;

import org.json.JSONObject;

public class LocationHelper implements AMapLocationListener {
    public static ChangeQuickRedirect redirect;

    private static LocationHelper instance;

    private final AMapLocationClient locationClient;
    private final AMapLocationClientOption locationOption;
    private final SharedPreferences preferences;
    private Context context;
    /**
     * Counts callbacks since the client was last stopped; onLocationChanged puts it back to zero
     * each time.
     */
    private int pendingCount;
    private JSONObject cachedLocation;
    /**
     * Wall-clock ms of the last accepted fix, persisted as gd_fix_time; 0 when no fix was ever
     * saved.
     */
    private long lastFixTime;
    /**
     * Wall-clock ms of the last started request, kept in memory only, so the two-minute limit
     * starts over with each new instance.
     */
    private long lastRequestTime;

    public interface LocationListener {
        void onLocationChanged(double lat, double lon);
    }

    private static LocationListener locationListener;

    /**
     * Makes the helper for the application, so that its cached fix is loaded at start.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * The listener that hears each new fix.
     */
    public static void setLocationListener(LocationListener listener) {
        // One static slot: each call replaces the previous listener, and null turns notifications
        // off.
        locationListener = listener;
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // When PatchProxy.isSupport reports a replacement for this method, the call goes to
        // PatchProxy.accessDispatch and its result is returned instead of running the body; the
        // same guard opens each method here except init, setLocationListener, the constructor and
        // isLocationFresh.
        if (PatchProxy.isSupport(new Object[]{context}, null, redirect, true, 4164, new Class[]{Context.class}, LocationHelper.class)) {
            return (LocationHelper) PatchProxy.accessDispatch(new Object[]{context}, null, redirect, true, 4164, new Class[]{Context.class}, LocationHelper.class);
        }
        if (instance == null) {
            // The application context is kept rather than the caller's, so an Activity passed in
            // is not held by the static instance.
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocationHelper(Context context) {
        this.context = context;
        this.locationClient = new AMapLocationClient(this.context);
        this.locationOption = new AMapLocationClientOption();
        this.locationClient.setLocationOption(this.locationOption);
        this.locationClient.setLocationListener(this);
        // saveLocation writes and loadCache reads the same two keys of this file, gd_fix_time and
        // gd_loc_json.
        this.preferences = this.context.getSharedPreferences("ss_location", Context.MODE_PRIVATE);
        loadCache();
    }

    private synchronized void loadCache() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4165, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4165, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Any exception from reading or parsing is swallowed and leaves earlier values in
            // place; a missing JSON string keeps cachedLocation as it was, null on first load.
            this.lastFixTime = this.preferences.getLong("gd_fix_time", 0);
            String cached = this.preferences.getString("gd_loc_json", null);
            if (cached != null) {
                this.cachedLocation = new JSONObject(cached);
            }
        } catch (Exception ex) {
        }
    }

    public void requestLocation(boolean gpsFirst, boolean force) {
        // The two booleans are boxed as Byte 1 or 0 for the dispatch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(gpsFirst ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, redirect, false, 4166, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(gpsFirst ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0)}, this, redirect, false, 4166, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Returns without requesting when NetworkUtils.b(context) is false.
            if (!NetworkUtils.b(this.context)) {
                return;
            }
            if (this.locationClient == null) {
                return;
            }
            long now = System.currentTimeMillis();
            // Unless forced, at most one request per 120000 ms (2 minutes), and none while the
            // last fix is younger than LocationHelper2.minRefreshInterval.
            if (!force) {
                if (now - this.lastRequestTime < 120000) {
                    return;
                }
                if (now - this.lastFixTime < LocationHelper2.minRefreshInterval) {
                    return;
                }
            }
            // Stamped before startLocation, so any non-forced call in the next two minutes returns
            // even if this start yields no fix; forced calls stamp it too.
            this.lastRequestTime = now;
            this.locationOption.setGpsFirst(gpsFirst);
            // The 2000 ms interval has little effect, since onLocationChanged stops the client
            // after its first callback.
            this.locationOption.setInterval(2000);
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.startLocation();
        } catch (Exception ex) {
        }
    }

    private void saveLocation(AMapLocation amapLocation) {
        if (PatchProxy.isSupport(new Object[]{amapLocation}, this, redirect, false, 4167, new Class[]{AMapLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amapLocation}, this, redirect, false, 4167, new Class[]{AMapLocation.class}, Void.TYPE);
            return;
        }
        if (amapLocation == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            // Built fresh on each fix, so fields from an earlier fix never linger in the stored
            // JSON.
            json.put("longitude", amapLocation.getLongitude());
            json.put("latitude", amapLocation.getLatitude());
            json.put("loc_type", amapLocation.getProvider());
            json.put("loc_time", amapLocation.getTime());
            json.put("address", amapLocation.getAddress());
            json.put("district", amapLocation.getDistrict());
            json.put("city", amapLocation.getCity());
            json.put("province", amapLocation.getProvince());
            json.put("adCode", amapLocation.getAdCode());
            // lastFixTime was already set by onLocationChanged, so gd_fix_time matches this fix;
            // if building the JSON throws, cachedLocation and the preferences keep the previous
            // fix while the in-memory time has moved on.
            this.cachedLocation = json;
            SharedPreferences.Editor editor = this.preferences.edit();
            editor.putLong("gd_fix_time", this.lastFixTime);
            editor.putString("gd_loc_json", json.toString());
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public synchronized JSONObject getCachedLocation() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4168, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4168, new Class[0], JSONObject.class);
        }
        // Rereading replaces the in-memory lastFixTime and cachedLocation with the persisted
        // values before the age test.
        loadCache();
        long now = System.currentTimeMillis();
        // a fix older than five days is not returned
        if (now - this.lastFixTime > 432000000L) {
            return null;
        }
        return this.cachedLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (PatchProxy.isSupport(new Object[]{amapLocation}, this, redirect, false, 4169, new Class[]{AMapLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{amapLocation}, this, redirect, false, 4169, new Class[]{AMapLocation.class}, Void.TYPE);
            return;
        }
        // Each callback is logged, failed ones included, before the error code is checked.
        DebugLog.logInfo("location_helper_gaode", "result amapLocation:" + amapLocation);
        this.pendingCount++;
        // Only a result with error code 0 updates the fix time, the cache and the listener;
        // failures still count and still stop the client below.
        if (amapLocation != null && amapLocation.getErrorCode() == 0 && amapLocation.getErrorCode() == 0) {
            this.lastFixTime = System.currentTimeMillis();
            saveLocation(amapLocation);
            if (locationListener != null) {
                locationListener.onLocationChanged(amapLocation.getLatitude(), amapLocation.getLongitude());
            }
        }
        // pendingCount was just incremented, so this test always passes: the client stops after
        // every callback, making each request a single fix.
        if (this.pendingCount >= 1) {
            this.pendingCount = 0;
            try {
                if (this.locationClient != null) {
                    this.locationClient.stopLocation();
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isLocationFresh(long now) {
        // Uses only the in-memory fix time; the boundary counts as fresh, while requestLocation
        // lets a non-forced request through at that same boundary because its test is a strict
        // less-than.
        return this.lastFixTime + LocationHelper2.minRefreshInterval >= now;
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4170, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering before onDestroy keeps the client from calling back into this object while
        // it shuts down.
        if (this.locationClient != null) {
            this.locationClient.unRegisterLocationListener(this);
            this.locationClient.onDestroy();
        }
        // Same class lock that the static synchronized getInstance holds; the instance is cleared
        // only if it is still this object, so the next getInstance builds a new client, while the
        // static listener is kept.
        synchronized (LocationHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
