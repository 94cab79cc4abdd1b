/*
 * Supplies Fresco memory cache limits sized from the app's memory class. get() delegates to
 * createMemoryCacheParams, which takes a byte budget from computeMaxCacheSize and sets the entry
 * count and eviction queue size by Android version.
 */
package com.evsaria.android.shell.memory;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryCacheParamsSupplier implements Supplier {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ActivityManager activityManager;

    @Override
    public Object get() {
        return createMemoryCacheParams();
    }

    public MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams createMemoryCacheParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4482, new Class[0], MemoryCacheParams.class)) {
            return (MemoryCacheParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4482, new Class[0], MemoryCacheParams.class);
        }
        int maxCacheSize = computeMaxCacheSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the cache allows 128 entries and an eviction queue of a
            // twelfth of the budget, e.g. 50331648 / 12 = 4194304 bytes; entry size and eviction
            // entry count are left unbounded.
            return new MemoryCacheParams(maxCacheSize, 128, maxCacheSize / 12, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        // Older releases allow 256 entries and an eighth of the budget for eviction, e.g. 6291456
        // / 8 = 786432 bytes.
        return new MemoryCacheParams(maxCacheSize, 256, maxCacheSize / 8, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    private int computeMaxCacheSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4483, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4483, new Class[0], Integer.TYPE)).intValue();
        }
        // getMemoryClass is in megabytes, so multiplying by 1048576 gives bytes, e.g. 192 becomes
        // 201326592.
        int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        // Below 32 MiB the budget is a fixed 4 MiB (memory class 16 gives 4194304), and below 64
        // MiB a fixed 6 MiB; otherwise it is a quarter, e.g. 201326592 / 4 = 50331648.
        if (maxMemory < 33554432) {
            return 4194304;
        }
        if (maxMemory < 67108864) {
            return 6291456;
        }
        return maxMemory / 4;
    }
}
