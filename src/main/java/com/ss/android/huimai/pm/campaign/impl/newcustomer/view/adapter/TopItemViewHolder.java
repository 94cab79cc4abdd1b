/*
 * A row holder for the list's top item, inflated from its own layout, whose whole item view
 * forwards a click to the callback's onTopItemClick.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.R;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.NewCustomerCallback;

public class TopItemViewHolder extends BaseViewHolder2 {

    /**
     * callback must not be null. Clicks call onTopItemClick on it with no null check.
     */
    public TopItemViewHolder(ViewGroup parent, final NewCustomerCallback callback) {
        // Width 0 is passed because this holder never reads itemWidth.
        super(parent, R.layout.newcustomer_top_item, 0, callback);
        itemView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 2257, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 2257, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                callback.onTopItemClick();
            }

        });
    }
}
