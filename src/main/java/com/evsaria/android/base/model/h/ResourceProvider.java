package com.evsaria.android.base.model.h;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * getString expects a string resource id, as the StringRes annotation marks.
 */
public interface ResourceProvider {
    boolean copyToClipboard(Context context, CharSequence text);

    String getString(@StringRes int id);
}
