package com.bytedance.zhidian.module_push;

import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.bytedance.zhidian.mi_push.PushUIService;
import com.ss.android.pushmanager.c;

/**
 * The app's side of the push manager: a message that a push channel delivers is shown through the
 * push UI service.
 */
public class AppPushDependency implements c {

    @Override
    public void a(Context context, int from, String message, int appState, String deviceId, boolean fromApns) {
        PushUIService pushUIService = d.a(PushUIService.class);
        if (pushUIService != null) {
            pushUIService.showMessageWithFlag(context, from, message, appState, deviceId, fromApns);
        }
    }
}
