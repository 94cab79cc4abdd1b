package com.bytedance.ies.uikit.lifecycle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bytedance.ies.uikit.statusbar.TintManager;

/**
 * Stands in for the UI kit's base activity: an AppCompatActivity that keeps a status bar
 * TintManager and fires the app-wide UiHooks (context, resume/pause, results, and the app's
 * visibility as activities start and stop).
 */
public class BaseActivity extends AppCompatActivity {

    private static int startedCount;

    private TintManager tintManager;

    public TintManager getTintManager() {
        if (tintManager == null) {
            tintManager = new TintManager(this);
        }
        return tintManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHooks.ContextListener listener = UiHooks.getContextCallback();
        if (listener != null) {
            listener.onContextReady(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        if (startedCount == 1) {
            UiHooks.VisibilityListener listener = UiHooks.getVisibilityListener();
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHooks.ActivityLifecycleListener listener = UiHooks.getLifecycleListener();
        if (listener != null) {
            listener.onForeground(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UiHooks.ActivityLifecycleListener listener = UiHooks.getLifecycleListener();
        if (listener != null) {
            listener.onBackground(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                UiHooks.VisibilityListener listener = UiHooks.getVisibilityListener();
                if (listener != null) {
                    listener.onVisibilityChanged(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiHooks.ActivityResultListener listener = UiHooks.getResultListener();
        if (listener != null && listener.onActivityResult(this, requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
