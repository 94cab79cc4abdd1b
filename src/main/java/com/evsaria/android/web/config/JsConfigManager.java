/*
 * Caches per-page configs keyed by ResourceConfig.joinKey of partner domain and client id, and
 * reloads them through asyncLoader. getConfig returns a cached config while it is fresh enough;
 * otherwise it returns null and hands the key to asyncLoader.a when networkAvailable is true. The
 * loader callbacks shown here fetch and parse with fetchConfig and pass a result to
 * cacheAndNotify, which stamps updateTime, stores it and calls every ConfigListener, even with
 * null. A caller that got null therefore learns the outcome only through onConfigLoaded.
 */
package com.evsaria.android.web.config;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.c_2;
import com.evsaria.android.uikit.webview.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsConfigManager {

    /**
     * Called once for each load outcome; config is null when fetchConfig produced nothing.
     */
    public interface ConfigListener {
        void onConfigLoaded(String key, ResourceConfig config, String partnerDomain);
    }

    private static JsConfigManager instance = null;
    /**
     * synchronized guards the lazy creation; the context matters only on the first call and later
     * contexts are ignored.
     */
    public static synchronized JsConfigManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5209, new Class[]{Context.class}, JsConfigManager.class)) {
            return (JsConfigManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5209, new Class[]{Context.class}, JsConfigManager.class);
        }

        if (instance == null) {
            instance = new JsConfigManager(context);
        }
        return instance;
    }

    private final Context appContext;
    private final MaxSizeLinkedHashMap<String, ResourceConfig> cache;
    private final ResourceConfig emptyConfig;
    private final com.ss.android.download.a.c.a_2<String, String, String, Void, ResourceConfig> loader;
    private final com.ss.android.download.a.c<String, String, String, Void, ResourceConfig> asyncLoader;
    private List<ConfigListener> listeners;

    private JsConfigManager(Context context) {
        // The application context is kept so the singleton never holds an Activity alive.
        appContext = context.getApplicationContext();
        cache = new MaxSizeLinkedHashMap<>(16, 16);
        // Returned for an empty key, so such callers get a non-null value and no load is started.
        emptyConfig = new ResourceConfig("", null, null);

        // The three-argument a returns fetchConfig's result; the five-argument a takes a key, its
        // arguments and a result and hands them to cacheAndNotify.
        loader = new com.ss.android.download.a.c.a_2<String, String, String, Void, ResourceConfig>() {
            @Override
            public ResourceConfig a(String key, String partnerDomain, String clientId) {
                if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5216, new Class[]{String.class, String.class, String.class}, ResourceConfig.class)) {
                    return (ResourceConfig) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5216, new Class[]{String.class, String.class, String.class}, ResourceConfig.class);
                }

                return fetchConfig(key, partnerDomain, clientId);
            }

            @Override
            public void a(String key, String partnerDomain, String clientId, Void params, ResourceConfig result) {
                if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId, params, result}, this, changeQuickRedirect, false, 5217, new Class[]{String.class, String.class, String.class, Void.class, ResourceConfig.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId, params, result}, this, changeQuickRedirect, false, 5217, new Class[]{String.class, String.class, String.class, Void.class, ResourceConfig.class}, Void.TYPE);
                    return;
                }

                cacheAndNotify(key, result, partnerDomain);
            }
        };

        asyncLoader = new com.ss.android.download.a.c<>(16, 2, loader);
    }

    /**
     * Null means either that a load was started or that none could be; respondOrFetch tells these
     * apart with its own network check.
     */
    public ResourceConfig getConfig(String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 5210, new Class[]{String.class, String.class}, ResourceConfig.class)) {
            return (ResourceConfig) PatchProxy.accessDispatch(new Object[]{partnerDomain, clientId}, this, changeQuickRedirect, false, 5210, new Class[]{String.class, String.class}, ResourceConfig.class);
        }

        String key = ResourceConfig.joinKey(partnerDomain, clientId);
        if (StringUtils.isEmpty(key)) {
            return emptyConfig;
        }

        ResourceConfig config = cache.get(key);
        // now and networkAvailable are read once, so the age check and the load decision use the
        // same values.
        final long now = System.currentTimeMillis();
        final boolean networkAvailable = NetworkUtils.c(appContext);
        if (config != null) {
            final long interval = now - config.updateTime;
            // Ages are in milliseconds: a config is fresh under 600000 (10 minutes), or under
            // 1200000 (20 minutes) while networkAvailable is false. Example: a config stamped 15
            // minutes ago is returned when offline, but with network it counts as stale, a load
            // starts and null is returned.
            if (interval < 600000L || (!networkAvailable && interval < 1200000L)) {
                return config;
            }
        }
        // With no network nothing is loaded, so a missing or stale config just yields null.
        if (networkAvailable) {
            asyncLoader.a(key, partnerDomain, clientId, null);
        }
        return null;
    }

    /**
     * Returns null for an empty domain or client id, an empty response, a response that
     * ResponseChecker.isSuccess rejects, a missing data object or any exception. Otherwise it
     * returns a config built from the key and arguments, with its lists filled.
     */
    ResourceConfig fetchConfig(String key, String partnerDomain, String clientId) {
        if (PatchProxy.isSupport(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5211, new Class[]{String.class, String.class, String.class}, ResourceConfig.class)) {
            return (ResourceConfig) PatchProxy.accessDispatch(new Object[]{key, partnerDomain, clientId}, this, changeQuickRedirect, false, 5211, new Class[]{String.class, String.class, String.class}, ResourceConfig.class);
        }

        if (StringUtils.isEmpty(partnerDomain) || StringUtils.isEmpty(clientId)) {
            return null;
        }

        try {
            Map<String,String> params = new HashMap<String,String>();
            params.put("client_id",clientId);
            params.put("partner_domain",partnerDomain);
            // The response text comes from the c_2 call chain given this path and both parameters.
            String response = c_2.a("/client_auth/js_sdk/config/v1/")
                    .c(params).u();
            if (StringUtils.isEmpty(response)) {
                return null;
            }

            JSONObject json = new JSONObject(response);
            if (!ResponseChecker.isSuccess(json)) {
                return null;
            }

            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }

            // updateTime is not set here; cacheAndNotify stamps it when the result is stored.
            ResourceConfig config = new ResourceConfig(key, partnerDomain, clientId);
            // A bad array keeps what was copied before it, skips the later arrays, and the config
            // is still returned. call fills includeList, info fills infoList, and event fills
            // eventList.
            try {
                copyStringArray(data.optJSONArray("call"), config.includeList);
                copyStringArray(data.optJSONArray("info"), config.infoList);
                copyStringArray(data.optJSONArray("event"), config.eventList);
            } catch (Exception e) {
            }

            return config;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A null config is not cached, so any old entry stays and keeps aging, but listeners are still
     * called with null.
     */
    void cacheAndNotify(String key, ResourceConfig config, String partnerDomain) {
        if (PatchProxy.isSupport(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5212, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, config, partnerDomain}, this, changeQuickRedirect, false, 5212, new Class[]{String.class, ResourceConfig.class, String.class}, Void.TYPE);
            return;
        }

        // A null key stops everything, including the listener calls.
        if (key == null) {
            return;
        }

        if (config != null) {
            // Stamping at store time starts the freshness window that getConfig measures.
            config.updateTime = System.currentTimeMillis();
            cache.put(key, config);
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Listeners run synchronously, in order of addition, on whichever thread calls this
        // method.
        for (int i=0; i<listeners.size(); ++i) {
            ConfigListener listener = listeners.get(i);
            if (listener != null) {
                listener.onConfigLoaded(key, config, partnerDomain);
            }
        }
    }

    /**
     * Appends each non-empty string of array to list in order and keeps existing entries; a null
     * array or list does nothing. Example: ["a", "", "b"] appends a and b.
     */
    private void copyStringArray(JSONArray array, List<String> list) {
        if (PatchProxy.isSupport(new Object[]{array, list}, this, changeQuickRedirect, false, 5213, new Class[]{JSONArray.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{array, list}, this, changeQuickRedirect, false, 5213, new Class[]{JSONArray.class, List.class}, Void.TYPE);
            return;
        }

        if (array == null || list == null) {
            return;
        }

        for (int i=0, len=array.length(); i<len; ++i) {
            String s = array.optString(i);
            if (!StringUtils.isEmpty(s)) {
                list.add(s);
            }
        }
    }

    /**
     * Null listeners are ignored, the list is created on first use, and a listener already present
     * by equals is not added twice.
     */
    public void addListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5214, new Class[]{ConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5214, new Class[]{ConfigListener.class}, Void.TYPE);
            return;
        }

        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes one occurrence; a null listener or an absent or empty list makes this a no-op.
     */
    public void removeListener(ConfigListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5215, new Class[]{ConfigListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5215, new Class[]{ConfigListener.class}, Void.TYPE);
            return;
        }

        if (listener == null || listeners == null || listeners.isEmpty()) {
            return;
        }

        listeners.remove(listener);
    }

    /**
     * Holds the replacement target that every PatchProxy.isSupport check in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
