/*
 * Formats detail-page prices and campaign text by delegating to DetailFormatUtils, behind one
 * instance created when the class loads. formatCampaignRange picks the seckill minimum price when
 * DetailFormatUtils reports a seckill available, otherwise the normal price, and returns "" for a
 * non-positive choice. Each method first offers the call to a PatchProxy guard.
 */
package com.ss.android.huimai.module.detail.facade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.module.detail.impl.DetailFormatUtils;
import com.evsaria.android.base.model.detail.DetailFormatter;
import com.evsaria.android.base.model.detail.ProductStatic;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.SkuSelection;

public class DetailTextImpl implements DetailFormatter {
    /**
     * Consulted by every PatchProxy guard in this class; null unless assigned elsewhere.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Created when the class is initialized. The private constructor makes this the only instance,
     * and getInstance returns it.
     */
    private static final DetailTextImpl instance = new DetailTextImpl();

    public static DetailTextImpl getInstance() {
        return instance;
    }

    private DetailTextImpl() {
    }

    /**
     * Only wraps DetailFormatUtils.formatPriceYuan. formatCampaignRange calls this method instead
     * of the utility, so a patched formatNumber changes both results.
     */
    @Override
    public String formatNumber(int price) {
        if (PatchProxy.isSupport(new Object[]{new Integer(price)}, this, redirect, false, 591, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(price)}, this, redirect, false, 591, new Class[]{Integer.TYPE}, String.class);
        }
        return DetailFormatUtils.formatPriceYuan(price);
    }

    /**
     * Example: seckill available with minPrice 0 returns "", even when normalPrice is 1990. With
     * no seckill and normalPrice 1990, it returns formatNumber(1990). minPrice is ignored when no
     * seckill is available.
     */
    @Override
    public String formatCampaignRange(SaleCampaign saleCampaign, int minPrice, int normalPrice) {
        if (PatchProxy.isSupport(new Object[]{saleCampaign, new Integer(minPrice), new Integer(normalPrice)}, this, redirect, false, 593, new Class[]{SaleCampaign.class, Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{saleCampaign, new Integer(minPrice), new Integer(normalPrice)}, this, redirect, false, 593, new Class[]{SaleCampaign.class, Integer.TYPE, Integer.TYPE}, String.class);
        }
        String priceRange = "";
        if (DetailFormatUtils.isSeckillAvailable(saleCampaign)) {
            if (minPrice <= 0) {
                return priceRange;
            }
            return formatNumber(minPrice);
        } else if (normalPrice <= 0) {
            return priceRange;
        } else {
            return formatNumber(normalPrice);
        }
    }

    @Override
    public String formatProduct(ProductStatic productStatic) {
        if (PatchProxy.isSupport(new Object[]{productStatic}, this, redirect, false, 594, new Class[]{ProductStatic.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{productStatic}, this, redirect, false, 594, new Class[]{ProductStatic.class}, String.class);
        }
        return DetailFormatUtils.formatPriceRange(productStatic);
    }

    /**
     * Unlike formatCampaignRange, this returns null rather than "" when no seckill is available,
     * and it reads the price from saleCampaign itself, not from a parameter.
     */
    @Override
    public String formatCampaign(SaleCampaign saleCampaign) {
        if (PatchProxy.isSupport(new Object[]{saleCampaign}, this, redirect, false, 595, new Class[]{SaleCampaign.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{saleCampaign}, this, redirect, false, 595, new Class[]{SaleCampaign.class}, String.class);
        }
        if (DetailFormatUtils.isSeckillAvailable(saleCampaign)) {
            return DetailFormatUtils.formatPriceYuan(saleCampaign.getMinPrice());
        }
        return null;
    }

    /**
     * Delegates the whole SKU summary build to DetailFormatUtils.buildSkuSummary.
     */
    @Override
    public SkuSelection buildSkuDisplay(SaleCampaign saleCampaign) {
        if (PatchProxy.isSupport(new Object[]{saleCampaign}, this, redirect, false, 596, new Class[]{SaleCampaign.class}, SkuSelection.class)) {
            return (SkuSelection) PatchProxy.accessDispatch(new Object[]{saleCampaign}, this, redirect, false, 596, new Class[]{SaleCampaign.class}, SkuSelection.class);
        }
        return DetailFormatUtils.buildSkuSummary(saleCampaign);
    }
}
