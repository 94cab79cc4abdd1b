/*
 * Base for the Tencent sharers: it checks and keeps the activity and the cache directory,
 * initialises TencentHelper with the app key, and answers whether QQ is installed.
 */
package com.ss.android.share.impl.tencent;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class SdkShareBase {
    public static ChangeQuickRedirect patchRedirect;
    protected final Activity activity;

    protected final String cacheDir;

    /**
     * Throws IllegalArgumentException for a null activity or for a null or empty cache dir;
     * TencentHelper.init runs on every construction, but only after both checks pass.
     */
    public SdkShareBase(final Activity activity, final String cacheDir, final String appKey) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("sdcard cache dir is empty");
        }

        this.activity = activity;
        this.cacheDir = cacheDir;
        TencentHelper.init(appKey);
    }

    public boolean isAppInstalled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3500, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3500, new Class[0], boolean.class);
        }
        return TencentHelper.isQqInstalled(this.activity);
    }
}
