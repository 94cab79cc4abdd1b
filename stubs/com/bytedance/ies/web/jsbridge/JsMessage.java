// Stand-in for the maker's JS bridge library (com.bytedance.ies.web.jsbridge, not served): one
// message that a page sent through the bridge. Written from the callers.
package com.bytedance.ies.web.jsbridge;

import org.json.JSONObject;

public class JsMessage {
    /** "call" for a method call. */
    public String type;
    public String callbackId;
    /** The method's name. */
    public String func;
    /** The call's arguments. */
    public JSONObject params;
    /** The same arguments, under the name some methods read. */
    public JSONObject changedData;
    /** When a method clears it, the bridge sends no result back for this message. */
    public boolean needCallback = true;

    /**
     * Reads a message in the form the page's script sends:
     * {"__msg_type": "call", "__callback_id": "...", "func": "...", "params": {...}}.
     */
    public static JsMessage fromJson(JSONObject json) {
        JsMessage message = new JsMessage();
        message.type = json.optString("__msg_type", "call");
        message.callbackId = json.optString("__callback_id", null);
        message.func = json.optString("func", null);
        JSONObject params = json.optJSONObject("params");
        message.params = params != null ? params : new JSONObject();
        message.changedData = message.params;
        return message;
    }
}
