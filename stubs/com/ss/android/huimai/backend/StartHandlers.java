/*
 * Backend replacement, start part: the skin config that SkinManager asks for at start
 * (/api/v1/home/skinConfig: SkinConfigRequest's path on the request base). The answer is the stored config under the
 * data.json key "start_skin_config" (resource_addr, affect_start_time, affect_end_time,
 * check_md5, bottom_bar, top_bar, kingslot as SkinManager.parseConfig reads them; {} when no
 * skin is running), in the envelope that BaseBodyParser reads: its error code under the key ""
 * (0 for success) and the config under "data".
 */
package com.ss.android.huimai.backend;

import org.json.JSONObject;

public class StartHandlers implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.on("/api/v1/home/skinConfig", request -> {
            JSONObject config;
            synchronized (backend.data()) {
                config = backend.data().optJSONObject("start_skin_config");
                config = config == null ? new JSONObject() : new JSONObject(config.toString());
            }
            return new JSONObject().put("", 0).put("data", config);
        });
    }
}
