/*
 * Static helpers behind DeviceInfoProvider.d() and e(). One maps each package name from c.a() to
 * the value c.c() returns for it; the other copies the JSONArray from h.a(context).f() into a list
 * of strings. Both return an empty collection, never null, when their source is null or empty.
 */
package com.evsaria.android.shell.device;

import android.content.Context;

import com.bytedance.frameworks.plugin.pm.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.saveu.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Map<String, Integer> getPluginVersions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4480, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4480, new Class[0], Map.class);
        }
        Map<String, Integer> plugins = new HashMap();
        List<String> pluginPackageNames = c.a();
        // A null or empty name list skips the loop and yields an empty map.
        if (!(pluginPackageNames == null || pluginPackageNames.isEmpty())) {
            for (String pluginPkgName : pluginPackageNames) {
                plugins.put(pluginPkgName, c.c(pluginPkgName));
            }
        }
        return plugins;
    }

    public static List<String> getSavedStrings(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 4481, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 4481, new Class[]{Context.class}, List.class);
        }
        List<String> strings = new ArrayList();
        JSONArray strs = h.a(mContext).f();
        // The null check sits in the loop condition, so a null array gives an empty list without a
        // separate branch.
        for (int i = 0; strs != null && i < strs.length(); i++) {
            try {
                // An element that getString rejects is logged and skipped while the rest are still
                // added, so the list can be shorter than the array.
                strings.add(strs.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strings;
    }
}
