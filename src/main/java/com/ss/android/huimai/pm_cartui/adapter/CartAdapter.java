/*
 * Binds a mixed shopping-cart list to list rows, choosing one of five row layouts by item type:
 * shop header, product, coupon, expired-goods title and invalid product. Child views that should
 * react to taps are registered on each bind, so taps reach the host as child-click events. Besides
 * binding, the adapter edits its own backing list in place. It can replace the list, add, update
 * or drop per-shop coupon rows from a map, and remove products together with their shop header and
 * coupon once a shop has no products left. Every edit ends with a full notifyDataSetChanged. The
 * showCampaignPreview flag changes how products waiting for a campaign to start are drawn.
 */
package com.ss.android.huimai.pm_cartui.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bytedance.common.utility.l;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.huimai.pi_cart.model.ShoppingCart;
import com.ss.android.huimai.pm_cartui.R;
import com.ss.android.huimai.pm_cartui.span.RoundBackgroundSpan;
import com.evsaria.android.uikit.image.ImageLoader;
import com.evsaria.android.uikit.util.ImageInfoUtils;
import com.evsaria.android.utils.format.NumberFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CartAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // All binding goes through bindItem, which is protected and can therefore be overridden.
        bindItem(helper, item);
    }

    /**
     * While false, products inside a campaign's preview window show the preview toggle instead of
     * the normal checkbox, and they are deselected on bind.
     */
    private boolean showCampaignPreview = false;

    public CartAdapter(List<MultiItemEntity> data) {
        super(data);
        // These type numbers must match what each entity's getItemType returns, because bindItem
        // switches on the same numbers and casts the item to the matching class; a mismatch throws
        // ClassCastException.
        addItemType(1, R.layout.cartui_item_mall_info);
        addItemType(2, R.layout.cartui_item_goods_info);
        addItemType(3, R.layout.cartui_item_coupon);
        addItemType(4, R.layout.cartui_item_expire_goods_title);
        addItemType(5, R.layout.cartui_item_expire_goods);
    }

    protected void bindItem(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 1: {
                // Type 1 rows are ShoppingCart objects themselves, used as the shop header.
                ShoppingCart shopInfo = (ShoppingCart) item;
                helper.setText(R.id.cartui_tv_mall_name, shopInfo.getShopName());
                CheckedTextView mallStatus = helper.getView(R.id.cartui_ctv_mall);
                if (shopInfo.isSelected()) {
                    mallStatus.setChecked(true);
                } else {
                    mallStatus.setChecked(false);
                }

                // Both the checkbox and the shop name are registered, so a tap on either reaches
                // the child-click listener.
                helper.addOnClickListener(R.id.cartui_ctv_mall);
                helper.addOnClickListener(R.id.cartui_tv_mall_name);
                break;
            }
            case 2: {

                ShoppingCart.CartProduct productInfo = (ShoppingCart.CartProduct) item;

                /////商品名
                if (productInfo.isInCampaign() && !TextUtils.isEmpty(productInfo.getCampaignName())) {
                    String campaignName = "";
                    // Example: a campaign name of "SummerSale" becomes "Summe", and the highlight
                    // span then covers indices 0 to 5 of the combined text.
                    if (productInfo.getCampaignName().length() > 5) {
                        campaignName = productInfo.getCampaignName().substring(0, 5);//最多只显示五个字符
                    } else {
                        campaignName = productInfo.getCampaignName();
                    }
                    SpannableString ss = new SpannableString(campaignName + productInfo.getName());
                    // The span covers only the campaign prefix, from 0 to its length, so the
                    // product name that follows keeps the normal text style.
                    ss.setSpan(new RoundBackgroundSpan(mContext, Color.parseColor("#fa704a"), Color.parseColor("#FFFFFF")), 0, campaignName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    helper.setText(R.id.cartui_tv_goods_name, ss);
                } else {
                    helper.setText(R.id.cartui_tv_goods_name, productInfo.getName());
                }

                ////尺码
                TextView sizeTextView = helper.getView(R.id.cartui_tv_goods_size);
                // Background and padding are set on every bind, so a recycled view always ends up
                // with the same look.
                sizeTextView.setBackgroundResource(R.drawable.cartui_tv_size_shape);
                sizeTextView.setPadding((int) l.b(mContext, 5), (int) l.b(mContext, 3), (int)
                        l.b(mContext, 5), (int) l.b(mContext, 3));
                helper.setText(R.id.cartui_tv_goods_size, productInfo.getSpecDesc());


                ////商品价格
                if (productInfo.isInCampaign() && productInfo.getLeftStock() > 0) {
                    helper.setText(R.id.cartui_tv_goods_prices, "¥ " + NumberFormatter.formatPrice(productInfo
                            .getCampaignPrice()));
                } else {
                    helper.setText(R.id.cartui_tv_goods_prices, "¥ " + NumberFormatter.formatPrice(productInfo
                            .getPrice()));
                }

                ////商品数量
                helper.setText(R.id.cartui_tv_goods_count, productInfo.getComboNum() + "");

                ///秒杀限购
                TextView campaignTip = helper.getView(R.id.cartui_tv_goods_limit);
                // Example: a campaign product with leftStock 50 and userLimit 2 shows the per-user
                // limit text with 2. With leftStock 8, it shows the low-stock text instead.
                if (productInfo.isInCampaign() && productInfo.getLeftStock() > 0 && productInfo.getUserLimit() > 0) {
                    campaignTip.setVisibility(View.VISIBLE);
                    if (productInfo.getLeftStock() > 10) {
                        helper.setText(R.id.cartui_tv_goods_limit, mContext.getString(R.string.cartui_user_limit_num,
                                productInfo.getUserLimit()));
                    } else {
                        helper.setText(R.id.cartui_tv_goods_limit, R.string.cartui_stock_insufficient);
                    }
                } else if (productInfo.getStockNum() <= 10) {
                    helper.setText(R.id.cartui_tv_goods_limit, R.string.cartui_stock_insufficient);
                    campaignTip.setVisibility(View.VISIBLE);
                } else {
                    campaignTip.setVisibility(View.GONE);
                }


                CheckedTextView productCheckStatus = helper.getView(R.id.cartui_ctv_goods);
                CheckedTextView productCampaignStatus = helper.getView(R.id.cartui_ctv_goods_campaign_preview_status);

                // The preview window is strict on both ends: preBegin < current < begin. Inside
                // it, and with the flag off, the normal checkbox is hidden and the unchecked
                // preview toggle is shown in its place.
                if (productInfo.isInCampaign() && productInfo.getCampaignPreBeginTime() < productInfo
                        .getCurrentTime() && productInfo.getCurrentTime() < productInfo.getCampaignBeginTime() &&
                        !showCampaignPreview) {
                    // This writes to the model during binding. Once such a row has been bound,
                    // isAllSelected and any selection totals count it as unselected.
                    productInfo.setSelected(false);
                    productCampaignStatus.setChecked(false);
                    productCampaignStatus.setVisibility(View.VISIBLE);
                    productCheckStatus.setVisibility(View.GONE);
                } else {
                    productCampaignStatus.setChecked(false);
                    productCheckStatus.setVisibility(View.VISIBLE);
                    productCampaignStatus.setVisibility(View.GONE);
                }

                // This runs after the preview branch, so a product forcibly deselected above also
                // shows as unchecked in its hidden checkbox.
                if (productInfo.isSelected()) {
                    productCheckStatus.setChecked(true);
                } else {
                    productCheckStatus.setChecked(false);
                }

                helper.addOnClickListener(R.id.cartui_ctv_goods);
                helper.addOnClickListener(R.id.cartui_tv_goods_sub);
                helper.addOnClickListener(R.id.cartui_tv_goods_add);
                helper.addOnClickListener(R.id.cartui_ctv_goods_campaign_preview_status);
                // Registering the row root turns a tap anywhere on the row into a child-click
                // event as well.
                helper.addOnClickListener(R.id.root);

                //图片
                SimpleDraweeView draweeView = helper.getView(R.id.cartui_iv_goods_icon);
                // The tag holds the image URL last loaded into this view. When it already matches,
                // the recycled view is showing this image and the reload is skipped. getImg() is
                // dereferenced here, so it must not be null.
                String tag = (String) draweeView.getTag();
                // 避免重复加载图片
                if (!productInfo.getImg().equals((tag))) {
                    // The tag is set before the load starts, so the next bind compares against the
                    // new URL.
                    helper.getView(R.id.cartui_iv_goods_icon).setTag((productInfo.getImg() + ""));
                    ImageLoader.loadImage(draweeView, ImageInfoUtils.toImageInfo(productInfo.getImageModel()));
                }
                break;
            }

            case 3: {
                ShoppingCart.Coupon coupon = (ShoppingCart.Coupon) item;
                helper.setText(R.id.cartui_tv_coupon_info, coupon.getCouponDes());
                break;
            }

            case 4: {
                ShoppingCart.ExpireGoodsTitle expireTitle = (ShoppingCart.ExpireGoodsTitle) item;
                helper.setText(R.id.cartui_tv_expire_goods_title, expireTitle.getExpireGoodsTitle());
                helper.addOnClickListener(R.id.cartui_tv_del_expire);
                break;
            }

            case 5: {
                ShoppingCart.CartInvalidProduct invalidProduct = (ShoppingCart.CartInvalidProduct) item;
                helper.setText(R.id.cartui_tv_goods_name, invalidProduct.getName());
                helper.setText(R.id.cartui_tv_expire_goods_reason, invalidProduct.getDesc());
                SimpleDraweeView draweeView = helper.getView(R.id.cartui_iv_goods_icon);
                // Invalid-product images are loaded on every bind, with no tag check.
                ImageLoader.loadImage(draweeView, ImageInfoUtils.toImageInfo(invalidProduct.getImageModel()));
                break;
            }

        }
    }

    /**
     * Replaces the contents of the adapter's list in place, then redraws every row.
     */
    public void replaceItems(List<MultiItemEntity> data) {
        getData().clear();
        getData().addAll(data);
        notifyDataSetChanged();
    }

    //全选
    public boolean isAllSelected() {
        // Returns false for an empty list, or when the list starts with the expired-goods title,
        // meaning only expired goods remain. Otherwise only CartProduct rows are checked. A list
        // holding headers but no products therefore returns true.
        if (getData().size() == 0 || (getData().size() > 0 && getData().get(0) instanceof ShoppingCart
                .ExpireGoodsTitle)) {
            return false;
        }
        boolean all = true;
        for (MultiItemEntity item : getData()) {
            if (item instanceof ShoppingCart.CartProduct) {
                ShoppingCart.CartProduct temp = (ShoppingCart.CartProduct) item;
                if (!temp.isSelected()) {
                    all = false;
                }
            }
        }
        return all;
    }

    /**
     * Counts both valid and invalid product rows, but not headers, coupons or titles. Example:
     * header, 2 products, coupon, title, 1 invalid gives 3.
     */
    public int getProductCount() {
        int count = 0;
        if (getData().size() > 0) {
            for (int t = 0; t < getData().size(); t++) {
                if (getData().get(t) instanceof ShoppingCart.CartProduct || getData().get(t) instanceof
                        ShoppingCart.CartInvalidProduct) {
                    count += 1;
                }
            }
        }
        return count;
    }

    //更新优惠券信息
    public void updateCoupons(Map<String, String> coupons) {
        boolean notify = false;
        if (getData().size() > 0) {
            // The walk runs from the end, so a shop's existing coupon row, which sits after its
            // products, is handled first. Handling it removes the key, so no second coupon is
            // inserted. Inserting at i+1 or removing at i only shifts rows that have already been
            // visited.
            for (int i = getData().size() - 1; i > 0; i--) {
                MultiItemEntity item = getData().get(i);
                if (item instanceof ShoppingCart.CartProduct) {
                    ShoppingCart.CartProduct product = (ShoppingCart.CartProduct) item;
                    if (coupons.containsKey(product.getShopId()) && !TextUtils.isEmpty(coupons.get(product
                            .getShopId()))) {//需要添加优惠券item
                        // Coupon is an inner class, so it needs an enclosing ShoppingCart
                        // instance; a fresh empty one is used.
                        ShoppingCart.Coupon couponModel = (new ShoppingCart()).new Coupon();
                        couponModel.setCouponDes(coupons.get(product.getShopId()));
                        couponModel.setShopId(product.getShopId());
                        // The coupon goes directly after the highest-indexed product of the shop.
                        // Removing the key stops that shop's earlier products from inserting more
                        // coupons.
                        getData().add(i + 1, couponModel);
                        coupons.remove(product.getShopId());
                        notify = true;
                        // The item is a product, so the coupon checks below do not apply.
                        continue;
                    }

                }

                if (item instanceof ShoppingCart.Coupon) {
                    ShoppingCart.Coupon tempCoupon = (ShoppingCart.Coupon) item;
                    if (coupons.containsKey(tempCoupon.getShopId())) {
                        // A non-empty value updates the existing coupon text. An empty value
                        // deletes the coupon row.
                        if (!TextUtils.isEmpty(coupons.get(tempCoupon.getShopId()))) {
                            tempCoupon.setCouponDes(coupons.get(tempCoupon.getShopId()));
                            coupons.remove(tempCoupon.getShopId());
                            notify = true;
                        } else {//需要删除优惠券信息
                            coupons.remove(tempCoupon.getShopId());
                            getData().remove(i);
                            notify = true;
                        }
                    }
                }
            }
        }

        if (notify) {
            notifyDataSetChanged();
        }

    }

    /**
     * Each removed item is cast to CartProduct, so the set must contain only products. After each
     * removal, a shop with no remaining product has its header and coupon rows collected. They are
     * deleted in one pass at the end.
     */
    public void removeItems(HashSet<MultiItemEntity> removedItems) {
        List<MultiItemEntity> removeCoupon = new ArrayList<>();//可能需要删除的优惠信息
        for (MultiItemEntity entity : removedItems) {
            String tempShopId = ((ShoppingCart.CartProduct) entity).getShopId();
            getData().remove(entity);
            if (getData().size() > 0) {
                boolean hasMoreGoodInThisMall = false;
                // Scans for any product left with the same shop id; one match is enough to keep
                // the header and coupon.
                for (int i = getData().size() - 1; i >= 0; i--) {//判断该店铺下是否还有剩余的商品
                    if (getData().get(i) instanceof ShoppingCart.CartProduct && ((ShoppingCart.CartProduct) getData()
                            .get(i)).getShopId().equals(tempShopId)) {
                        hasMoreGoodInThisMall = true;
                        break;
                    }
                }

                if (!hasMoreGoodInThisMall) {//若已经没有商品则清除优惠券和店铺信息头
                    for (int i = getData().size() - 1; i >= 0; i--) {//收集该店铺的信息头和优惠券
                        if (getData().get(i) instanceof ShoppingCart && ((ShoppingCart) getData().get(i))
                                .getShopId().equals(tempShopId)) {
                            removeCoupon.add(getData().get(i));
                        } else if (getData().get(i) instanceof ShoppingCart.Coupon && ((ShoppingCart.Coupon) getData
                                ().get(i)).getShopId().equals(tempShopId)) {
                            removeCoupon.add(getData().get(i));
                        }
                    }
                }

            }
        }
        // removeAll drops every element equal to a collected one, so a header collected more than
        // once does no harm.
        getData().removeAll(removeCoupon);

        notifyDataSetChanged();
    }

    /**
     * The new value takes effect on the next bind; this call does not refresh any rows.
     */
    public void setShowCampaignPreview(boolean showCampaignPreview) {
        this.showCampaignPreview = showCampaignPreview;
    }
}
