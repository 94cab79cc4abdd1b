/*
 * A JSONObject whose put(String, Object) ignores null values and the empty string, returning this
 * unchanged so chained puts keep working.
 */
package com.evsaria.android.utils.applog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class NonEmptyJsonObject extends JSONObject {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        if(PatchProxy.isSupport(new Object[]{name, value},this,changeQuickRedirect,false,5073,
                new Class[]{String.class, Object.class},JSONObject.class)){
            return (JSONObject)PatchProxy.accessDispatch(new Object[]{name, value},this,changeQuickRedirect,false,5073,
                    new Class[]{String.class, Object.class},JSONObject.class);
        }
        // Only a value equal to "" is skipped, so " " or an empty JSONObject is still stored; a
        // null value leaves any existing mapping in place rather than removing it.
        if (value != null && !value.equals("")) {
            return super.put(name, value);
        }
        return this;
    }

}
