package com.bytedance.zhidian.mi_push;

import android.app.Activity;

/**
 * Stands in for what the host app tells the push UI: the default data URI of a push's intent
 * (getChannel), its action (getDeviceId) and the activity in front.
 */
public interface HostInfoProvider {

    String getChannel();

    String getDeviceId();

    Activity getActivity();
}
