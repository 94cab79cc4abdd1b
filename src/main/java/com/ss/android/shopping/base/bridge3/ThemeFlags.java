/*
 * Tells whether the current click counts as a double click by asking the static ClickDebouncer
 * check, so callers can drop repeated taps. This class holds no state; whatever the check depends
 * on sits in ClickDebouncer.
 */
package com.ss.android.shopping.base.bridge3;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.h.Switchable;
import com.evsaria.android.uikit.util.ClickDebouncer;

public class ThemeFlags implements Switchable {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean isDoubleClick() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3892, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3892, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return ClickDebouncer.isDoubleClick();
    }
}
