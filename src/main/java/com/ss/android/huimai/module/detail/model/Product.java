/*
 * Pairs the static and dynamic parts of a product. The two getters never return null: they create
 * and store an empty part on first access, while isValid, getName, toString and the button updates
 * read the raw fields. Call isValid before getStaticInfo or getDynamic, because a getter call on a
 * missing part makes isValid report true afterwards. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.ss.android.huimai.module.detail.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.model.net.ProductDynamic;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.sku.SkuButton;

@Keep
public class Product {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ProductDynamic dynamic;
    private ProductStatic staticInfo;

    /**
     * Stores both parts as given; either may be null, and the lazy getters later fill it in.
     */
    public Product(ProductStatic productStatic, ProductDynamic productDynamic) {
        this.staticInfo = productStatic;
        this.dynamic = productDynamic;
    }

    /**
     * Leaves both parts null until they are set or first read through a getter.
     */
    public Product() {
    }

    /**
     * Returns the stored static part, or creates, stores and returns an empty ProductStatic when
     * none is set, so later calls get that same object.
     */
    public ProductStatic getStaticInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 552, new Class[0], ProductStatic.class)) {
            return (ProductStatic) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 552, new Class[0], ProductStatic.class);
        } else if (this.staticInfo != null) {
            return this.staticInfo;
        } else {
            ProductStatic productStatic = new ProductStatic();
            this.staticInfo = productStatic;
            return productStatic;
        }
    }

    public void setStaticInfo(ProductStatic productStatic) {
        this.staticInfo = productStatic;
    }

    /**
     * Same lazy rule as getStaticInfo: an empty ProductDynamic is stored and returned when none is
     * set.
     */
    public ProductDynamic getDynamic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 553, new Class[0], ProductDynamic.class)) {
            return (ProductDynamic) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 553, new Class[0], ProductDynamic.class);
        } else if (this.dynamic != null) {
            return this.dynamic;
        } else {
            ProductDynamic productDynamic = new ProductDynamic();
            this.dynamic = productDynamic;
            return productDynamic;
        }
    }

    public void setDynamic(ProductDynamic productDynamic) {
        this.dynamic = productDynamic;
    }

    /**
     * True only when both parts are non-null; a part created by a lazy getter counts as set.
     */
    public boolean isValid() {
        return (this.staticInfo == null || this.dynamic == null) ? false : true;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 554, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 554, new Class[0], String.class);
        }
        // Reads the raw fields, so a missing part prints as null and no empty part is created.
        return "Product{staticInfo=" + this.staticInfo + ", dynamic=" + this.dynamic + '}';
    }

    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 555, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 555, new Class[0], String.class);
        }
        // Reads the raw field so asking for the name never creates an empty static part; with no
        // static part the name is an empty string.
        return this.staticInfo != null ? this.staticInfo.getName() : "";
    }

    /**
     * Replaces the add-to-cart button on the dynamic part; does nothing when no dynamic part is
     * set, rather than creating one.
     */
    public void updateAddCartButton(SkuButton skuButton) {
        if (PatchProxy.isSupport(new Object[]{skuButton}, this, changeQuickRedirect, false, 556, new Class[]{SkuButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{skuButton}, this, changeQuickRedirect, false, 556, new Class[]{SkuButton.class}, Void.TYPE);
        } else if (this.dynamic != null) {
            this.dynamic.setAddCartButton(skuButton);
        }
    }

    /**
     * Same rule as updateAddCartButton, applied to the buy button.
     */
    public void updateBuyButton(SkuButton skuButton) {
        if (PatchProxy.isSupport(new Object[]{skuButton}, this, changeQuickRedirect, false, 557, new Class[]{SkuButton.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{skuButton}, this, changeQuickRedirect, false, 557, new Class[]{SkuButton.class}, Void.TYPE);
        } else if (this.dynamic != null) {
            this.dynamic.setBuyButton(skuButton);
        }
    }
}
