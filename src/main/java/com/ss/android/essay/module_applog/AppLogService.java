/*
 * Declares the analytics and device-identity calls that modules use. The onEvent overloads differ
 * only in which of category, label, value, extra value and JSON extras they carry. The annotation
 * names AppLogModule and this package as strings.
 */
package com.ss.android.essay.module_applog;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import org.json.JSONObject;

@com.bytedance.ies.sm.service.a_2(a = "com.ss.android.essay.module_applog.AppLogModule",
    b = "com.ss.android.essay.module_applog")
public interface AppLogService {
  /**
   * init must come first, since AppLogServiceImpl reads the stored config in onActivityCreate and
   * in its device-id fallback.
   */
  void init(Context context, String key, com.ss.android.common.a_2 config);

  void onResume(Context context);

  void onEvent(Context context, String category, String tag, String label, long value, long extValue,
               JSONObject extJson);

  void onEvent(Context context, String category, String tag, String label, long value, long extValue);

  void onEvent(Context context, String tag, String label, long value, long extValue, JSONObject extJson);

  void onEvent(Context context, String tag, String label);

  /**
   * In AppLogServiceImpl, the first call in the process enables every other method. Before it,
   * those methods do nothing or return null, 0 or false.
   */
  void onActivityCreate(Context context);

  void onEvent(Context context, String tag);

  void onEvent(Context context, String tag, String label, long value, long extValue);

  void onEventV3(String eventName, JSONObject jsonObject);

  void onEventV3Bundle(String eventName, Bundle bundle);

  String getServerDeviceId();

  String getInstallId();

  String getRomInfo();

  String getClientId();

  String getSessionKey();

  long getAppId();

  boolean isBadDeviceId(String deviceId);

  void putCommonParams(Map<String, String> params, boolean isEncrypt);

  String addCommonParams(String url, boolean isEncrypt);

  void onQuit();

  void onPause(Context context);
}
