package com.bytedance.ies.uikit.activity;

import android.os.Build;
import android.view.View;

import com.bytedance.ies.uikit.lifecycle.BaseActivity;

/**
 * Stands in for the UI kit's LifecycleActivity that the app's BaseActivity extends: the status
 * bar set-up (tint or translucent colour) and the hooks that subclasses override.
 */
public class LifecycleActivity extends BaseActivity {

    /** Whether the content runs under a transparent status bar. */
    public boolean isStatusBarTransparent() {
        return false;
    }

    /** The colour the status bar is tinted with. */
    public int getTitleBarColor() {
        return 0xff000000;
    }

    /** The id given to the content's root view. */
    public int getRootViewId() {
        return View.NO_ID;
    }

    /**
     * Tints the status bar with getTitleBarColor unless the content is to run under a transparent
     * bar. The view, when given, is the bar's own view; the window's bar is used otherwise.
     */
    public void initStatusBar(View statusBarView, boolean tint) {
        if (isStatusBarTransparent()) {
            getTintManager().setStatusBarTintEnabled(false);
            return;
        }
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(getTitleBarColor());
        }
        getTintManager().setStatusBarTintColor(getTitleBarColor());
        getTintManager().setStatusBarTintEnabled(tint);
    }

    public void setTranslucentStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
