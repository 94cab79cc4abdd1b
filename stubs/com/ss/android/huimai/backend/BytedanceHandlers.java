/*
 * Backend replacement, part com/bytedance: the anti-fraud device collection upload
 * (AntiFraudManager.uploadAntiFraudData). Each upload is kept as one device record under
 * "bytedance_device_uploads", and the answer carries the fingerprint given to that record, in the
 * fields the app reads (errno, data.fingerprint).
 */
package com.ss.android.huimai.backend;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BytedanceHandlers implements Backend.Part {

    @Override
    public void register(Backend backend) {
        backend.on("/rc/device_info/v1/collection/", request -> {
            JSONObject answer = new JSONObject();
            if (request.body == null || request.body.isEmpty()) {
                return answer.put("errno", 1).put("errmsg", "empty body");
            }
            JSONArray uploads = backend.list("bytedance_device_uploads");
            String fingerprint;
            synchronized (backend.data()) {
                fingerprint = "fp" + (uploads.length() + 1);
                uploads.put(new JSONObject()
                        .put("fingerprint", fingerprint)
                        .put("tt_data", request.param("tt_data", ""))
                        .put("content_type", String.valueOf(request.header("Content-Type")))
                        .put("size", request.body.length()));
            }
            return answer.put("errno", 0).put("data", new JSONObject().put("fingerprint", fingerprint));
        });
    }
}
