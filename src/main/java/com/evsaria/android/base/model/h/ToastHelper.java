/*
 * Shows a toast either from a string resource id or from given text.
 */
package com.evsaria.android.base.model.h;

public interface ToastHelper {

    void showToast(int resId);

    void showToast(CharSequence text);
}
