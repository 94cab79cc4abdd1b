/*
 * Stand-in for the common utility SDK's helper known to callers as com.bytedance.common.utility.k:
 * b(Context, float) converts dp to px; a(String, String) gives the MD5 hex of the text joined with
 * the second argument.
 */
package com.bytedance.common.utility;

import android.content.Context;

public class k {
    public static float b(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static String a(String text, String salt) {
        if (text == null) {
            return null;
        }
        return DigestUtils.md5Hex((text + (salt == null ? "" : salt)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
