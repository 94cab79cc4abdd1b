/*
 * Picks the NotificationBuilder for a push from its alert and image types; openUrl and
 * triggeredFromApns do not affect the choice.
 */
package com.bytedance.zhidian.pushui.notification;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ss.android.common.util.RomUtils;

/**
 * 构建工厂
 */
public final class NotificationFactory {

    @NonNull
    public static NotificationBuilder create(@NonNull Context context, int alertType, int imageType, String openUrl, boolean triggeredFromApns) {
        // Checks run in order. An alertType of 0 or below always gives the toast path, whatever
        // the image type. Next, custom ROMs on API 21 and later always get BigTextNotification.
        // Only then does imageType decide: alertType 1 with imageType 2 on a stock ROM gives
        // StandardNotification, and imageType 7 falls through to BigTextNotification.
        if (isNonPositive(alertType)) {
            return new PassThroughNotification(context);
        }

        if (needsSystemStyle()) {
            return new BigTextNotification(context);
        }

        switch (imageType) {
            case 1:
                return new FullScreenNotification(context);
            case 2:
            case 3:
                return new StandardNotification(context);
            case 0:
            case 4:
                return new BigTextNotification(context);
        }

        return new BigTextNotification(context);
    }

    // SDK 高于 20 且命中机型判断时，只使用系统样式
    private static boolean needsSystemStyle() {
        boolean needsSystemStyle = false;
        // An exception from the ROM check counts as no match.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && RomUtils.isCustomRom()) {
                needsSystemStyle = true;
            }
        } catch (Exception e) {

        }
        return needsSystemStyle;
    }

    private static boolean isNonPositive(int alertType) {
        return alertType <= 0;
    }
}
