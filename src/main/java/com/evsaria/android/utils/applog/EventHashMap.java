/*
 * A string-to-string HashMap whose put drops any entry with a null or empty key or value, so the
 * map never holds blank pairs added through put.
 */
package com.evsaria.android.utils.applog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class EventHashMap extends HashMap<String, String> {

    /**
     * When a Robust patch is installed for put, the PatchProxy check below routes the call there
     * and skips this body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String put(String key, String value) {
        if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,false,5072,
                new Class[]{String.class,String.class},String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,false,5072,
                    new Class[]{String.class,String.class},String.class);
        }
        // A rejected pair leaves any earlier mapping untouched and returns "" instead of the
        // previous value, e.g. put("id", "") after put("id", "7") keeps "7".
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return "";
        }
        return super.put(key, value);
    }

}
