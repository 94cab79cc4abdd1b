package com.bytedance.ies.uikit.toast;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stands in for the UI kit's toast with a custom layout: the layout's first TextView shows the
 * text, at the bottom with the given offset.
 */
public class CustomToast {

    private final Activity activity;
    private final View view;
    private int yOffset;

    public CustomToast(Activity activity, int layoutId) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public CustomToast setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public View getView() {
        return view;
    }

    public void show(String text) {
        TextView textView = findText(view);
        if (textView != null) {
            textView.setText(text);
        }
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
