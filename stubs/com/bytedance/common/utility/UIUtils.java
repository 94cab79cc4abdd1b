/*
 * Stand-in for the common utility SDK's UIUtils (com.bytedance.common.utility.UIUtils), written
 * from its callers.
 */
package com.bytedance.common.utility;

import android.content.Context;

public class UIUtils {
    public static float dip2Px(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }
}
