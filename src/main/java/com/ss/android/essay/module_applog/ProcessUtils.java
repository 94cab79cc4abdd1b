/*
 * Finds the current process name, caching it in a static field, and decides from it whether this
 * is the app's main process. AppLogServiceImpl uses that decision to choose where AppLog is
 * started.
 */
package com.ss.android.essay.module_applog;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

  public static boolean isMainProcess(Context ctx) {
    String processName = getProcessName(ctx);
    // A name such as "com.example.app:push" is a secondary process. Otherwise the name must equal
    // the package name, and an unknown (null) name is never the main process.
    if (processName != null && processName.contains(":")) {
      // 名称里含:的进程不能做为主进程
      return false;
    } else {
      return processName != null && processName.equals(ctx.getPackageName());
    }
  }

  private static String processName;

  public static String getProcessName(Context ctx) {
    String name = processName;
    // A null or empty cached name is looked up again, so a failed lookup is retried on the next
    // call.
    if (!TextUtils.isEmpty(name)) {
      return name;
    } else {
      try {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) ctx
            .getSystemService(Context.ACTIVITY_SERVICE);
        // Any exception while listing processes falls through to the /proc read, as does finding
        // no matching pid.
        for (ActivityManager.RunningAppProcessInfo processInfo : am
            .getRunningAppProcesses()) {
          if (processInfo.pid == pid) {
            processName = processInfo.processName;
            return processName;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      processName = readProcessCmdline();
      return processName;
    }
  }

  /**
   * 从 /proc/pid/cmdline 读取进程名，失败时返回 null
   */
  private static String readProcessCmdline() {
    String cmd;
    BufferedReader in = null;
    try {
      in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/"
          + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
      StringBuilder builder = new StringBuilder();
      int c;
      // read() returns 0 at the NUL that ends the name and -1 at end of file, so either one stops
      // the loop. ISO-8859-1 maps each byte to one char.
      while ((c = in.read()) > 0) {
        builder.append((char) c);
      }
      cmd = builder.toString();
      return cmd;
    } catch (Throwable e) {
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    }
    return null;
  }
}
