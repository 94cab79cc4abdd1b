/*
 * Background task that performs the HTTP request described by a page's JSON and posts the outcome
 * to a handler. run reads url, method, data and params, sends a GET or POST, parses the response
 * body as JSON, and sends a message whose what is the result code, whose obj is the parsed JSON or
 * null, and whose data bundle carries the callback id.
 */
package com.ss.android.shopping.base.web.bridge.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.socialbase.basenetwork.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequestTask extends BackgroundTask {
    public static ChangeQuickRedirect redirect;
    public String callbackId;
    private Handler handler;
    private JSONObject requestJson;
    public NetworkRequestTask(JSONObject request, String callbackId, WeakHandler handler) {
        this.handler = handler;
        requestJson = request;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 4081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 4081, new Class[0], Void.TYPE);
            return;
        }
        super.run();
        // Starts at 1001 and becomes 1000 only after a non-empty response parses as JSON; an
        // exception or empty body leaves 1001 with a null result.
        int ret = 1001;
        JSONObject result = null;
        try {
            String url = requestJson.optString("url");
            String method = requestJson.optString("method");
            JSONObject body = requestJson.optJSONObject("data");
            JSONObject param = requestJson.optJSONObject("params");
            Map<String, String> params = new HashMap<>();
            if (param != null) {
                for (Iterator<String> it = param.keys(); it.hasNext();) {
                    String key = it.next();
                    // Params are flattened to strings via optString, so nested values are sent as
                    // their JSON text.
                    params.put(key, param.optString(key));
                }
            }
            String response;
            // A GET is used unless method is exactly "POST" and a data object exists; for example,
            // method "post" in lower case still sends a GET with only the params.
            if (TextUtils.isEmpty(method) || !method.equals("POST") || body == null) {
                response = HttpRequest.create(url).addParams(params).doGet();
            } else {
                // For POST the body keys are merged into the same map, overwriting any param with
                // the same key, and all of it goes through addParams.
                for(Iterator<String> it = body.keys(); it.hasNext();) {
                    String key = it.next();
                    params.put(key, body.optString(key));
                }
                response = HttpRequest.create(url).addParams(params).doPost();
            }
            if (!TextUtils.isEmpty(response)) {
                result = new JSONObject(response);
                ret = 1000;
            }
        } catch (Throwable e) {
            Log.e("NetworkRequestTask", "network request failed", e);
        }
        Bundle bundle = new Bundle();
        bundle.putString("callback_id", callbackId);
        // The message is sent even after a failure, so the handler still gets the callback id with
        // the failure code.
        Message msg = handler.obtainMessage(ret);
        msg.obj = result;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
