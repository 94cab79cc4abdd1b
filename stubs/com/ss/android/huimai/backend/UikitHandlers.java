/*
 * The backend replacement's part for the UI kit, browser and update:
 * - the update check that the update SDK stand-in sends to /update/check/ with version_code: the
 *   "update" entry of data.json, answered as available when its version_code is above the one sent,
 *   with data.update_available, force_update, silent, whats_new and download_url, message "success";
 * - the bridge config that JsConfigManager asks at /client_auth/js_sdk/config/v1/ with client_id and
 *   partner_domain: the "js_config" entry for that client id, when its domain is that partner domain
 *   (data.call, data.info, data.event as fetchConfig reads them), else an error message;
 * - the pages that the browser opens, each at its path under "web_pages", as HTML;
 * - the reverse geocoding that LocationHelper2 asks at /geocoder/v2/ with location=lat,lng: the
 *   nearest entry of the "places" table, as status 0 and result.addressComponent.city/province, the
 *   way parseBaiduResponse reads it (status 1 when the table is empty).
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public class UikitHandlers implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.on("/update/check/", request -> {
            int installed = request.intParam("version_code", 0);
            JSONObject data = new JSONObject();
            synchronized (backend.data()) {
                JSONObject update = backend.data().optJSONObject("update");
                boolean available = update != null && update.optInt("version_code") > installed;
                data.put("update_available", available);
                if (available) {
                    data.put("version_code", update.optInt("version_code"));
                    data.put("force_update", update.optBoolean("force_update"));
                    data.put("silent", update.optBoolean("silent"));
                    data.put("whats_new", update.optString("whats_new"));
                    data.put("download_url", backend.baseUrl() + update.optString("download_path"));
                }
            }
            return new JSONObject().put("message", "success").put("data", data);
        });
        backend.on("/client_auth/js_sdk/config/v1/", request -> {
            String clientId = request.param("client_id", "");
            String domain = request.param("partner_domain", "");
            synchronized (backend.data()) {
                JSONObject configs = backend.data().optJSONObject("js_config");
                JSONObject config = configs != null ? configs.optJSONObject(clientId) : null;
                if (config == null || !domain.equals(config.optString("domain"))) {
                    return new JSONObject().put("message", "error");
                }
                JSONObject data = new JSONObject();
                data.put("call", new JSONArray(config.optJSONArray("call") == null ? "[]" : config.optJSONArray("call").toString()));
                data.put("info", new JSONArray(config.optJSONArray("info") == null ? "[]" : config.optJSONArray("info").toString()));
                data.put("event", new JSONArray(config.optJSONArray("event") == null ? "[]" : config.optJSONArray("event").toString()));
                return new JSONObject().put("message", "success").put("data", data);
            }
        });
        backend.on("/geocoder/v2/", request -> {
            String[] location = request.param("location", "").split(",");
            double lat = Double.parseDouble(location[0]);
            double lng = Double.parseDouble(location[1]);
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            synchronized (backend.data()) {
                JSONArray places = backend.list("places");
                for (int i = 0; i < places.length(); i++) {
                    JSONObject place = places.getJSONObject(i);
                    double d = Math.pow(place.getDouble("lat") - lat, 2) + Math.pow(place.getDouble("lng") - lng, 2);
                    if (d < best) {
                        best = d;
                        nearest = place;
                    }
                }
            }
            if (nearest == null) {
                return new JSONObject().put("status", 1);
            }
            JSONObject component = new JSONObject().put("city", nearest.getString("city")).put("province", nearest.getString("province"));
            return new JSONObject().put("status", 0).put("result", new JSONObject().put("addressComponent", component));
        });
        JSONObject pages = backend.data().optJSONObject("web_pages");
        if (pages != null) {
            for (java.util.Iterator<String> it = pages.keys(); it.hasNext(); ) {
                final String path = it.next();
                backend.on(path, request -> {
                    synchronized (backend.data()) {
                        return backend.data().getJSONObject("web_pages").getString(path);
                    }
                });
            }
        }
    }
}
