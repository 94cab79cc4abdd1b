/*
 * Implements SearchNavigator by forwarding openSearch to a FeedModuleProvider obtained from d.a on
 * every call. If no provider is returned, the call does nothing. The constructor only passes the
 * AppEnvironment on to WrappedBaseModel.
 */
package com.ss.android.shopping.base.search.impl;

import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi.search.navigation.SearchNavigator;
import com.ss.android.huimai.pi_feed.module.FeedModuleProvider;
import com.ss.android.shopping.base.bridge3.WrappedBaseModel;
import com.evsaria.android.base.model.h.AppEnvironment;

public class SearchJumper extends WrappedBaseModel implements SearchNavigator {
    /**
     * When a patch is set here, PatchProxy sends openSearch to it and the lookup below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect27;

    public SearchJumper(AppEnvironment appEnvironment) {
        super(appEnvironment);
    }

    @Override
    public void openSearch(Context context, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{context, str, str2}, this, patchRedirect27, false, 3846, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, str, str2}, this, patchRedirect27, false, 3846, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        FeedModuleProvider feedModuleProvider = d.a(FeedModuleProvider.class);
        if (feedModuleProvider != null) {
            // Both strings are handed over unchanged and in the same order. No result comes back,
            // so callers cannot tell whether search opened.
            feedModuleProvider.openSearchResult(context, str, str2);
        }
    }
}
