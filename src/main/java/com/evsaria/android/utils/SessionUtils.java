/*
 * Two checks used around web content. The first decides whether a string is an http or https URL
 * by its prefix. The second decides whether the WebView cookie store holds a sessionid cookie with
 * a non-empty value for a fixed host.
 */
package com.evsaria.android.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SessionUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isHttpUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, patchRedirect, true, 5028, new Class[]{String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{url}, null, patchRedirect, true, 5028, new Class[]{String.class}, boolean.class);
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static boolean hasSessionCookie() {
        if (PatchProxy.isSupport(new Object[]{}, null, patchRedirect, true, 5029, new Class[]{}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, patchRedirect, true, 5029, new Class[]{}, boolean.class);
        }
        // Any exception from the cookie store is swallowed, and the method then reports false.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            if (cookieManager == null) {
                return false;
            }

            // getCookie returns all cookies for the host as one "name=value; name=value" string,
            // or null when there are none.
            String cookie = cookieManager.getCookie("shop.example");
            if (cookie != null) {
                String[] cookies = cookie.split(";");
                if (cookies != null && cookies.length > 0) {
                    // For example, "a=1; sessionid=abc" splits into "a=1" and " sessionid=abc",
                    // and the second item matches after trimming.
                    for (String item : cookies) {
                        // The length check rejects a bare "sessionid=" with no value. Items are
                        // trimmed because items after split(";") keep their leading space.
                        if (!TextUtils.isEmpty(item) && item.trim().startsWith("sessionid=") && item.trim().length() > "sessionid=".length()) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {

        }

        return false;
    }
}
