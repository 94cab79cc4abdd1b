package com.ss.android.huimai.module.detail.impl.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Bottom sheet base of the detail page's dialogs: a full-width window at the bottom of the
 * screen, no taller than {@link #getMaxHeight()}. Subclasses set their layout and then call
 * {@link #initRootView()} with the root view that {@link #getRootView()} gives.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View getRootView();

    protected void initRootView() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        final View root = getRootView();
        if (root != null) {
            root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int maxHeight = getMaxHeight();
                    if (root.getHeight() > maxHeight) {
                        Window w = getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        lp.height = maxHeight;
                        w.setAttributes(lp);
                    }
                }
            });
        }
    }

    public int getMaxHeight() {
        return (int) (getContext().getResources().getDisplayMetrics().heightPixels * (2f / 3f));
    }

    /** The row shown while a list is still loading. */
    protected View createPlaceholderView(Context context) {
        return new ProgressBar(context);
    }

    /** The row shown when a list came back empty. */
    protected View createEmptyView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("暂无可领取的优惠券");
        return textView;
    }
}
