/*
 * Shows the banner gallery row. The inflated root view is itself a DetailBannerView. Building the
 * holder wires that view's page clicks to the event listener, and each bind hands the builder's
 * gallery to the same view.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.R;
import com.ss.android.huimai.module.detail.impl.adapter.DetailItemBuilder;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.module.detail.impl.view.BannerPagerAdapter;
import com.ss.android.huimai.module.detail.impl.view.DetailBannerView;

public class BannerViewHolder extends BaseViewHolder2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerViewHolder(ViewGroup parent, DetailView eventListener) {
        // Width 0: the banner sizes itself from its layout.
        super(parent, R.layout.item_detail_banner, 0, eventListener);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 142, new Class[0], void.class);
            return;
        }
        // Requires item_detail_banner's root view to be a DetailBannerView; any other root makes
        // construction throw ClassCastException.
        DetailBannerView detailBannerView = (DetailBannerView) this.itemView;
        detailBannerView.setOnItemClick(new BannerPagerAdapter.ItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 144, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 144, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (BannerViewHolder.this.eventListener != null) {
                    BannerViewHolder.this.eventListener.onBannerClick(position);
                }
            }
        });
    }

    @Override
    public void bind(DetailItemBuilder builder, int position) {
        if (PatchProxy.isSupport(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 143, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{builder, new Integer(position)}, this, changeQuickRedirect, false, 143, new Class[]{DetailItemBuilder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same cast as in initViews. The position is ignored because the gallery is one list for
        // the whole row.
        DetailBannerView bannerView = (DetailBannerView) this.itemView;
        bannerView.bindData(builder.getGallery());
    }
}
