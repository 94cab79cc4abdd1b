/*
 * Hides the soft keyboard for a window token by passing both arguments to KeyboardUtils, unless a
 * Robust patch replaces the method. It keeps no state, so one instance can serve every caller.
 */
package com.ss.android.shopping.base.bridge3;

import android.content.Context;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.h.BinderHelper;
import com.evsaria.android.utils.KeyboardUtils;

public class InputMethodHelper implements BinderHelper {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void hideKeyboard(Context context, IBinder windowToken) {
        if (PatchProxy.isSupport(new Object[]{context, windowToken}, this, patchRedirect, false, 3880, new Class[]{Context.class, IBinder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, windowToken}, this, patchRedirect, false, 3880, new Class[]{Context.class, IBinder.class}, Void.TYPE);
        } else {
            KeyboardUtils.hideKeyboard(context, windowToken);
        }
    }
}
