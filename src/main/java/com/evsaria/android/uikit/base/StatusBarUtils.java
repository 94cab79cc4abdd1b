/*
 * Switches status bar icon contrast and transparency for an activity's window. It picks between a
 * MIUI reflection hook on releases below Android 7.0 and the standard system UI flags from Android
 * 6.0 up. The light and clear methods mirror each other: each tries MIUI first, then the flag
 * path, and returns false when neither applies. setTranslucentStatusBar overwrites the decor
 * view's UI flags on 6.0 and later, so a light status bar must be applied after it.
 */
package com.evsaria.android.uikit.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.RomUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Robust patch slot; these static methods pass null as the target and true as the static
     * marker to PatchProxy.
     */
    public static ChangeQuickRedirect quickRedirect;


    /**
     * 该函数用于将状态栏字体设置为深色。
     *
     * @param activity 状态栏需要变色的activity
     */
    public static boolean setLightStatusBar(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, quickRedirect, true, 4698, new Class[]{Activity.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, quickRedirect, true, 4698, new Class[]{Activity.class}, boolean.class);
        }

        // MIUI below 7.0 is checked first, so a MIUI device on 6.0 takes the reflection path
        // rather than the flag path.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//适配MIUI，7.0之前的方案
            return setMiuiStatusBarDarkMode(true, activity);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置黑色字体,提供6.0以上的解决方案
            // OR-ing in the light flag keeps every other visibility flag already set on the decor
            // view. Below 6.0 on other ROMs nothing changes, and false is returned.
            int oldSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            int newSystemUiFlags = oldSystemUiFlags;
            newSystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);

            return true;
        }

        return false;
    }


    /**
     * 该函数用于将状态栏字体设置为浅色。
     * @param activity 状态栏需要变色的activity
     */
    public static boolean clearLightStatusBar(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, quickRedirect, true, 4699, new Class[]{Activity.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, quickRedirect, true, 4699, new Class[]{Activity.class}, boolean.class);
        }

        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//适配MIUI，7.0之前的方案
            return setMiuiStatusBarDarkMode(false, activity);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//设置浅色字体,提供6.0以上的解决方案
            int oldSystemUiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
            int newSystemUiFlags = oldSystemUiFlags;
            // AND NOT removes only the light flag and leaves the rest as they were.
            newSystemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);

            return true;
        }

        return false;
    }

    /**
     * 设置小米状态栏深色主题
     */
    public static boolean setMiuiStatusBarDarkMode(boolean darkmode, Activity mActivity) {
        if (PatchProxy.isSupport(new Object[]{new Byte(darkmode ? (byte) 1 : (byte) 0), mActivity}, null, quickRedirect, true, 4700, new Class[]{boolean.class, Activity.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(darkmode ? (byte) 1 : (byte) 0), mActivity}, null, quickRedirect, true, 4700, new Class[]{boolean.class, Activity.class}, boolean.class);
        }

        Class<? extends Window> clazz = mActivity.getWindow().getClass();
        try {
            // The MIUI class and constant are looked up by reflection. On a ROM without them the
            // lookup throws, and the method prints the stack trace and returns false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager" + "$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The same flag goes in the second argument in both cases; the first argument is that
            // flag to turn dark mode on, or 0 to turn it off.
            extraFlagField.invoke(mActivity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {//反射调用错误
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置完全透明的状态栏
     * @param activity 设置完全透明状态栏的activity
     */
    public static void setTranslucentStatusBar(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, quickRedirect, true, 4701, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, quickRedirect, true, 4701, new Class[]{Activity.class}, void.class);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From 6.0, the UI flags are replaced outright with layout-fullscreen and
            // layout-stable so content draws under the transparent status bar. Drawing system bar
            // backgrounds must be enabled for setStatusBarColor to take effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (RomUtils.isMiui()) {
                // On 4.4 through 5.x only MIUI gets the translucent-status window flag. Other
                // devices on those releases, and anything below 4.4, are left unchanged.
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }

    }

}
