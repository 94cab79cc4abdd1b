/*
 * Stand-in for the common utility SDK's manifest helper known to callers as
 * com.bytedance.common.utility.a.b: reads an application meta-data value, a(ctx, key) as text and
 * b(ctx, key) as a number (-1 when missing).
 */
package com.bytedance.common.utility.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class b {
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static String a(Context context, String key) {
        Bundle bundle = context == null ? null : metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int b(Context context, String key) {
        Bundle bundle = context == null ? null : metaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
