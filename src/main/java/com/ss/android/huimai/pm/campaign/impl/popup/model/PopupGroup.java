/*
 * Holds the result of a popup fetch: an ordered list of popup items plus an optional new-customer
 * campaign, which NewCustomerProvider reads through getCustomer.
 */
package com.ss.android.huimai.pm.campaign.impl.popup.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign;

import java.util.ArrayList;
import java.util.List;

public class PopupGroup {
    public static ChangeQuickRedirect redirect;

    /**
     * Starts empty and is never null. addItem appends in call order, and getItems returns this
     * live list.
     */
    private List<PopupItem> items = new ArrayList<>();
    /**
     * Null when the response has no customer campaign; NewCustomerProvider then skips
     * applyCustomer.
     */
    private NewCustomerCampaign customer;

    public void setCustomer(NewCustomerCampaign customer) {
        this.customer = customer;
    }

    public NewCustomerCampaign getCustomer() {
        return customer;
    }

    public void addItem(PopupItem item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, redirect, false, 2339, new Class[]{PopupItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, redirect, false, 2339, new Class[]{PopupItem.class}, Void.TYPE);
            return;
        }
        items.add(item);
    }

    public List<PopupItem> getItems() {
        return items;
    }

}
