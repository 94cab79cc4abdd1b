/*
 * Reads two string values through MetaDataReader: a channel name compared with "local_test", and a
 * release-build value returned as it is. Both reads pass an empty string as the default for a
 * missing key.
 */
package com.evsaria.android.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChannelUtils {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean isLocalTestChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 5023, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 5023, new Class[]{Context.class}, boolean.class);
        }
        String umengChannel = MetaDataReader.getInstance(context).getString("meta_umeng_channel", "");
        // Calling equals on the literal means a null channel gives false instead of throwing.
        return "local_test".equals(umengChannel);
    }

    public static String getReleaseBuild(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 5024, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 5024, new Class[]{Context.class}, String.class);
        }
        // The result is returned unchanged, so callers get the empty default when the key is
        // missing.
        return MetaDataReader.getInstance(context).getString("release_build", "");
    }
}
