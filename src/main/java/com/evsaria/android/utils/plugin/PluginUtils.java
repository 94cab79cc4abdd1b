/*
 * Offers one static check on a package name whose answer comes straight from c.b, with a
 * PatchProxy hook that lets an installed patch supply the result instead.
 */
package com.evsaria.android.utils.plugin;

import com.bytedance.frameworks.plugin.pm.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PluginUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPluginInstalled(String packageName) {
        if(PatchProxy.isSupport(new Object[]{packageName},null,changeQuickRedirect,true,5093,
                new Class[]{String.class},boolean.class)){
            // The patch result comes back as a boxed Boolean and is unboxed on return.
            return (Boolean)PatchProxy.accessDispatch(new Object[]{packageName},null,changeQuickRedirect,true,5093,
                    new Class[]{String.class},boolean.class);
        }
        return c.b(packageName);
    }

}
