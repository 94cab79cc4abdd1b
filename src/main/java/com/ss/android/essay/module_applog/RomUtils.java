/*
 * Identifies the device ROM for AppLogServiceImpl.getRomInfo by checking MIUI, then Flyme, then
 * EMUI, and returns the first matching prefix or an empty string. Each check caches its result in
 * a static int: -1 means not yet checked, 1 yes, 0 no.
 */
package com.ss.android.essay.module_applog;

import java.lang.reflect.Method;

public class RomUtils {
  private static int flymeCache = -1;
  private static int emuiCache = -1;
  private static int miuiCache = -1;

  public static String getRomPrefix() {
    if (isMiui()) {
      return "MIUI-";
    }
    if (isFlyme()) {
      return "FLYME-";
    }
    if (isEmui()) {
      return "EMUI-";
    }
    return "";
  }

  public static boolean isFlyme() {
    if (flymeCache == -1) {
      flymeCache = com.ss.android.common.util.b.d() ? 1 : 0;
    }
    return flymeCache == 1;
  }

  public static boolean isEmui() {
    String version = null;
    // The reflective property read runs on every call, but only the first call's value decides the
    // cached answer.
    try {
      final Class clazz = Class.forName("android.os.SystemProperties");
      final Method method = clazz.getDeclaredMethod("get", String.class);
      version = (String) method.invoke(clazz, "ro.build.version.emui");
    } catch (final Exception e) {
    }
    if (emuiCache == -1) {
      emuiCache = com.ss.android.common.util.b.a(version) ? 1 : 0;
    }
    return emuiCache == 1;
  }

  public static boolean isMiui() {
    if (miuiCache == -1) {
      miuiCache = com.ss.android.common.util.b.c() ? 1 : 0;
    }
    return miuiCache == 1;
  }
}
