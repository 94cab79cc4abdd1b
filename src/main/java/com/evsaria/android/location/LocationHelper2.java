/*
 * Keeps one shared Address for the app, built from device location and reverse geocoding and saved
 * in the "ss_location" preferences. requestLocation limits calls using pendingRequests,
 * lastRequestTime and fixTime, then wraps doRefreshLocation in a Runnable given to e.
 * doRefreshLocation gets a location, from the caller or from requestLastKnownLocation. It tries
 * the platform Geocoder, then resolveCity over two web geocoding services, and stores the result
 * through saveLocation. getCachedAddress loads the saved values once, guarded by loaded, and
 * getLocationJson exposes them while fixTime is under five days old. Most methods first ask
 * PatchProxy.isSupport and, when it agrees, return PatchProxy.accessDispatch's result instead of
 * running their body.
 */
package com.evsaria.android.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.b.e;
import com.bytedance.common.utility.collection.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.c_2;
import com.ss.android.socialbase.basenetwork.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地理位置信息刷新
 */
public class LocationHelper2 implements LocationListener, d.a_2 {
	/**
	 * Passed to every PatchProxy check. Static methods pass null as the target and true, while
	 * instance methods pass this and false.
	 */
	public static ChangeQuickRedirect redirect;
	// 刷新地理位置信息最小时间
	public static long minRefreshInterval = 10 * 60 * 1000;

	/**
	 * Created lazily by getInstance under the class lock, so at most one exists per process.
	 */
	private static LocationHelper2 instance;
	/**
	 * Static, so one callback serves the singleton. saveLocation invokes it with every saved
	 * coordinate pair.
	 */
	private static LocationCallback callback;

	private final Context context;
	/**
	 * The LocationHelper for the same context. refreshLocation, reloadCache and getCacheJson
	 * delegate to it.
	 */
	private final LocationHelper cache;
	private final d handler;
	/**
	 * Counts refresh runnables that have been started and not yet finished. While it is above
	 * zero, requestLocation rejects non-forced calls.
	 */
	private final AtomicInteger pendingRequests = new AtomicInteger(0);

	/**
	 * Set before the preferences are read, so an empty or failed load is never retried. A stored
	 * refresh also sets it.
	 */
	private volatile boolean loaded;
	/**
	 * Wall-clock ms of the last accepted refresh. It drives the throttling in requestLocation, the
	 * five-day expiry in getLocationJson and isFixFresh.
	 */
	private volatile long fixTime;
	private volatile long locationTime;
	/**
	 * Not volatile, unlike the times above. It is written by requestLocation and
	 * onLocationChanged.
	 */
	private long lastRequestTime;

	/**
	 * Read only by handleMsg for message 1000, which locks on the list itself while iterating.
	 */
	private List<RefreshListener> listeners;

	/**
	 * Starts as an Address with no coordinates, so getCachedAddress returns null until a load or
	 * refresh replaces it.
	 */
	private Address address;

	/**
	 * Uses the application context, so the singleton never keeps an Activity alive. A later
	 * caller's context is ignored once instance exists.
	 */
	public static synchronized LocationHelper2 getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[] { context }, null, redirect, true, 4171, new Class[] { Context.class }, LocationHelper2.class)) {
			return (LocationHelper2) PatchProxy.accessDispatch(new Object[] { context }, null, redirect, true, 4171, new Class[] { Context.class }, LocationHelper2.class);
		}
		if (instance == null) {
			instance = new LocationHelper2(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Replaces any earlier callback. Passing null stops callbacks, because saveLocation checks for
	 * null.
	 */
	public static void setCallback(LocationCallback cb) {
		callback = cb;
	}

	private LocationHelper2(Context context) {
		this.context = context;
		this.address = new Address(Locale.getDefault());
		this.cache = LocationHelper.getInstance(context);
		// Built on the main looper with this class as its d.a_2 argument. handleMsg switches on
		// the same codes this class posts on handler.
		this.handler = new d(Looper.getMainLooper(), this);
		this.listeners = new ArrayList<RefreshListener>();
	}

	/**
	 * Only destroys cache when it is non-null. It leaves this class's address and times untouched.
	 */
	public void reloadCache() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4175, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4175, new Class[0], void.class);
			return;
		}
		if (cache != null) {
			cache.destroy();
		}
	}

	/**
	 * Asks cache first, then this class, both without GPS preference and unforced, so the
	 * throttles below still apply.
	 */
	public void refreshLocation() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4176, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4176, new Class[0], void.class);
			return;
		}
		cache.requestLocation(false, false);
		requestLocation(false, false);
	}

	/**
	 * Example with force false and the default minRefreshInterval of 600000 ms: a call 90 s after
	 * the last request stops at the 120000 ms check. A call 5 minutes after it, with fixTime 8
	 * minutes old, stops because 480000 < 600000. force skips both checks but not the network
	 * check.
	 */
	public void requestLocation(final boolean preferGps, boolean force) {
		if (PatchProxy.isSupport(new Object[] { new Byte(preferGps ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0) }, this, redirect, false, 4177, new Class[] { boolean.class, boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(preferGps ? (byte) 1 : (byte) 0), new Byte(force ? (byte) 1 : (byte) 0) }, this, redirect, false, 4177, new Class[] { boolean.class, boolean.class }, void.class);
			return;
		}
		// Returns quietly whenever NetworkUtils.b(context) is false, even when forced.
		if (!NetworkUtils.b(context))
			return;

		long now = System.currentTimeMillis();
		if (!force) {
			if (pendingRequests.get() > 0 || now - lastRequestTime < 2 * 60 * 1000) // 最小间隔2分钟
				return;
			if (now - fixTime < minRefreshInterval) // 更新间隔
				return;
		}
		// The counter and timestamp are updated before the work starts, so a second call arriving
		// at once is rejected.
		pendingRequests.incrementAndGet();
		lastRequestTime = now;

		Runnable runnable = new Runnable() {
			public static ChangeQuickRedirect redirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4199, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4199, new Class[0], void.class);
					return;
				}
				// A null location makes doRefreshLocation look one up itself. doRefreshLocation
				// catches Throwable, so the decrement after it is reached.
				LocationHelper2.this.doRefreshLocation(null, preferGps);
				pendingRequests.decrementAndGet();
			}
		};
		// Wraps the runnable in e under the name "LocationHelperThread" and calls a().
		e work = new e(runnable, "LocationHelperThread", true);
		work.a();
	}

	// 根据定位结果刷新地址信息
	void doRefreshLocation(Location location, boolean preferGps) {
		if (PatchProxy.isSupport(new Object[] { location, new Byte(preferGps ? (byte) 1 : (byte) 0) }, this, redirect, false, 4179, new Class[] { Location.class, boolean.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { location, new Byte(preferGps ? (byte) 1 : (byte) 0) }, this, redirect, false, 4179, new Class[] { Location.class, boolean.class }, void.class);
			return;
		}
		try {
			// Called first so any saved address is in this.address before the distance comparison
			// below. Its return value is ignored.
			getCachedAddress();
			Logger.d("LocationHelper", "try to refresh location...");
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (location == null) {
				// Returns early when no provider has a last-known location newer than five days.
				location = requestLastKnownLocation(location, preferGps, locationManager);
			}
			if (location == null) {
				return;
			}
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			// This local shadows the field and holds only the coordinates until a lookup adds a
			// city.
			Address address = new Address(Locale.getDefault());
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			// 将经纬度装换成当前地名信息
			try {
				// The first of up to two results that has both coordinates wins. A null list
				// throws at the loop and ends in the catch below.
				Geocoder geocoder = new Geocoder(context, Locale.CHINESE);
				List<Address> addrs = geocoder.getFromLocation(latitude, longitude, 2);
				for (Address addr : addrs) {
					if (addr.hasLatitude() && addr.hasLongitude()) {
						Logger.d("LocationHelper", "location refreshed: " + addr);
						synchronized (this) {
							this.address = addr;
							this.loaded = true;
							this.fixTime = System.currentTimeMillis();
							if (null != location) {
								this.locationTime = (long) com.bytedance.common.a.c.a(location);
							}
							// This is the only place message 1000 is posted, so listeners hear
							// only about Geocoder successes.
							this.handler.sendEmptyMessage(1000);
							saveLocation();
							// Nulling the local makes the code after the catch return instead of
							// overwriting the Geocoder result with a web lookup.
							address = null;
						}
						break;
					}
				}
			} catch (Exception e) {
				// Any Geocoder failure, or a result without coordinates, leaves the local
				// non-null, so resolveCity runs next.
				Logger.d("LocationHelper", "geocoder exception: " + e);
			}
			if (address == null)
				return;

			// A city from the web services replaces the stored address. This path posts no message
			// 1000.
			if (resolveCity(address)) {
				synchronized (this) {
					this.address = address;
					this.loaded = true;
					this.fixTime = System.currentTimeMillis();
					this.locationTime = (long)com.bytedance.common.a.c.a(location);
					saveLocation();
				}
				Logger.d("LocationHelper", "location city refreshed: " + address.getLocality());
			}
			// Geocoder refine failed, check to fix latitude and longitude only
			else if (address.hasLatitude() && address.hasLongitude()) {
				long now = System.currentTimeMillis();
				Address cur = this.address;
				// Within 10 km of the current address, the old address is kept. Only the times
				// move forward, and they are not written to preferences.
				if (cur != null && isWithinDistance(cur.getLatitude(), cur.getLongitude(), address.getLatitude(), address.getLongitude())) {
					// skip refresh
					long fixTime = (long) com.bytedance.common.a.c.a(location);
					if (fixTime > this.fixTime)
						this.fixTime = fixTime;
					if (fixTime > this.locationTime)
						this.locationTime = fixTime;
				} else {
					// A coordinates-only address replaces the stored one only when the last
					// accepted refresh is over 3 hours old, that is 10800000 ms.
					if (now - fixTime > 3 * 60 * 60 * 1000) {
						Logger.d("LocationHelper", "location fixed: latitude/longitude only");
						synchronized (this) {
							// How soon a retry is allowed depends on minRefreshInterval. With
							// 600000 ms, requestLocation's interval check passes once another
							// 300000 ms have gone by.
							this.fixTime = now - 5 * 60 * 1000; // retry to fix
																// city 5
																// minutes
																// later
							this.locationTime = (long) com.bytedance.common.a.c.a(location);
							this.address = address;
							this.loaded = true;
							saveLocation();
						}
					}
				}
			}
		} catch (Throwable t) {
			// Catches Throwable, so a SecurityException from missing permission ends here with
			// only a log line.
			Logger.d("LocationHelper", "Exception in doRefreshLocation: " + t.toString());
		}
	}

	/**
	 * 获取地理位置，注册监听 或者直接获取最后一次定位
	 */
	private Location requestLastKnownLocation(Location location, boolean preferGps, LocationManager locationManager) throws SecurityException {
		if (PatchProxy.isSupport(new Object[] { location, new Byte(preferGps ? (byte) 1 : (byte) 0), locationManager }, this, redirect, false, 4180,
				new Class[] { Location.class, boolean.class, LocationManager.class }, Location.class)) {
			return (Location) PatchProxy
					.accessDispatch(new Object[] { location, new Byte(preferGps ? (byte) 1 : (byte) 0), locationManager }, this, redirect, false, 4180,
							new Class[] { Location.class, boolean.class, LocationManager.class }, Location.class);
		}
		// GPS is used only when preferGps is true and GPS is enabled; otherwise the network
		// provider is used if it is enabled. Either choice is passed to a_2.a with this listener
		// and the main looper. Message 1 is then posted after 60000 ms, and handleMsg answers it
		// with removeLocationUpdates.
		try {
			if (preferGps && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				com.bytedance.common.a.a_2.a(locationManager, LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
				handler.sendEmptyMessageDelayed(1, 60000);
			} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				com.bytedance.common.a.a_2.a(locationManager, LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
				handler.sendEmptyMessageDelayed(1, 60000);
			}
		} catch (Exception e) {
			Logger.d("LocationHelper", "request update error: " + e);
		}
		// Skips providers with no reading or a reading over five days old (432000000 ms).
		// doRefreshLocation passes null, so the first usable provider in list order is returned,
		// not necessarily the newest one.
		List<String> providers = locationManager.getProviders(true);
		for (String provider : providers) {
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			if (lastKnown == null)
				continue;
			long now = System.currentTimeMillis();
			long lastKnownTime = lastKnown.getTime();
			if (now - lastKnownTime > 5 * 24 * 3600 * 1000) // > 5 days
				continue;
			if (Logger.debug())
				Logger.d("LocationHelper", "location " + provider + " " + lastKnown.toString());
			if (location == null || location.getTime() < lastKnown.getTime()) {
				return lastKnown;
			}

		}
		// Returns the passed location, null from doRefreshLocation, when no provider qualifies.
		return location;
	}

	private static boolean resolveCity(Address address) {
		if (PatchProxy.isSupport(new Object[] { address }, null, redirect, true, 4182, new Class[] { Address.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { address }, null, redirect, true, 4182, new Class[] { Address.class }, boolean.class);
		}
		// Rejects a null Address or one missing either coordinate before any network work.
		if (address != null && address.hasLatitude() && address.hasLongitude()) {
			return resolveCityByCoordinates(address, address.getLatitude(), address.getLongitude());
		} else
			return false;
	}

	/**
	 * 通过百度接口解析城市，失败时再通过谷歌接口解析
	 */
	private static boolean resolveCityByCoordinates(Address address, double latitude, double longitude) {
		if (PatchProxy.isSupport(new Object[] { address, latitude, longitude }, null, redirect, true, 4183, new Class[] { Address.class, double.class, double.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { address, latitude, longitude }, null, redirect, true, 4183, new Class[] { Address.class, double.class, double.class }, boolean.class);
		}
		String referer = "http://nativeapp.example";
		String googleUrl = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%1$s,%2$s&sensor=true&language=zh-CN";
		String baiduUrl = "https://api.map.baidu.com/geocoder/v2/?output=json&location=%1$s,%2$s&ak=YOUR_BAIDU_AK";
		// String.valueOf fills both templates. For example, 39.9 and 116.4 become "39.9,116.4" in
		// each query.
		googleUrl = String.format(googleUrl, String.valueOf(latitude), String.valueOf(longitude));
		baiduUrl = String.format(baiduUrl, String.valueOf(latitude), String.valueOf(longitude));
		boolean result = false;
		try {
			// A one-element list of a_2 built from "Referer" and the referer value. Only the first
			// service gets it.
			List<com.ss.android.socialbase.basenetwork.model.a_2> extraHeaders = new ArrayList<com.ss.android.socialbase.basenetwork.model.a_2>();
			extraHeaders.add(new com.ss.android.socialbase.basenetwork.model.a_2("Referer", referer));
			// The string returned by this c_2 chain, called with 100*1024 = 102400, is parsed as
			// the Baidu reply. Any Throwable, parse errors included, leaves result false.
			String json = c_2.a(baiduUrl).a(100 * 1024).a(extraHeaders).b(false).u();
			result = parseBaiduResponse(address, json);
			Logger.d("LocationHelper", "get city from baidu " + address.getLocality());
		} catch (Throwable e) {
			Logger.d("LocationHelper", "get location from baidu error:" + e);
		}
		// Google is asked only when Baidu gives no city. Both parsers write into the same Address.
		if (result)
			return true;
		try {
			// Same chain without the extra headers.
			String json = c_2.a(googleUrl).a(100 * 1024).b(false).u();
			result = parseGoogleResponse(address, json);
			Logger.d("LocationHelper", "get city from google " + address.getLocality());
		} catch (Throwable e) {
			Logger.d("LocationHelper", "get location from google error:" + e);
		}
		return result;
	}

	private static boolean parseBaiduResponse(Address address, String json) throws Exception {
		if (PatchProxy.isSupport(new Object[] { address, json }, null, redirect, true, 4184, new Class[] { Address.class, String.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { address, json }, null, redirect, true, 4184, new Class[] { Address.class, String.class }, boolean.class);
		}
		// Success needs a non-empty reply, status 0 (a missing status reads as -1) and a non-empty
		// city. A missing "result" or "addressComponent" throws, and resolveCityByCoordinates
		// treats that as failure.
		if (address == null || StringUtils.isEmpty(json))
			return false;
		JSONObject response = new JSONObject(json);
		int status = response.optInt("status", -1);
		if (status != 0)
			return false;
		JSONObject component = response.optJSONObject("result").optJSONObject("addressComponent");
		String city = component.optString("city");
		if (StringUtils.isEmpty(city))
			return false;
		// Drops one trailing "市", so "北京市" is stored as "北京".
		if(city.endsWith("市"))
			city = city.substring(0, city.length() - 1);
		address.setLocality(city);
		// Province is set even when empty, because optString yields "" for a missing key.
		address.setAdminArea(component.optString("province"));
		return true;
	}

	private static boolean parseGoogleResponse(Address address, String json) throws Exception {
		if (PatchProxy.isSupport(new Object[] { address, json }, null, redirect, true, 4185, new Class[] { Address.class, String.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { address, json }, null, redirect, true, 4185, new Class[] { Address.class, String.class }, boolean.class);
		}
		// Reads only the first entry of "results". Missing pieces along
		// results[0].address_components throw, and the caller counts that as failure.
		if (address == null || StringUtils.isEmpty(json))
			return false;
		JSONObject response = new JSONObject(json);
		JSONArray array = response.optJSONArray("results");
		if (array == null || array.length() < 0)
			return false;
		array = array.optJSONObject(0).optJSONArray("address_components");
		int len = array.length();
		String city = null, province = null, country = null;
		for (int i = 0; i < len; i++) {
			JSONObject component = array.optJSONObject(i);
			JSONArray types = component.optJSONArray("types");
			if (types != null && types.length() > 0) {
				for (int j = 0; j < types.length(); j++) {
					// If several components carry the same type, the later one wins. getString
					// throws on a non-string type, which also ends as failure.
					String type = types.getString(j);
					if ("locality".equals(type))
						city = component.optString("short_name");
					else if ("administrative_area_level_1".equals(type))
						province = component.optString("short_name");
					else if ("country".equals(type))
						country = component.optString("short_name");
				}
			}
		}
		// Province and country are written only when non-empty, so earlier values on the Address
		// stay otherwise.
		if (StringUtils.isEmpty(city))
			return false;
		address.setLocality(city);
		if (!StringUtils.isEmpty(province))
			address.setAdminArea(province);
		if (!StringUtils.isEmpty(country))
			address.setCountryCode(country);
		return true;
	}

	/**
	 * Writes the field address and both times. Null strings are saved as "", which
	 * getCachedAddress later reads back as empty values. Coordinates are saved as strings and
	 * parsed with Double.parseDouble on load.
	 */
	private void saveLocation() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4186, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4186, new Class[0], void.class);
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("ss_location", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("latitude", String.valueOf(address.getLatitude()));
		editor.putString("longitude", String.valueOf(address.getLongitude()));
		String s = address.getCountryCode();
		editor.putString("country_code", s == null ? "" : s);
		s = address.getAdminArea();
		editor.putString("admin_area", s == null ? "" : s);
		s = address.getLocality();
		editor.putString("locality", s == null ? "" : s);
		s = address.getCountryName();
		editor.putString("country_name", s == null ? "" : s);
		s = address.getThoroughfare();
		editor.putString("address", s == null ? "" : s);
		s = address.getSubLocality();
		editor.putString("district", s == null ? "" : s);

		editor.putLong("fix_time", fixTime);
		editor.putLong("location_time", locationTime);
		// commit writes before returning. The doRefreshLocation callers hold this lock here, so
		// readers of getCachedAddress wait for it.
		editor.commit();
		// The callback runs on whatever thread called saveLocation, and its exceptions are
		// swallowed.
		try{
			if(callback != null){
				callback.onLocation(address.getLatitude(), address.getLongitude());
			}
		}catch(Exception ex) {}
	}
	
	/**
	 * Reads preferences only on the first call. If either coordinate is missing it returns null
	 * and, with loaded already true, never reads again. The field changes only after every value
	 * parses.
	 */
	public synchronized Address getCachedAddress() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4187, new Class[0], Address.class)) {
			return (Address) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4187, new Class[0], Address.class);
		}
		if (!loaded) {
			loaded = true;
			SharedPreferences prefs = context.getSharedPreferences("ss_location", Context.MODE_PRIVATE);
			String lat = null, lon = null;
			try {
				lat = prefs.getString("latitude", null);
				lon = prefs.getString("longitude", null);
				if (StringUtils.isEmpty(lat) || StringUtils.isEmpty(lon))
					return null;
				String countryCode = prefs.getString("country_code", "");
				String adminArea = prefs.getString("admin_area", "");
				String locality = prefs.getString("locality", "");
				String countryName = prefs.getString("country_name", "");
				String district = prefs.getString("district", "");
				String thoroughfare = prefs.getString("address", "");
				long loadFixTime = prefs.getLong("fix_time", 0);
				long loadLocationTime = prefs.getLong("location_time", 0);
				Address loadedAddress = new Address(Locale.getDefault());
				loadedAddress.setLatitude(Double.parseDouble(lat));
				loadedAddress.setLongitude(Double.parseDouble(lon));
				loadedAddress.setCountryCode(countryCode);
				loadedAddress.setAdminArea(adminArea);
				loadedAddress.setLocality(locality);
				loadedAddress.setCountryName(countryName);
				loadedAddress.setSubLocality(district);
				loadedAddress.setThoroughfare(thoroughfare);
				this.address = loadedAddress;

				// Clamps saved times to the present. A fix_time later than the device clock, for
				// example after the clock was set back, becomes the current time.
				long curTime = System.currentTimeMillis();
				fixTime = loadFixTime;
				if (fixTime > curTime)
					fixTime = curTime;
				locationTime = loadLocationTime;
				if (locationTime > curTime)
					locationTime = curTime;
			} catch (Exception e) {
				Logger.d("LocationHelper", "load saved location exception: " + e);
			}

		}
		// The initial Address has no coordinates, so this returns null until a load or refresh
		// succeeds.
		Address addr = this.address;
		if (addr != null && addr.hasLatitude() && addr.hasLongitude())
			return addr;
		return null;
	}
	
    private boolean isWithinDistance(double lat1, double lng1, double lat2, double lng2) {
    	if (PatchProxy.isSupport(new Object[] { lat1, lng1, lat2, lng2 }, this, redirect, false, 4189, new Class[] { double.class, double.class, double.class, double.class }, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] { lat1, lng1, lat2, lng2 }, this, redirect, false, 4189, new Class[] { double.class, double.class, double.class, double.class }, boolean.class);
		}
    	float[] result = new float[3];
    	// result[0] receives the distance in meters. A point 12 km away gives 12000, which is not
    	// < 10000, so it counts as a move.
    	Location.distanceBetween(lat1, lng1, lat2, lng2, result);
    	return result[0] < 10000;
    }
	
	/**
	 * Stops updates first, so only one reading is handled per request. It skips readings within 10
	 * km of an address that already has a locality. Otherwise it bumps the counter and refreshes
	 * with this reading, bypassing requestLocation's time checks. Exceptions are swallowed.
	 */
	@Override
	public void onLocationChanged(final Location location) {
		if (PatchProxy.isSupport(new Object[] { location }, this, redirect, false, 4190, new Class[] { Location.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { location }, this, redirect, false, 4190, new Class[] { Location.class }, void.class);
			return;
		}
		try {
			removeLocationUpdates();
			if (location == null)
				return;
			Logger.d("LocationHelper", "onLocationChanged: " + location);
			Address cur = this.address;
			if (cur != null && cur.hasLatitude() && cur.hasLongitude() && isWithinDistance(cur.getLatitude(),	cur.getLongitude(), location.getLatitude(), location.getLongitude()) && cur.getLocality() != null)
				return;
			pendingRequests.incrementAndGet();
			lastRequestTime = System.currentTimeMillis();
			
			Runnable runnable = new Runnable() {
				public static ChangeQuickRedirect redirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4200, new Class[0], void.class)) {
						PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4200, new Class[0], void.class);
						return;
					}
					LocationHelper2.this.doRefreshLocation(location, false);
					pendingRequests.decrementAndGet();
				}
			};
			// Wraps the runnable in e under the name "localechange" and calls a().
			e work = new e(runnable, "localechange", true);
			work.a();
		} catch (Exception e) {
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (PatchProxy.isSupport(new Object[] { provider }, this, redirect, false, 4191, new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { provider }, this, redirect, false, 4191, new Class[] { String.class }, void.class);
			return;
		}
		removeLocationUpdates();
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (PatchProxy.isSupport(new Object[] { provider }, this, redirect, false, 4192, new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { provider }, this, redirect, false, 4192, new Class[] { String.class }, void.class);
			return;
		}
		Logger.d("LocationHelper", "onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (PatchProxy.isSupport(new Object[] { provider, status, extras }, this, redirect, false, 4193, new Class[] { String.class, int.class, Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { provider, status, extras }, this, redirect, false, 4193, new Class[] { String.class, int.class, Bundle.class }, void.class);
			return;
		}
		removeLocationUpdates();
	}

	/**
	 * Any Throwable from the lookup or the removal is swallowed.
	 */
	private void removeLocationUpdates() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4194, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4194, new Class[0], void.class);
			return;
		}
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(this);
		} catch (Throwable e) {
		}
	}

	public interface RefreshListener {
		/**
		 * Called from handleMsg for message 1000, which is posted only after a Geocoder success.
		 */
		public abstract void onLocationRefreshed();
	}
	
	public interface LocationCallback {
		/**
		 * Called by saveLocation with every pair of saved coordinates.
		 */
		public abstract void onLocation(double latitude, double longitude);
	}

	/**
	 * Shares the lock on this with getCachedAddress, which it calls. Returns null without
	 * coordinates or when fixTime is more than five days old. Android's JSONObject.put drops a key
	 * whose value is null, so missing address parts are omitted.
	 */
	public synchronized JSONObject getLocationJson() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4195, new Class[0], JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4195, new Class[0], JSONObject.class);
		}
		Address addr = getCachedAddress();
		if (addr == null || !addr.hasLatitude() || !addr.hasLongitude())
			return null;
		long now = System.currentTimeMillis();
		if (now - fixTime > 5 * 24 * 3600 * 1000)
			return null;
		try {
			JSONObject json = new JSONObject();
			json.put("latitude", addr.getLatitude());
			json.put("longitude", addr.getLongitude());
			json.put("country", addr.getCountryName());
			json.put("province", addr.getAdminArea());
			json.put("city", addr.getLocality());
			json.put("district", addr.getSubLocality());
			json.put("address", addr.getThoroughfare());
			// Falls back to fixTime when locationTime is 0 or less, for example for data saved
			// with location_time 0.
			json.put("loc_time", locationTime <= 0 ? fixTime : locationTime);
			return json;
		} catch (Exception e) {
			// ignore
		}
		return null;
	}

	/**
	 * Delegates entirely to cache. This class's own address plays no part.
	 */
	public JSONObject getCacheJson() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4196, new Class[0], JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4196, new Class[0], JSONObject.class);
		}
		return cache.getCachedLocation();
	}

	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.isSupport(new Object[] { msg }, this, redirect, false, 4198, new Class[] { Message.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { msg }, this, redirect, false, 4198, new Class[] { Message.class }, void.class);
			return;
		}
		// Message 1000 notifies listeners. Message 1, posted 60000 ms after updates start, removes
		// updates. Other codes are ignored.
		switch (msg.what) {
		case 1000:
			synchronized (listeners) {
				if (listeners != null && listeners.size() > 0) {
					for (RefreshListener listener : listeners) {
						if (listener != null)
							listener.onLocationRefreshed();
					}
				}
			}
			break;
		case 1:
			removeLocationUpdates();
			break;
		}
	}

	/**
	 * Has no PatchProxy check and reads fixTime without locking. With fixTime 1000000 and an
	 * interval of 600000, it returns true for any time up to 1600000 inclusive.
	 */
	public boolean isFixFresh(long time) {
		return fixTime + minRefreshInterval >= time;
	}
}
