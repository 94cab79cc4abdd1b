/*
 * Callback that receives the parsed JSON object returned for a given request URL.
 */
package com.evsaria.android.base.model;

import org.json.JSONObject;

public interface JsonResultListener {

    void onResult(String url, JSONObject result);
}
