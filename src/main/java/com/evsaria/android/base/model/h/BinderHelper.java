package com.evsaria.android.base.model.h;

import android.content.Context;
import android.os.IBinder;

/**
 * Attaches an IBinder token in the given context; nothing is returned.
 */
public interface BinderHelper {

    void attachBinder(Context context, IBinder token);
}
