package com.evsaria.android.base.model.h;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * getString2 expects a string resource id, as the StringRes annotation marks.
 */
public interface ResourceProvider {
    boolean copyToClipboard(Context context, CharSequence label);

    String getString2(@StringRes int id);
}
