/*
 * FileLoader backed by the share image cache. A cached path is returned at once and also passed to
 * the callback with loaded true; otherwise ShareImageUtils is handed the callback to load the
 * image into a file, and the empty lookup result is returned.
 */
package com.evsaria.android.module.baseshare.cache;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.mi.baseshare.provider.FileLoader;
import com.evsaria.android.mi.baseshare.provider.ResultCallback;
import com.evsaria.android.module.baseshare.icon.ShareImageUtils;

public class ShareCacheResolver implements FileLoader {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;

    public ShareCacheResolver(Context context) {
        this.context = context;
    }

    @Override
    public String loadFile(String url, final ResultCallback callback) {
        // As elsewhere, a Robust patch reported by PatchProxy replaces the body and supplies the
        // result.
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, patchRedirect, false, 4237, new Class[]{String.class, ResultCallback.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, callback}, this, patchRedirect, false, 4237, new Class[]{String.class, ResultCallback.class}, String.class);
        }

        String path = ShareImageUtils.getCachedImagePath(context, url);
        if (TextUtils.isEmpty(path)) {
            // Not cached yet: load it and report through the callback
            ShareImageUtils.loadImageToFile(context, url, callback);

            // This is the null or empty lookup value, so the return alone gives no usable path
            // here.
            return path;
        }

        // The callback is optional when cached: null skips notification and the path is still
        // returned.
        if (callback != null) {
            callback.onResult(path, true);
        }

        return path;
    }
}
