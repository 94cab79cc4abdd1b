package com.bytedance.ies.uikit.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * Stands in for the UI kit's status bar tint manager: colours the window's status bar while tint
 * is enabled, and leaves it transparent otherwise.
 */
public class TintManager {

    private final Activity activity;
    private int tintColor = Color.BLACK;
    private boolean tintEnabled;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintEnabled = enabled;
        apply();
    }

    public void setStatusBarTintColor(int color) {
        tintColor = color;
        apply();
    }

    public boolean isStatusBarTintEnabled() {
        return tintEnabled;
    }

    private void apply() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(tintEnabled ? tintColor : Color.TRANSPARENT);
        }
    }
}
