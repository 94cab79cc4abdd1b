/*
 * Static holder for four optional app-wide callbacks: a context becoming ready, activities going
 * to foreground or background, activity results, and visibility changes. Each slot holds one
 * listener, and its setter replaces the previous one and accepts null. Each getter returns null
 * until its slot is set, so callers must check before use.
 */
package com.bytedance.ies.uikit.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UiHooks {

    private static ContextListener contextCallback;
    private static ActivityLifecycleListener lifecycleListener;
    private static ActivityResultListener resultListener;
    private static VisibilityListener visibilityListener;

    public static void setContextCallback(ContextListener contextCallback) {
        UiHooks.contextCallback = contextCallback;
    }

    public static ContextListener getContextCallback() {
        return contextCallback;
    }

    public static void setLifecycleListener(ActivityLifecycleListener lifecycleListener) {
        UiHooks.lifecycleListener = lifecycleListener;
    }

    public static ActivityLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public static void setResultListener(ActivityResultListener resultListener) {
        UiHooks.resultListener = resultListener;
    }

    public static ActivityResultListener getResultListener() {
        return resultListener;
    }

    public static void setVisibilityListener(VisibilityListener visibilityListener) {
        UiHooks.visibilityListener = visibilityListener;
    }

    public static VisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    public interface ContextListener {
        void onContextReady(Context context);
    }

    /**
     * Pair of callbacks, one for each direction, each given the activity involved.
     */
    public interface ActivityLifecycleListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    public interface ActivityResultListener {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

}
