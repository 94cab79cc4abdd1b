/*
 * Handles the product list dialog's item callbacks, reporting each as a stat event and turning it
 * into navigation or a cart action. initialize must run before any buy click: it records the
 * source page name and creates the ProductSkuPresenter. That presenter shows the SKU dialog and
 * reports add-to-cart outcomes through the callbacks wired in bindCallbacks. Item taps open
 * product detail through the navigator service, buy taps open the SKU dialog, and activity results
 * from the host fragment go on to the same presenter.
 */
package com.ss.android.huimai.pm.article.impl2.product;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.huimai.pm.article.impl.event.EventReporter;
import com.ss.android.huimai.pm.article.impl2.ShoppingGuideHelper;
import com.ss.android.huimai.pm.article.impl2.detail.ProductListAdapter2;
import com.ss.android.huimai.pm.article.impl2.model.GoodsInfo;
import com.ss.android.huimai.pm.article.impl2.model.ShoppingGuideProduct;
import com.ss.android.huimai.pm.article.navigation.ShoppingGuideNavigatorImpl;
import com.evsaria.android.base.model.detail.SaleCampaign;
import com.evsaria.android.base.model.detail.sku.ProductSku;
import com.evsaria.android.base.model.detail.sku.SkuSelection;
import com.evsaria.android.base.model.listener.Listener;
import com.evsaria.android.base.model.stastic.StatisticInfo;
import com.evsaria.android.uikit.base.fragment.LoadingViewModel;

public class ProductListViewModel extends LoadingViewModel implements ProductListAdapter2.ScrollListener {
    public static ChangeQuickRedirect redirect;
    /**
     * Page name set by initialize; it tags every stat event sent from this view model.
     */
    private String fromPage;
    /**
     * Null until initialize; onBuyClick uses it without a check, so initialize must have run
     * first, while forwardActivityResult checks for null itself.
     */
    private ProductSkuPresenter cartAdder;


    public void initialize(Fragment fragment, String fromPage) {
        if (PatchProxy.isSupport(new Object[]{fragment, fromPage}, this, redirect, false, 1979, new Class[]{Fragment.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragment, fromPage}, this, redirect, false, 1979, new Class[]{Fragment.class, String.class}, Void.TYPE);
            return;
        }
        this.fromPage = fromPage;
        // A new presenter bound to the host fragment is created on every call, and its callbacks
        // are wired again each time.
        this.cartAdder = new ProductSkuPresenter(fragment);
        bindCallbacks(cartAdder);
    }

    private void bindCallbacks(ProductSkuPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, redirect, false, 1980, new Class[]{ProductSkuPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, redirect, false, 1980, new Class[]{ProductSkuPresenter.class}, Void.TYPE);
            return;
        }
        // Success arrives through onInput and failure through onResult; both end up as text on
        // this view model's subtitle or title.
        presenter.setAddCartCallback(new Listener<Integer, String>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onResult(String errMsg) {
                showAddError(errMsg);
            }

            @Override
            public void onInput(Integer promotion) {
                showAddSuccess(promotion);
            }

            public void showAddSuccess(Integer promotion) {
                if (PatchProxy.isSupport(new Object[]{promotion}, this, redirect, false, 1985, new Class[]{Integer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{promotion}, this, redirect, false, 1985, new Class[]{Integer.class}, Void.TYPE);
                    return;
                }
                // Posts the fixed success text, "added, waiting for you in the cart", to the
                // subtitle.
                getSubtitleLiveData().postValue("添加成功\n在购物车等你哦");
            }

            public void showAddError(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, redirect, false, 1986, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, redirect, false, 1986, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // TextUtils.isEmpty treats null and empty alike, so a missing error message falls
                // back to the generic "add failed" text.
                if (TextUtils.isEmpty(message)) {
                    message = "添加失败";
                }
                setTitle(message);
            }
        });
        presenter.setDetailCallback(new Listener<SaleCampaign, String>() {
            @Override
            public void onResult(String errMsg) {
                showError(errMsg);
            }

            @Override
            public void onInput(SaleCampaign saleCampaign) {
                showCampaign(saleCampaign);
            }

            public void showCampaign(SaleCampaign saleCampaign) {
            }

            public void showError(String message) {
            }
        });
    }

    @Override   //点击一个商品rv中的item方法
    public void onGoodsClick(Context context, GoodsInfo goodsInfo, String fromPosition) {
        if (PatchProxy.isSupport(new Object[]{context, goodsInfo, fromPosition}, this, redirect, false, 1981, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, goodsInfo, fromPosition}, this, redirect, false, 1981, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE);
            return;
        }
        // The click is reported before navigation, tagged with fromPage and the position string
        // the caller passes in.
        EventReporter.reportGoodsClick(goodsInfo.getProductId(), goodsInfo.shopId, fromPage,
                goodsInfo.campaignName, fromPosition, goodsInfo.areaName, goodsInfo.areaId);
        StatisticInfo statisticInfo = new StatisticInfo(fromPage, null, fromPosition,
                goodsInfo.areaId, goodsInfo.shopId, null);

        // campaignId stays null unless both the product and its campaign exist; the detail page is
        // opened either way.
        String campaignId = null;
        ShoppingGuideProduct shoppingGuideProduct = goodsInfo.getProduct();
        if (shoppingGuideProduct != null) {
            SaleCampaign saleCampaign = shoppingGuideProduct.getCampaign();
            if (saleCampaign != null) {
                campaignId = saleCampaign.getCampaignId();
            }
        }
        ShoppingGuideNavigatorImpl.getInstance().getService().openProductDetail(
                context, goodsInfo.getProductId(), campaignId,
                statisticInfo);
    }

    @Override
    public void onBuyClick(Context context, GoodsInfo goodsInfo, String fromPosition) {
        if (PatchProxy.isSupport(new Object[]{context, goodsInfo, fromPosition}, this, redirect, false, 1982, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, goodsInfo, fromPosition}, this, redirect, false, 1982, new Class[]{Context.class, GoodsInfo.class, String.class}, Void.TYPE);
            return;
        }
        // The buy click is reported even when the item has no product and nothing else happens.
        EventReporter.reportBuyNowClick(fromPage, goodsInfo.areaName, goodsInfo.getProductId(),
                fromPosition, goodsInfo.areaId, goodsInfo.campaignName);

        ShoppingGuideProduct product = goodsInfo.getProduct();
        if (product == null) {
            return;
        } else {
            ProductSku productInfo = ShoppingGuideHelper.toProductSku(product);
            SkuSelection skuDetail = ShoppingGuideHelper.toSkuSelection(product.getCampaign());
            // The log params must be set before the dialog opens, since cartAdder keeps them for
            // whatever it does next.
            cartAdder.setExtraParams(ShoppingGuideHelper.buildEventParams(fromPage, fromPosition, goodsInfo));
            // On a false result an error title ("product info is wrong") is set instead, and the
            // page view event is sent only after a true result.
            if (!cartAdder.showSkuDialogForBuy(productInfo, skuDetail)) {
                setTitle("商品信息有误");
            } else {
                EventReporter.reportSpecialPageView("1017", goodsInfo.areaId, fromPage, goodsInfo.areaName);
            }
        }
    }

    @Override   //商品卡片上滑展示商品曝光统计
    public void onProductShow(String eventName, GoodsInfo goodsInfo) {
        if (PatchProxy.isSupport(new Object[]{eventName, goodsInfo}, this, redirect, false, 1983, new Class[]{String.class, GoodsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, goodsInfo}, this, redirect, false, 1983, new Class[]{String.class, GoodsInfo.class}, Void.TYPE);
            return;
        }
        // eventName comes from the caller; this method adds only the item's details and fromPage.
        EventReporter.reportProductShow(eventName, goodsInfo.getProductId(), goodsInfo.shopId, fromPage,
                goodsInfo.campaignName, goodsInfo.areaId, goodsInfo.areaName);
    }

    public void forwardActivityResult(int currentRequestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(currentRequestCode), Integer.valueOf(resultCode), data}, this, redirect, false, 1984, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(currentRequestCode), Integer.valueOf(resultCode), data}, this, redirect, false, 1984, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Before initialize there is no presenter, so results are dropped.
        if (cartAdder != null) {
            cartAdder.onActivityResult(currentRequestCode, resultCode, data);
        }
    }

}
