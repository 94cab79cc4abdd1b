package com.ss.android.huimai.pi.im.depend;

import android.content.Context;

import com.evsaria.android.base.model.callback.Callback;

/**
 * What the chat needs from the host program: the login state and user, the device id, a toast,
 * and the page that shows the chat URL.
 */
public interface ChatService {
    boolean isLogin();

    void login(Context context, Callback callback);

    String getUserId();

    void showToast(int resId);

    AppInfo getAppInfo();

    void openChatPage(Context context, String title, String url);

    interface AppInfo {
        String getDeviceId();
    }
}
