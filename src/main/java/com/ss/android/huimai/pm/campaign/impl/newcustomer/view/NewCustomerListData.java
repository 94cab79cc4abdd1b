/*
 * Turns a NewCustomerCampaign into list rows: a title row of type 1 first, then at most one
 * product row of type 2 holding up to three products. It also keeps a separate section of coupons
 * not yet claimed. Rows are built lazily: setCampaign and markCouponsUsed raise dataStamp, and the
 * next getCount runs rebuild when that stamp differs from cachedStamp. So getCount must run before
 * getRowType, getProductRow, getProducts or getCouponSection reflect a change. Only the first
 * goods section and the first coupon section that their add methods accept are used.
 */
package com.ss.android.huimai.pm.campaign.impl.newcustomer.view;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.campaign.CampaignFormatter;
import com.ss.android.huimai.pm.campaign.impl.newcustomer.model.NewCustomerCampaign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/*
 * Description: 新客大礼包子列表的数据结构
 */

public class NewCustomerListData
{

/**
 * Passed to every PatchProxy check in this class.
 */
public static ChangeQuickRedirect changeQuickRedirect;
/**
 * Keyed by the index in rowTypes of the product row, so the holder at position p reads
 * getProductRow(p).
 */
private HashMap<Integer, ProductItem[]> productRows;
private HashMap<Integer, CouponItem[]> couponRows;
private int itemCount;
private List<Integer> rowTypes;
/**
 * Raised on each change to the campaign; rebuild copies it into cachedStamp. Both start at 0, so
 * getCount returns 0 without building before any change.
 */
private long dataStamp;
private long cachedStamp;
private NewCustomerCampaign campaignInfo;
/**
 * Flat list of products from the last rebuild; it is cleared and refilled in place, so a held
 * reference sees each rebuild.
 */
private List<ProductItem> products = new ArrayList<>();

/**
 * Coupons still to claim from the last rebuild, or null when there are none.
 */
private CouponSection couponSection;

public void setCampaign(NewCustomerCampaign data)
{
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2234, new Class[]{NewCustomerCampaign.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2234, new Class[]{NewCustomerCampaign.class}, Void.TYPE);
        return;
    }
    // An equal or identical campaign leaves the stamp alone, so changes made inside the same
    // object need markCouponsUsed or another stamp bump to show.
    if (!Objects.equals(data, campaignInfo)) {
        campaignInfo = data;
        dataStamp++;
    }
}

public int getCount()
{
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Integer.TYPE)) {
        return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Integer.TYPE)).intValue();
    }
    if (cachedStamp == dataStamp) {
        return itemCount;
    }

    rebuild();
    return itemCount;
}

private void rebuild()
{
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2236, new Class[0], Void.TYPE);
        return;
    }
    // Clearing first keeps products from piling up across rebuilds, including when the campaign is
    // now empty.
    products.clear();
    // resetIfEmpty returns true when there is at least one section to build from; on false the old
    // rows are already cleared.
    if (resetIfEmpty()) {
        ArrayList<Integer> ids = new ArrayList<>();
        // 标题行
        ids.add(1);

        // A fresh section is created before the loop because addCouponRows adds to it.
        couponSection = new CouponSection();
        boolean goodsAdded = false;
        boolean couponAdded = false;

        // Example: a goods section with two prizes gives ids [1, 2], itemCount 2 and productRows
        // {1: [p0, p1, null]}.
        for (NewCustomerCampaign.Section item : campaignInfo.getItems()) {
            if (item == null) {
                continue;
            }
            if (TextUtils.equals(item.getFooter(), "goods")) {
                // 只取第一个有效的商品section
                if (!goodsAdded) {
                    goodsAdded = addGoodsRows(item, ids);
                }
            } else if (TextUtils.equals(item.getFooter(), "coupon")) {
                if (!couponAdded) {
                    couponAdded = addCouponRows(item, ids);
                }
            }
        }


        // Without an accepted goods section the list has no rows at all, not even the title,
        // though a coupon section may still be kept.
        if (goodsAdded) {
            rowTypes = ids;
            itemCount = ids.size();
        } else {
            rowTypes = null;
            itemCount = 0;
        }
        // A coupon section survives only when a coupon section was accepted and at least one of
        // its coupons was added.
        if (!couponAdded || couponSection == null || couponSection.coupons == null
                || couponSection.coupons.size() <= 0) {
            // 全部已领取的优惠券，不显示
            couponSection = null;
        }
    }

    // Syncing the stamps on both paths stops getCount from rebuilding again until the next change.
    cachedStamp = dataStamp;
}

/**
 * Returns true when the campaign has sections; otherwise it clears the count, row types, row maps
 * and coupon section and returns false.
 */
private boolean resetIfEmpty()
{
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2237, new Class[0], Boolean.TYPE)) {
        return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2237, new Class[0], Boolean.TYPE)).booleanValue();
    }
    if (campaignInfo == null || campaignInfo.getItems() == null || campaignInfo.getItems().size() == 0) {
        itemCount = 0;
        if (rowTypes != null) {
            rowTypes.clear();
            rowTypes = null;
        }
        if (productRows != null) {
            productRows.clear();
            productRows = null;
        }
        if (couponRows != null) {
            couponRows.clear();
            couponRows = null;
        }
        couponSection = null;
        return false;
    }
    return true;
}

private boolean addGoodsRows(NewCustomerCampaign.Section item, ArrayList<Integer> ids)
{
    if (PatchProxy.isSupport(new Object[]{item, ids}, this, changeQuickRedirect, false, 2238, new Class[]{NewCustomerCampaign.Section.class, ArrayList.class}, Boolean.TYPE)) {
        return ((Boolean)PatchProxy.accessDispatch(new Object[]{item, ids}, this, changeQuickRedirect, false, 2238, new Class[]{NewCustomerCampaign.Section.class, ArrayList.class}, Boolean.TYPE)).booleanValue();
    }
    // A null or enabled section is refused, so the loop in rebuild may try a later goods section.
    // An accepted section with no prizes still returns true and adds no product row.
    if (item == null || item.isEnabled()) {
        return false;
    }
    List<NewCustomerCampaign.Prize> prize = item.getPrizes();
    if (prize == null || prize.size() <= 0) {
        return true;
    }
    // 默认横向显示3个商品
    int count = prize.size() >3 ? 3 : prize.size();
    ProductItem[] row = null;
    productRows = new HashMap<>();
    int itemIdx = 0;
    // itemIdx counts only non-null prizes, so nulls leave no gap: with three prizes where the
    // second is null, the row holds [p0, p2, null]. With the cap of three, this loop creates at
    // most one row.
    for (int i = 0; i <count; i++) {
        NewCustomerCampaign.Prize g = prize.get(i);
        if (g == null) {
            continue;
        }

        int colIdx = itemIdx % 3;
        if (colIdx == 0) {
            row = new ProductItem[3];
            // Keyed by ids.size() before the add, which is the position this product row will
            // take.
            productRows.put(ids.size(), row);
            // 商品行
            ids.add(2);
        }
        ProductItem product = new ProductItem();
        product.productId = g.getCode();
        product.priceText = CampaignFormatter.getLocalizedText(g.getQuantity());
        product.currencySymbol = "\uffe5";
        product.imageUrl = g.getLabel();
        product.title = g.getImageUrl().replace(" ","");
        product.originPrice = g.getStatus();
        product.price = g.getQuantity();
        row[colIdx] = product;
        products.add(product);
        itemIdx ++;
    }

    return true;
}

private boolean addCouponRows(NewCustomerCampaign.Section item, ArrayList<Integer> ids)
{
    if (PatchProxy.isSupport(new Object[]{item, ids}, this, changeQuickRedirect, false, 2239, new Class[]{NewCustomerCampaign.Section.class, ArrayList.class}, Boolean.TYPE)) {
        return ((Boolean)PatchProxy.accessDispatch(new Object[]{item, ids}, this, changeQuickRedirect, false, 2239, new Class[]{NewCustomerCampaign.Section.class, ArrayList.class}, Boolean.TYPE)).booleanValue();
    }
    // Returns false for a null section; otherwise the result depends only on the section's enabled
    // flag, whatever its gifts hold.
    if (item == null) {
        return false;
    }
    List<NewCustomerCampaign.Reward> gist = item.getGifts();
    if (gist != null && gist.size() > 0) {
        int count = gist.size();
        CouponItem[] row = null;
        couponRows = new HashMap<>();
        String title = "";
        int itemIdx = 0;
        for (int i = 0; i <count; i++) {
            NewCustomerCampaign.Reward coupon = gist.get(i);
            if (coupon == null) {
                continue;
            }
            // 优惠券默认一行两个
            int colIdx = itemIdx % 2;
            if (colIdx == 0) {
                row = new CouponItem[2];
            }
            CouponItem display = CampaignFormatter.buildCouponDisplay(coupon);
            // Every display in one section gets the same selected value, so its coupons go into
            // couponSection all together or not at all.
            display.selected = item.isEnabled();
            row[colIdx] = display;

            title = title + coupon.getTitle();
            title = title + ",";

            // 如果优惠券已经领取了，则不将它加入couponSection
            if (display.selected == false) {
                // couponSection was created by rebuild before this call.
                couponSection.coupons.add(display);
            }
            itemIdx ++;
        }
    }

    // 如果优惠券已经领取，则不显示该section
    return (!item.isEnabled());
}

/**
 * Marks every coupon section as enabled, so the next rebuild refuses them and couponSection
 * becomes null; goods sections are untouched. The stamp bump and the getCount call rebuild at
 * once, since setCampaign with the same object would not.
 */
public void markCouponsUsed()
{
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2240, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2240, new Class[0], Void.TYPE);
        return;
    }
    if (campaignInfo== null || campaignInfo.getItems() == null || campaignInfo.getItems().size()  <= 0) {
        return;
    }

    for (NewCustomerCampaign.Section item : campaignInfo.getItems()) {
        if (item == null) {
            continue;
        }

        if (TextUtils.equals(item.getFooter(), "coupon")) {
            item.setEnabled(true);
        }
    }
    dataStamp++;
    getCount();
}

public int getRowType(int index)
{
    if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2241, new Class[]{Integer.TYPE}, Integer.TYPE)) {
        return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2241, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
    }
    // The index must be below getCount(); returns 0 when no rows are built.
    if (rowTypes != null) {
        return rowTypes.get(index).intValue();
    }
    return 0;
}

/**
 * Keyed by position: returns null for the title row and for any position without a product row.
 */
public ProductItem[] getProductRow(int index)
{
    if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2242, new Class[]{Integer.TYPE}, ProductItem[].class)) {
        return (ProductItem[])PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2242, new Class[]{Integer.TYPE}, ProductItem[].class);
    }
    return productRows.get(index);
}

public List<ProductItem> getProducts()
{
    return products;
}

public CouponSection getCouponSection()
{
    return couponSection;
}

/**
 * Prices are ints, formatted through CampaignFormatter.getLocalizedText when shown.
 */
public static class ProductItem {
    public String priceText;
    public String currencySymbol;
    public String imageUrl;
    public String title;
    public int originPrice;
    public int price;
    public String productId;
}

public static class CouponItem {
    public String couponId;
    public int threshold;
    public int discount;
    public boolean expired;
    public String description;
    public int status;
    public int count;
    public boolean used;
    public String title;
    public String link;
    /**
     * Set from the section's enabled flag; only coupons with false here enter couponSection.
     */
    public boolean selected;
}

public static class CouponSection
{
    /**
     * Starts empty and non-null, so addCouponRows can add without a check.
     */
    public ArrayList<CouponItem> coupons = new ArrayList<>();
}

}
