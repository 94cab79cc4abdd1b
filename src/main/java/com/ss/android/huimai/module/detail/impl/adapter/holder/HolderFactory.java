/*
 * Maps an item view type code from the detail list to a newly built holder. Each code makes one
 * holder class and passes only the arguments that class takes: the CellContext goes to the two
 * video holders, width to the comment content, image and product holders, and the callback to the
 * two seckill holders.
 */
package com.ss.android.huimai.module.detail.impl.adapter.holder;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.impl.adapter.DetailCallback;
import com.ss.android.huimai.module.detail.impl.adapter.DetailView;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;

public class HolderFactory {
    public static ChangeQuickRedirect redirect;

    public static BaseViewHolder2 createHolder(CellContext context, int type, ViewGroup parent, int width, DetailView detailView, DetailCallback callback) {
        // A patch found through redirect returns its own holder instead of running the chain
        // below.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), parent, new Integer(width), detailView, callback}, (Object) null, redirect, true, 209, new Class[]{CellContext.class, Integer.TYPE, ViewGroup.class, Integer.TYPE, DetailView.class, DetailCallback.class}, BaseViewHolder2.class)) {
            return (BaseViewHolder2) PatchProxy.accessDispatch(new Object[]{context, new Integer(type), parent, new Integer(width), detailView, callback}, (Object) null, redirect, true, 209, new Class[]{CellContext.class, Integer.TYPE, ViewGroup.class, Integer.TYPE, DetailView.class, DetailCallback.class}, BaseViewHolder2.class);
        } else if (type == 1) {
            return new BannerViewHolder(parent, detailView);
        } else if (type == 20) {
            return new DetailVideoBannerHolder(context, parent, detailView);
        } else if (type == 2) {
            return new ActivityViewHolder(parent, detailView);
        } else if (type == 3) {
            return new DetailIntroduceViewHolder(parent, detailView);
        } else if (type == 4) {
            return new VoucherHolder(parent, detailView);
        } else if (type == 5) {
            return new DetailServerViewHolder(parent, detailView);
        } else if (type == 6) {
            return new DetailParameterViewHolder(parent, detailView);
        } else if (type == 7) {
            return new CommentTitleViewHolder(parent, detailView);
        } else if (type == 8) {
            return new CommentContentViewHolder(parent, width, detailView);
        } else if (type == 9) {
            return new CommentMoreViewHolder(parent, detailView);
        } else if (type == 10) {
            return new CommentNullViewHolder(parent, detailView);
        } else if (type == 12) {
            // Types 12, 14, 15, 16, 19, 22 and 23 get no DetailView.
            return new DetailTitleViewHolder(parent);
        } else if (type == 13) {
            return new ImageViewHolder(parent, width, detailView);
        } else if (type == 14) {
            return new DetailLineViewHolder(parent);
        } else if (type == 15) {
            return new DetailSpaceViewHolder(parent);
        } else if (type == 16) {
            return new EndViewHolder(parent);
        } else if (type == 17) {
            return new SeckillWaitViewHolder(parent, detailView, callback);
        } else if (type == 18) {
            return new SeckillStartViewHolder(parent, detailView, callback);
        } else if (type == 19) {
            return new DetailVideoHolder(context, parent);
        } else if (type == 21) {
            return new DetailProductViewHolder(parent, width, detailView);
        } else if (type == 22) {
            return new DetailRecommendTitleViewHolder(parent);
        } else if (type == 23) {
            return new DetailLogisticsViewHolder(parent);
        } else {
            return null;
        }
    }
}
