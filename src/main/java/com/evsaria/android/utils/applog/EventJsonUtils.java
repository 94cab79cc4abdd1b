/*
 * Copies string pairs from a map into a JSONObject, keeping only pairs whose key and value are
 * both non-null and non-empty; a null map or a null target makes the call a no-op.
 */
package com.evsaria.android.utils.applog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJsonUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void putNonEmptyEntries(Map<String, String> map, JSONObject jsonObject) throws JSONException {
        // When a Robust patch is installed for this static method, PatchProxy runs it instead and
        // this body is skipped.
        if(PatchProxy.isSupport(new Object[]{map, jsonObject},null,changeQuickRedirect,true,5074,
                new Class[]{Map.class, JSONObject.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{map, jsonObject},null,changeQuickRedirect,true,5074,
                    new Class[]{Map.class, JSONObject.class},void.class);
            return;
        }
        if (map != null && jsonObject != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // Existing keys in jsonObject are overwritten, and a skipped pair never
                    // removes a key already present.
                    jsonObject.put(key, value);
                }
            }
        }
    }

}
