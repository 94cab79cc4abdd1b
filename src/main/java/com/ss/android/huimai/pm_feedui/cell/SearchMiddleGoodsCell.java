/*
 * Binds search-result goods cells in a two-column grid. Each holder inflates its layout once, then
 * on every bind fills image, name, price, optional market price, sales text and top and bottom tag
 * images from a SearchGoods. It also sets side margins by position parity. The holder keeps the
 * goods id, campaign id and search word from the latest bind, so that exposure reporting on attach
 * and the click listener pass them to the SearchFeedView controller found in the CellContext. If
 * no such controller is registered, exposure and clicks are dropped.
 */
package com.ss.android.huimai.pm_feedui.cell;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pi_feedrepo.FeedCellType;
import com.ss.android.huimai.pm_feedui.FeedManager;
import com.ss.android.huimai.pm_feedui.R;
import com.ss.android.huimai.pm_feedui.cell2.SearchMiddleGoodsCellFactory;
import com.ss.android.huimai.pm_feedui.search.data.SearchGoods;
import com.ss.android.huimai.pm_feedui.search.list.SearchFeedView;
import com.ss.android.huimai.rvcontainerbase.cell.Cell;
import com.ss.android.huimai.rvcontainerbase.container.CellContext;
import com.ss.android.huimai.rvcontainerbase.viewholder.ViewHolder;
import com.evsaria.android.base.model.ImageModel;
import com.evsaria.android.base.model.h.DisplayMetrics2;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.uikit.view.PriceView;
import com.evsaria.android.utils.format.NumberFormatter;

public class SearchMiddleGoodsCell extends ItemBinder {
    /**
     * Robust patch redirect; a patch accepted by PatchProxy.isSupport replaces the body of each
     * guarded method in this class.
     */
    public static ChangeQuickRedirect changeRedirect;


    @Override
    public void bindItem(CellContext cellContext, ItemBinder.BaseViewHolder2 viewHolder, Cell cell) {
        // A mismatched holder or cell type fails here with ClassCastException, before any view is
        // touched.
        bindItem(cellContext, (SearchMiddleGoodsHolder) viewHolder, (SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel) cell);
    }

    @Override
    public void bindItem(CellContext cellContext, ViewHolder viewHolder, Cell cell) {
        bindItem(cellContext, (SearchMiddleGoodsHolder) viewHolder, (SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel) cell);
    }

    /**
     * 创建对应的ViewHolder
     */
    @Override
    public BaseViewHolder2 createViewHolder(CellContext cellContext, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(cellContext, layoutInflater, viewGroup);
    }

    @Override
    public void onUnbind(CellContext cellContext, ViewHolder viewHolder) {
        // The cast selects the more specific onUnbind overload below, which is empty, so this does
        // not recurse into itself.
        onUnbind(cellContext, (SearchMiddleGoodsHolder) viewHolder);
    }

    @Override
    public void onViewAttached(CellContext cellContext, ViewHolder viewHolder) {
        // Attach is the exposure point: each call reports the ids that the holder stored during
        // its latest bind.
        reportItemShow(cellContext, (SearchMiddleGoodsHolder) viewHolder);
    }

    public SearchMiddleGoodsHolder createHolder(CellContext cellContext, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3265, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, SearchMiddleGoodsHolder.class)) {
            return (SearchMiddleGoodsHolder) PatchProxy.accessDispatch(new Object[]{cellContext, inflater, parent}, this, changeRedirect, false, 3265, new Class[]{CellContext.class, LayoutInflater.class, ViewGroup.class}, SearchMiddleGoodsHolder.class);
        }
        // attachToRoot is false, so the list adds the view itself; the parent is passed only so
        // that the root's layout params are built for that parent type.
        View view = inflater.inflate(getLayoutId(), parent, false);
        return new SearchMiddleGoodsHolder(view, getViewType());
    }

    /**
     * 用于设置UI数据的方法
     */
    public void bindItem(final CellContext cellContext, SearchMiddleGoodsHolder holder, SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel data) {
        if (PatchProxy.isSupport(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3266, new Class[]{CellContext.class, SearchMiddleGoodsHolder.class, SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, holder, data}, this, changeRedirect, false, 3266, new Class[]{CellContext.class, SearchMiddleGoodsHolder.class, SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel.class}, void.class);
            return;
        }
        // data.getData() must be a SearchGoods and getExtraInfo() must be non-null, otherwise this
        // throws. The extra info's value becomes the search word stored in the holder.
        SearchGoods goods = (SearchGoods) data.getData();
        holder.bind(cellContext, goods, goods.getExtraInfo().getValue());
    }

    public void reportItemShow(CellContext cellContext, SearchMiddleGoodsHolder viewHolder) {
        if (PatchProxy.isSupport(new Object[]{cellContext, viewHolder}, this, changeRedirect, false, 3267, new Class[]{CellContext.class, SearchMiddleGoodsHolder.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cellContext, viewHolder}, this, changeRedirect, false, 3267, new Class[]{CellContext.class, SearchMiddleGoodsHolder.class}, void.class);
            return;
        }
        // The controller is looked up on every report rather than cached, so it reflects the
        // CellContext at attach time.
        SearchFeedView feedView = cellContext.getController(SearchFeedView.class);
        if (feedView != null) {
            // These fields are null until the holder has been bound once.
            feedView.onGoodsShown(viewHolder.itemId, viewHolder.searchWord, viewHolder.sourceId);
        }
    }

    /**
     * 注册对应的ViewType
     */
    @Override
    public int getViewType() {
        return FeedCellType.FeedCellTypeConst.SEARCH_MIDDLE_GOODS;
    }

    /**
     * 用于填充Layout的方法
     */
    public int getLayoutId() {
        return R.layout.feedui_cell_type_search_middle_goods;
    }

    public void onUnbind(CellContext cellContext, SearchMiddleGoodsHolder viewHolder) {

    }

    public static class SearchMiddleGoodsHolder extends ItemBinder.BaseViewHolder2<SearchMiddleGoodsCellFactory.SearchMiddleGoodsModel> {
        public static ChangeQuickRedirect changeRedirect;

        private View rootView;
        private SimpleDraweeView avatarView;
        private TextView descView;
        private PriceView priceView;
        private PriceView marketPriceView;
        private SimpleDraweeView topFlagView;
        private SimpleDraweeView bottomFlagView;
        private TextView sellCountView;
        /**
         * Set on every bind and read by reportItemShow and the click listener, so a recycled
         * holder always reports the goods it currently shows.
         */
        private String itemId;
        private String sourceId;
        private String searchWord;


        private SearchMiddleGoodsHolder(View itemView, int viewType) {
            super(itemView, viewType);
            // The views are found once per holder and reused across binds; avatarView is
            // dereferenced right below, so its id must exist in the layout.
            rootView = itemView.findViewById(R.id.feedui_iv_cell_goods_root);
            avatarView = itemView.findViewById(R.id.feedui_iv_cell_hot_goods_avatar);
            descView = itemView.findViewById(R.id.feedui_tv_cell_goods_des);
            priceView = itemView.findViewById(R.id.feedui_tv_cell_goods_price);
            marketPriceView = itemView.findViewById(R.id.feedui_tv_cell_market_price);
            topFlagView = itemView.findViewById(R.id.feedui_iv_cell_top_flag);
            bottomFlagView = itemView.findViewById(R.id.feedui_iv_cell_bottom_flag);
            sellCountView = itemView.findViewById(R.id.feedui_tv_cell_goods_sell_count);

            // 图片高度为两列布局下的单列宽度
            avatarView.getLayoutParams().height = (int) ((l.a(itemView.getContext()) - l.b(itemView.getContext(), 30)) / 2);
        }

        public void bind(final CellContext cellContext, SearchGoods goods, final String searchWord) {
            if (PatchProxy.isSupport(new Object[]{cellContext, goods, searchWord}, this, changeRedirect, false, 3268, new Class[]{CellContext.class, SearchGoods.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{cellContext, goods, searchWord}, this, changeRedirect, false, 3268, new Class[]{CellContext.class, SearchGoods.class, String.class}, void.class);
                return;
            }
            // Stored before any view work, so exposure and click use this goods rather than
            // whatever the recycled holder showed earlier.
            itemId = goods.getGoodsId();
            sourceId = goods.getCampaignId();
            this.searchWord = searchWord;
            ImageModel image = goods.getImage();
            // A null image clears the drawee with a null URI, so a recycled holder does not keep
            // the previous goods' picture.
            if (image != null) {
                ImageLoader.loadImage(avatarView, ImageInfoUtils.toImageInfo(image));
            } else {
                avatarView.setImageURI((String) null);
            }
            descView.setText(goods.getGoodsName());
            // Price and, further down, market price both go through NumberFormatter.formatPrice,
            // so both are shown in the same format.
            priceView.setPriceText(NumberFormatter.formatPrice(goods.getPrice()));
            sellCountView.setText(goods.getSellDesc());

            // The market price is shown only when a display price exists and differs from the
            // selling price. For example, display 0 or display equal to price hides it, while
            // price 1990 with display 2990 shows the formatted 2990.
            if (goods.getDisplayPrice() == 0 || goods.getDisplayPrice() == goods.getPrice()) {
                marketPriceView.setVisibility(View.GONE);
            } else {
                marketPriceView.setVisibility(View.VISIBLE);
                marketPriceView.setPriceText(NumberFormatter.formatPrice(goods.getDisplayPrice()));
            }

            // 按位置奇偶设置左右间距
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) rootView.getLayoutParams();
            // Position 0, 2, 4 gets left 6 and right 0; position 1, 3, 5 gets left 0 and right 6.
            // Each branch sets both sides, so a recycled holder never keeps the other parity's
            // margin. The cast above throws ClassCastException if rootView's params are not
            // GridLayoutManager params.
            if (goods.getPosition() % 2 == 0) {
                layoutParams.leftMargin = (int) l.b(cellContext, 6);
                layoutParams.rightMargin = (int) l.b(cellContext, 0);
            } else {
                layoutParams.leftMargin = (int) l.b(cellContext, 0);
                layoutParams.rightMargin = (int) l.b(cellContext, 6);
            }
            // Setting the params again makes the view lay out with the new margins.
            rootView.setLayoutParams(layoutParams);
            // Each bind installs a new listener that replaces the previous goods' listener.
            rootView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 3270, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 3270, new Class[]{View.class}, void.class);
                        return;
                    }

                    // Looked up at click time; a null controller turns the click into a no-op.
                    SearchFeedView feedView = cellContext.getController(SearchFeedView.class);
                    if (feedView != null) {
                        // itemId and sourceId are read from the holder fields when the click
                        // happens. searchWord is the captured bind parameter, which shadows the
                        // field. Both come from the latest bind, because every bind replaces the
                        // listener.
                        feedView.onGoodsClicked(itemId, searchWord, sourceId);
                    }
                }
            });

            // Flags are bound last; bindFlags also resizes the bottom flag on every bind, whether
            // or not a bottom tag exists.
            bindFlags(goods, topFlagView, bottomFlagView);
        }

        private void bindFlags(final SearchGoods goods, final SimpleDraweeView topFlagView, final SimpleDraweeView bottomFlagView) {
            if (PatchProxy.isSupport(new Object[]{goods, topFlagView, bottomFlagView}, this, changeRedirect, false, 3269, new Class[]{SearchGoods.class, SimpleDraweeView.class, SimpleDraweeView.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{goods, topFlagView, bottomFlagView}, this, changeRedirect, false, 3269, new Class[]{SearchGoods.class, SimpleDraweeView.class, SimpleDraweeView.class}, void.class);
                return;
            }

            // Both branches set visibility, so a recycled holder hides a top flag that the new
            // goods lacks.
            ImageModel topFlag = goods.getTopTagImage();
            if (topFlag != null) {
                topFlagView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(topFlagView, topFlag.getUri());
            } else {
                topFlagView.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams bottomLayoutParams = bottomFlagView.getLayoutParams();
            // Device info comes through the FeedManager callback chain; a null link anywhere in
            // that chain throws here.
            DisplayMetrics2 displayMetrics2 = FeedManager.getInstance().getFeedCallback().getAppEnvironment().getDeviceInfo();
            // Integer math, evaluated left to right. With width 1080 and dpToPx(30) returning 90,
            // (1080 - 90) / 2 = 495, then 495 * 3 = 1485, then 1485 / 25 = 59 px. The height is
            // set even when the flag is then hidden.
            bottomLayoutParams.height = (displayMetrics2.getWidth() - displayMetrics2.dpToPx(30)) / 2 * 3 / 25;
            bottomFlagView.setLayoutParams(bottomLayoutParams);
            ImageModel bottomFlag = goods.getBottomTagImage();
            // As with the top flag, a missing bottom tag hides the view instead of leaving an old
            // image visible.
            if (bottomFlag != null) {
                bottomFlagView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(bottomFlagView, bottomFlag.getUri());
            } else {
                bottomFlagView.setVisibility(View.GONE);
            }
        }
    }
}
