/*
 * Shows toasts in two ways. showToastText makes a standard short text toast. showIconToast
 * inflates layout_icon_toast, fills its icon and text, and centres it on screen. The other public
 * methods resolve a string resource or pick the success or failure drawable, then end in one of
 * these two.
 */
package com.evsaria.android.uikit.toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsaria.android.uikit.R;

/**
 * Short toasts for the whole app: plain text, a string resource, or a text with an icon (success,
 * failure, or a drawable the caller names). A null context or an empty text shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, int textRes) {
        if (context == null) {
            return;
        }
        // The resource is resolved here, and an empty string resource then shows nothing because
        // of the text check.
        showToastText(context, context.getString(textRes));
    }

    public static void showToast(Context context, int iconRes, int textRes) {
        if (context == null) {
            return;
        }
        showIconToast(context, iconRes, context.getString(textRes));
    }

    public static void showToastText(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Built on the application context, so the toast keeps no reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(Context context, String text) {
        // Success and failure differ only in the drawable passed on.
        showIconToast(context, R.drawable.ic_toast_success, text);
    }

    public static void showFailedToast(Context context, String text) {
        showIconToast(context, R.drawable.ic_toast_failed, text);
    }

    private static void showIconToast(Context context, int iconRes, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Inflated with no parent, since the toast holds the view itself. The layout must contain
        // toast_icon and toast_text.
        View view = LayoutInflater.from(appContext).inflate(R.layout.layout_icon_toast, null);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        // A custom-view toast: setView replaces the standard text view, and CENTER with zero
        // offsets places it in the middle of the screen.
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
