// Stand-in for the maker's JS bridge library (not served): how a method handler (f) answers a
// message that it took: the methods that the page may call from now on, and the result.
package com.bytedance.ies.web.jsbridge;

import org.json.JSONObject;

import java.util.List;

public interface e {
    void a(List<String> allowedMethods, JsMessage message, JSONObject result);
}
