/*
 * Screens a link before routing it. A null activity, or a string that parses without a scheme,
 * returns false at once; anything else goes to SchemeRouter.openScheme, whose result is returned
 * unchanged.
 */
package com.ss.android.shopping.base.push;

import android.app.Activity;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.shopping.base.scheme.SchemeRouter;

public class PushRouter {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean handlePushUrl(Activity activity, String str) {
        if (PatchProxy.isSupport(new Object[]{activity, str}, null, patchRedirect, true, 3840, new Class[]{Activity.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, str}, null, patchRedirect, true, 3840, new Class[]{Activity.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (activity == null) {
            return false;
        } else {
            Uri parse = Uri.parse(str);
            // Uri.parse does not reject malformed text, so a bare string like "abc" gets here with
            // a null scheme and is refused.
            if (parse.getScheme() == null) {
                return false;
            }
            return SchemeRouter.openScheme(activity, parse.toString());
        }
    }
}
