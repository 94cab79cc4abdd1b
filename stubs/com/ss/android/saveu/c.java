/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import com.bytedance.common.utility.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The host's network for the plugin SDK: a post, the success check, and the entry url. */
public interface c {
    String a(int timeout, String reqUrl, byte[] content, NetworkUtils.CompressType compressType, String contentType) throws Exception;

    boolean a(JSONObject response) throws JSONException;

    String a(String entryUrl, boolean exemption);
}
