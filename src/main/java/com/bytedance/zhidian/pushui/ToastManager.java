/*
 * Shows a pushed message as a clickable custom toast over the host's current activity and starts a
 * given intent when the toast is tapped. A lazily created singleton keeps one toast, its view, and
 * the activity and intent from the latest show() call. The activity comes from PushUIManager's
 * HostInfoProvider, so setActivityProvider must have run first.
 */
package com.bytedance.zhidian.pushui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bytedance.common.utility.ScreenUtils;
import com.bytedance.ies.uikit.toast.CustomToast;
import com.bytedance.zhidian.pushui.impl.PushUIManager;

public class ToastManager {
    private static ToastManager instance;
    private CustomToast toast;
    private View toastView;
    private Activity activity;
    private Intent clickIntent;

    public static ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false and shows nothing when the provider has no current activity. The toast and its
     * click listener are built only on the first successful call; later calls reuse them and only
     * replace the text, activity and intent.
     */
    public boolean show(String text, final Intent intent, final int notifyId) {
        activity = PushUIManager.getInstance().getConfig().getActivity();
        if (activity == null) {
            return false;
        }
        clickIntent = intent;
        if (toast == null) {
            toast = new CustomToast(activity, R.layout.push_followed_living_toast)
                    .setYOffset((int)(ScreenUtils.dpToPx(activity, 49.0f)));
            toastView = toast.getView();
            toastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the fields, not captured values, so the click starts the intent
                    // from the activity, both set by the latest show().
                    if (activity != null) {
                        activity.startActivity(clickIntent);
                    }
                }
            });
        }
        toast.show(text);
        return true;
    }
}
