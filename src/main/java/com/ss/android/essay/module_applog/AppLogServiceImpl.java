/*
 * Implements AppLogService by forwarding to AppLog, the event helpers in com.ss.android.common.c
 * and MobclickAgent. init stores the config, points AppLog at the HostConfig hosts, and registers
 * the listener and AppLogNetworkClient. The first onActivityCreate in the process then starts
 * AppLog in the main process and sets the static initialized flag. Until that flag is set, every
 * event, getter and parameter method does nothing or returns null, 0, false or the URL unchanged.
 * onActivityCreate and the device-id fallback read the config stored by init, so init must run
 * first on the same instance.
 */
package com.ss.android.essay.module_applog;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.aa;
import com.ss.android.common.applog.t;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppLogServiceImpl implements AppLogService {

  private static final String TAG = "b";
  private com.ss.android.common.a_2 appConfig;
  /**
   * Time of the last online-config refresh. Because it starts at 0, the first onActivityCreate
   * always refreshes.
   */
  private static long lastConfigTime;
  /**
   * This is static and set by the first onActivityCreate of the process.
   */
  private static boolean initialized;

  AppLogServiceImpl() {
  }

  public void init(Context context, String eventKey, com.ss.android.common.a_2 config) {
    appConfig = config;

    // 设置http发送主机头
    AppLog.a(HostConfig.getLogHost());
    AppLog.b(HostConfig.getMonitorHost());
    AppLog.c(HostConfig.getApiHost());
    AppLog.a(config);
    AppLog.f(config.e());
    AppLog.b(config.j());
    AppLog.g(eventKey);
    com.ss.android.common.c.b.a(umengListener);
    com.ss.android.common.c.b.a(config.d());
    com.ss.android.common.c.b.a(config.c(), config.f());
    // applog上报网络接口
    com.bytedance.common.utility.h.a(new AppLogNetworkClient());

    // In the main process AppLog is started in onActivityCreate instead, with the endpoint list
    // built there.
    if (!ProcessUtils.isMainProcess(context)) {
      // 主进程之外的进程需要单独初始化，在onCreate中初始化
      AppLog.a(context);
    }
  }

  public void onResume(Context context) {
    if (initialized) {
      com.ss.android.common.c.b.a(context);
    }
  }

  public void onPause(Context context) {
    if (initialized) {
      com.ss.android.common.c.b.b(context);
    }
  }

  public void onActivityCreate(Context context) {
    // Only the first call in the process runs this block. Later calls, from any instance, go
    // straight to AppLog.d.
    if (!initialized) {
      com.ss.android.common.c.b.a(appConfig.b(), context, "YOUR_TRACKING_ID", false);
      //初始化AppLog要在主进程
      if (ProcessUtils.isMainProcess(context)) {
        // The endpoints, in argument order: HTTPS app_log on the log host, the same path on the
        // realtime host, device_register over HTTPS then HTTP, app_alert_check on the channel
        // host, HTTPS log_settings, then HTTP app_log and HTTP log_settings.
        AppLog.a(context, true, new aa(
            "https://" + HostConfig.getLogHost() + "/service/2/app_log/",
            "https://" + HostConfig.getRealtimeLogHost() + "/service/2/app_log/",
            new String[]{"https://" + HostConfig.getLogHost() + "/service/2/device_register/",
                "http://" + HostConfig.getLogHost() + "/service/2/device_register/"},
            "https://" + HostConfig.getChannelHost() + "/service/2/app_alert_check/",
            "https://" + HostConfig.getLogHost() + "/service/2/log_settings/",
            "http://" + HostConfig.getLogHost() + "/service/2/app_log/",
            "http://" + HostConfig.getLogHost() + "/service/2/log_settings/"));
      }
      initialized = true;
    }
    AppLog.d(context);
    long now = System.currentTimeMillis();
    // 120 * 60 * 1000 = 7,200,000 ms. Because lastConfigTime is static, the refresh happens at
    // most once per that span in the process, whichever instance calls.
    if (now - lastConfigTime > 120 * 60 * 1000) { // 间隔为2个小时
      MobclickAgent.updateOnlineConfig(context);
      lastConfigTime = now;
    }
  }

  /**
   * Forwards the listener callbacks. Event calls with an id, or an id and label, go to
   * MobclickAgent.onEvent; b and c go to onResume and onPause; the String and int calls go to
   * u.aly.h. a(Context) does nothing.
   */
  private com.ss.android.common.c.b.a_2 umengListener = new com.ss.android.common.c.b.a_2() {

    @Override
    public void a(Context context) {
    }

    @Override
    public void a(Context context, String eventId) {
      MobclickAgent.onEvent(context, eventId);
    }

    @Override
    public void a(Context context, String eventId, String label) {
      MobclickAgent.onEvent(context, eventId, label);
    }

    @Override
    public void b(Context context) {
      MobclickAgent.onResume(context);
    }

    @Override
    public void c(Context context) {
      MobclickAgent.onPause(context);
    }

    @Override
    public void a(String value) {
      u.aly.h.a(value);
    }

    @Override
    public void a(int value) {
      u.aly.h.a(value);
    }

    @Override
    public void b(String value) {
      u.aly.h.b(value);
    }
  };

  @Override
  public void onEvent(Context context, String category, String tag, String label,
                      long value, long extValue, JSONObject extJson) {
    // This check, repeated in every event overload, drops events sent before the first
    // onActivityCreate.
    if (initialized) {
      com.ss.android.common.c.b.a(context, category, tag, label, value, extValue,
          extJson);
    }
  }

  @Override
  public void onEvent(Context context, String category, String tag, String label,
                      long value, long extValue) {
    if (initialized) {
      com.ss.android.common.c.b.a(context, category, tag, label, value, extValue);
    }
  }

  @Override
  public void onEvent(Context context, String tag, String label, long value,
                      long extValue, JSONObject extJson) {
    if (initialized) {
      com.ss.android.common.c.b.a(context, tag, label, value, extValue, extJson);
    }
  }

  @Override
  public void onEvent(Context context, String tag, String label) {
    if (initialized) {
      com.ss.android.common.c.b.a(context, tag, label);
    }
  }

  @Override
  public void onEvent(Context context, String tag) {
    if (initialized) {
      com.ss.android.common.c.b.a(context, tag);
    }
  }

  @Override
  public void onEvent(Context context, String tag, String label, long value,
                      long extValue) {
    if (initialized) {
      com.ss.android.common.c.b.a(context, tag, label, value, extValue);
    }
  }

  @Override
  public void onEventV3(String eventName, JSONObject jsonObject) {
    if (initialized) {
      com.ss.android.common.c.a_2.a(eventName, jsonObject);
    }
  }

  @Override
  public void onEventV3Bundle(final String eventName, final Bundle bundle) {
    if (initialized) {
      com.ss.android.common.c.a_2.a(eventName, bundle);
    }
  }

  public String getServerDeviceId() {
    if (initialized) {
      return AppLog.m();
    }
    return null;
  }

  public String getInstallId() {
    if (initialized) {
      return AppLog.h();
    }
    return null;
  }

  public String getRomInfo() {
    if (initialized) {
      // The ROM prefix from RomUtils, possibly empty, is followed by the incremental build string,
      // for example "EMUI-" plus that string on a device RomUtils detects as EMUI. An exception is
      // swallowed, and whatever was appended so far is returned.
      StringBuilder rom = new StringBuilder();
      try {
        rom.append(RomUtils.getRomPrefix());
        rom.append(android.os.Build.VERSION.INCREMENTAL);
      } catch (Exception e) {
      }
      return rom.toString();
    }
    return null;
  }

  public String getClientId() {
    if (initialized) {
      return AppLog.l();
    }
    return null;
  }

  public long getAppId() {
    if (initialized) {
      return AppLog.j();
    }
    return 0;
  }

  @Override
  public String getSessionKey() {
    if (initialized) {
      return AppLog.i();
    }
    return null;
  }

  public boolean isBadDeviceId(String deviceId) {
    if (initialized) {
      return AppLog.e(deviceId);
    }
    return false;
  }

  public void putCommonParams(Map<String, String> non_common_params, boolean isEncrypt) {
    if (initialized) {
      // t.a adds the common parameters into the caller's map in place. The device-id fallback keys
      // are added on top only when the server device id is missing.
      t.a(non_common_params, isEncrypt);
      if (isDeviceIdMissing()) {
        fillDeviceIdParams(non_common_params);
      }
    }
  }

  private boolean isDeviceIdMissing() {
    String deviceId = AppLog.m();
    // An id of "0" counts as missing, just like null or empty.
    return TextUtils.isEmpty(deviceId) || "0".equals(deviceId);
  }

  private void fillDeviceIdParams(Map<String, String> params) {
    // Needs the Context held by the config passed to init.
    Context context = appConfig.a();
    if (isDeviceIdMissing()) {
      // Each lookup has its own try, so a failed imei read still lets android_id and build_serial
      // be added.
      try {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        params.put("imei", tm.getDeviceId());
      } catch (Exception e) {
        Logger.e(TAG, "", e);
      }
      try {
        params.put("android_id", android.provider.Settings.System.getString(
            context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID));
      } catch (Exception e) {
        Logger.e(TAG, "", e);
      }
      params.put("build_serial", android.os.Build.SERIAL);
    }
  }

  @Override
  public String addCommonParams(String url, boolean isEncrypt) {
    if (initialized) {
      if (isDeviceIdMissing()) {
        // Each fallback pair is appended as &key=value after the common parameters. They come in
        // HashMap iteration order, so the three keys have no fixed order.
        StringBuilder urlBuffer = new StringBuilder(AppLog.a(url, isEncrypt));
        Map<String, String> params = new HashMap<String, String>(3);
        fillDeviceIdParams(params);
        final String AND = "&";
        for (Map.Entry<String, String> entry : params.entrySet()) {
          urlBuffer.append(AND).append(entry.getKey()).append("=").append(entry.getValue());
        }
        return urlBuffer.toString();
      } else {
        return AppLog.a(url, isEncrypt);
      }
    } else { // UserService 相关接口 没有 非加密的 url 字段
      return url;
    }
  }

  @Override
  public void onQuit() {
    if (initialized) {
      AppLog.s();
    }
  }
}
