/*
 * Shows toasts through ToastUtils with the context supplied at construction, from either text or a
 * string resource id. Unlike the other helpers, it stores the context as given, and
 * BaseModelProvider passes the application context. Each method defers to a Robust patch when one
 * exists.
 */
package com.ss.android.shopping.base.bridge3;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.uikit.toast.ToastUtils;

public class ToastHelper implements com.evsaria.android.base.model.h.ToastHelper {

    public static ChangeQuickRedirect patchRedirect;

    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    @Override
    public void showToast(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 3888, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 3888, new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            // Converts the text to a String for ToastUtils; null is passed on as null, not as the
            // text "null".
            ToastUtils.showToastText(this.context, text != null ? text.toString() : null);
        }
    }

    @Override
    public void showToast(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3889, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 3889, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            ToastUtils.showToast(this.context, resId);
        }
    }
}
