/*
 * Single access point to the app context, the install, channel and device ids, and helper objects
 * for logging, toasts, keyboard hiding, clipboard, animators, screen metrics, login state,
 * double-tap checks and on/off switches.
 */
package com.evsaria.android.base.model.h;

import android.content.Context;

public interface AppEnvironment {

    Context getContext();

    String getInstallId();

    String getChannel();

    String getDeviceId();

    Flag getDebugSwitch();

    Logger2 getLogger();

    Account2 getTosImageSwitch();

    DisplayMetrics2 getDeviceInfo();

    AnimatorFactory getAnimatorFactory();

    Switchable getClickDebouncer();

    BinderHelper getInputMethodHelper();

    ResourceProvider getClipboard();

    ToastHelper getToastHelper();

    NetworkState getUserCenter();
}
