/*
 * Stand-in for the common utility SDK's UI helper known to callers as
 * com.bytedance.common.utility.l: screen sizes, dp and sp conversion, a toast. Written from the
 * callers: a(Context) screen width, b(Context) screen height, b(Context, float) dp to px,
 * a(Context, float) sp to px, e(Context) status bar height, a(Context, int) shows a string.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.widget.Toast;

public class l {
    public static int a(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int b(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static float b(Context context, float dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static float a(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int e(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    public static void a(Context context, int textId) {
        if (context != null) {
            Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
        }
    }
}
