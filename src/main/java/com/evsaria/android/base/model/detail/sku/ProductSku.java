/*
 * Holds the data a SKU picker needs for one product: id, name, cover, price, unit, tags, the spec
 * groups from DetailGroup, and the default and last SkuButton selections. The nested builder fills
 * instances by writing straight into a single ProductSku it owns, and build hands out that same
 * object. build is the gate: it rejects a product with an empty id or no spec groups by returning
 * null, so callers must null-check its result. The two selections can be cleared on the built
 * product, while every other field stays as the builder left it.
 */
package com.evsaria.android.base.model.detail.sku;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.evsaria.android.base.model.detail.DetailGroup;

import java.util.List;

public class ProductSku {

    /**
     * The NonNull marks are not checked at runtime; build verifies only productId and
     * specInfoList, so name, cover and price can still be null.
     */
    @NonNull
    private String productId;

    @NonNull
    private String name;
    @NonNull
    private String cover;
    private boolean multiSelect;
    /**
     * Tags and unit are optional, and build accepts them as null.
     */
    private List<String> tags;

    @NonNull
    private List<DetailGroup> specInfoList;
    @NonNull
    private String price;
    private String unit;
    /**
     * Both selections are set through the builder and may be null; the clear methods below reset
     * them after building.
     */
    private SkuButton defaultSelection;
    private SkuButton lastSelection;

    /**
     * Used by the builder; a bare instance has every reference field null and multiSelect false.
     */
    public ProductSku() {

    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public List<DetailGroup> getSpecInfoList() {
        return specInfoList;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public SkuButton getDefaultSelection() {
        return defaultSelection;
    }

    public SkuButton getLastSelection() {
        return lastSelection;
    }

    public void clearDefaultSelection() {
        defaultSelection = null;
    }

    public void clearLastSelection(){
        lastSelection = null;
    }

    /**
     * The builder mutates the one ProductSku it creates, so calling build twice returns the same
     * object, and setters called after build change the product already returned.
     */
    public static class ProductSkuBuilder {

        private ProductSku sku = new ProductSku();

        public static ChangeQuickRedirect changeQuickRedirect;

        public ProductSkuBuilder() {
        }

        public ProductSkuBuilder setProductId(String productId) {
            // When a Robust patch is registered for this method, the call is forwarded to it and
            // its result returned; otherwise the field is set and the builder returned for
            // chaining. Every builder method follows this shape.
            if(PatchProxy.isSupport(new Object[]{productId}, this, changeQuickRedirect, false, 4145, new Class[]{String.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{productId}, this, changeQuickRedirect, false, 4145, new Class[]{String.class}, ProductSkuBuilder.class);
            } else {
                sku.productId = productId;
                return this;
            }
        }

        public ProductSkuBuilder setName(String name) {
            if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 4146, new Class[]{String.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 4146, new Class[]{String.class}, ProductSkuBuilder.class);
            } else {
                sku.name = name;
                return this;
            }
        }

        public ProductSkuBuilder setCover(String cover) {
            if(PatchProxy.isSupport(new Object[]{cover}, this, changeQuickRedirect, false, 4147, new Class[]{String.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{cover}, this, changeQuickRedirect, false, 4147, new Class[]{String.class}, ProductSkuBuilder.class);
            } else {
                sku.cover = cover;
                return this;
            }
        }

        public ProductSkuBuilder setSpecInfoList(List<DetailGroup> specInfoList) {
            if(PatchProxy.isSupport(new Object[]{specInfoList}, this, changeQuickRedirect, false, 4148, new Class[]{List.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{specInfoList}, this, changeQuickRedirect, false, 4148, new Class[]{List.class}, ProductSkuBuilder.class);
            } else {
                sku.specInfoList = specInfoList;
                return this;
            }
        }

        public ProductSkuBuilder setPrice(String price) {
            if(PatchProxy.isSupport(new Object[]{price}, this, changeQuickRedirect, false, 4149, new Class[]{String.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{price}, this, changeQuickRedirect, false, 4149, new Class[]{String.class}, ProductSkuBuilder.class);
            } else {
                sku.price = price;
                return this;
            }
        }

        public ProductSkuBuilder setMultiSelect(boolean select) {
            // The boolean is passed to the patch layer boxed as a Byte, 1 for true and 0 for
            // false.
            if(PatchProxy.isSupport(new Object[]{new Byte((byte)(select?1:0))}, this, changeQuickRedirect, false, 4150, new Class[]{Boolean.TYPE}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{new Byte((byte)(select?1:0))}, this, changeQuickRedirect, false, 4150, new Class[]{Boolean.TYPE}, ProductSkuBuilder.class);
            } else {
                sku.multiSelect = select;
                return this;
            }
        }

        public ProductSkuBuilder setTags(List<String> tags) {
            if(PatchProxy.isSupport(new Object[]{tags}, this, changeQuickRedirect, false, 4151, new Class[]{List.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{tags}, this, changeQuickRedirect, false, 4151, new Class[]{List.class}, ProductSkuBuilder.class);
            } else {
                sku.tags = tags;
                return this;
            }
        }

        public ProductSkuBuilder setUnit(String unit) {
            if(PatchProxy.isSupport(new Object[]{unit}, this, changeQuickRedirect, false, 4152, new Class[]{String.class}, ProductSkuBuilder.class)) {
                return (ProductSkuBuilder)PatchProxy.accessDispatch(new Object[]{unit}, this, changeQuickRedirect, false, 4152, new Class[]{String.class}, ProductSkuBuilder.class);
            } else {
                sku.unit = unit;
                return this;
            }
        }

        /**
         * Returns void, unlike the setters above, so it ends a chain and must be called as its own
         * statement.
         */
        public void setDefaultSelection(SkuButton selection) {
            if(PatchProxy.isSupport(new Object[]{selection}, this, changeQuickRedirect, false, 4153, new Class[]{SkuButton.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{selection}, this, changeQuickRedirect, false, 4153, new Class[]{SkuButton.class}, Void.TYPE);
            } else {
                sku.defaultSelection = selection;
            }
        }

        public void setLastSelection(SkuButton button){
            if(PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, 4154, new Class[]{SkuButton.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, 4154, new Class[]{SkuButton.class}, Void.TYPE);
            } else {
                sku.lastSelection = button;
            }
        }

        @Nullable
        public ProductSku build() {
            if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], ProductSku.class)) {
                return (ProductSku)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4155, new Class[0], ProductSku.class);
            } else if (TextUtils.isEmpty(sku.productId)) {
                return null;
            } else {
                // Example: id "p1" with an empty spec list logs an error and returns null; with
                // one DetailGroup it returns the built product.
                if (sku.specInfoList == null || sku.specInfoList.size() == 0) {
                    Log.e("ProductSKU", "specInfoList can not empty ！");
                    return null;
                } else {
                    return sku;
                }
            }
        }
    }
}
