/*
 * Stand-in for the common utility SDK's helper known to callers as com.bytedance.common.utility.i:
 * b(Context, float) converts dp to px.
 */
package com.bytedance.common.utility;

import android.content.Context;

public class i {
    public static float b(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
