/*
 * Maps a view type number to a row holder: 1 yields the top item, 2 a three-product row that
 * receives the width and source.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;

public class ViewHolderFactory {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * Any type other than 1 or 2 returns null, so callers pass only those two; width and source
     * are used only for the product row.
     */
    public static BaseViewHolder2 create(int type, ViewGroup parent, int width, NewCustomerCallback listener, String source) {
        // Static method, so null is passed as the target to PatchProxy and the last flag is true.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), parent, new Integer(width), listener, source}, null, changeRedirect, true, 2258, new Class[]{Integer.TYPE, ViewGroup.class, Integer.TYPE, NewCustomerCallback.class, String.class}, BaseViewHolder2.class)) {
            return (BaseViewHolder2) PatchProxy.accessDispatch(new Object[]{new Integer(type), parent, new Integer(width), listener, source}, null, changeRedirect, true, 2258, new Class[]{Integer.TYPE, ViewGroup.class, Integer.TYPE, NewCustomerCallback.class, String.class}, BaseViewHolder2.class);
        }
        // top item
        if (type == 1) {
            return new TopItemViewHolder(parent, listener);
        }
        // product row
        if (type == 2) {
            return new ProductItemViewHolder(parent, width, listener, source);
        }
        return null;
    }
}
