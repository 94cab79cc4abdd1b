// Stand-in for the maker's JS bridge library (not served): a method that pages may call. The bridge
// hands it the message and a result object; what the method puts there goes back to the page.
package com.bytedance.ies.web.jsbridge;

import org.json.JSONObject;

public interface d {
    void handle(JsMessage message, JSONObject result) throws Exception;
}
