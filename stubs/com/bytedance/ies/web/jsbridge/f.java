// Stand-in for the maker's JS bridge library (not served): a handler that the bridge asks first,
// for messages such as the page's "config" call; it answers later through the callback (e).
package com.bytedance.ies.web.jsbridge;

import org.json.JSONObject;

public interface f {
    /** Whether this handler takes the message. */
    boolean a(JsMessage message);

    /** Handles a message it took; url is the page's address. */
    void a(JsMessage message, JSONObject result, String url, e callback);
}
