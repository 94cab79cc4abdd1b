/*
 * A bottom-anchored dialog base class: the constructor inflates the subclass layout, tags its root
 * with dialog_root_view, sets it as content, then calls setupWindow. setupWindow makes the window
 * full width and wraps its height, drops the padding and background, and registers a one-shot
 * layout listener that replaces the height with getMaxHeight. Subclasses supply getLayoutId and
 * may override shouldAdjustHeight, getMaxHeight and getWindowAnimations.
 */
package com.evsaria.android.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bytedance.common.utility.l;
import com.evsaria.android.uikit.R;
import com.evsaria.android.utils.log.DebugLog;

public abstract class BaseBottomDialog extends Dialog {
    /**
     * Display width in pixels, read once in the constructor.
     */
    protected int screenWidth;

    public BaseBottomDialog(@NonNull Context context) {
        super(context);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // getLayoutId runs inside the superclass constructor, before subclass field initializers,
        // so an override must not depend on instance fields.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        rootView.setId(R.id.dialog_root_view);
        setContentView(rootView);

        // Runs after setContentView, so observeLayout already finds rootView set.
        setupWindow();
    }

    public abstract int getLayoutId();

    public void setupWindow() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);//去除背景
        // A value of 0 keeps the window's default animations.
        if (getWindowAnimations() != 0) {
            window.setWindowAnimations(getWindowAnimations());
        }

        observeLayout();
    }

    private View rootView;

    public View getRootView() {
        return rootView;
    }

    private void observeLayout() {
        final View root = getRootView();
        if (root == null) return;
        if (!shouldAdjustHeight()) return;
        // The listener removes itself on its first call, so the height is fixed once, after the
        // first layout pass. This changes WRAP_CONTENT to a fixed height even when the content is
        // shorter.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int maxHeight = getMaxHeight();
                setWindowHeight(maxHeight);
            }
        });
    }

    /**
     * 通过修改Window的LayoutParams设置Dialog的高度
     */
    public void setWindowHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = height;
        window.setAttributes(params);
    }

    public int getMaxHeight() {
        // Takes the value from l.b and scales it by two thirds, truncated by the int cast: 1920
        // becomes 1280. Each call also logs through logError.
        int maxHeight = (int) ((float) l.b(getContext()) * (2f / 3f));
        DebugLog.logError("BaseBottomDialog", "maxHeight:" + maxHeight);
        return maxHeight;
    }

    /**
     * Returning false keeps the WRAP_CONTENT height from setupWindow.
     */
    public boolean shouldAdjustHeight() {
        return true;
    }

    public int getWindowAnimations() {
        return 0;
    }
}
