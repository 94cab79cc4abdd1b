package com.bytedance.zhidian.mi_push;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.sm.service.ServiceInfo;

import org.json.JSONObject;

/**
 * Stands in for the push module's service interface: found through the service manager, served by
 * the push module (PushModule).
 */
@ServiceInfo(name = "com.bytedance.zhidian.module_push", className = "com.bytedance.zhidian.module_push.impl.PushModule")
public interface PushService {

    void init();

    void sendMessage(Context context, String appName, int appId, String channelId, String appKey, int userAuth);

    void setPushEnabled(Context context, boolean show, String icon);

    void registerPush(Context context);

    void sendEvent(Context context, long appId, boolean result, String eventType, JSONObject data);

    void bindActivity(Activity activity);

    void unbindActivity(Activity activity);
}
