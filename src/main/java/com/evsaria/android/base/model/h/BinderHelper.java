package com.evsaria.android.base.model.h;

import android.content.Context;
import android.os.IBinder;

/**
 * Hides the soft keyboard of the window that the IBinder token names; nothing is returned.
 */
public interface BinderHelper {

    void hideKeyboard(Context context, IBinder token);
}
