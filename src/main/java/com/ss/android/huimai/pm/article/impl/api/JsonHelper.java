/*
 * Reads a flag that a reply may encode either as a number or as a JSON boolean.
 */
package com.ss.android.huimai.pm.article.impl.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsonHelper {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * get boolean value by name but extract 0/1 value
     */
    public static boolean optFlag(JSONObject object, String name, boolean optDefault) {
        if (PatchProxy.isSupport(new Object[]{object, name, new Byte(optDefault ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1443, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{object, name, new Byte(optDefault ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 1443, new Class[]{JSONObject.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (object == null || object.isNull(name)) {
            return optDefault;
        } else {
            // Numbers and numeric strings go through optInt: 1 or more is true (for example, 2
            // gives true), and 0 is false.
            int value = object.optInt(name, -1);
            if (value >= 1) {
                return true;
            } else if (value == 0) {
                return false;
            } else {
                // Negative numbers and non-numeric values such as true or "false" fall through to
                // optBoolean, which uses the default when it cannot read a boolean; for example,
                // -1 gives optDefault.
                return object.optBoolean(name, optDefault);
            }
        }
    }
}
