/*
 * The compression runs as a TaskManager task inside CompressImageManager, and the answer arrives
 * on the main thread. Files that fail to compress are left out of the list rather than reported.
 */
package com.ss.android.huimai.pm_chooser.bridge;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_chooser.service.PermissionRequester;
import com.ss.android.huimai.pm_chooser.compress.CompressImageManager;

import java.util.List;

/**
 * Answers getThumbnails with Base64 JPEG thumbnails of the given paths, built by
 * CompressImageManager.
 */
public class ThumbnailServiceImpl implements PermissionRequester {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getThumbnails(final Context context, final String[] paths, final StringListCallback callback) {
        // Robust hook with id 2754: a patch, when present, replaces the whole method.
        if (PatchProxy.isSupport(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2754, new Class[]{Context.class, String[].class, StringListCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, paths, callback}, this, changeQuickRedirect, false, 2754, new Class[]{Context.class, String[].class, StringListCallback.class}, Void.TYPE);
        } else {
            // With null or empty paths CompressImageManager schedules nothing, so callback is
            // never called at all.
            CompressImageManager.getInstance().compressThumbnails(context, paths, new CompressImageManager.ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(int type, List<String> results) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(type), results}, this, changeQuickRedirect, false, 2756, new Class[]{Integer.TYPE, List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(type), results}, this, changeQuickRedirect, false, 2756, new Class[]{Integer.TYPE, List.class}, Void.TYPE);
                    } else if (callback != null) {
                        callback.onResult(results);
                    }

                }
            });
        }
    }

}
