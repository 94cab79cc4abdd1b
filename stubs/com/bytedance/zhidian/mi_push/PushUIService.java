package com.bytedance.zhidian.mi_push;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;

/**
 * Stands in for the push UI module's service interface: shows a push message as its notification;
 * found through the service manager, served by PushUIModule.
 */
@ServiceInfo(name = "com.bytedance.zhidian.pushui", className = "com.bytedance.zhidian.pushui.impl.PushUIModule")
public interface PushUIService {

    void setActivityProvider(HostInfoProvider provider);

    void bindActivity(Activity activity);

    void unbindActivity(Activity activity);

    void showMessageWithFlag(Context context, int from, String message, int appState, String deviceId, boolean fromApns);

    void showMessage(Context context, int from, String message, int appState, String deviceId);
}
