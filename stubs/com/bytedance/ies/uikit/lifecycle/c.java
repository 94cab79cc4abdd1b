package com.bytedance.ies.uikit.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the UI kit's short names of the app-wide hooks (c.a(listener) with the listener
 * kinds a_2, b, c_2, d). They are the program's UiHooks under other names: each setter hands the
 * listener on to UiHooks, which the lifecycle activities fire.
 */
public final class c {

    private c() {
    }

    /** Foreground and background of each activity (resume, pause). */
    public interface a_2 {
        void a(Activity activity);

        void b(Activity activity);
    }

    /** The context of each new activity. */
    public interface b {
        void a(Context context);
    }

    /** Activity results; true means handled. */
    public interface c_2 {
        boolean a(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /** The app as a whole becomes visible or goes to the background. */
    public interface d {
        void a(boolean visible);
    }

    public static void a(final a_2 listener) {
        UiHooks.setLifecycleListener(listener == null ? null : new UiHooks.ActivityLifecycleListener() {
            @Override
            public void onForeground(Activity activity) {
                listener.a(activity);
            }

            @Override
            public void onBackground(Activity activity) {
                listener.b(activity);
            }
        });
    }

    public static void a(final b listener) {
        UiHooks.setContextCallback(listener == null ? null : new UiHooks.ContextListener() {
            @Override
            public void onContextReady(Context context) {
                listener.a(context);
            }
        });
    }

    public static void a(final c_2 listener) {
        UiHooks.setResultListener(listener == null ? null : new UiHooks.ActivityResultListener() {
            @Override
            public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                return listener.a(activity, requestCode, resultCode, data);
            }
        });
    }

    public static void a(final d listener) {
        UiHooks.setVisibilityListener(listener == null ? null : new UiHooks.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                listener.a(visible);
            }
        });
    }
}
