/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

import android.content.DialogInterface;

/** A dialog builder: title, buttons, cancel listener; a() builds the dialog. */
public interface f {
    f a(int titleId);

    f a(String title);

    f a(int textId, DialogInterface.OnClickListener listener);

    f b(int textId, DialogInterface.OnClickListener listener);

    f a(DialogInterface.OnCancelListener listener);

    e a();
}
