/*
 * Describes one SKU: id, stock count, price, code and a per-user purchase limit, read from JSON.
 * The name and remark are set only through setters. `copy` builds a new instance carrying all
 * seven fields. `hasUserLimit` reads the -1 "no limit" marker, and `toString` prints only id,
 * stock and price.
 */
package com.ss.android.huimai.module.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.json.JsonModel;

import org.json.JSONObject;

public class SkuInfo implements JsonModel, Cloneable {
    /**
     * Patch redirect checked first in `initFromJson`, `copy` and `toString`.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;
    /**
     * 库存
     */
    private int stockNum;
    private String skuName;
    private int price;
    private String code;
    /**
     * 限购件数，-1 表示不限购
     */
    private int userLimit = -1;
    private String remark;


    @Override
    public void initFromJson(JSONObject jsonData) throws IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{jsonData}, this, changeQuickRedirect, false, 558, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{jsonData}, this, changeQuickRedirect, false, 558, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // A null object leaves the defaults in place: stockNum 0, userLimit -1 and the other
        // fields null or 0.
        if (jsonData != null) {
            id = jsonData.optString("id");
            // A missing "stock_num" gives -1 here, unlike the 0 left when the whole object is
            // null, so a -1 stock means the key was absent.
            stockNum = jsonData.optInt("stock_num", -1);
            // A missing "user_limit" gives -1, which `hasUserLimit` treats as no limit.
            userLimit = jsonData.optInt("user_limit", -1);
            price = jsonData.optInt("price");
            code = jsonData.optString("code");
        }
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public int getPrice() {
        return price;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getUserLimit() {
        return userLimit;
    }

    /**
     * A limit of 0 counts as a limit and returns true, while -1 or any lower value returns false.
     */
    public boolean hasUserLimit() {
        return userLimit > -1;
    }

    /**
     * The copy shares the same String references, which cannot be changed, and duplicates the
     * ints, so changing the copy through its setters leaves this instance unchanged.
     */
    public SkuInfo copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], SkuInfo.class)) {
            return (SkuInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], SkuInfo.class);
        }
        SkuInfo sku = new SkuInfo();
        sku.setId(id);
        sku.setStockNum(stockNum);
        sku.setSkuName(skuName);
        sku.price = price;
        sku.userLimit = userLimit;
        sku.code = code;
        sku.setRemark(remark);
        return sku;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 560, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 560, new Class[0], String.class);
        }
        return "SKUInfo{" +
                "id='" + id + '\'' +
                ", stock_num=" + stockNum +
                ", price=" + price +
                '}';
    }
}
