/*
 * Routes the cart's request to open a product detail page to DetailModuleApi, behind a PatchProxy
 * check on the static redirect field.
 */
package com.ss.android.shopping.base.cart.impl;

import android.content.Context;

import com.bytedance.ies.servicemanager.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.mi.detail.service.DetailModuleApi;
import com.ss.android.huimai.pi_cartui.service.CartNavigator;

/**
 * Forwards openDetail to DetailModuleApi.openDetailWithSource with the four strings in the same order.
 * It returns the callee's result, or false when d.a yields null.
 */
public class CartUiBridge implements CartNavigator {
    /**
     * Static and shared; PatchProxy.isSupport reads it with the number 3731 to decide whether
     * openDetail's body is replaced.
     */
    public static ChangeQuickRedirect redirect;

    @Override // com.ss.android.huimai.pi_cartui.service.CartNavigator
    public boolean openDetail(Context context, String str, String str2, String str3, String str4) {
        // When a patch applies, its Boolean result is unboxed and returned, and the lookup below
        // never runs.
        if (PatchProxy.isSupport(new Object[]{context, str, str2, str3, str4}, this, redirect, false, 3731, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, str, str2, str3, str4}, this, redirect, false, 3731, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        DetailModuleApi detailModuleApi = d.a(DetailModuleApi.class);
        if (detailModuleApi != null) {
            return detailModuleApi.openDetailWithSource(context, str, str2, str3, str4);
        }
        return false;
    }
}
