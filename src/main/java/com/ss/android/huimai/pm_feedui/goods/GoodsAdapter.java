/*
 * Adapter for the goods grid inside a floor; each item shows a square image, name, sales text,
 * price and optional top and bottom tag images. updateGoods is the only way goods enter the
 * adapter: it diffs the new list against the held one by goods id, swaps the contents and
 * dispatches the changes. Binding stores the goods and campaign ids on the holder, and the attach
 * log and the click handler read them later. Every log and detail request carries the request id
 * and floor id given at construction. All item sizes derive from itemWidth, which is computed once
 * from the screen width.
 */
package com.ss.android.huimai.pm_feedui.goods;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.common.utility.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feed.service.FeedEventLogger;
import com.ss.android.huimai.pi_feedrepo.model.Goods;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.android.utils.format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> {
    /**
     * Static hook read by PatchProxy; when it reports a replacement for a method, that method's
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owned by the adapter and replaced as a whole in updateGoods; the positions that RecyclerView
     * passes in index into it.
     */
    private final List<Goods> goods = new ArrayList<>();
    private final LayoutInflater inflater;
    private final CellContext container;
    private String requestId;
    private String floorId;
    /**
     * Width in pixels of one grid cell's image, fixed at construction; the image size, the
     * sales-text fit check and the bottom tag width all depend on it.
     */
    private final int itemWidth;

    /**
     * Inner, non-static class, so its constructor can read the adapter's itemWidth.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootView;
        /**
         * goodsId and campaignId are copied from the bound goods so the attach log and click
         * handler can report them after binding.
         */
        public String goodsId;
        private SimpleDraweeView imageView;
        private TextView nameView;
        private TextView sellDescView;
        private PriceView priceView;
        private SimpleDraweeView topFlagView;
        private SimpleDraweeView bottomFlagView;
        public String campaignId;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.feedui_iv_item_goods_root);
            imageView = itemView.findViewById(R.id.feedui_iv_item_goods_avatar);
            nameView = itemView.findViewById(R.id.feedui_tv_item_goods_name);
            sellDescView = itemView.findViewById(R.id.feedui_tv_item_sell_dec);
            priceView = itemView.findViewById(R.id.feedui_tv_item_goods_price);
            topFlagView = itemView.findViewById(R.id.feedui_iv_cell_top_flag);
            bottomFlagView = itemView.findViewById(R.id.feedui_iv_cell_bottom_flag);
            // Makes the image square at itemWidth, whatever size the layout gives it.
            imageView.getLayoutParams().width = itemWidth;
            imageView.getLayoutParams().height = itemWidth;
        }
    }

    public GoodsAdapter(CellContext container, String requestId, String floorId) {
        this.container = container;
        // The cell context serves as the Context for inflating items and reading the screen size.
        inflater = LayoutInflater.from(container);
        this.requestId = requestId;
        this.floorId = floorId;
        // Three columns share the screen width left after 126dp of spacing. On a 1080 px screen at
        // 3 px per dp that is (1080 − 378) / 3 = 234 px.
        itemWidth = (int) ((ScreenUtils.getScreenWidth(container) - ScreenUtils.dip2Px(container, 126.0F)) / 3f);
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3305, new Class[]{ViewGroup.class, Integer.TYPE}, GoodsViewHolder.class)) {
            return (GoodsViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3305, new Class[]{ViewGroup.class, Integer.TYPE}, GoodsViewHolder.class);
        }
        // Inflated without attaching, since the RecyclerView adds the item view.
        final View view = inflater.inflate(getLayoutId(), parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GoodsViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3306, new Class[]{GoodsViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3306, new Class[]{GoodsViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final Goods goodsItem = goods.get(position);
        holder.goodsId = goodsItem.getGoodsId();
        holder.campaignId = goodsItem.getCampaign_id();
        ImageModel imageModel = goodsItem.getImageModel();
        // A missing image clears the view, so a recycled holder does not keep the previous goods'
        // picture.
        if (imageModel != null) {
            ImageLoader.loadImage(holder.imageView, ImageInfoUtils.toImageInfo(imageModel));
        } else {
            holder.imageView.setImageURI((String) null);
        }
        holder.nameView.setText(goodsItem.getGoodsName());
        holder.sellDescView.setText(goodsItem.getSellDesc());
        // NumberFormatter turns the raw price into display text before it goes to the PriceView.
        holder.priceView.setPriceText(NumberFormatter.formatPrice(goodsItem.getPrice()));
        // Deferred until after layout, because the price view's width is only known once the new
        // price text is laid out; reading it during bind could give an old or zero width. With
        // itemWidth 234, a 120 px price and sales text measuring 130 px sum to 250 ≥ 234, so the
        // text is hidden.
        holder.priceView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3311, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3311, new Class[0], Void.TYPE);
                    return;
                }
                // Hide the sales text when it does not fit next to the price
                float sellDescLen = holder.sellDescView.getPaint().measureText(goodsItem.getSellDesc());
                float priceLen = holder.priceView.getWidth();
                if (priceLen + sellDescLen >= itemWidth) {
                    holder.sellDescView.setVisibility(View.GONE);
                } else {
                    holder.sellDescView.setVisibility(View.VISIBLE);
                }
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            // Stays empty when no FeedEventLogger is available; otherwise each click overwrites it
            // with the logger's page source.
            String pageSource = "";

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3312, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3312, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                final FeedEventLogger controller = container.getController(FeedEventLogger.class);
                if (controller != null) {
                    // The click log goes out before the detail page opens, with the same floor,
                    // request and campaign ids that the detail request carries.
                    controller.logEventWithExtra("1005", floorId, goodsItem.getGoodsId(), requestId, holder.campaignId);
                    pageSource = controller.getPageSource();
                }
                // The detail request carries the same request id as the click log, with the floor
                // id as area and the campaign id as activity.
                StatisticInfo info = new StatisticInfo("109", pageSource, "1005", requestId, "");
                info.setAreaId(floorId);
                info.setActivityId(holder.campaignId);
                FeedManager.getInstance().getFeedCallback().openProductDetail(container, goodsItem.getGoodsId(), info);
            }
        });
        // Tags are bound last, and each call resets the visibility of both tags, so a recycled
        // holder never keeps a tag from other goods.
        bindTagImages(goodsItem, holder.topFlagView, holder.bottomFlagView);
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3310, new Class[0], Integer.TYPE)).intValue();
        }
        return goods.size();
    }

    /**
     * Shows the top tag only when the goods has one, always resizes the bottom tag, then shows the
     * bottom tag only when an image exists.
     */
    private void bindTagImages(Goods goods, SimpleDraweeView topFlagView, SimpleDraweeView bottomFlagView) {
        if (PatchProxy.isSupport(new Object[]{goods, topFlagView, bottomFlagView}, this, changeQuickRedirect, false, 3307, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goods, topFlagView, bottomFlagView}, this, changeQuickRedirect, false, 3307, new Class[]{Goods.class, SimpleDraweeView.class, SimpleDraweeView.class}, Void.TYPE);
            return;
        }
        ImageModel topImg = goods.getTopTagImg();
        if (topImg != null) {
            topFlagView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(topFlagView, topImg.getUri());
        } else {
            topFlagView.setVisibility(View.GONE);
        }

        // Bottom tag spans the item width plus 9dp on each side, at a 25:3 ratio
        ViewGroup.LayoutParams layoutParams = bottomFlagView.getLayoutParams();
        DisplayMetrics2 metrics = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
        // With itemWidth 234 and 9dp as 27 px, the width is 234 + 54 = 288 and the height is 288 ×
        // 3 / 25 = 34 after integer division.
        layoutParams.width = itemWidth + 2 * metrics.dpToPx(9.0F);
        layoutParams.height = layoutParams.width * 3 / 25;
        // setLayoutParams is called so the new size applies even when the view has already been
        // laid out.
        bottomFlagView.setLayoutParams(layoutParams);

        ImageModel bottomImg = goods.getBottomTagImg();
        if (bottomImg != null) {
            bottomFlagView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrl(bottomFlagView, bottomImg.getUri());
        } else {
            bottomFlagView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns how many items the new list adds over the old one, negative when the list shrinks;
     * for 6 held goods and 9 new ones it returns 3.
     */
    public int updateGoods(final List<Goods> newGoods) {
        if (PatchProxy.isSupport(new Object[]{newGoods}, this, changeQuickRedirect, false, 3308, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{newGoods}, this, changeQuickRedirect, false, 3308, new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        // A null or empty list returns 0 and leaves the current goods and views untouched, so this
        // method cannot empty the adapter.
        if (newGoods == null || newGoods.isEmpty()) {
            return 0;
        }

        // Computed before the held list is replaced, because afterwards goods.size() equals the
        // new size.
        int incrementSize = newGoods.size() - goods.size();

        // The diff runs synchronously on the calling thread and reads the held list through goods,
        // so it must finish before goods is cleared below.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3313, new Class[0], Integer.TYPE)).intValue();
                }
                return goods.size();
            }

            @Override
            public int getNewListSize() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3314, new Class[0], Integer.TYPE)).intValue();
                }
                return newGoods.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                if (PatchProxy.isSupport(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3315, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3315, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // Items match by goods id only, so a goods that changed position is reported as a
                // move, not as a remove and an insert.
                return goods.get(oldItemPosition).getGoodsId().equals(newGoods.get(newItemPosition).getGoodsId());
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                if (PatchProxy.isSupport(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3316, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(oldItemPosition), new Integer(newItemPosition)}, this, changeQuickRedirect, false, 3316, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // Contents are not compared field by field. Every matched item is treated as
                // changed and rebound, so a new price, name or sales text is shown.
                return false;
            }
        });

        // The list is swapped before dispatching, so getItemCount and onBindViewHolder already see
        // the new goods when RecyclerView reacts to the notifications.
        goods.clear();
        goods.addAll(newGoods);
        result.dispatchUpdatesTo(this);
        return incrementSize;
    }

    private int getLayoutId() {
        return R.layout.feedui_cell_item_new_goods_view;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull GoodsViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 3309, new Class[]{GoodsViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 3309, new Class[]{GoodsViewHolder.class}, Void.TYPE);
            return;
        }
        // Each time an item view is attached, a stay event is logged with the goods and campaign
        // ids stored by its last bind, plus this adapter's request and floor ids.
        super.onViewAttachedToWindow(holder);
        final FeedEventLogger controller = container.getController(FeedEventLogger.class);
        if (controller != null) {
            controller.logStayWithExtra(holder.goodsId, requestId, "1005", floorId, holder.campaignId);
        }
    }
}
