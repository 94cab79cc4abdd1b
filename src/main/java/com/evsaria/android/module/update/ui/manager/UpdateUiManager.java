/*
 * One shared instance, made when the class loads, opens UpdateActivity from a running activity.
 */
package com.evsaria.android.module.update.ui.manager;

import android.app.Activity;
import android.content.Intent;

import com.evsaria.android.module.update.ui.UpdateActivity;

/**
 * Opens the update screen.
 */
public class UpdateUiManager {

    private static final UpdateUiManager INSTANCE = new UpdateUiManager();

    public static UpdateUiManager getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        // A null or finishing activity opens nothing, and the call simply returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, UpdateActivity.class));
    }
}
