/*
 * The backend replacement's part for the settings service (socialbase/module/settings): the
 * settings fetch that SettingsFetchThread sends to service/settings/v2/ with app=1 and
 * default=1, answered with the groups it asks for under data.default and data.app and
 * message "success", as SettingsFetchThread.isSuccess and its parsing read them; and the files
 * that the downloader fetches (plugins, skins), each at its path under "files"; and the app log
 * (service/2/app_log/, the url that AppLogServiceImpl gives the applog SDK): each event of the
 * posted JSON (its "event" and "event_v3" arrays) is kept in the "app_log" list.
 */
package com.ss.android.huimai.backend;

import org.json.JSONObject;

public class SocialbaseHandlers implements Backend.Part {

    @Override
    public void register(Backend backend) {
        JSONObject files = backend.data().optJSONObject("files");
        if (files != null) {
            for (java.util.Iterator<String> it = files.keys(); it.hasNext(); ) {
                final String path = it.next();
                backend.on(path, request -> {
                    synchronized (backend.data()) {
                        return backend.data().getJSONObject("files").getString(path);
                    }
                });
            }
        }
        backend.on("/service/2/app_log/", request -> {
            JSONObject body = request.json();
            int count = 0;
            synchronized (backend.data()) {
                org.json.JSONArray log = backend.list("app_log");
                for (String key : new String[]{"event", "event_v3"}) {
                    org.json.JSONArray events = body.optJSONArray(key);
                    for (int i = 0; events != null && i < events.length(); i++) {
                        log.put(events.get(i));
                        count++;
                    }
                }
            }
            return new JSONObject().put("message", "success").put("count", count);
        });
        backend.on("/service/settings/v2/", request -> {
            JSONObject settings;
            synchronized (backend.data()) {
                settings = backend.data().optJSONObject("settings");
                if (settings == null) {
                    settings = new JSONObject();
                }
                JSONObject data = new JSONObject();
                if ("1".equals(request.param("default"))) {
                    data.put("default", new JSONObject(settings.optJSONObject("default") == null ? "{}" : settings.optJSONObject("default").toString()));
                }
                if ("1".equals(request.param("app"))) {
                    data.put("app", new JSONObject(settings.optJSONObject("app") == null ? "{}" : settings.optJSONObject("app").toString()));
                }
                return new JSONObject().put("message", "success").put("data", data);
            }
        });
    }
}
