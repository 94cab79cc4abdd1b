package com.ss.android.shopping.base.bridge3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.StringRes;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.utils.log.DebugLog;

public class ClipboardHelper implements com.evsaria.android.base.model.h.ResourceProvider {

    public static ChangeQuickRedirect patchRedirect;

    private Context context;

    public ClipboardHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean copyToClipboard(Context context, CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, this, patchRedirect, false, 3886, new Class[]{Context.class, CharSequence.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, text}, this, patchRedirect, false, 3886, new Class[]{Context.class, CharSequence.class}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            return false;
        }
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return false;
            }
            CharSequence label = null;
            ClipData clipData = ClipData.newPlainText(label, text);
            clipboardManager.setPrimaryClip(clipData);
            DebugLog.logError("", "copy success:" + text);
            return true;
        } catch (Exception e) {
            DebugLog.logThrowable("", e);
            return false;
        }
    }

    @Override
    public String getString2(@StringRes int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, patchRedirect, false, 3887, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, patchRedirect, false, 3887, new Class[]{Integer.TYPE}, String.class);
        }
        return context.getResources().getString(id);
    }
}
