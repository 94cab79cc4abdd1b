/*
 * Contract implemented by UpdateServiceImpl: two initUpdate overloads, starting the update, a
 * progress listener, three yes-or-no queries, resume and destroy hooks, a status string, and
 * showing the update screen.
 */
package com.evsaria.android.pi.update.service;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ies.sm.service.a_2;
import com.evsaria.android.pi.update.UpdateListener;
import com.evsaria.android.pi.update.UpdateServiceDepend;

@a_2(a = "com.evsaria.android.module.update.UpdateModule", b = "com.evsaria.android.module.update")
public interface UpdateModule {
    void initUpdate(Context context, UpdateServiceDepend depend);

    void startUpdate();

    void setUpdateListener(UpdateListener listener);

    boolean isUpdateAvailable();

    boolean isUpdateForced();

    boolean isUpdateSilent();

    void initUpdate(Context context);

    void onResume(Context context);

    void onDestroy(Context context);

    String getUpdateStatus();

    void showUpdateActivity(Activity context);
}
