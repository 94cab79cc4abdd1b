/*
 * Extends JsonResultListener with toasts, color and drawable lookups, dp-to-pixel conversion, URL
 * opening, login and user-id queries, a debug check and access to the AppEnvironment.
 */
package com.evsaria.android.base.model.h;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evsaria.android.base.model.JsonResultListener;

public interface UiBridge extends JsonResultListener {

    void showToast(CharSequence text);

    int getColor(int id);

    Drawable getDrawable(int resId);

    int dpToPx(float dp);

    void showToast(int resId);

    boolean openUrl(Context context, String url);

    boolean isUserLoggedIn();

    AppEnvironment getAppEnvironment();

    boolean isLoggedIn();

    String getLoggedInUserId();

    String getUserId();

    boolean isDebug();
}
